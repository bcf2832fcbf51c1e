/*
 * Searches trip bills by a required keyword and shows the results in a paged AutoListView.
 * Pressing Enter in the edit box or tapping the search button validates the keyword and calls
 * refreshData. The list's pull and load listeners call refreshData or loadData, which set
 * pageIndex and listCode before search builds a request on a helper with its own base URL and
 * header values. tripBillCallBack routes every reply into resetData or resetFailedData, and both
 * use listCode to replace or extend the list. Tapping a row opens TripDetailsActivity with that
 * trip and the search time range.
 */
package www.zkkjgs.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.adapter.TripBillAdapter;
import www.zkkjgs.driver.api.RequestService;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.entity.TripBill;
import www.zkkjgs.driver.entity.TripBillTask;
import www.zkkjgs.driver.sortlistview.ClearEditText;
import www.zkkjgs.driver.utils.SystemLog;
import www.zkkjgs.driver.utils.ToastUtil;
import www.zkkjgs.driver.view.AutoListView;

public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.activity_search_tv_search)
    TextView mTvSearch;

    @BindView(R.id.activity_search_lst)
    AutoListView mLstSearch;

    @BindView(R.id.activity_search_edt_searchcontent)
    ClearEditText mEdtContent;

    /**
     * Rows currently shown. A refresh replaces this reference with the reply's list, and a load
     * appends to it.
     */
    private List<TripBill> tripTasks = new ArrayList<>();
    /**
     * The search window starts at this fixed text. endTime is computed once, when the activity
     * object is created, so it does not advance while the screen stays open.
     */
    private String starTime = "1970-01-01 00:00:00";
    private String endTime = getTodayDateTime();                // 结束时间为今天
    /**
     * 0 marks the pending request as a refresh and 1 as a load-more; resetData and resetFailedData
     * branch on it.
     */
    public int listCode = 0;

    private TripBillAdapter tripAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // 初始化顶部标题
        initTitle(this, R.id.activity_search_title, clickListener, "", noFunction);
    }

    @Override
    public void notRemind() {

    }

    @Override
    public void init() {
        // This adapter is not attached to the list here. resetData attaches an adapter once the
        // first reply arrives.
        tripAdapter = new TripBillAdapter(this);

        mLstSearch.setOnRefreshListener(refreshListener, 0);
        mLstSearch.setOnLoadListener(loadListener, 1);

        mLstSearch.setOnItemClickListener(this);
    }

    @Override
    public void initViews() {

        mEdtContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to the ACTION_DOWN of Enter. Returning false lets the edit box still
                // receive every key.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (isValidate()) {
                        //隐藏键盘
                        ((InputMethodManager) SearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(SearchActivity.this.getCurrentFocus().getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                        // Old results are cleared before the new request, so they do not stay on
                        // screen while the search runs.
                        tripTasks.clear();
                        tripAdapter.setData(tripTasks);
                        tripAdapter.notifyDataSetChanged();
                        refreshData();
                    }
                }
                return false;
            }
        });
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
        // A new search always starts at page 0.
        pageIndex = 0;
        listCode = 0;
        search();
    }

    private void loadData() {
        // The page is advanced before the request; resetFailedData steps it back if the load
        // fails.
        pageIndex++;
        listCode = 1;
        search();
    }

    /**
     * 搜索运单
     */
    private void search() {
        Map<String, String> map = new HashMap<>();

        map.put("pageIndex", "" + pageIndex);
        // The page size sent to the server is fixed at 10.
        map.put("pageSize", "10");
        // keyWord starts empty and is then replaced by the trimmed text, so "  A123 " is sent as
        // "A123". If reading the field throws, the empty value stays.
        map.put("keyWord", "");
        map.put("userId", userId);
        map.put("carId", carId);

        map.put("startTime", starTime);
        map.put("endTime", endTime);

        try {
            if (TextUtils.isEmpty(mEdtContent.getText())) {
                map.put("keyWord", "");
            } else {
                map.put("keyWord", mEdtContent.getText().toString().trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These values go to HRetrofitNetHelper.getInstances together with the base URL. A helper
        // is fetched on every search instead of using the inherited retrofitNetHelper.
        Map<String, String> maps = new HashMap<>();
        maps.put("UID", userId);
        maps.put("VER", getVersion());
        maps.put("TOKEN", token);

        SystemLog.d("search", userId + "===登录==");
        HRetrofitNetHelper retrofitNetHelperMan = HRetrofitNetHelper.getInstances(this, "https://webapi.carrier.example/api/CarManage/", maps, loadingDialog, alreadyLoadHandler, true);
        RequestService requestServiceMan = retrofitNetHelperMan.getAPIService(RequestService.class);
        Call<BaseResp<TripBillTask>> tripBillCall = requestServiceMan.tripBill(map);
        // The reply is handled by tripBillCallBack.
        retrofitNetHelperMan.enqueueCalls(tripBillCall, tripBillCallBack);
    }

    /**
     * 搜索运单回调
     */
    private HRetrofitNetHelper.RetrofitCallBack<TripBillTask> tripBillCallBack = new HRetrofitNetHelper.RetrofitCallBack<TripBillTask>() {

        @Override
        public void onSuccess(BaseResp<TripBillTask> baseResp) {
            // Stays empty when Data is null or the status is 0, so resetData receives an empty
            // page in those cases.
            List<TripBill> msgs = new ArrayList<>();
            // Status 1 carries data, and status 0 means nothing was found. On page 0 the server
            // message is shown if present; otherwise "no more data" is shown. Any other status
            // ends the request as failed.
            if (baseResp.Status == 1) {
                if (baseResp.Data != null) {
                    msgs = baseResp.Data.TaskList;
                }
                tripAdapter.setData(tripTasks);
                tripAdapter.notifyDataSetChanged();
            } else if (baseResp.Status == 0) {
                // On a load-more (pageIndex above 0) a status of 0 shows the fixed no-more-data
                // text, and resetData then appends nothing.
                if (pageIndex != 0) {
                    Toast.makeText(SearchActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                } else {
                    if (baseResp.Msg != null && !baseResp.Msg.equals("")) {
                        Toast.makeText(SearchActivity.this, baseResp.Msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SearchActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                ToastUtil.showToastMessage(SearchActivity.this, baseResp.Msg);
                resetFailedData();
                return;
            }
            // Every reply path ends in resetData or resetFailedData, so the list's refresh or load
            // indicator is always completed.
            resetData(msgs);
        }

        @Override
        public void onFailure(String error) {
            // A failure still completes the indicator. On a refresh this empties the list; a failed
            // load can be retried.
            List<TripBill> msgs = new ArrayList<>();
            ToastUtil.showToastMessage(SearchActivity.this, error);
            resetFailedData();
        }

        @Override
        public void onResultFalse() {
            // Treated like a failure, so the indicator is completed and a failed load can be
            // retried.
            List<TripBill> msgs = new ArrayList<>();
            resetFailedData();
        }
    };

    /**
     * Example: page 0 returns 10 trips and a load of page 1 returns 4. The list then holds 14 rows
     * and setResultSize(4, pageSize) is reported.
     */
    private void resetData(List<TripBill> msgs) {
        switch (listCode) {
            case 0:     // 刷新
                mLstSearch.onRefreshComplete();
                tripTasks = msgs;
                // A refresh builds a new adapter over the new list and attaches it; this is the
                // only place the list gets an adapter.
                tripAdapter = new TripBillAdapter(this);
                tripAdapter.setData(tripTasks);
                mLstSearch.setAdapter(tripAdapter);
                break;
            case 1:     // 加载
                mLstSearch.onLoadComplete();
                tripTasks.addAll(msgs);
                tripAdapter.setData(tripTasks);
                break;
        }
        // An empty page after page 0 reports 1 instead of 0; page 0 reports its real count, so an
        // empty first search reports 0.
        if (pageIndex != 0 && msgs.size() == 0) {
            mLstSearch.setResultSize(1, pageSize);
        } else {
            mLstSearch.setResultSize(msgs.size(), pageSize);
        }
        tripAdapter.notifyDataSetChanged();
    }

    /**
     * A failed load steps the page index back and keeps load-more available; a failed refresh
     * clears the list as before.
     */
    private void resetFailedData() {
        if (listCode == 1) {
            // Example: a failed load of page 3 sets pageIndex back to 2 and reports a full page,
            // so the next load asks for page 3 again.
            pageIndex--;
            mLstSearch.onLoadComplete();
            mLstSearch.setResultSize(pageSize, pageSize);
        } else {
            // A failed refresh is handled as an empty page 0, so it reports a result size of 0.
            resetData(new ArrayList<TripBill>());
        }
    }

    @OnClick({R.id.activity_search_tv_search})
    public void searchClick(View view) {
        switch (view.getId()) {
            case R.id.activity_search_tv_search:

                if (isValidate()) {
                    refreshData();
                }
                break;
        }
    }

    // 搜索内容必填
    private boolean isValidate() {
        boolean issucccess = true;
        if (TextUtils.isEmpty(mEdtContent.getText())) {
            ToastUtil.showToastMessage(this, "请输入搜索内容");
            issucccess = false;
        }
        return issucccess;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The trip opened is at index position - 1, so the first data row is expected at list
        // position 1. The time range is passed along with the trip.
        if (tripTasks.size() > 0) {
            Intent intent = new Intent(this, TripDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("triptask", tripTasks.get(position - 1));
            intent.putExtra("starTime", starTime);
            intent.putExtra("endTime", endTime);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
