/*
 * Shows a driver's bills for one month at a time, with a category filter, a paged list and income,
 * expense and balance totals. Two dropdown popups set the month range (starTime, endTime) and
 * categoryid. Each change clears the list and calls getDateBill, which posts one page request. Its
 * callback updates the totals and hands rows to resetData, which either replaces the adapter
 * (refresh, listCode 0) or appends to dateTasks (load more, listCode 1) and then tells
 * AutoListView whether more pages may exist. Taps on a row, or on the adapter's blank area, open
 * the bill editor, and result code 33 coming back triggers a refresh.
 */
package www.zkkjgs.driver.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.activity.BillRecordNewActivity;
import www.zkkjgs.driver.activity.EditBillNewActivity;
import www.zkkjgs.driver.activity.TakeBillActivity;
import www.zkkjgs.driver.adapter.ConstellationAdapter;
import www.zkkjgs.driver.adapter.DateBillAdapter;
import www.zkkjgs.driver.adapter.FiltListAdapter;
import www.zkkjgs.driver.api.RequestService;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.dateselect.DateChooseWheelViewDialog;
import www.zkkjgs.driver.entity.BillDetails;
import www.zkkjgs.driver.entity.Category;
import www.zkkjgs.driver.entity.DateBillTask;
import www.zkkjgs.driver.utils.SystemLog;
import www.zkkjgs.driver.utils.TimeUtil;
import www.zkkjgs.driver.utils.ToastUtil;
import www.zkkjgs.driver.view.AutoListView;

/**
 * 按照日期统计类
 */
@SuppressLint("ValidFragment")
public class DateBillFragment extends FragmentUtil implements View.OnClickListener, AdapterView.OnItemClickListener, DateBillAdapter.BlankClick {

    /**
     * 当Activity到start分类界面有修改条目则返回33
     */
    public static final int resultCodes = 33;
    /**
     * 当Activity到start分类界面无修改条目则返回8
     */
    public static final int noRequestCodes = 8;

    /**
     * View references are looked up once in onCreateView and reused for the life of the cached
     * mView.
     */
    private AutoListView mLstDate;
    private LinearLayout mLlSelectTime;
    private TextView mTvSelectTime;
    private LinearLayout mLlCategory;
    private TextView mTvCategory;
    private TextView mTvTotalInc;
    private TextView mTvTotalOut;
    private TextView mTvTotalBal;
    private TextView mTvSelectLine;
    private View mVMask;
    private GridView constellation;
    private RelativeLayout mRlRecord;

    /**
     * categoryTypesPop stays null until the expense-category request succeeds. dateTypesPop is
     * built during onCreateView.
     */
    private PopupWindow categoryTypesPop;
    private PopupWindow dateTypesPop;

    private ConstellationAdapter typeAdapter;
    private FiltListAdapter dateTypeFiltListAdapter;

    private DateBillAdapter dateAdapter;

    /**
     * The default range covers the current month, start of the first day to end of the last day,
     * matching position 0 of the date popup.
     */
    private String starTime = TimeUtil.getFirstDayOfMonth() + " 00:00:00";
    private String endTime = TimeUtil.getLastDayOfMonth() + " 23:59:59";

    /**
     * Income categories and then expense categories are appended here by their callbacks. The grid
     * adapter and the click handler index into this same list.
     */
    private List<Category> categorys = new ArrayList<Category>();
    /**
     * The rows currently shown. A refresh replaces the reference with the response list, and
     * load-more appends to it, so row indexes follow server order page after page.
     */
    private List<BillDetails> dateTasks = new ArrayList<BillDetails>();
    /**
     * Holds three month labels from getSelectTimeList, then the custom entry as the last item. The
     * popup click handler relies on that order.
     */
    private ArrayList<String> dateTypeList = new ArrayList<>();

    /**
     * Sent as the categoryId filter on every bill request. It stays "0" until a grid item is
     * picked.
     */
    private String categoryid = "0";

    public DateBillFragment() {

    }

    /**
     * Passes both service/helper pairs to FragmentUtil. Bill requests use requestService, and
     * category requests use the Driver pair.
     */
    public DateBillFragment(RequestService requestService, HRetrofitNetHelper retrofitNetHelper, RequestService requestServiceDriver, HRetrofitNetHelper retrofitNetHelperDriver) {
        super(requestService, retrofitNetHelper, requestServiceDriver, retrofitNetHelperDriver);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached across view re-creation. A cached view is first detached
        // from its old parent so it can be returned again, and this path skips re-inflating and
        // every network call.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            mView = inflater.inflate(R.layout.layout_date, container, false);
            // Called before the category and bill requests, which read userId, carId and
            // mobileMsg.
            readUserInfo();
            getIncCategory();
            getoutCategory();
            mLstDate = (AutoListView) mView.findViewById(R.id.layout_date_driverSpendingListView);
            mLlSelectTime = (LinearLayout) mView.findViewById(R.id.layout_date_selecttime);
            mTvSelectTime = (TextView) mView.findViewById(R.id.layout_date_time);
            mLlCategory = (LinearLayout) mView.findViewById(R.id.layout_date_ll_category);
            mTvCategory = (TextView) mView.findViewById(R.id.layout_date_tv_category);
            mTvTotalInc = (TextView) mView.findViewById(R.id.layout_date_tv_totalinc);
            mTvTotalOut = (TextView) mView.findViewById(R.id.layout_date_tv_totalout);
            mTvTotalBal = (TextView) mView.findViewById(R.id.layout_date_tv_totalbal);
            mTvSelectLine = (TextView) mView.findViewById(R.id.layout_date_tv_categoryline);
            mRlRecord=(RelativeLayout) mView.findViewById(R.id.activity_takebill_layout_record);
            mVMask = mView.findViewById(R.id.layout_date_view_mask);
            mVMask.setOnClickListener(this);

            // The adapter must exist before initDateTypesPop, which fills it and sets its
            // highlighted row.
            dateTypeFiltListAdapter = new FiltListAdapter(getActivity());
            initDateTypesPop();

            mLlCategory.setOnClickListener(this);
            mLlSelectTime.setOnClickListener(this);
            mRlRecord.setOnClickListener(this);
            mLstDate.setOnItemClickListener(this);

            // The fragment passes itself as the adapter's BlankClick, so blank-area taps arrive in
            // clickListener with the adapter's own row index.
            dateAdapter = new DateBillAdapter(getActivity(),this);
            mLstDate.setAdapter(dateAdapter);
            dateAdapter.notifyDataSetChanged();
            // Pull-to-refresh and load-more are routed to refreshData and loadData. The first page
            // is requested right away by refreshData below.
            mLstDate.setOnRefreshListener(refreshListener, 0);
            mLstDate.setOnLoadListener(loadListener, 1);
            refreshData();
        }
        return mView;
    }

    @Override
    protected void initEvents() {

    }

    @Override
    @Subscribe
    public void onEventMainThread(Object evt) {
    }

    /**
     * 刷新
     */
    public void refreshData() {
        // Clears the 100px bottom padding that resetData may have added for a short last page.
        mLstDate.setPadding(0, 0, 0, 0);
        pageIndex = 0;
        listCode = 0;
        getDateBill();
    }

    /**
     * 加载更多
     */
    private void loadData() {
        // Advances one page. resetFailedData steps it back if the request fails, so a retry asks
        // for the same page.
        pageIndex++;
        listCode = 1;
        getDateBill();
    }

    /**
     * 刷新和加载的回调监听
     */
    private AutoListView.OnRefreshListener refreshListener = new AutoListView.OnRefreshListener() {
        @Override
        public void onRefresh(int listViewCode) {
            refreshData();
        }
    };

    /**
     * Invoked by AutoListView when the user scrolls past the last row.
     */
    private AutoListView.OnLoadListener loadListener = new AutoListView.OnLoadListener() {
        @Override
        public void onLoad(int listViewCode) {
            loadData();
        }
    };

    /**
     * 按照日期获取账单信息
     */
    private void getDateBill() {
        // All values are strings. pageIndex is zero-based and the range strings carry times, for
        // example "<first day> 00:00:00".
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", pageIndex + "");//当前页数
        // The page size sent is fixed at 10. resetData compares row counts with the inherited
        // pageSize, so both must agree for the end-of-list detection to work.
        map.put("pageSize", "10");//每页数据个数
        map.put("keyWord", "");//关键字
        map.put("userId", userId);
        map.put("carId", carId);
        map.put("categoryId", categoryid);//分类ID
        map.put("startTime", starTime);//开始时间
        map.put("endTime", endTime);//结束时间
        // The response arrives in dateBillCallBack, which finishes the pending refresh or load.
        Call<BaseResp<DateBillTask>> dateBillCall = requestService.dateBill(map);
        retrofitNetHelper.enqueueCalls(dateBillCall, dateBillCallBack);
    }

    /**
     * 账单信息
     */
    private HRetrofitNetHelper.RetrofitCallBack<DateBillTask> dateBillCallBack = new HRetrofitNetHelper.RetrofitCallBack<DateBillTask>() {
        @Override
        public void onSuccess(BaseResp<DateBillTask> baseResp) {
            SystemLog.mySystemOutPrint(baseResp.toString() + "======按日期");
            List<BillDetails> msgs = new ArrayList<BillDetails>();
            // Status 1 means a page was returned. Status 0 means no rows, and any other status is
            // an error that goes through resetFailedData.
            if (baseResp.Status == 1) {
                if (baseResp.Data != null) {
                    msgs = baseResp.Data.BillList;
                    mTvTotalInc.setText(baseResp.Data.TotalInput);
                    mTvTotalOut.setText(baseResp.Data.TotalOutput);
                    // The balance is computed with BigDecimal, not floating point, so "120.50"
                    // minus "80" gives exactly "40.50". toPlainString avoids exponent notation.
                    // Both totals must be numeric strings, since new BigDecimal(String) throws on
                    // null, empty or other text.
                    mTvTotalBal.setText(new BigDecimal(baseResp.Data.TotalInput).subtract(new BigDecimal(baseResp.Data.TotalOutput)).toPlainString());
                }
                // Refreshes the old rows right away. The new page is merged into dateTasks by
                // resetData below.
                dateAdapter.setData(dateTasks);
                dateAdapter.notifyDataSetChanged();
            } else if (baseResp.Status == 0) {
                // An empty later page simply ends load-more. An empty first page also zeroes the
                // totals and shows the server message when there is one.
                if (pageIndex != 0) {
                    Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
                } else {
                    if (baseResp.Msg != null && !baseResp.Msg.equals("")) {
                        Toast.makeText(getActivity(), baseResp.Msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
                    }
                    mTvTotalInc.setText("0");
                    mTvTotalOut.setText("0");
                    mTvTotalBal.setText("0");
                }
            } else {
                // Error statuses skip resetData. resetFailedData restores the page index on a
                // failed load instead.
                ToastUtil.showToastMessage(getActivity(), baseResp.Msg);
                resetFailedData();
                return;
            }
            // Every outcome ends in resetData or resetFailedData, so the list's pending refresh or
            // load state is always completed.
            resetData(msgs);
        }

        @Override
        public void onFailure(String error) {
            // A failure ends the pending refresh or load without adding rows.
            List<BillDetails> msgs = new ArrayList<BillDetails>();
            ToastUtil.showToastMessage(getActivity(), error);
            resetFailedData();
        }

        @Override
        public void onResultFalse() {
            List<BillDetails> msgs = new ArrayList<BillDetails>();
            resetFailedData();
        }
    };

    /**
     * 重新加载数据
     *
     * @param msgs 账单数据
     */
    private void resetData(List<BillDetails> msgs) {
        // listCode picks the merge mode: 0 replaces everything with a new adapter, and 1 appends
        // the page to the current rows.
        switch (listCode) {
            case 0:
                mLstDate.onRefreshComplete();
                // After this dateTasks is the response list itself, so later appends and clear()
                // act on that object.
                dateTasks = new ArrayList<BillDetails>();
                dateTasks = msgs;
                dateAdapter = new DateBillAdapter(getActivity(),this);
                dateAdapter.setData(dateTasks);
                mLstDate.setAdapter(dateAdapter);
                break;
            case 1:
                // Load-more keeps the existing adapter and only grows its data.
                mLstDate.onLoadComplete();
                dateTasks.addAll(msgs);
                dateAdapter.setData(dateTasks);
                break;
            default:
                break;
        }
        // An empty later page reports 1 row instead of 0, while an empty first page reports 0.
        // With a page size of 10, a page of 4 reports 4 and a full page reports 10.
        if (pageIndex != 0 && msgs.size() == 0) {
            mLstDate.setResultSize(1, pageSize);
        } else {
            mLstDate.setResultSize(msgs.size(), pageSize);
        }
        // A partial page (for example 4 of 10 rows) gets 100px of bottom padding. Empty and full
        // pages keep their padding.
        if (msgs.size() > 0 && msgs.size() < pageSize) {
            mLstDate.setPadding(0, 0, 0, 100);
        }
        // Needed for the load path, which changes data on an adapter already attached to the list.
        dateAdapter.notifyDataSetChanged();
    }

    /**
     * A failed load steps the page index back and keeps load-more available; a failed refresh
     * clears the list as before.
     */
    private void resetFailedData() {
        // With listCode 1 and pageIndex 3, the index returns to 2 and a full page size is
        // reported, so the next scroll asks for page 3 again. A refresh, or a load at page 0,
        // falls through to resetData with no rows.
        if (listCode == 1 && pageIndex > 0) {
            pageIndex--;
            mLstDate.onLoadComplete();
            // Reporting a full page keeps load-more enabled after the failure.
            mLstDate.setResultSize(pageSize, pageSize);
        } else {
            resetData(new ArrayList<BillDetails>());
        }
    }

    /**
     * 获取日期的pop
     */
    private void initDateTypesPop() {
        // Month labels are added first so the custom entry lands at index 3, the case the click
        // switch treats as custom.
        getSelectTimeList();
        dateTypeList.add("自定义");
        dateTypeFiltListAdapter.setDataList(dateTypeList);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_filt, null);
        dateTypesPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);
        popupWindowLv.setAdapter(dateTypeFiltListAdapter);
        // Highlights the current month and shows its label, matching the starTime and endTime
        // defaults.
        dateTypeFiltListAdapter.setItemTextBg(0);
        mTvSelectTime.setText(dateTypeList.get(0));
        popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Only the three fixed months update the label, the highlight and the totals here.
                // The custom entry changes them only after a date is picked in the dialog.
                if (position != dateTypeList.size() - 1) {
                    dateTypeFiltListAdapter.setItemTextBg(position);
                    mTvSelectTime.setText(dateTypeList.get(position));
                    mTvTotalInc.setText("0");
                    mTvTotalOut.setText("0");
                    mTvTotalBal.setText("0");
                    dateTasks.clear();
                    dateAdapter.setData(dateTasks);

                }
                // Dismissing fires the OnDismissListener set below, which resets the dropdown icon
                // and hides the mask.
                dateTypesPop.dismiss();
                dateAdapter.notifyDataSetChanged();
                // Positions 0 to 2 set a range from the current month back two months, reset to
                // page 0, clear the rows and fetch. Position 3 opens a year-month picker.
                switch (position) {
                    case 0:
                        starTime = TimeUtil.getFirstDayOfMonth() + " 00:00:00";
                        endTime = TimeUtil.getLastDayOfMonth() + " 23:59:59";
                        pageIndex = 0;
                        dateTasks.clear();
                        dateAdapter.setData(dateTasks);
                        dateAdapter.notifyDataSetChanged();
                        getDateBill();
                        break;
                    case 1:
                        starTime = TimeUtil.getPreviousMonthFirst() + " 00:00:00";
                        endTime = TimeUtil.getPreviousMonthEnd() + " 23:59:59";
                        pageIndex = 0;
                        dateTasks.clear();
                        dateAdapter.setData(dateTasks);
                        dateAdapter.notifyDataSetChanged();
                        getDateBill();
                        break;
                    case 2:
                        starTime = TimeUtil.getPPreviousMonthFirst() + " 00:00:00";
                        endTime = TimeUtil.getPPreviousMonthEnd() + " 23:59:59";
                        pageIndex = 0;
                        dateTasks.clear();
                        dateAdapter.setData(dateTasks);
                        dateAdapter.notifyDataSetChanged();
                        getDateBill();
                        break;
                    case 3:
                        // The dialog callback is asynchronous. Nothing is fetched unless it
                        // returns a string containing "-".
                        final DateChooseWheelViewDialog endDateChooseDialog = new DateChooseWheelViewDialog(getActivity(),
                                new DateChooseWheelViewDialog.DateChooseInterface() {

                                    @Override
                                    public void getDateTime(String time, boolean longTimeChecked) {
                                        // The first two dash-separated fields are parsed as year
                                        // and month. Integer.parseInt throws if either is not a
                                        // number.
                                        if (time != null && !time.equals("") && time.contains("-")) {
                                            int year = Integer.parseInt(time.split("-")[0]);
                                            int month = Integer.parseInt(time.split("-")[1]);
                                            String firstDay = TimeUtil.getFirstDayOfMonth(year, month);

                                            starTime = firstDay + " 00:00:00";
                                            endTime = TimeUtil.getLastDayOfMonth(year, month) + " 23:59:59";
                                            // This label does not zero-pad, so month 3 shows as
                                            // 3月, unlike the yyyy年MM月 labels in the list.
                                            mTvSelectTime.setText(year + "年" + month + "月");
                                            dateTypeFiltListAdapter.setItemTextBg(position);
                                            pageIndex = 0;
                                            dateTasks.clear();
                                            dateAdapter.setData(dateTasks);
                                            dateAdapter.notifyDataSetChanged();
                                            getDateBill();
                                        }
                                    }
                                });
                        // The time picker is hidden so the dialog only picks a date.
                        endDateChooseDialog.setTimePickerGone(true);
                        endDateChooseDialog.setDateDialogTitle("时间");
                        endDateChooseDialog.showDateChooseDialog();
                        break;
                    default:
                        break;
                }

            }
        });
        // A focusable popup with a background drawable and outside touch lets a tap outside
        // dismiss it.
        dateTypesPop.setFocusable(true);
        dateTypesPop.setBackgroundDrawable(new BitmapDrawable());
        dateTypesPop.setOutsideTouchable(true);
        // Every dismissal, by selection, outside tap or the mask, restores the unchecked dropdown
        // state.
        dateTypesPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setDateChecked(false);
            }
        });
    }

    /**
     * 获取分类的pop
     */
    private void initCategoryTypesPop() {
        // 获取自定义布局文件custom_layout的视图
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_layout, null);
        // 创建PopupWindow实例，宽度充满，高度自适应
        categoryTypesPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Runs only from the expense-category callback, so categorys already holds the income
        // entries received before then plus every expense entry.
        constellation = (GridView) contentView.findViewById(R.id.constellation);
        typeAdapter = new ConstellationAdapter(getActivity(), categorys);
        constellation.setAdapter(typeAdapter);
        // Marks the last category as selected when the popup is built. With an empty list this
        // index is -1.
        typeAdapter.setCheckItem(categorys.size() - 1);
        constellation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 保存选择结果，更新界面
                typeAdapter.setCheckItem(position);
                // The selected ID, as a string, becomes the filter for every later bill request
                // until another grid item is picked.
                categoryid = categorys.get(position).ID + "";
                pageIndex = 0;
                // Dismissal resets the dropdown via the listener set further down, then page 0 of
                // the filtered data is requested.
                categoryTypesPop.dismiss();
                mTvCategory.setText(categorys.get(position).Name);
                mTvTotalInc.setText("0");
                mTvTotalOut.setText("0");
                mTvTotalBal.setText("0");
                dateTasks.clear();
                dateAdapter.setData(dateTasks);
                dateAdapter.notifyDataSetChanged();
                getDateBill();
            }
        });
        // The same focus, background and outside-touch setup as the date popup.
        categoryTypesPop.setFocusable(true);
        // 对于初始化背景的设置，
        // 在setFocusable()时，都必须要有一个background被设置
        categoryTypesPop.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击popupwindow外屏幕其它地方消失
        categoryTypesPop.setOutsideTouchable(true);
        categoryTypesPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setCategoryChecked(false);
            }
        });
    }

    /**
     * 按照日期的点击状态
     * @param checked
     */
    public void setDateChecked(boolean checked) {
        // Both branches set the same text color. Only the arrow icon and the shared mask
        // visibility differ.
        Drawable icon;
        if (checked) {
            icon = getResources().getDrawable(R.drawable.ic_dropdown_actived);
            mTvSelectTime.setTextColor(getResources().getColor(R.color.RGB333333));
            mVMask.setVisibility(View.VISIBLE);
        } else {
            icon = getResources().getDrawable(R.drawable.ic_dropdown_normal);
            mTvSelectTime.setTextColor(getResources().getColor(R.color.RGB333333));
            mVMask.setVisibility(View.GONE);
        }
        mTvSelectTime.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
    }

    /**
     * 按照分类的点击状态
     * @param checked
     */
    public void setCategoryChecked(boolean checked) {
        Drawable icon;
        if (checked) {
            icon = getResources().getDrawable(R.drawable.ic_dropdown_actived);
            mTvCategory.setTextColor(getResources().getColor(R.color.RGB333333));
            mVMask.setVisibility(View.VISIBLE);
        } else {
            icon = getResources().getDrawable(R.drawable.ic_dropdown_normal);
            mTvCategory.setTextColor(getResources().getColor(R.color.RGB333333));
            mVMask.setVisibility(View.GONE);
        }
        mTvCategory.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
    }

    /**
     * 获取最近三个月的日期
     */
    private void getSelectTimeList() {
        // Builds labels for the current month and the two before it. Calendar.add rolls the year,
        // so a January start gives January, then December and November of the previous year.
        Calendar c = Calendar.getInstance();
        String month = getFormatDates(c.getTime());
        dateTypeList.add(month);
        c.add(Calendar.MONTH, -1);//向前移动一个月
        String lastMonth = getFormatDates(c.getTime());
        dateTypeList.add(lastMonth);
        c.add(Calendar.MONTH, -1);//向前移动一个月
        String llastMonth = getFormatDates(c.getTime());
        dateTypeList.add(llastMonth);
    }

    public static String getFormatDates(Date date) {
        // Formats year and zero-padded month only, for example yyyy年MM月, using the default locale
        // and time zone.
        String dates = new SimpleDateFormat("yyyy年MM月").format(date);
        return dates;
    }


    @Override
    public void onClick(View v) {
        // The category and date buttons toggle their popup and checked state. The mask closes
        // whichever popup is open.
        switch (v.getId()) {
            case R.id.layout_date_ll_category://分类的点击
                // Taps are ignored until the expense categories have loaded and built the popup.
                if (categoryTypesPop == null) {
                    break;
                }
                if (categoryTypesPop.isShowing()) {
                    categoryTypesPop.dismiss();
                    setCategoryChecked(false);
                } else {
                    setCategoryChecked(true);
                    // Both popups drop down below the same divider line.
                    categoryTypesPop.showAsDropDown(mTvSelectLine);
                }
                break;
            case R.id.layout_date_selecttime://日期的点击
                if (dateTypesPop.isShowing()) {
                    dateTypesPop.dismiss();
                    setDateChecked(false);
                } else {
                    setDateChecked(true);
                    dateTypesPop.showAsDropDown(mTvSelectLine);
                }
                break;
            case R.id.activity_takebill_layout_record://账单的录入
                Intent intent = new Intent(getActivity(), BillRecordNewActivity.class);
                intent.putExtra("BTId", "0");
                intent.putExtra("where", "date");
                // Opens a new bill entry with BTId "0". A result code of 33 from it triggers a
                // refresh in onActivityResult.
                startActivityForResult(intent, 33);
                break;
            case R.id.layout_date_view_mask://灰色遮罩的点击
                // dateTypesPop always exists after onCreateView. The category popup needs the null
                // check because it may not be built yet.
                if (dateTypesPop.isShowing()) {
                    dateTypesPop.dismiss();
                    setDateChecked(false);
                }
                if (categoryTypesPop != null && categoryTypesPop.isShowing()) {
                    categoryTypesPop.dismiss();
                    setCategoryChecked(false);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on an empty list are ignored.
        if (dateTasks.size() > 0) {
            view.setBackgroundResource(R.drawable.white_background_click);
            BillDetails billsInfo = new BillDetails();
            // The list position is shifted down by one before indexing the rows, so position 1
            // opens the first bill in dateTasks.
            billsInfo = dateTasks.get(position - 1);
            Intent edit = new Intent(getActivity(), EditBillNewActivity.class);
            edit.putExtra("title", billsInfo.Type);
            edit.putExtra("id", billsInfo.Id);
            edit.putExtra("categorytype", billsInfo.CategoryName);
            edit.putExtra("type", "date");
            edit.putExtra("where", "date");
            edit.putExtra("isCheck", true);
            edit.putExtra("BTId", billsInfo.BTId);
            Bundle bundle = new Bundle();
            bundle.putSerializable("billsInfo", billsInfo);
            edit.putExtras(bundle);
            startActivityForResult(edit, 33);
        }
    }

    @Override
    public void clickListener(int position) {
        // Unlike onItemClick, the adapter's position is used directly, with no offset.
        if (dateTasks.size() >= 0) {
            // The full bill is passed as a Serializable extra along with its key fields, and the
            // editor is started with request code 33.
            BillDetails billsInfo = dateTasks.get(position);
            Intent edit = new Intent(getActivity(), EditBillNewActivity.class);
            edit.putExtra("title", billsInfo.Type);
            edit.putExtra("id", billsInfo.Id);
            edit.putExtra("categorytype", billsInfo.CategoryName);
            edit.putExtra("type", "date");
            edit.putExtra("where", "date");
            edit.putExtra("isCheck", true);
            edit.putExtra("BTId", billsInfo.BTId);
            Bundle bundle = new Bundle();
            bundle.putSerializable("billsInfo", billsInfo);
            edit.putExtras(bundle);
            startActivityForResult(edit, 33);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, not requestCode. 33 clears the rows and refetches page 0 of
        // the current range and category, and 8 leaves the list as it is.
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("按趟次======fragment=====onActivityResult");
        System.out.println(requestCode + "==========返回的参数====fragment========" + resultCode);
        if (resultCode == resultCodes) {
            System.out.println("返回=====fragment=========");
            dateTasks.clear();
            dateAdapter.setData(dateTasks);
            dateAdapter.notifyDataSetChanged();
            refreshData();
        }
        if (resultCode == noRequestCodes) {
            System.out.println("返回======fragment=不用数据调用=======");
        }
    }

    /**
     * 支出分类
     */
    private void getoutCategory() {
        // The expense list comes from the Driver service. Its success callback also builds the
        // category popup.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("carId", carId);
        map.put("mobileMsg", mobileMsg);
        Call<BaseResp<List<Category>>> outCall = requestServiceDriver.outCategory(map);
        retrofitNetHelperDriver.enqueueCall(outCall, outCallBack);
    }

    /**
     * 支出分类的回调函数
     */
    private HRetrofitNetHelper.RetrofitCallBack<List<Category>> outCallBack = new HRetrofitNetHelper.RetrofitCallBack<List<Category>>() {


        @Override
        public void onSuccess(BaseResp<List<Category>> baseResp) {
            // Appends the expense entries after any income entries already in categorys, then
            // builds the popup. A non-1 status shows the server message and leaves the popup
            // unbuilt.
            if (baseResp.Status == 1) {
                List<Category> billCategorys = new ArrayList<>();
                billCategorys = baseResp.Data;
                int length = billCategorys.size();
                for (int i = 0; i < length; i++) {
                    categorys.add(billCategorys.get(i));
                }
                initCategoryTypesPop();
            } else {
                ToastUtil.showToastMessage(getActivity(), baseResp.Msg);
            }
        }

        @Override
        public void onFailure(String error) {
            ToastUtil.showToastMessage(getActivity(), error);
        }

        @Override
        public void onResultFalse() {

        }
    };

    /**
     * 收入分类
     */
    private void getIncCategory() {
        // The income request is sent just before the expense request in onCreateView. Its entries
        // fill the same categorys list.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("carId", carId);
        map.put("mobileMsg", mobileMsg);
        Call<BaseResp<List<Category>>> incCall = requestServiceDriver.incCategory(map);
        retrofitNetHelperDriver.enqueueCall(incCall, incCallBack);
    }

    /**
     * 收入分类的回调函数
     */
    private HRetrofitNetHelper.RetrofitCallBack<List<Category>> incCallBack = new HRetrofitNetHelper.RetrofitCallBack<List<Category>>() {
        @Override
        public void onSuccess(BaseResp<List<Category>> baseResp) {
            // Appends the income entries only. It does not touch the popup.
            if (baseResp.Status == 1) {
                List<Category> billCategorys = baseResp.Data;
                int length = billCategorys.size();
                for (int i = 0; i < length; i++) {
                    int categoryId = billCategorys.get(i).ID;
                    String categoryName = billCategorys.get(i).Name;
                    categorys.add(billCategorys.get(i));
                }
            } else {
                ToastUtil.showToastMessage(getActivity(), baseResp.Msg);
            }
        }

        @Override
        public void onFailure(String error) {
            ToastUtil.showToastMessage(getActivity(), error);
        }

        @Override
        public void onResultFalse() {

        }
    };

    /**
     * When TakeBillActivity reports isDateRefresh as true, the list is refetched from page 0 each
     * time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The host must be a TakeBillActivity; any other host makes this cast throw a
        // ClassCastException.
        boolean refresh = ((TakeBillActivity)getActivity()).isDateRefresh();
        System.out.println("onresume===趟次=="+refresh);
        if(refresh){
            refreshData();
        }
    }
}
