/*
 * Shows a paged history of reported events in an AutoListView with pull-to-refresh and load-more.
 * refreshData resets pageIndex to 0, and loadData advances it; both set listCode and call
 * eventreview. eventreview sends the query through requestService and retrofitNetHelper. The
 * callback passes replies to resetData or resetFailedData, which read listCode to decide between
 * replacing the list and appending to it. listCode is shared by both modes, so it reflects
 * whichever request started last.
 */
package www.zkkjgs.driver.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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

public class EventReviewActivity extends BaseActivity {
    @BindView(R.id.activity_eventreview_lst)
    AutoListView mLstEventReview;
    /**
     * 0 marks a refresh, whose reply replaces the list; 1 marks a load-more, whose reply is
     * appended.
     */
    private int listCode=0;

    private List<EventDetails> eventDetailses=new ArrayList<>();
    private ReportIncidentAdapter eventReviewAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventreview);
        initTitle(this, R.id.activity_eventreview_title, clickListener, "历史事件", noFunction);
    }

    @Override
    public void init() {
        // The refresh starts before the adapter exists, but resetData builds a fresh adapter for
        // refresh replies anyway.
        refreshData();
        eventReviewAdapter = new ReportIncidentAdapter(this, eventDetailses,mWidth);
        mLstEventReview.setAdapter(eventReviewAdapter);
    }

    @Override
    public void initViews() {
        // The codes 0 and 1 are passed to AutoListView; both listeners here ignore the code they
        // get back.
        mLstEventReview.setOnRefreshListener(refresh,0);
        mLstEventReview.setOnLoadListener(load,1);
    }

    @Override
    public void initEvents() {

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.common_title_tv_back:
                    finish();
                    break;
            }
        }
    };

    private AutoListView.OnRefreshListener refresh=new AutoListView.OnRefreshListener() {
        @Override
        public void onRefresh(int listViewCode) {
            refreshData();
        }
    };

    private AutoListView.OnLoadListener load=new AutoListView.OnLoadListener() {
        @Override
        public void onLoad(int listViewCode) {
            loadData();
        }
    };

    private void refreshData() {
        pageIndex = 0;
        listCode=0;
        eventreview();
    }

    private void loadData(){
        // pageIndex advances before the request and stays advanced if it returns an empty page; a
        // failed request steps it back.
        pageIndex++;
        listCode=1;
        eventreview();
    }

    private void eventreview() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("carId", carId);
        map.put("mobileMsg", mobileMsg);
        map.put("pageIndex", "" + pageIndex);
        map.put("pageSize", "" + pageSize);
        // The range runs from a fixed start date to the current minute in yyyy-MM-dd HH:mm form,
        // so every request covers the whole history up to now.
        map.put("startTime", "1970-01-01");
        String endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis()));
        map.put("endTime",endTime);
        Call<BaseResp<List<EventDetails>>> baseRespCall = requestService.eventreview(map);
        retrofitNetHelper.enqueueCall(baseRespCall, eventDetailsCallBack);
    }

    /**
     * On a refresh, the reply list itself becomes eventDetailses and the adapter is rebuilt, so
     * later appends add to that same list.
     */
    private void resetData(List<EventDetails> eventDetailse) {
        switch (listCode){
            case 0:
                mLstEventReview.onRefreshComplete();
                eventDetailses = eventDetailse;
                eventReviewAdapter=new ReportIncidentAdapter(this, eventDetailses,mWidth);
                mLstEventReview.setAdapter(eventReviewAdapter);
                break;
            case 1:
                mLstEventReview.onLoadComplete();
                eventDetailses .addAll(eventDetailse);
                break;
        }
        // A later page that comes back empty reports size 1, while an empty first page reports 0.
        // For example, pageIndex 2 with no rows calls setResultSize(1, pageSize).
        if (pageIndex!=0&&eventDetailse.size() == 0)
            mLstEventReview.setResultSize(1,pageSize);
        else mLstEventReview.setResultSize(eventDetailse.size(),pageSize);
        // For load-more the adapter already holds eventDetailses, so notifying it is enough to
        // show the appended rows.
        eventReviewAdapter.notifyDataSetChanged();
    }

    /**
     * A failed load steps the page index back and keeps load-more available; a failed refresh
     * clears the list as before.
     */
    private void resetFailedData() {
        if (listCode == 1) {
            pageIndex--;
            mLstEventReview.onLoadComplete();
            // Reporting a full page keeps load-more available after the failure.
            mLstEventReview.setResultSize(pageSize, pageSize);
        } else {
            resetData(new ArrayList<EventDetails>());
        }
    }

    private HRetrofitNetHelper.RetrofitCallBack<List<EventDetails>> eventDetailsCallBack=new HRetrofitNetHelper.RetrofitCallBack<List<EventDetails>>(){
        @Override
        public void onSuccess(BaseResp<List<EventDetails>> baseResp) {
            List<EventDetails> eventDetailse=new ArrayList<>();
            // Status 1 is success, and null or empty Data gives an empty list. Any other status
            // shows Msg and ends the request as failed, so a refresh still clears the list.
            if (baseResp.Status==1){
                if (baseResp.Data!=null&&baseResp.Data.size()>0){
                    eventDetailse = baseResp.Data;
                }
            }else{
                // Both completion calls run, because the reply cannot tell whether it answers a
                // refresh or a load; resetFailedData then uses listCode.
                mLstEventReview.onRefreshComplete();
                mLstEventReview.onLoadComplete();
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), baseResp.Msg);
                resetFailedData();
                return;
            }
            resetData(eventDetailse);
        }

        @Override
        public void onFailure(String error) {
            List<EventDetails> eventDetailse=new ArrayList<>();
            mLstEventReview.onRefreshComplete();
            mLstEventReview.onLoadComplete();
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), error);
            resetFailedData();
        }

        @Override
        public void onResultFalse() {
            List<EventDetails> eventDetailse=new ArrayList<>();
            mLstEventReview.onRefreshComplete();
            mLstEventReview.onLoadComplete();
            resetFailedData();
        }
    };

    @Override
    public void notRemind() {

    }


}
