/*
 * Shows a paged list of the events recorded for one dispatch in an AutoListView that supports
 * pull-to-refresh and load-more. The dispatch id comes from the "dispId" intent extra. refreshData
 * and loadData set pageIndex and listCode, and then getEventList sends the request.
 * eventListCallBack reads listCode to decide whether the reply replaces the list or is appended to
 * it. The title function button opens EventReportActivity, and when that screen returns result
 * code 11 the list is reloaded from page 0.
 */
package www.zkkjgs.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.adapter.ReportIncidentAdapter;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.entity.EventDetails;
import www.zkkjgs.driver.view.AutoListView;

public class ReportEventActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_eventreview_lst)
    AutoListView mLstEventReview;

    private ReportIncidentAdapter eventReviewAdapter;

    /**
     * Tells the callback what the pending request was: 0 for a refresh, 1 for a load-more. It is
     * set just before each request and read again when the reply or failure arrives.
     */
    private int listCode = 0;
    private String dispId;
    /**
     * Backing list of the current adapter. A refresh replaces this reference with the reply's list
     * and builds a new adapter over it, so later appends go into that new list.
     */
    private List<EventDetails> eventDetailses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventreview);
        initTitle(this, R.id.activity_eventreview_title, this, "上报事件", R.drawable.icon_report);
    }

    @Override
    public void notRemind() {
    }


    @Override
    public void init() {
        // Read once here; it is sent with every list request and passed on to EventReportActivity.
        dispId = getIntent().getStringExtra("dispId");
        eventReviewAdapter = new ReportIncidentAdapter(this, eventDetailses, mWidth);
        mLstEventReview.setAdapter(eventReviewAdapter);
        // The first page is requested as soon as the empty adapter is attached.
        refreshData();
    }

    @Override
    public void initViews() {
        // The codes 0 and 1 are passed to the list, but both handlers ignore the code they
        // receive.
        mLstEventReview.setOnRefreshListener(refresh, 0);
        mLstEventReview.setOnLoadListener(load, 1);
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_tv_back:
                Intent intentCallBack = new Intent();
                // The caller receives result code EVENTREPORTCODE whether the user leaves by the
                // title back button or by the hardware back key.
                setResult(WayBillInfoActivity.EVENTREPORTCODE, intentCallBack);
                finish();
                break;
            case R.id.common_title_tv_function:
                Intent intent = new Intent();
                intent.putExtra("dispId", dispId);
                intent.setClass(this, EventReportActivity.class);
                // Request code 11 is not checked in onActivityResult; only the result code is
                // compared.
                startActivityForResult(intent, 11);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intentCallBack = new Intent();
            setResult(WayBillInfoActivity.EVENTREPORTCODE, intentCallBack);
            finish();
            System.out.println("=========返回键==========");
        }
        return false;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 11 reloads the list, from page 0, so a newly reported event
        // appears at the top of a fresh list.
        if (resultCode == 11) {
            refreshData();
        }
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
        getEventList();
    }

    private void loadData() {
        // The page is advanced before the request is sent. For example, if pages 0 and 1 are
        // loaded, a load asks for page 2, and a failure sets it back to 1.
        pageIndex++;
        listCode = 1;
        getEventList();
    }

    /**
     * 获取事件列表
     */
    private void getEventList() {
        // Every field is sent as a string; pageIndex and pageSize are converted to decimal text.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("carId", carId);

        map.put("mobileMsg", mobileMsg);
        map.put("dispId", dispId);
        map.put("pageIndex", "" + pageIndex);
        map.put("pageSize", "" + pageSize);

        Call<BaseResp<List<EventDetails>>> respCall = requestService.eventByDispId(map);
        retrofitNetHelper.enqueueCall(respCall, eventListCallBack);
    }

    private HRetrofitNetHelper.RetrofitCallBack<List<EventDetails>> eventListCallBack = new HRetrofitNetHelper.RetrofitCallBack<List<EventDetails>>() {

        @Override
        public void onSuccess(BaseResp<List<EventDetails>> baseResp) {
            // Starts as an empty list, so a non-1 status or missing Data still produces an empty
            // page. That empty page then goes through the same refresh or append steps below.
            List<EventDetails> eventDetailse = new ArrayList<>();
            if (baseResp.Status == 1) {
                if (baseResp.Data != null && baseResp.Data.size() > 0) {
                    eventDetailse = baseResp.Data;
                }
            } else {
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), baseResp.Msg);
            }

            switch (listCode) {
                case 0:     // 刷新
                    mLstEventReview.onRefreshComplete();
                    // On refresh the list shown becomes the page object itself, and a fresh
                    // adapter is attached because the old one still holds the previous list.
                    eventDetailses = eventDetailse;
                    eventReviewAdapter = new ReportIncidentAdapter(ReportEventActivity.this, eventDetailses, mWidth);
                    mLstEventReview.setAdapter(eventReviewAdapter);
                    break;
                case 1:     // 加载
                    mLstEventReview.onLoadComplete();
                    // Appends to the list the current adapter holds; the notifyDataSetChanged call
                    // at the end redraws the rows.
                    eventDetailses.addAll(eventDetailse);
                    break;
            }

            // An empty page after page 0 reports a size of 1 instead of 0, for example
            // setResultSize(1, 10) when page 2 returns nothing. Page 0 always reports its real
            // count, so an empty first page reports 0.
            if (pageIndex != 0 && eventDetailse.size() == 0) {
                mLstEventReview.setResultSize(1, pageSize);
            } else {
                mLstEventReview.setResultSize(eventDetailse.size(), pageSize);
            }
            // Runs for both refresh and load, after the list contents have been settled.
            eventReviewAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(String error) {
            // Ends the pull or load; a failed load asks for the same page again next time.
            mLstEventReview.onRefreshComplete();
            mLstEventReview.onLoadComplete();
            // Only a load had advanced pageIndex, so only a load steps it back.
            if (listCode == 1) {
                pageIndex--;
            }
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), error);
        }

        @Override
        public void onResultFalse() {

        }
    };
}
