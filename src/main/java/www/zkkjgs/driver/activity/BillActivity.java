/*
 * Shows the driver's bill summary screen. initEvents calls getBill, which sends the user id, car
 * id and mobile message to the bill endpoint. The callback then fills in today's income and
 * expense, the month label, the month totals, today's date and a line describing the most recent
 * bill. Taps on the today area, the month row, the record view and the history view open other
 * screens, as do the title bar's back and function buttons. The static billActivity holds the
 * newest instance, and onDestroy clears it only when it still points at the instance being
 * destroyed.
 */
package www.zkkjgs.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.api.RequestService;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.entity.BillDetails;
import www.zkkjgs.driver.entity.BillSummary;

public class BillActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The bill Type value that counts as an expense. setTodayBill compares the recent bill's Type
     * against it to choose the wording.
     */
    private int output=0;//支出为0
    @BindView(R.id.activity_bill_tv_todaydate)
    TextView mTvTodayDate;//今日日期
    @BindView(R.id.activity_bill_tv_monthtime)
    TextView mTvMonthTime;//月份
    @BindView(R.id.activity_bill_tv_income)
    TextView income;//今日收益
    @BindView(R.id.activity_bill_tv_recentused)
    TextView mTvUsed;
    @BindView(R.id.activity_bill_tv_recentusedtime)
    TextView mTvUsedTime;
    @BindView(R.id.activity_bill_tv_todaypay)
    TextView todaypay;
    @BindView(R.id.activity_bill_rl_month)
    RelativeLayout mRlMonth;
    TextView mTvMonth;
    @BindView(R.id.activity_bill_tv_totalpay)
    TextView mTvTotalpay;
    @BindView(R.id.activity_bill_tv_totalincome)
    TextView mTvTotalincome;
    TextView mTvToday;
    @BindViews({R.id.activity_bill_tv_record, R.id.activity_bill_tv_histroy})
    List<TextView> tvs;
    @BindViews({R.id.activity_bill_ll_today})
    List<LinearLayout> buttons;
    /**
     * Set to the most recently created instance in onCreate and cleared when that instance is destroyed.
     */
    public static BillActivity billActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
        initTitle(this, R.id.activity_bill_title, this, "账单", R.drawable.bill_check);
        // Replaces any earlier reference, so the static always names the newest instance that has
        // been created.
        billActivity=this;
    }

    @Override
    protected void onDestroy() {
        // The check keeps an older instance, destroyed after a newer one was created, from
        // clearing the newer one's reference.
        if (billActivity == this) {
            billActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void init() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initEvents() {
        // The summary is requested here rather than in onCreate, so it runs whenever BaseActivity
        // invokes initEvents.
        getBill();
    }

    /**
     * The four ids match the views the binding class wires with debouncing listeners. Each case
     * builds its own Intent for the chosen screen.
     */
    @OnClick({R.id.activity_bill_ll_today,R.id.activity_bill_rl_month,R.id.activity_bill_tv_record, R.id.activity_bill_tv_histroy})
    public void click(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.activity_bill_ll_today:
                intent = new Intent(this, TodayBillActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_bill_rl_month:
                intent = new Intent(this, MonthBillActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_bill_tv_record:
                intent = new Intent(this, BillRecordActivity.class);
                // Sends the same BTId value of 0 that the title bar's function button sends.
                intent.putExtra("BTId", 0);
                startActivity(intent);
                break;
            case R.id.activity_bill_tv_histroy:
                intent = new Intent(this, HistroyBillActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the loading dialog first, and each of the three callback paths dismisses it. userId,
     * carId and mobileMsg are BaseActivity fields that are sent as they are.
     */
    private void getBill() {
        showDialog("正在获取数据...");
        RequestService request = retrofitNetHelper.getAPIService(RequestService.class);
        Map<String, String> params= new HashMap<>();
        params.put("userId", userId);
        params.put("carId", carId);
        params.put("mobileMsg", mobileMsg);
        Call<BaseResp<BillSummary>> hhh = request.bill(params);
        retrofitNetHelper.enqueueCall(hhh, billSummaryRetrofitCallBack);
    }

    /**
     * Runs when the enqueued call completes. It writes straight into the bound views, so it relies
     * on the binding still being in place.
     */
    private HRetrofitNetHelper.RetrofitCallBack<BillSummary> billSummaryRetrofitCallBack = new HRetrofitNetHelper.RetrofitCallBack<BillSummary>() {
        @Override
        public void onSuccess(BaseResp<BillSummary> baseResp) {
            loadingDialog.dismiss();
            // Only Status 1 fills the screen. Any other status shows the server's Msg in the
            // custom toast layout and leaves the views as they were.
            if(baseResp.Status==1){
                BillSummary billSummary=baseResp.Data;
                // A success with null Data changes nothing on screen and raises no message.
                if (billSummary!=null){
                    income.setText(billSummary.TodayIncome);
                    // The expense text is prefixed with a minus sign, so a TodayExpence of "35.00"
                    // shows as "-35.00". The month total below is handled the same way.
                    todaypay.setText("-" + billSummary.TodayExpence);
                    mTvMonthTime.setText(billSummary.MonthMsg);
                    mTvTotalincome.setText(billSummary.MonthIncome);
                    mTvTotalpay.setText("-" + billSummary.MonthExpence);
                    // The date comes from the device clock, not from the response, and shows
                    // two-digit month and day around the Chinese month and day characters.
                    SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
                    Date curDate = new java.util.Date(System.currentTimeMillis());
                    String str = formatter.format(curDate);
                    mTvTodayDate.setText(str);
                    setTodayBill(billSummary);
                }
            }else{
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), baseResp.Msg);
            }
        }

        @Override
        public void onFailure(String errorThrowable) {
            loadingDialog.dismiss();
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), errorThrowable);
        }

        @Override
        public void onResultFalse() {
            loadingDialog.dismiss();
        }
    };

    /**
     * Leaves the recent-bill views untouched when recentBill is null. Otherwise it picks the
     * wording from Type and drops the category when it is null. For example, Type 0, category X
     * and Money 200 give "最近一笔  X支出:200元", while Type 1 gives "最近一笔  X:200元".
     */
    private void setTodayBill(BillSummary billSummary) {
        StringBuilder billSb=new StringBuilder();
        BillDetails billDetails=new BillDetails();
        if(billSummary.recentBill!=null){
            billDetails=billSummary.recentBill;
            if (billDetails.Type==output) {
                billSb= new StringBuilder();
                if(billDetails.CategoryName!=null){
                    billSb.append("最近一笔  "+billDetails.CategoryName+"支出:"+billDetails.Money+"元");
                }else{
                    billSb.append("最近一笔  "+"支出:"+billDetails.Money+"元");
                }

            } else {
                billSb= new StringBuilder();

                if(billDetails.CategoryName!=null){
                    billSb.append("最近一笔  "+billDetails.CategoryName+":"+billDetails.Money+"元");
                }else{
                    billSb.append("最近一笔  "+":"+billDetails.Money+"元");
                }

            }
            mTvUsed.setText(billSb);
            mTvUsedTime.setText(getTodayTime(billDetails.CreateTime));
        }
    }

    @Override
    public void notRemind() {

    }

    /**
     * Handles the title bar, because onCreate passes this activity to initTitle as the listener.
     * Back finishes the screen, and the function button opens the record screen with BTId 0.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_tv_back:
                finish();
                break;
            case R.id.common_title_tv_function:
                Intent titleIntent = new Intent(this, BillRecordActivity.class);
                titleIntent.putExtra("BTId",0);
                startActivity(titleIntent);
                break;
            default:
                break;
        }
    }
}
