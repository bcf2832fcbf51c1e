/*
 * Shows the current month's bills with income, expense and balance totals. init builds the adapter
 * and runs a first refresh. The list's pull-to-refresh and load-more hooks call refreshData and
 * loadData, which set pageIndex and listCode and then send one paged request. The shared callback
 * either replaces the rows (listCode 0) or appends to them (listCode 1) through resetData, or
 * rolls back through resetFailedData. Tapping a row opens the bill editor, and a RESULT_OK return
 * reloads from page 0.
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
import www.zkkjgs.driver.entity.BillDetails;
import www.zkkjgs.driver.entity.BillMonth;
import www.zkkjgs.driver.utils.SystemLog;
import www.zkkjgs.driver.view.AutoListView;

public class MonthBillActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.activity_billcheck_tv_total)
    TextView mTvBalance;
    @BindView(R.id.activity_billcheck_tv_totalincome)
    TextView mTvIncome;
    @BindView(R.id.activity_billcheck_tv_totaloutput)
    TextView mTvPay;
    @BindView(R.id.activity_billcheck_lst_monthcheck)
    AutoListView mLstTodayCheck;


    private TodayMonthCheckAdapter monthBillAdapter;
    /**
     * Sent unchanged as the listFlag request parameter on every call.
     */
    private int listFlag = 1;//账单分页显示
    private List<BillDetails> billDetailses = new ArrayList<>();
    /**
     * Passed as the bill type both to the adapter and to the edit screen.
     */
    private String type = "month";
    /**
     * 0 while a refresh is in flight and 1 while a load-more is; the callback reads it to choose
     * between replacing and appending rows and to pick which indicator to complete.
     */
    private int listCode = 0;
    /**
     * The integer code these listeners receive is ignored; each one always runs its own action.
     */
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billcheck);
        initTitle(this, R.id.activity_billcheck_title, this, "本月账单", R.drawable.bill_check);
    }

    @Override
    public void init() {
        // The adapter starts over the empty billDetailses list, so rows appear only after the
        // first response arrives.
        monthBillAdapter = new TodayMonthCheckAdapter(this, billDetailses, mWidth, type);
        mLstTodayCheck.setAdapter(monthBillAdapter);
        refreshData();
    }

    @Override
    public void initViews() {
        mLstTodayCheck.setOnRefreshListener(refresh, 0);
        mLstTodayCheck.setOnLoadListener(load, 1);
    }

    @Override
    public void initEvents() {

    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Page 0 with listCode 0 makes the response replace the whole list instead of appending to
        // it.
        pageIndex = 0;
        listCode = 0;
        getMonthBill();
    }

    /**
     * 加载
     */
    private void loadData() {
        // Advanced before the request; if this load fails, resetFailedData steps it back so the
        // next load asks for the same page again.
        pageIndex++;
        listCode = 1;
        getMonthBill();
    }

    /**
     * 获取账单信息
     */
    private void getMonthBill() {
        // Every value is sent as a string; pageIndex, pageSize and listFlag are turned into text
        // by string concatenation.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("carId", carId);
        map.put("mobileMsg", mobileMsg);
        map.put("pageIndex", "" + pageIndex);
        map.put("pageSize", "" + pageSize);
        map.put("listFlag", "" + listFlag);
        Call<BaseResp<BillMonth>> monthCall = requestService.monthBill(map);
        // The call runs asynchronously, and billMonthCallBack handles whichever outcome arrives.
        retrofitNetHelper.enqueueCall(monthCall, billMonthCallBack);
    }


    /////////////////////************数据回调方法*********////////////////

    private HRetrofitNetHelper.RetrofitCallBack<BillMonth> billMonthCallBack = new HRetrofitNetHelper.RetrofitCallBack<BillMonth>() {
        @Override
        public void onSuccess(BaseResp<BillMonth> baseResp) {
            // Starts empty so that a response with null Data or no Bills still completes the
            // refresh or load with zero rows.
            List<BillDetails> detailses = new ArrayList<>();
            // Status 1 means success. Any other status shows the server's message and ends the
            // request as failed.
            if (baseResp.Status == 1) {
                BillMonth billMonth = baseResp.Data;
                SystemLog.d("本月账单 ", String.valueOf(billMonth));
                if (baseResp.Data != null) {
                    // The totals are updated on every successful page, including load-more pages.
                    mTvIncome.setText(billMonth.Input);
                    mTvPay.setText(billMonth.Output);
                    mTvBalance.setText(billMonth.Total);
                    if (baseResp.Data.Bills != null && baseResp.Data.Bills.size() > 0) {
                        detailses = baseResp.Data.Bills;
                    } else {
                        // The empty-month toast appears only on the first page; an empty later
                        // page just ends the list.
                        if (pageIndex == 0) {
                            commom.ToastShow(getApplicationContext(),
                                    (ViewGroup) findViewById(R.id.toast_layout_root), "当月账单为空");
                        }
                    }
                }
            } else {
                commom.ToastShow(getApplicationContext(),
                        (ViewGroup) findViewById(R.id.toast_layout_root), baseResp.Msg);
                resetFailedData();
                return;
            }

            // Every callback path ends in resetData or resetFailedData, so the refresh or load
            // indicator always completes.
            resetData(detailses);
        }

        @Override
        public void onFailure(String error) {
            List<BillDetails> detailses = new ArrayList<>();
            commom.ToastShow(getApplicationContext(),
                    (ViewGroup) findViewById(R.id.toast_layout_root), error);
            // A network error rolls back the same way as a bad status, after showing the error
            // text.
            resetFailedData();
        }

        @Override
        public void onResultFalse() {
            List<BillDetails> detailses = new ArrayList<>();
            // Completes the indicator without showing any toast.
            resetFailedData();
        }
    };

    /////////////////////************方法*********////////////////

    /**
     * 刷新数据
     *
     * @param detailses
     */
    private void resetData(List<BillDetails> detailses) {
        // The branch follows the listCode that refreshData or loadData set before sending the
        // request.
        switch (listCode) {
            case 0:
                mLstTodayCheck.onRefreshComplete();
                // A new adapter is built because billDetailses now refers to a different list
                // object than the one the previous adapter received.
                billDetailses = detailses;
                monthBillAdapter = new TodayMonthCheckAdapter(MonthBillActivity.this, billDetailses, mWidth, type);
                mLstTodayCheck.setAdapter(monthBillAdapter);
                break;
            case 1:
                mLstTodayCheck.onLoadComplete();
                // Appends in place to the list the adapter already holds, so the
                // notifyDataSetChanged call below is enough to show the new rows.
                billDetailses.addAll(detailses);
                break;
        }
        // An empty page after the first reports a size of 1 instead of 0. Every other case reports
        // the real row count; for example, 4 rows with a pageSize of 10 gives setResultSize(4,
        // 10).
        if (pageIndex != 0 && detailses.size() == 0) {
            mLstTodayCheck.setResultSize(1, pageSize);
        } else {
            mLstTodayCheck.setResultSize(detailses.size(), pageSize);
        }
        monthBillAdapter.notifyDataSetChanged();
    }


    /**
     * A failed load steps the page index back and keeps load-more available; a failed refresh
     * clears the list as before.
     */
    private void resetFailedData() {
        if (listCode == 1) {
            // For example, if loading page 3 fails, pageIndex goes back to 2, so the next load
            // asks for page 3 again.
            pageIndex--;
            mLstTodayCheck.onLoadComplete();
            // Reports a full page, pageSize out of pageSize.
            mLstTodayCheck.setResultSize(pageSize, pageSize);
        } else {
            // A failed refresh goes through resetData with no rows, so under listCode 0 the list
            // is replaced by an empty one.
            resetData(new ArrayList<BillDetails>());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_tv_back:
                finish();
                break;
            // Passes BTId 0 and also closes this screen.
            case R.id.common_title_tv_function://跳转记账簿
                Intent intent = new Intent(this, BillRecordActivity.class);
                intent.putExtra("BTId", 0);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void notRemind() {

    }

    /*********************************监听************************************/

    @OnItemClick(R.id.activity_billcheck_lst_monthcheck)
    public void billitemClick(View view, int position) {
        // The bill index is position - 1, so a tap at list position 1 opens the first bill.
        if (billDetailses.size() > 0) {
            view.setBackgroundResource(R.drawable.white_background_click);
            BillDetails billsInfo = new BillDetails();
            billsInfo = billDetailses.get(position - 1);
            Intent edit = new Intent(MonthBillActivity.this, EditBillActivity.class);
            edit.putExtra("title", billsInfo.Type);
            edit.putExtra("id", billsInfo.Id);
            edit.putExtra("categorytype", billsInfo.CategoryName);
            edit.putExtra("type", type);
            edit.putExtra("where", "date");
            edit.putExtra("isCheck", true);
            Bundle bundle = new Bundle();
            bundle.putSerializable("billsInfo", billsInfo);
            edit.putExtras(bundle);
            // Request code 1; onActivityResult checks only the result code, not this request code.
            startActivityForResult(edit, 1);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK reloads; any other result leaves the list as it is.
        switch (resultCode) {
            case RESULT_OK:
                refreshData();
                monthBillAdapter.notifyDataSetChanged();
                // Closes the BillActivity instance held in its static field, when one is set.
                if (BillActivity.billActivity != null) {
                    BillActivity.billActivity.finish();
                }
                break;
            default:
                break;
        }
    }


}
