/*
 * Shows the user's past feedback as a paged list that supports pull-to-refresh and load-more.
 * refreshData and loadData set pageIndex and listCode, then getRecordList sends one request whose
 * callback reads listCode to choose between replacing and appending. resetData updates the list,
 * tells the list view that the refresh or load is done and reports how many items arrived;
 * resetFailedData handles errors. The first page is requested in init.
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
import www.zkkjgs.driver.adapter.FeedBackRecordAdapter;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.entity.FeedBack;
import www.zkkjgs.driver.view.AutoListView;

/**
 * 我的反馈列表界面
 */
public class FeedBackRecordActivity extends BaseActivity {

    @BindView(R.id.activity_feedbackrecord_lst)
    AutoListView mLstRecord;

    private FeedBackRecordAdapter feedBackRecordAdapter;

    private List<FeedBack> records = new ArrayList<>();
    /**
     * 0 means the pending request is a refresh and 1 means a load-more; resetData and
     * resetFailedData read it to decide whether to replace or append.
     */
    private int listCode = 0;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedbackrecord);
        initTitle(FeedBackRecordActivity.this, R.id.activity_feedbackrecord_title, clickListener, "我的反馈", noFunction);
    }

    @Override
    public void init() {
        records = new ArrayList<>();
        feedBackRecordAdapter = new FeedBackRecordAdapter(FeedBackRecordActivity.this, records, mWidth);
        mLstRecord.setAdapter(feedBackRecordAdapter);
        refreshData();
        // The handlers ignore the listViewCode they receive; listCode tracks the mode instead.
        mLstRecord.setOnLoadListener(loadListener, 1);
        mLstRecord.setOnRefreshListener(refreshListener, 0);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initEvents() {

    }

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

    private void refreshData() {
        // A refresh always restarts from page 0.
        pageIndex = 0;
        listCode = 0;
        getRecordList();
    }

    private void loadData() {
        // Steps to the next page before requesting it; resetFailedData undoes this if the request
        // fails.
        pageIndex++;
        listCode = 1;
        getRecordList();
    }

    private void getRecordList() {
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "" + pageSize);
        params.put("UserID", userId);
        params.put("platform", "4");
        // Asks for every record from 1970-01-01 up to the end of today, with today's date joined
        // to 23:59:59.
        params.put("startTime", "1970-01-01");
        String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        params.put("endTime", time + " 23:59:59");
        Call<BaseResp<List<FeedBack>>> billRecord = requestService.feedbackRecord(params);
        retrofitNetHelper.enqueueCall(billRecord, feedbackRecordCallBack);
    }

    private HRetrofitNetHelper.RetrofitCallBack<List<FeedBack>> feedbackRecordCallBack = new HRetrofitNetHelper.RetrofitCallBack<List<FeedBack>>() {

        // Every outcome ends in resetData or, when the request fails, resetFailedData, so the list
        // view's refresh or load indicator always finishes.
        @Override
        public void onSuccess(BaseResp<List<FeedBack>> feedBackListBaseResp) {
            // A Status 1 reply with null or empty Data passes an empty list to resetData.
            List<FeedBack> msgs = new ArrayList<>();
            if (feedBackListBaseResp.Status == 1) {
                if (feedBackListBaseResp.Data != null && feedBackListBaseResp.Data.size() > 0) {
                    msgs = feedBackListBaseResp.Data;
                }
            } else {
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), feedBackListBaseResp.Msg);
                resetFailedData();
                return;
            }
            resetData(msgs);
        }

        @Override
        public void onFailure(String error) {
            List<FeedBack> msgs = new ArrayList<>();
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), error);
            resetFailedData();
        }

        @Override
        public void onResultFalse() {
            List<FeedBack> msgs = new ArrayList<>();
            resetFailedData();
        }

    };

    private void resetData(List<FeedBack> msgs) {
        switch (listCode) {
            case 0:
                mLstRecord.onRefreshComplete();
                // A refresh replaces the list and builds a new adapter on it, so records is the
                // list last handed to the adapter.
                records = msgs;
                feedBackRecordAdapter = new FeedBackRecordAdapter(FeedBackRecordActivity.this, records, mWidth);
                mLstRecord.setAdapter(feedBackRecordAdapter);
                break;
            case 1:
                mLstRecord.onLoadComplete();
                // A load-more appends to that same list, then relies on the notify call below.
                records.addAll(msgs);
                break;
        }
        // A later page that returns nothing reports 1 instead of 0; a refresh that returns nothing
        // reports 0; any other reply reports its own item count.
        if (pageIndex != 0 && msgs.size() == 0) {
            mLstRecord.setResultSize(1, pageSize);
        } else {
            mLstRecord.setResultSize(msgs.size(), pageSize);
        }
        feedBackRecordAdapter.notifyDataSetChanged();
    }

    /**
     * A failed load steps the page index back and keeps load-more available; a failed refresh
     * clears the list as before.
     */
    private void resetFailedData() {
        if (listCode == 1) {
            // For example, loading page 2 moves pageIndex to 3; if that fails it goes back to 2,
            // and the next load asks for page 3 again.
            pageIndex--;
            mLstRecord.onLoadComplete();
            mLstRecord.setResultSize(pageSize, pageSize);
        } else {
            resetData(new ArrayList<FeedBack>());
        }
    }

    @Override
    public void notRemind() {

    }
}
