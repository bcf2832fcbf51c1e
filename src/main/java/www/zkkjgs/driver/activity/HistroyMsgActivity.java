/*
 * Shows the driver's history messages in a list that supports pull-to-refresh and load-more,
 * filled one page at a time from the server. refreshData and loadData set the page number and the
 * listCode flag, and getHistroyMsg then queues the request. Every callback outcome ends in
 * resetData, which reads listCode to either replace the list or append to it. Tapping a message
 * marks it read locally, reports it read to the server and opens the detail screen. Pausing,
 * stopping or destroying the screen sets MainActivity.refreshData.
 */
package www.zkkjgs.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.adapter.HistroyMsgAdapter;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.entity.HistoryMessage;
import www.zkkjgs.driver.entity.HistoryMessageInfo;
import www.zkkjgs.driver.view.AutoListView;

/**
 * 类的介绍： 历史消息页面类
 */
public class HistroyMsgActivity extends BaseActivity {
    @BindView(R.id.activity_histroymsg_historyList)//listView
            AutoListView mLstHistroyMsg;
    //历史消息的集合
    private List<HistoryMessage> histroyMsgs;
    //历史消息的适配器
    private HistroyMsgAdapter histroyMsgAdapter;
    //搜索关键字
    private String keyWord = "";
    /**
     * resetData reads this flag when a response arrives, so it must be set before each request.
     * Refresh and load share it, so it holds whichever request started last.
     */
    private int listCode = 0;//listView刷新和加载的标识 0为刷新 1为加载
    //已读状态值
    public static int isReadMsg = 1;

    //标题单击监听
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
        setContentView(R.layout.activity_histroymsg);
        // The title listener handles only the back control, which closes the screen.
        initTitle(this, R.id.activity_histroymsg_title, clickListener, "历史消息", noFunction);
    }

    @Override
    public void init() {
        // The adapter starts on an empty list. The first refreshData result replaces both the list
        // and the adapter.
        histroyMsgs = new ArrayList<>();
        histroyMsgAdapter = new HistroyMsgAdapter(this, histroyMsgs);
        mLstHistroyMsg.setAdapter(histroyMsgAdapter);
        refreshData();
    }

    @Override
    public void initViews() {
        //监听刷新事件
        mLstHistroyMsg.setOnRefreshListener(refreshListener, 0);
        //监听加载事件
        mLstHistroyMsg.setOnLoadListener(loadListener, 1);

    }

    @Override
    public void initEvents() {

    }

    @Override
    public void notRemind() {

    }

    //监听刷新事件
    private AutoListView.OnRefreshListener refreshListener = new AutoListView.OnRefreshListener() {
        @Override
        public void onRefresh(int listViewCode) {
            refreshData();
        }
    };
    //监听加载事件
    private AutoListView.OnLoadListener loadListener = new AutoListView.OnLoadListener() {
        @Override
        public void onLoad(int listViewCode) {
            loadData();
        }
    };

    //刷新历史消息数据
    private void refreshData() {
        // Paging restarts at page 0, and listCode 0 tells resetData to replace the list.
        pageIndex = 0;
        listCode = 0;
        getHistroyMsg();
    }

    //加载页面
    private void loadData() {
        // This asks for the page after the last one requested, and listCode 1 makes resetData
        // append. For example, after a refresh (page 0), two loads request pages 1 and 2.
        pageIndex += 1;
        listCode = 1;
        getHistroyMsg();
    }

    //获取历史消息数据
    private void getHistroyMsg() {
        //请求网络的参数集合(userId:用户编号 carId:车辆信息编号 mobileMsg:手机信息 pageIndex:请求页码 pageSize：页面数据个数 keyWord:关键字)
        Map<String, String> map = new HashMap<>();
        // userId, carId, mobileMsg, pageIndex and pageSize are inherited fields. The numbers are
        // turned into strings because the request map holds only Strings.
        map.put("userId", userId);
        map.put("carId", carId);
        map.put("mobileMsg", mobileMsg);
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", pageSize + "");
        // Nothing in this class changes keyWord from empty, so the same empty keyword is sent with
        // every page.
        map.put("keyWord", keyWord);
        //获取历史消息接口
        Call<BaseResp<List<HistoryMessage>>> histroyMsgCall = requestService.histroyMsg(map);
        //请求队列
        retrofitNetHelper.enqueueCall(histroyMsgCall, histroyMsgCallBack);
    }

    //历史消息访问网络的回调类
    private HRetrofitNetHelper.RetrofitCallBack<List<HistoryMessage>> histroyMsgCallBack = new HRetrofitNetHelper.RetrofitCallBack<List<HistoryMessage>>() {
        @Override
        public void onSuccess(BaseResp<List<HistoryMessage>> baseResp) {
            List<HistoryMessage> msgs = new ArrayList<>();
            // Only Status 1 counts as success. Any other status shows the server's Msg and passes
            // an empty list on, so resetData still ends the refresh or load.
            if (baseResp.Status == 1) {
                msgs = baseResp.Data;
            } else {
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), baseResp.Msg);
            }
            //重新填充数据
            resetData(msgs);
        }

        @Override
        public void onFailure(String error) {
            // A network error also passes an empty list, so the list view's refresh or load state
            // is closed out.
            List<HistoryMessage> msgs = new ArrayList<>();
            //吐司
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), error);
            //重新填充数据
            resetData(msgs);
        }

        @Override
        public void onResultFalse() {
            // This outcome shows no toast but still clears or completes the list state with an
            // empty list.
            List<HistoryMessage> msgs = new ArrayList<>();
            //重新填充数据
            resetData(msgs);
        }
    };

    //刷新或者加载成功
    private void resetData(List<HistoryMessage> msgs) {
        // A refresh swaps in the new list with a fresh adapter bound to it. A load appends to the
        // list the current adapter already holds.
        switch (listCode) {
            case 0: //刷新
                mLstHistroyMsg.onRefreshComplete();
                histroyMsgs = msgs;
                histroyMsgAdapter = new HistroyMsgAdapter(this, histroyMsgs);
                mLstHistroyMsg.setAdapter(histroyMsgAdapter);
                break;
            case 1:  //加载
                mLstHistroyMsg.onLoadComplete();
                histroyMsgs.addAll(msgs);
                break;
        }
        // A refresh returning 0 items reports 0. A load on page 2 returning 0 items reports 1
        // instead. A full page of 10 items with pageSize 10 reports 10.
        if (pageIndex != 0 && msgs.size() == 0) {
            mLstHistroyMsg.setResultSize(1, pageSize);
        } else {
            mLstHistroyMsg.setResultSize(msgs.size(), pageSize);
        }
        // For a refresh, this notifies the adapter just created above.
        histroyMsgAdapter.notifyDataSetChanged();
    }

    //listView的item单击监听
    @OnItemClick(R.id.activity_histroymsg_historyList)
    public void billitemClick(View v, int position) {
        // When the list is empty, a tap does nothing.
        if (histroyMsgs.size() > 0) {
            Intent intent = new Intent();
            //item改变背景颜色
            v.setBackgroundResource(R.drawable.white_background_click);
            // List row positions are one ahead of histroyMsgs indices, so row 1 maps to index 0.
            HistoryMessageInfo histroyMsg = histroyMsgs.get(position - 1).ESBMsg;
            //跳到详情
            intent.putExtra("title", histroyMsg.MsgTitle);
            intent.putExtra("time", histroyMsg.CreateTime);
            intent.putExtra("content", histroyMsg.MsgContent);
            intent.putExtra("source","");
            // The server is told the message is read. Its reply only matters when the status is
            // not 1, which shows a toast.
            isReadMsgs(histroyMsgs.get(position - 1).MsgID);
            intent.setClass(this, HisMsgShowActivity.class);
            // The local read flag is set without waiting for the server's reply, so the change
            // shows on return.
            histroyMsgs.get(position - 1).IsReaded=isReadMsg;
            startActivity(intent);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The list is redrawn on return from the detail screen so that the IsReaded change made
        // before leaving is shown.
        histroyMsgAdapter.notifyDataSetChanged();
    }

    //是否已读状态接口
    private void isReadMsgs(int messageId) {
        //请求网络的参数集合(userId:用户编号 carId:车辆信息编号 mobileMsg:手机信息 messageId:消息的messageId)
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("carId", carId);
        map.put("mobileMsg", mobileMsg);
        map.put("messageId", messageId + "");
        Call<BaseResp<Integer>> isReadCall = requestService.isReadMsg(map);
        //请求队列
        retrofitNetHelper.enqueueCall(isReadCall, integerRetrofitCallBack);
    }

    //已读状态访问网络的回调类
    private HRetrofitNetHelper.RetrofitCallBack<Integer> integerRetrofitCallBack = new HRetrofitNetHelper.RetrofitCallBack<Integer>() {
        @Override
        public void onSuccess(BaseResp<Integer> baseResp) {
            // Only a non-1 status shows a toast. A network failure or onResultFalse passes
            // silently.
            if (baseResp.Status != 1) {
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "保存失败");
            }
        }

        @Override
        public void onFailure(String error) {
        }

        @Override
        public void onResultFalse() {
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // The same flag is set in onPause, onStop and onDestroy, so it is set whichever of these
        // runs.
        MainActivity.refreshData = "refreshData";
    }

    @Override
    protected void onStop() {
        MainActivity.refreshData = "refreshData";
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainActivity.refreshData = "refreshData";
    }

}
