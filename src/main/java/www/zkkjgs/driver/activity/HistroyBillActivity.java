/*
 * Shows the user's bills for one chosen year, grouped by month in an expandable list. The list
 * keeps at most one month open at a time. Picking a year in the spinner calls getHistroyBill,
 * which sends the year and the inherited user, car and device fields through Retrofit. The
 * callback refills checklistdetails and the parallel month, income and payout lists, then rebuilds
 * the adapter through downLoad. The adapter takes its group count from incomeList but its child
 * rows from each BillMonth's Bills, so both must be refreshed together. Tapping a bill opens
 * EditBillActivity for a result, and a RESULT_OK reloads the year.
 */
package www.zkkjgs.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemSelected;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.adapter.NetPicGridViewAdapter;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.entity.BillDetails;
import www.zkkjgs.driver.entity.BillMonth;
import www.zkkjgs.driver.utils.SystemLog;

/**
 * HistroyBillActivity
 *
 * @description 历史账单界面
 */
public class HistroyBillActivity extends BaseActivity {

    /**
     * init fills this with the current year and the four years before it, with the current year at
     * index 0. The array is static, so it is shared by every instance of this screen and rewritten
     * by each init call.
     */
    private static final String[] yearOptions = new String[5];         //年份option
    @BindView(R.id.activity_histroycheck_sp_year)
    Spinner mSpYear;
    @BindView(R.id.activity_histroychecknote_tv_year)
    TextView mTvYear;
    @BindView(R.id.activity_histroychecknote_expandlst_bill) //expandableListView
    ExpandableListView expandableListView;
    /**
     * Months from the last successful response. The adapter reads child rows from this list, and
     * its indexes line up with monthList, incomeList and outputList.
     */
    private List<BillMonth> checklistdetails;
    private ArrayAdapter<String> yearAdapter;
    private BaseExpandableListAdapter histroyBillAdapter;
    private String year;
    private int years;

    /**
     * Request code used to start the bill editor. onActivityResult never checks it and reloads on
     * any RESULT_OK.
     */
    private static final int isHistroy = 1;                             //跳转到月消费单编辑界面的标识

    private int pageIndex = 0;
    /**
     * Only page 0 is requested, and with this size that single page asks for every bill of the
     * year.
     */
    private int pageSize = Integer.MAX_VALUE;

    private List<String> monthList = new ArrayList<String>();               //月份
    private List<String> incomeList = new ArrayList<String>();            //收入信息列表
    private List<String> outputList = new ArrayList<String>();            //支出信息列表
    private Map<Integer, List<BillDetails>> mapcheck = new HashMap<Integer, List<BillDetails>>();         //消费表map

    /**
     * The last tapped group. getGroupView keeps this header highlighted even after it is
     * collapsed.
     */
    private int groupId = 0;
    /**
     * The group that the next header tap is compared against. -1 means no tap yet, and downLoad
     * sets it to 0 because it expands group 0.
     */
    private int lastClick = -1;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.common_title_tv_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    //callBack
    private HRetrofitNetHelper.RetrofitCallBack<List<BillMonth>> billHistroyCallBck = new HRetrofitNetHelper.RetrofitCallBack<List<BillMonth>>() {
        @Override
        public void onSuccess(BaseResp<List<BillMonth>> baseResp) {
            // The dialog opened by getHistroyBill is closed first, so it also closes when the
            // server reports an error status.
            loadingDialog.dismiss();
            checklistdetails = new ArrayList<BillMonth>();
            // Clearing the lists before downLoad makes the rebuilt adapter report zero groups.
            // This removes the previous year's months even if the new response is empty or fails
            // the status check.
            monthList.clear();
            incomeList.clear();
            outputList.clear();
            downLoad();
            List<BillMonth> historyBill = baseResp.Data;
            checklistdetails = historyBill;
            SystemLog.mySystemOutPrint("=====checklist=======" + historyBill);
            SystemLog.mySystemOutPrint("====checklist=====" + (historyBill == null ? 0 : historyBill.size()));
            // The adapter is rebuilt with the raw response list. Its group count still comes from
            // the emptied incomeList, so nothing shows until the lists are filled below.
            downLoad();
            // Status 1 is the only value treated as success. Any other value shows the server's
            // Msg instead.
            if (baseResp.Status == 1) {
                if (baseResp.Data != null && baseResp.Data.size() > 0) {
                    checklistdetails = historyBill;
                    monthList.clear();
                    incomeList.clear();
                    outputList.clear();
                    // Builds the three display lists in response order, so header i shows the
                    // Month, Output and Input of the same BillMonth. For example, a two-month
                    // response yields two headers.
                    for (int i = 0, iLen = historyBill.size(); i < iLen; i++) {
                        BillMonth cheacDetails = historyBill.get(i);
                        monthList.add(cheacDetails.Month + "");
                        incomeList.add(cheacDetails.Input);
                        outputList.add(cheacDetails.Output);
                        List<BillDetails> Accounts = cheacDetails.Bills;
                        mapcheck.put(cheacDetails.Month, Accounts);
                    }
                    // A new adapter is needed here because MyExpandListAdapter keeps the list that
                    // was passed to its constructor.
                    downLoad();
                } else {
                    commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "没有当前年份的账单");
                    // The lists are already empty at this point, so this refresh leaves the list
                    // with no groups.
                    histroyBillAdapter.notifyDataSetChanged();
                }
            } else {
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), baseResp.Msg);
            }
        }

        @Override
        public void onResultFalse() {

        }

        @Override
        public void onFailure(String erroMsg) {
            // Failures arrive with a message, which is shown as a toast after the dialog closes.
            loadingDialog.dismiss();
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), erroMsg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_histroybill);
        initTitle(HistroyBillActivity.this, R.id.activity_histroycheck_title, clickListener, "历史账单", noFunction);
    }

    @Override
    public void notRemind() {

    }

    @Override
    public void init() {
        // Builds the year choices from the device clock. A clock year N gives N, N-1, N-2, N-3 and
        // N-4, in that order.
        Calendar calendar = Calendar.getInstance();
        years = calendar.get(Calendar.YEAR);                                //years
        yearOptions[0] = String.valueOf(years);
        yearOptions[1] = String.valueOf(years - 1);
        yearOptions[2] = String.valueOf(years - 2);
        yearOptions[3] = String.valueOf(years - 3);
        yearOptions[4] = String.valueOf(years - 4);
        Calendar now = Calendar.getInstance();
        // year starts as the current year, the same value as yearOptions[0], so it matches the
        // spinner's first position.
        year = String.valueOf(now.get(Calendar.YEAR));
        SystemLog.mySystemOutPrint("===========YEAR==============" + year);
        // The collapsed spinner uses dropdown_item, and the opened list uses histroy_dropdown_tv.
        yearAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.dropdown_item, yearOptions);
        yearAdapter.setDropDownViewResource(R.layout.histroy_dropdown_tv);
        //下拉框宽度为屏幕宽度的三分之一
        mSpYear.setDropDownWidth(mWidth / 3);
        mSpYear.setAdapter(yearAdapter);
        mSpYear.setVisibility(View.VISIBLE);
    }

    @OnItemSelected(R.id.activity_histroycheck_sp_year)
    public void onitemselect(AdapterView<?> parent, View view, int position, long id) {
        // position indexes yearOptions directly, so the spinner must keep the five-item adapter
        // set up in init.
        year = yearOptions[position];
        SystemLog.mySystemOutPrint("============年份============" + year);
        // Android's Spinner also reports its first selection, so this call is what first loads the
        // current year.
        getHistroyBill();
        // The spinner's own selected text is blanked and hidden, and the year is shown in mTvYear
        // instead. The cast requires the item view to be a TextView.
        final TextView tv = (TextView) view;
        tv.setText("");
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setGravity(Gravity.CENTER);
        mTvYear.setText(year);
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initEvents() {

    }

    //下载数据到expandableListView
    private void downLoad() {
        //禁止其它项展开
        expandableListView.setOnGroupExpandListener(expandListener);
        //去除默认的expandablelistview的展开箭头
        expandableListView.setGroupIndicator(null);
        // The adapter is rebuilt on each call so that it takes the current checklistdetails
        // reference.
        histroyBillAdapter = new MyExpandListAdapter(checklistdetails);
        expandableListView.setAdapter(histroyBillAdapter);
        // 展开第一个父项
        expandableListView.expandGroup(0);
        lastClick = 0;
        //禁止其它项展开
        expandableListView.setOnGroupClickListener(groupClickListener);
        expandableListView.setOnChildClickListener(childClickListener);
    }

    private void getHistroyBill() {
        // The dialog stays up until onSuccess or onFailure dismisses it.
        showDialog("正在获取数据...");
        Map<String, String> map = new HashMap<>();
        map.put("year", year);
        map.put("userId", userId);
        map.put("carId", carId);
        map.put("mobileMsg", mobileMsg);
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", pageSize + "");
        // The call is handed to retrofitNetHelper, and its result comes back through
        // billHistroyCallBck.
        Call<BaseResp<List<BillMonth>>> histroyCall = requestService.histroyBill(map);
        retrofitNetHelper.enqueueCall(histroyCall, billHistroyCallBck);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, so any screen started for a result that returns RESULT_OK
        // reloads the selected year.
        switch (resultCode) {
            case Activity.RESULT_OK:
                getHistroyBill();
                // This refresh runs before the new data arrives. The reloaded list appears when
                // onSuccess rebuilds the adapter.
                histroyBillAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    //按月分组的账单列表适配器
    private class MyExpandListAdapter extends BaseExpandableListAdapter {
        private List<BillMonth> checklistdetails;

        public MyExpandListAdapter(List<BillMonth> checklistdetails) {
            this.checklistdetails = checklistdetails;
        }

        @Override
        public int getGroupCount() {
            // The group count follows incomeList, not the adapter's own list. The ternary gives
            // the same value as size() in every case.
            return incomeList.size() > 0 ? incomeList.size() : 0;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // An empty month list gives zero children. Otherwise the month at groupPosition must
            // exist and its Bills must not be null.
            int size = 0;
            if (checklistdetails.size() > 0) {
                BillMonth cheacDetails = checklistdetails.get(groupPosition);
                List<BillDetails> Bill = cheacDetails.Bills;
                size = Bill.size();
            }
            return size;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return incomeList.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder groupHolder = null;
            // Rows are reused. A new row is inflated and its holder stored as the tag only when
            // convertView is null; otherwise the holder is taken from the tag.
            if (convertView == null) {
                convertView = (LinearLayout) LinearLayout.inflate(getBaseContext(), R.layout.activity_histroycheck_expandlst_group, null);
                groupHolder = new GroupHolder(convertView);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }
            if (monthList.size() > 0) {
                // A header is white only when it is neither the last tapped group nor expanded.
                // For example, group 2 keeps the highlight colour after it is tapped and then
                // collapsed.
                if (groupId != groupPosition && !isExpanded) {
                    convertView.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    convertView.setBackgroundColor(getResources().getColor(R.color.histroy_group_bg));
                }
                // group_logo shows the month number, group_title the payout and group_text the
                // income.
                groupHolder.group_logo.setText(monthList.get(groupPosition));
                groupHolder.group_title.setText(outputList.get(groupPosition) + "");
                groupHolder.group_text.setText(incomeList.get(groupPosition) + "");
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder childHolder = null;
            if (convertView == null) {
                convertView = (LinearLayout) LinearLayout.inflate(getBaseContext(), R.layout.activity_histroycheck_expandlst_child, null);
                childHolder = new ChildHolder(convertView);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }
            // Child rows read the adapter's own list, so it must hold the same months in the same
            // order as monthList.
            BillMonth cheacDetails = checklistdetails.get(groupPosition);
            List<BillDetails> billsInfos = cheacDetails.Bills;
            if (billsInfos.size() > 0) {
                BillDetails accountDetails2 = billsInfos.get(childPosition);
                StringBuilder builder = new StringBuilder();
                // Type 1 is shown as income with a plus sign and Type 0 as payout with a minus
                // sign, each followed by Money and 元. Any other Type leaves the amount text empty
                // and the colour unchanged.
                if (accountDetails2.Type == 1) {
                    builder.append("  +").append(String.valueOf(accountDetails2.Money)).append("元");
                    childHolder.child_text_payfor.setTextColor(getResources().getColor(R.color.bill_histroy_tv_income));
                } else if (accountDetails2.Type == 0) {
                    builder.append("  -").append(String.valueOf(accountDetails2.Money)).append("元");
                    childHolder.child_text_payfor.setTextColor(getResources().getColor(R.color.bill_histroy_tv_payfor));
                }
                childHolder.child_text_payfor.setText(builder);
                // HappenTime is split at 'T' and then at '-', and the third piece is the day. For
                // example, a date part ending in -07 shows 07日. A value without 'T', or with fewer
                // than three date pieces, throws.
                childHolder.child_text.setText(accountDetails2.HappenTime.split("T")[0].split("-")[2] + "日");
                childHolder.child_text_time.setText(getTodayTime(accountDetails2.HappenTime));
                childHolder.category.setText(accountDetails2.CategoryName);
                // The placeholder remark {desc} is replaced in the model itself, so later redraws
                // and the editor get an empty remark.
                if ("{desc}".equals(accountDetails2.Remark)) {
                    accountDetails2.Remark = "";
                }
                childHolder.remarks.setText(accountDetails2.Remark);
                // Photos are shown only when PicLink is not empty. The two sizes come from the
                // screen width; for example, an mWidth of 1080 gives 240 and 216.
                if (accountDetails2.PicLink != null && !"".equals(accountDetails2.PicLink)) {
                    childHolder.child_gv.setAdapter(new NetPicGridViewAdapter(HistroyBillActivity.this,
                            getPicList(accountDetails2.PicLink), (int) (mWidth / 4.5), mWidth / 5));
                    // The grid is made non-clickable and disabled so that it does not react to
                    // taps itself.
                    childHolder.child_gv.setClickable(false);
                    childHolder.child_gv.setPressed(false);
                    childHolder.child_gv.setEnabled(false);
                } else {
                    // The adapter is cleared because this row may have been reused from a bill
                    // that had photos.
                    childHolder.child_gv.setAdapter(null);
                }
                // The divider is hidden under the month's last bill. Both branches set it because
                // rows are reused.
                if (childPosition == (billsInfos.size() - 1)) {
                    childHolder.bottomDivider.setVisibility(View.GONE);
                } else {
                    childHolder.bottomDivider.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable for childClickListener to receive taps.
            return true;
        }
    }

    public class GroupHolder {
        @BindView(R.id.histroycheck_expandlst_group_tv_month)
        TextView group_logo;
        @BindView(R.id.histroycheck_expandlst_group_tv_payfor)
        TextView group_title;
        @BindView(R.id.histroycheck_expandlst_group_tv_income)
        TextView group_text;

        public GroupHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds one bill row's views. It is created once per inflated row and kept as that row's tag.
     */
    public class ChildHolder {
        @BindView(R.id.histroycheck_expandlst_child_tv_date)
        TextView child_text;
        @BindView(R.id.histroycheck_expandlst_child_tv_time)
        TextView child_text_time;
        @BindView(R.id.histroycheck_expandlst_child_tv_payfor)
        TextView child_text_payfor;
        @BindView(R.id.histroycheck_expandlst_child_gv_photo)
        GridView child_gv;
        @BindView(R.id.histroycheck_expandlst_child_tv_category)
        TextView category;
        @BindView(R.id.histroycheck_expandlst_child_tv_remark)
        TextView remarks;
        @BindView(R.id.histroycheck_expandlst_child_view_bottomDivider)
        View bottomDivider;

        public ChildHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    //禁止其它项展开
    private ExpandableListView.OnGroupExpandListener expandListener = new ExpandableListView.OnGroupExpandListener() {
        @Override
        public void onGroupExpand(int groupPosition) {
            // Every other group is collapsed whenever one expands, so at most one month stays
            // open, however the expand was triggered.
            int groupCount = expandableListView.getExpandableListAdapter().getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                if (groupPosition != i) {
                    expandableListView.collapseGroup(i);
                }
            }
        }
    };

    //点击父项时切换展开状态
    private ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Toggles by hand. With no earlier tap, the group expands. A different group collapses
            // the last one and expands the new one. The same group flips its state. For example,
            // with lastClick 0, a tap on group 3 collapses 0 and opens 3.
            if (lastClick == -1) {
                expandableListView.expandGroup(groupPosition);
            }
            if (lastClick != -1 && lastClick != groupPosition) {
                expandableListView.collapseGroup(lastClick);
                expandableListView.expandGroup(groupPosition);
            } else if (lastClick == groupPosition) {
                if (expandableListView.isGroupExpanded(groupPosition)) {
                    expandableListView.collapseGroup(groupPosition);
                } else if (!expandableListView.isGroupExpanded(groupPosition)) {
                    expandableListView.expandGroup(groupPosition);
                }
            }
            lastClick = groupPosition;
            groupId = groupPosition;
            // Brings the tapped header into view. Returning true stops the list's own expand
            // handling, so the calls above are the only toggling.
            expandableListView.setSelection(groupPosition);
            return true;
        }
    };

    //点击事件----进入详情
    private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, final int childPosition, long id) {
            Intent edit = new Intent(HistroyBillActivity.this, EditBillActivity.class);
            // Nothing opens for a month with no bills. The bill goes to the editor both as
            // separate extras and as a Serializable under billsInfo.
            if ((checklistdetails.size() > 0) && (checklistdetails.get(groupPosition).Bills.size() > 0)) {
                BillDetails billsInfo = checklistdetails.get(groupPosition).Bills.get(childPosition);
                edit.putExtra("title", billsInfo.Type);
                edit.putExtra("id", billsInfo.Id);
                edit.putExtra("categorytype", billsInfo.CategoryName);
                edit.putExtra("type", "histroy");
                edit.putExtra("where", "date");
                edit.putExtra("isCheck", true);
                Bundle bundle = new Bundle();
                bundle.putSerializable("billsInfo", billsInfo);
                edit.putExtras(bundle);
                startActivityForResult(edit, isHistroy);
            }
            return true;
        }
    };
}
