/*
 * Shows one trip task passed in as a serialized TripBill. Its header fields and totals are filled
 * in at creation, and its bill entries are fetched into a DateBillAdapter-backed list whose height
 * is stretched to fit every row. Tapping a row, or the adapter's BlankClick callback, opens
 * EditBillNewActivity with request code 11. The record button opens BillRecordNewActivity only
 * while Status is below 1. When a child returns result code 11, the screen marks itself edited,
 * reports 11 to its caller and closes. Leaving without that reports 8.
 */
package www.zkkjgs.driver.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.adapter.DateBillAdapter;
import www.zkkjgs.driver.api.RequestService;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.entity.BillDetails;
import www.zkkjgs.driver.entity.TripBill;
import www.zkkjgs.driver.listener.OnPermissionListener;
import www.zkkjgs.driver.utils.TimeUtil;
import www.zkkjgs.driver.utils.ToastUtil;
import www.zkkjgs.driver.view.AutoListView;

/**
 * Acts as its own row click listener and as the adapter's BlankClick receiver. Both routes open
 * the same editor for the entry at the given position.
 */
public class TripDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener, DateBillAdapter.BlankClick {
    @BindView(R.id.activity_tripdetails_lst)
    ListView mLstBillList;
    @BindViews({R.id.activity_tripdetails_iv_more, R.id.activity_tripdetails_iv_dial})
    List<ImageView> imageViewListView;
    @BindView(R.id.activity_tripdetails_tv_taskname)
    TextView mTvTaskName;
    @BindView(R.id.activity_tripdetails_tv_time)
    TextView mTvTime;
    @BindView(R.id.activity_tripdetails_tv_car)
    TextView mTvCar;
    @BindView(R.id.activity_tripdetails_tv_driver)
    TextView mTvDriver;
    @BindView(R.id.activity_tripdetails_tv_record)
    TextView mTvRecord;
    @BindView(R.id.activity_tripdetails_tv_income)
    TextView mTvIncome;
    @BindView(R.id.activity_tripdetails_tv_output)
    TextView mTvOutput;
    @BindView(R.id.activity_tripdetails_tv_balance)
    TextView mTvBalance;
    @BindView(R.id.activity_tripdetails_tv_balancetype)
    TextView mTvBalanceType;
    @BindView(R.id.activity_tripdetails_tv_state)
    TextView mTvState;
    @BindView(R.id.activity_tripdetails_tv_money)
    TextView mTvMoney;
    @BindView(R.id.activity_tripdetails_tv_cardmon)
    TextView mTvCardMon;
    @BindView(R.id.activity_tripdetails_iv_remark)
    TextView mTvRemark;
    @BindView(R.id.activity_tripdetails_layout_details)
    LinearLayout mLlDetails;
    private DateBillAdapter dateAdapter;
    public static final int resultCode = 21;

    /**
     * starTime is a fixed string. endTime is whatever TimeUtil.getLastDayOfMonth returns with "
     * 23:59:59" appended. Both bounds are fixed when the activity is created and never change.
     */
    private String starTime = "1970-01-01";
    private String endTime = TimeUtil.getLastDayOfMonth() + " 23:59:59";
    /**
     * Replaced wholesale by each successful response with non-null Data. Rows index into it
     * directly by list position.
     */
    private List<BillDetails> taskBills = new ArrayList<>();//单个任务详情列表
    /**
     * Replaced in onCreate by the "triptask" extra. Its Id keys every request, and its Status
     * decides whether recording and editing are allowed.
     */
    private TripBill tripTask = new TripBill();
    public int listCode = 0;//刷新0 加载1
    /**
     * Becomes true once a child activity returns result 11. It chooses between result codes 11 and
     * 8 when this screen closes.
     */
    private boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tripdetails);
        tripTask = (TripBill) getIntent().getExtras().getSerializable("triptask");
        System.out.println(starTime + "=========" + endTime + "===传到详情的task====" + tripTask);

        // A null task or a null Name gives an empty title instead of failing; a null task also
        // skips setMsg.
        if (tripTask != null && tripTask.Name != null) {
            initTitle(TripDetailsActivity.this, R.id.activity_tripdetails_title, clickListener, tripTask.Name, noFunction);
        } else {
            initTitle(TripDetailsActivity.this, R.id.activity_tripdetails_title, clickListener, "", noFunction);
        }

        if (tripTask != null) {
            setMsg(tripTask);
        }
        // The first page is requested right away, and its result fills the list later through
        // tripBillCallBack.
        getTripDetails();
    }

    @Override
    public void init() {

    }

    @Override
    public void initViews() {
        mLstBillList.setOnItemClickListener(this);

        // The adapter starts without data; tripBillCallBack hands it taskBills through setData.
        dateAdapter = new DateBillAdapter(TripDetailsActivity.this, TripDetailsActivity.this);
        mLstBillList.setAdapter(dateAdapter);
        dateAdapter.notifyDataSetChanged();
    }

    @Override
    public void initEvents() {

    }

    private void setMsg(TripBill tripTask) {

        if (tripTask.Name != null) {
            mTvTaskName.setText(tripTask.Name);
        }
        // The date part is the text before the first "T" in CreateTime, and the rest comes from
        // getTodayTime. CreateTime must be non-null here.
        mTvTime.setText(tripTask.CreateTime.split("T")[0] + " " + getTodayTime(tripTask.CreateTime));
        mTvDriver.setText(tripTask.driver_name);
        mTvCar.setText(tripTask.car_num);

        // PrePay and OilCardMoney fall back to "0", which getTwoResult turns into "0.0". Input,
        // Output and Balance get no fallback and must be parseable numbers.
        if (tripTask.PrePay != null) {
            mTvMoney.setText(getTwoResult(tripTask.PrePay) + "元");
        } else {
            mTvMoney.setText(getTwoResult("0") + "元");
        }

        if (tripTask.OilCardMoney != null) {
            mTvCardMon.setText("油卡：" + getTwoResult(tripTask.OilCardMoney) + "元");
        } else {
            mTvCardMon.setText("油卡：" + getTwoResult("0") + "元");
        }

        if (tripTask.Remark != null) {
            mTvRemark.setText("备注：" + tripTask.Remark);
        } else {
            mTvRemark.setText("备注：");
        }


        mTvIncome.setText(getTwoResult(tripTask.Input));
        mTvOutput.setText(getTwoResult(tripTask.Output));
        mTvBalance.setText(getTwoResult(tripTask.Balance));
        // The label is first set to the unsettled text, so only Status 2 changes it to the settled
        // text.
        mTvBalanceType.setText("待结算：");

        // Status 0, 1 and 2 each set their own state text; any other value leaves mTvState as it
        // was.
        if (tripTask.Status == 0) {

            mTvState.setText("待审核");
        } else if (tripTask.Status == 2) {
            //已结算
            mTvState.setText("已结算");
            mTvBalanceType.setText("已结算：");
        } else if (tripTask.Status == 1) {
            mTvState.setText("待结算");
        }

    }

    /**
     * The exact string "0.00" returns "0.0" directly. Anything else is parsed with Double.valueOf
     * and formatted to one decimal using the default locale's symbols and half-even rounding, e.g.
     * "12.36" becomes "12.4" and "7" becomes "7.0". A null or non-numeric param throws.
     */
    public String getTwoResult(String param) {
        String s;
        if ("0.00".equals(param)) {
            s = "0.0";
        } else {
            DecimalFormat df2 = (DecimalFormat) DecimalFormat.getInstance();
            df2.applyPattern("0.0");
            s = df2.format(Double.valueOf(param));
        }
        return s;
    }

    /**
     * Recording is allowed only while Status is below 1. The state text and the more icon both
     * toggle mLlDetails between visible and gone.
     */
    @OnClick({R.id.activity_tripdetails_tv_state, R.id.activity_tripdetails_tv_record, R.id.activity_tripdetails_iv_more, R.id.activity_tripdetails_iv_dial})
    public void tripdetailClick(View view) {
        switch (view.getId()) {
            case R.id.activity_tripdetails_tv_record:
                if (tripTask.Status < 1) {
                    Intent intent = new Intent(TripDetailsActivity.this, BillRecordNewActivity.class);
                    intent.putExtra("BTId", tripTask.Id);
                    intent.putExtra("where", "trip");
                    // The child's result code, not this request code, decides what
                    // onActivityResult does.
                    startActivityForResult(intent, 11);
                } else {
                    ToastUtil.showToastMessage(this, "该任务已审核，不能记账");
                }

                break;

            case R.id.activity_tripdetails_tv_state:
                if (mLlDetails.getVisibility() == View.VISIBLE) {


                    mLlDetails.setVisibility(View.GONE);
                } else {
                    mLlDetails.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.activity_tripdetails_iv_more:
                if (mLlDetails.getVisibility() == View.VISIBLE) {

                    mLlDetails.setVisibility(View.GONE);
                } else {
                    mLlDetails.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.activity_tripdetails_iv_dial:
                // A null or empty mobile shows a toast instead of requesting CALL_PHONE.
                if (tripTask.mobile != null && !tripTask.mobile.equals("")) {
                    reqPermission(new String[]{Manifest.permission.CALL_PHONE}, new OnPermissionListener() {
                        @Override
                        public void onGranted() {
                            // The permission is checked again inside onGranted before callPhone
                            // runs.
                            if (ActivityCompat.checkSelfPermission(TripDetailsActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                callPhone(tripTask.mobile);
                            }

                        }

                        @Override
                        public void onDenied() {
                            Toast.makeText(TripDetailsActivity.this, "请允许添加打电话权限", Toast.LENGTH_SHORT).show();
                        }
                    });

                } else {
                    commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "未录入司机电话");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This branch matches the back button: result 11 when an edit was reported, 8 otherwise.
        if (isEdit) {
            Intent intent = new Intent();
            setResult(11, intent);
        } else {
            Intent intent = new Intent();
            setResult(8, intent);
        }
        finish();
    }

    /**
     * @Description: TODO(点击事件)
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.common_title_tv_back:
                    // Back reports 11 after an edit and 8 otherwise, then closes.
                    if (isEdit) {
                        Intent intent = new Intent();
                        setResult(11, intent);
                    } else {
                        Intent intent = new Intent();
                        setResult(8, intent);
                    }
                    finish();
                    break;
            }
        }
    };

    private AutoListView.OnRefreshListener refreshListener = new AutoListView.OnRefreshListener() {
        @Override
        public void onRefresh(int listViewCode) {
            refreshData();
        }
    };

    private AutoListView.OnLoadListener loadListener = new AutoListView.OnLoadListener() {
        @Override
        public void onLoad(int listViewCode) {
            loadData();
        }
    };


    /**
     * @Title: 刷新数据
     */
    private void refreshData() {
        // pageIndex is inherited from BaseActivity and sent with the request. The response handler
        // replaces taskBills whatever listCode holds.
        pageIndex = 0;
        listCode = 0;
        getTripDetails();
    }

    /**
     * @Title: 加载数据
     */
    private void loadData() {
        pageIndex++;
        listCode = 1;
        getTripDetails();
    }


    private void getTripDetails() {
        Map<String, String> map = new HashMap<String, String>();
        // The page size is fixed at 100 here instead of using the inherited pageSize.
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", "100");
        map.put("keyWord", "");
        map.put("taskId", tripTask.Id + "");
        map.put("startTime", starTime);
        map.put("endTime", endTime);

        // This request builds its own HRetrofitNetHelper against its own fixed base address. It
        // passes a map of UID, VER and TOKEN values taken from the inherited userId, getVersion()
        // and token.
        Map<String, String> maps = new HashMap<>();
        maps.put("UID", userId);
        maps.put("VER", getVersion());
        maps.put("TOKEN", token);

        HRetrofitNetHelper retrofitNetHelperMan = HRetrofitNetHelper.getInstances(this, "http://webapi.example/api/CarManage/", maps, loadingDialog, alreadyLoadHandler, true);
        RequestService requestServiceMan = retrofitNetHelperMan.getAPIService(RequestService.class);

        Call<BaseResp<List<BillDetails>>> tripBillCall = requestServiceMan.billDetails(map);

        retrofitNetHelperMan.enqueueCall(tripBillCall, tripBillCallBack);
    }

    /**
     * @Description: TODO(运输任务回调 )
     */
    private HRetrofitNetHelper.RetrofitCallBack<List<BillDetails>> tripBillCallBack = new HRetrofitNetHelper.RetrofitCallBack<List<BillDetails>>() {

        @Override
        public void onSuccess(BaseResp<List<BillDetails>> baseResp) {
            List<BillDetails> msgs = new ArrayList<>();
            // Status 1 with null Data keeps the previous taskBills. The list height is recomputed
            // before notifying, so every row fits.
            if (baseResp.Status == 1) {
                if (baseResp.Data != null) {
                    taskBills = baseResp.Data;
                }
                dateAdapter.setData(taskBills);
                setListViewHeightBasedOnChildren(mLstBillList);
                dateAdapter.notifyDataSetChanged();
            } else if (baseResp.Status == 0) {
                if (pageIndex != 0) {
                    Toast.makeText(TripDetailsActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                } else {
                    if (baseResp.Msg == null || baseResp.Msg.equals("")) {

                        Toast.makeText(TripDetailsActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(TripDetailsActivity.this, baseResp.Msg, Toast.LENGTH_SHORT).show();
                    }

                }
            } else {
                ToastUtil.showToastMessage(TripDetailsActivity.this, baseResp.Msg);
            }
        }

        @Override
        public void onFailure(String error) {
            List<BillDetails> msgs = new ArrayList<>();
            // A failed request only shows the error; the list keeps its current rows.
            ToastUtil.showToastMessage(TripDetailsActivity.this, error);
        }

        @Override
        public void onResultFalse() {
            // Nothing visible changes on this path.
            List<BillDetails> msgs = new ArrayList<>();
        }
    };


    private void resetData(List<TripBill> msgs) {
        dateAdapter.notifyDataSetChanged();
    }

    /**
     * @Title: setListViewHeightBasedOnChildren
     * @Description: TODO(动态修改ListView的高度)
     */

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // A list without an adapter keeps its current height.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is inflated fresh with no convert view. It is measured with a zero spec,
            // which Android treats as UNSPECIFIED, so each row reports its natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: three rows of 120 px with a 2 px divider give 360 + 2 * 2 = 364 px. Dividers
        // sit only between rows, hence count - 1.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows index taskBills directly by position with no offset, and an empty list ignores
        // clicks.
        if (taskBills.size() > 0) {
            view.setBackgroundResource(R.drawable.white_background_click);

            BillDetails billsInfo = taskBills.get(position);

            Intent edit = new Intent(TripDetailsActivity.this, EditBillNewActivity.class);
            edit.putExtra("title", billsInfo.Type);
            edit.putExtra("id", billsInfo.Id);
            edit.putExtra("categorytype", billsInfo.CategoryName);
            edit.putExtra("type", "details");
            edit.putExtra("BTId", tripTask.Id);

            // Only Status below 1 passes isCheck true, the same rule that gates recording; "where"
            // is "trip" either way.
            if (tripTask.Status < 1) {
                //可编辑
                edit.putExtra("where", "trip");
                edit.putExtra("isCheck", true);
            } else {
                //不能编辑
                edit.putExtra("where", "trip");
                edit.putExtra("isCheck", false);
            }


            Bundle bundle = new Bundle();

            bundle.putSerializable("billsInfo", billsInfo);
            edit.putExtras(bundle);

            startActivityForResult(edit, 11);
        }

    }

    /**
     * Builds the same editor Intent as onItemClick for the entry at position, but leaves the row
     * background unchanged.
     */
    @Override
    public void clickListener(int position) {
        if (taskBills.size() > 0) {
            BillDetails billsInfo = taskBills.get(position);

            Intent edit = new Intent(TripDetailsActivity.this, EditBillNewActivity.class);
            edit.putExtra("title", billsInfo.Type);
            edit.putExtra("id", billsInfo.Id);
            edit.putExtra("categorytype", billsInfo.CategoryName);
            edit.putExtra("type", "details");
            edit.putExtra("BTId", tripTask.Id);

            if (tripTask.Status < 1) {
                //可编辑
                edit.putExtra("where", "trip");
                edit.putExtra("isCheck", true);
            } else {
                //不能编辑
                edit.putExtra("where", "trip");
                edit.putExtra("isCheck", false);
            }


            Bundle bundle = new Bundle();

            bundle.putSerializable("billsInfo", billsInfo);
            edit.putExtras(bundle);

            startActivityForResult(edit, 11);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 11 from a child is handled; any other code is ignored.
        switch (resultCode) {
            case 11:
                //11 编辑记录或者删除记录都会修改数据
                isEdit = true;
                // A fresh request is sent, but the activity then sets result 11 and finishes. The
                // change is thus passed up to whatever started this screen.
                getTripDetails();
                dateAdapter.notifyDataSetChanged();


                Intent intent = new Intent();
                setResult(11, intent);
                finish();
                break;


        }

    }

    @Override
    public void notRemind() {

    }


}
