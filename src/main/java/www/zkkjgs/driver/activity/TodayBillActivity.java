/*
 * Shows today's bills in a paged list, with income, expense and balance totals above it. Refresh
 * resets pageIndex and load-more advances it; both call getTodayBill, which sends the user, car
 * and paging values through the base class's request service. The callback hands the bills to
 * resetData, or to resetFailedData on failure. listCode is set before each request and decides
 * whether resetData replaces or appends. Tapping a bill opens its edit screen, and a returned
 * RESULT_OK triggers a fresh refresh.
 */
package www.zkkjgs.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.adapter.TodayMonthCheckAdapter;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.entity.BillDay;
import www.zkkjgs.driver.entity.BillDetails;
import www.zkkjgs.driver.utils.SystemLog;
import www.zkkjgs.driver.view.AutoListView;

public class TodayBillActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_billcheck_lst_monthcheck)
    AutoListView mLstTodayCheck;

    @BindView(R.id.activity_billcheck_tv_totalincome)
    TextView mTvIncome;

    @BindView(R.id.activity_billcheck_tv_totaloutput)
    TextView mTvPay;

    @BindView(R.id.activity_billcheck_tv_total)
    TextView mTvBalance;


    private TodayMonthCheckAdapter todayBillAdapter;

    /**
     * Sent unchanged as listFlag on each request.
     */
    private int listFlag = 1;

    private List<BillDetails> billDetailses = new ArrayList<>();

    /**
     * Passed to the adapter and to the edit screen as the "today" mode.
     */
    private String type = "today";

    private int listCode = 0;//刷新(0)加载(1)标志

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billcheck);
        initTitle(this, R.id.activity_billcheck_title, this, "今日账单", R.drawable.bill_check);
    }

    @Override
    public void init() {
        // The adapter starts on the empty list with the base class's mWidth; refreshData then
        // fetches page 0.
        todayBillAdapter = new TodayMonthCheckAdapter(this, billDetailses, mWidth, type);
        mLstTodayCheck.setAdapter(todayBillAdapter);
        refreshData();
    }

    @Override
    public void initViews() {
        // The int passed to each listener is ignored; listCode is set by refreshData or loadData.
        mLstTodayCheck.setOnRefreshListener(refresh, 0);
        mLstTodayCheck.setOnLoadListener(load, 1);
    }

    @Override
    public void initEvents() {
    }

    private AutoListView.OnRefreshListener refresh = new AutoListView.OnRefreshListener() {
        @Override
        public void onRefresh(int listViewCode) {
            refreshData();
        }
    };

    private AutoListView.OnLoadListener load = new AutoListView.OnLoadListener() {
        @Override
        public void onLoad(int listViewCode) {
            loadData();
        }
    };

    private void refreshData() {
        pageIndex = 0;
        listCode = 0;
        getTodayBill();
    }

    private void loadData() {
        // Example: two loads after a refresh request pages 1 and 2; a failed load is stepped back
        // in resetFailedData.
        pageIndex++;
        listCode = 1;
        getTodayBill();
    }

    /**
     * 请求详细账单数据
     */
    private void getTodayBill() {

        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);//用户ID
        map.put("carId", carId);//车辆ID
        map.put("mobileMsg", mobileMsg);//手机型号
        map.put("pageIndex", pageIndex + "");//当前页
        map.put("pageSize", pageSize + "");//页面数据量
        map.put("listFlag", listFlag + "");
        // The call is queued through the base class's helper, and billdayCallBack receives the
        // reply.
        Call<BaseResp<BillDay>> billDayCall = requestService.todayBill(map);
        retrofitNetHelper.enqueueCall(billDayCall, billdayCallBack);
    }

    private HRetrofitNetHelper.RetrofitCallBack<BillDay> billdayCallBack = new HRetrofitNetHelper.RetrofitCallBack<BillDay>() {
        @Override
        public void onSuccess(BaseResp<BillDay> baseResp) {
            List<BillDetails> detailses = new ArrayList<>();
            // Status 1 marks success. Any other value shows the server's Msg and ends the request as
            // failed.
            if (baseResp.Status == 1) {
                BillDay billDay = baseResp.Data;
                SystemLog.d("今日账单 ", String.valueOf(billDay));

                if (baseResp.Data != null) {
                    // The totals are replaced by each successful reply, including replies to
                    // load-more.
                    mTvIncome.setText(billDay.Input);
                    mTvPay.setText(billDay.Output);
                    mTvBalance.setText(billDay.Total);
                    if (baseResp.Data.Bills != null && baseResp.Data.Bills.size() > 0) {
                        detailses = baseResp.Data.Bills;
                    } else if (pageIndex == 0) {
                        commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "今日还没有账单，请记账");
                    }
                }
            } else {
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), baseResp.Msg);
                resetFailedData();
                return;
            }

            // Every callback path ends in resetData or resetFailedData, so the list view always
            // leaves its refresh or load state.
            resetData(detailses);
        }

        @Override
        public void onFailure(String error) {
            List<BillDetails> detailses = new ArrayList<>();
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), error);

            resetFailedData();
        }

        @Override
        public void onResultFalse() {
            List<BillDetails> detailses = new ArrayList<>();
            resetFailedData();
        }


    };

    private void resetData(List<BillDetails> detailses) {
        switch (listCode) {
            case 0:
                mLstTodayCheck.onRefreshComplete();
                // A refresh builds a new adapter over the reply list, so the list set up in init
                // is dropped.
                billDetailses = detailses;
                todayBillAdapter = new TodayMonthCheckAdapter(this, billDetailses, mWidth, type);
                mLstTodayCheck.setAdapter(todayBillAdapter);
                break;
            case 1:
                mLstTodayCheck.onLoadComplete();
                // A load appends to the list the current adapter wraps, so notifyDataSetChanged
                // below shows the new rows.
                billDetailses.addAll(detailses);
                break;
        }
        // Example with pageSize 10: page 0 with 4 bills gives setResultSize(4, 10), while page 2
        // returning nothing gives setResultSize(1, 10), a short size instead of zero.
        if (pageIndex != 0 && detailses.size() == 0) {
            mLstTodayCheck.setResultSize(1, pageSize);
        } else {
            mLstTodayCheck.setResultSize(detailses.size(), pageSize);
        }
        todayBillAdapter.notifyDataSetChanged();
    }

    /**
     * A failed load steps the page index back and keeps load-more available; a failed refresh
     * clears the list as before.
     */
    private void resetFailedData() {
        if (listCode == 1) {
            // Example: a load of page 3 that fails returns pageIndex to 2, so the next load asks
            // for page 3 again.
            pageIndex--;
            mLstTodayCheck.onLoadComplete();
            mLstTodayCheck.setResultSize(pageSize, pageSize);
        } else {
            resetData(new ArrayList<BillDetails>());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_tv_back:
                finish();
                break;
            case R.id.common_title_tv_function:

                Intent intent = new Intent(this, BillRecordActivity.class);
                // The record screen gets BTId 0, and this screen closes right after starting it.
                intent.putExtra("BTId", 0);
                startActivity(intent);

                finish();
                break;

        }
    }

    @OnItemClick(R.id.activity_billcheck_lst_monthcheck)
    public void billitemClick(View view, int position) {
        // The size check ignores taps while the list is empty. Rows are shifted by one, so
        // position 1 is the bill at index 0.
        if (billDetailses.size() > 0) {
            view.setBackgroundResource(R.drawable.white_background_click);
            BillDetails billsInfo = billDetailses.get(position - 1);
            Intent intent = new Intent(TodayBillActivity.this, EditBillActivity.class);
            intent.putExtra("title", billsInfo.Type);
            intent.putExtra("id", billsInfo.Id);
            intent.putExtra("categorytype", billsInfo.CategoryName);
            intent.putExtra("type", type);
            intent.putExtra("where", "date");
            intent.putExtra("isCheck", true);
            Bundle bundle = new Bundle();
            // The whole bill goes along as a Serializable, besides its id, type and category.
            bundle.putSerializable("billsInfo", billsInfo);
            intent.putExtras(bundle);
            // Request code 1 is not checked on return; onActivityResult reacts to resultCode
            // alone.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (resultCode) {
            case RESULT_OK:
                refreshData();
                // This runs before the refresh reply arrives, so it redraws the current rows; the
                // new rows come through resetData.
                todayBillAdapter.notifyDataSetChanged();
                // When BillActivity's static billActivity field is set, that screen is finished as
                // well.
                if (BillActivity.billActivity != null) {
                    BillActivity.billActivity.finish();
                }
                break;
        }
    }

    @Override
    public void notRemind() {

    }
}
