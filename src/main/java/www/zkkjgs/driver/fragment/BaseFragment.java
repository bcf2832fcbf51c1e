/*
 * Base for pages that list finished waybills in a pull-to-refresh, load-more list. Subclasses set
 * pageIndex and listCode and then call finishedWB with a date range. The request goes out through
 * the injected Retrofit helpers. Every callback path ends in resetsData: for listCode 0 it
 * replaces the list, and for listCode 1 it appends to it. The fragment registers with EventBus in
 * onCreate and unregisters in onDestroy, so every subclass must provide a @Subscribe method.
 * Tapping a row opens WayBillInfoActivity for that waybill.
 */
package www.zkkjgs.driver.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import www.zkkjgs.driver.MyApplication;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.activity.WayBillInfoActivity;
import www.zkkjgs.driver.adapter.FinishedWayBillAdapter;
import www.zkkjgs.driver.api.RequestService;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.entity.WayBillDetails;
import www.zkkjgs.driver.utils.SystemLog;
import www.zkkjgs.driver.utils.ToastCommom;
import www.zkkjgs.driver.view.AutoListView;

/**
 * 已完成运单列表的基础Fragment
 */
public abstract class BaseFragment extends Fragment implements AdapterView.OnItemClickListener {
    protected Context mContext;
    /**
     * Fragment根布局
     */
    protected View mView;
    /**
     * 分页数据
     */
    public int pageIndex = 0, pageSize = 10;
    /**
     * 运单列表
     */
    AutoListView mLstWayBill;
    /**
     * 关键字
     */
    private String keyWord = "2123", userId, carId, mobileMsg, version;
    /**
     * Replaced on every refresh in resetsData; on a load-more it keeps the same list and is only
     * notified.
     */
    private FinishedWayBillAdapter finishedWayBillAdapter;
    private ToastCommom commom = ToastCommom.createToastConfig();
    private List<WayBillDetails> wayBillDetails = new ArrayList<>();
    /**
     * 0 means the next response replaces the list (pull-down); 1 means it is appended (load more).
     * It must be set before each request.
     */
    public int listCode = 0;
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
     * Get网络请求工具类
     */
    public RequestService requestService;
    public HRetrofitNetHelper retrofitNetHelper;

    public BaseFragment() {
        // Required empty public constructor
    }

    /**
     * Only this constructor sets the ids and request helpers. A fragment made with the empty
     * constructor has null requestService, and finishedWB cannot run on it.
     */
    public BaseFragment(Context mContext, String userId, String carId, String mobileMsg, String version,
                        RequestService requestService, HRetrofitNetHelper retrofitNetHelper) {
        this.mContext = mContext;
        this.userId = userId;
        this.carId = carId;
        this.mobileMsg = mobileMsg;
        this.version = version;
        this.requestService = requestService;
        this.retrofitNetHelper = retrofitNetHelper;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration needs a @Subscribe method in the subclass; the abstract onEventMainThread
        // is where subclasses put it.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.finished_waybill_content, container, false);
        // init and initViews run before mLstWayBill and the adapter exist. Subclasses may start
        // requests there but must not touch the list view directly.
        init();
        initViews();

        mLstWayBill = (AutoListView) mView.findViewById(R.id.finished_waybill_content_lst);
        finishedWayBillAdapter = new FinishedWayBillAdapter(mContext, wayBillDetails);
        mLstWayBill.setAdapter(finishedWayBillAdapter);
        // The numbers passed are the codes AutoListView gives back to the listeners; both
        // listeners ignore them and call refreshData or loadData.
        mLstWayBill.setOnRefreshListener(refreshListener, 0);
        mLstWayBill.setOnLoadListener(loadListener, 1);
        mLstWayBill.setOnItemClickListener(this);

        return mView;
    }

    public abstract void onEventMainThread(Object event);

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 加载数据
     */
    protected abstract void loadData();

    /**
     * 刷新运单数据
     */
    protected abstract void refreshData();

    /**
     * 初始化参数
     */
    protected abstract void init();

    /**
     * 初始化控件
     */
    protected abstract void initViews();

    /**
     * 查询已完成运单
     */
    public void finishedWB(String startTime, String endTime) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("carId", carId);
        map.put("mobileMsg", mobileMsg);
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", pageSize + "");
        map.put("keyWord", keyWord);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        Call<BaseResp<List<WayBillDetails>>> finishCall = requestService.finish(map);
        retrofitNetHelper.enqueueCall(finishCall, baseRespRetrofitCallBack);
    }

    /**
     * Each branch passes a list to resetsData, even on errors, so the list's refresh or load state
     * is always completed. Status 1 with null or empty Data gives an empty list. Any other status
     * shows the server's Msg as a toast, but only while the fragment is attached to an activity.
     */
    public HRetrofitNetHelper.RetrofitCallBack<List<WayBillDetails>> baseRespRetrofitCallBack = new HRetrofitNetHelper.RetrofitCallBack<List<WayBillDetails>>() {
        @Override
        public void onSuccess(BaseResp<List<WayBillDetails>> baseResp) {
            List<WayBillDetails> detailses = new ArrayList<>();
            if (baseResp.Status == 1) {
                if (baseResp.Data != null && baseResp.Data.size() > 0) {
                    SystemLog.d("已完成运单 ", baseResp.Data.size() + " " + String.valueOf(baseResp.Data));
                    detailses = baseResp.Data;
                }
            } else if (getActivity() != null) {
                commom.ToastShow(MyApplication.getContext(), (ViewGroup) getActivity().findViewById(R.id.toast_layout_root), baseResp.Msg);
            }
            resetsData(detailses);
        }

        @Override
        public void onFailure(String error) {
            List<WayBillDetails> detailses = new ArrayList<>();
            if (getActivity() != null) {
                commom.ToastShow(MyApplication.getContext(), (ViewGroup) getActivity().findViewById(R.id.toast_layout_root), error);
            }
            resetsData(detailses);
        }

        @Override
        public void onResultFalse() {
            List<WayBillDetails> detailses = new ArrayList<>();
            resetsData(detailses);
        }
    };


    /**
     * 设置listview数据并回调
     *
     * @param detailses
     */
    private void resetsData(List<WayBillDetails> detailses) {
        // The refresh case builds a new adapter around the new list. The load case appends to the
        // list the adapter already holds, and notifyDataSetChanged then shows it.
        switch (listCode) {
            case 0://下拉刷新
                mLstWayBill.onRefreshComplete();
                wayBillDetails = detailses;
                finishedWayBillAdapter = new FinishedWayBillAdapter(getActivity(), wayBillDetails);
                mLstWayBill.setAdapter(finishedWayBillAdapter);
                break;

            case 1://上拉加载数据
                mLstWayBill.onLoadComplete();
                wayBillDetails.addAll(detailses);
                break;
        }
        //设置页尾个数
        if (pageIndex != 0 && detailses.size() == 0) {
            mLstWayBill.setResultSize(1, pageSize);
        } else {
            mLstWayBill.setResultSize(detailses.size(), pageSize);
        }
        finishedWayBillAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        view.setBackgroundResource(R.drawable.white_background_click);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // List positions run one ahead of wayBillDetails indexes, so position 1 opens the first
        // waybill.
        bundle.putSerializable("execution", wayBillDetails.get(position - 1));
        intent.setClass(mContext, WayBillInfoActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("dispId", wayBillDetails.get(position - 1).DId);
        startActivity(intent);
    }

    @OnItemClick
    public void itemClick(View view, int position) {
            // Same steps as onItemClick.
            view.setBackgroundResource(R.drawable.white_background_click);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("execution", wayBillDetails.get(position - 1));
            intent.setClass(mContext, WayBillInfoActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("dispId", wayBillDetails.get(position - 1).DId);
            startActivity(intent);
    }
}
