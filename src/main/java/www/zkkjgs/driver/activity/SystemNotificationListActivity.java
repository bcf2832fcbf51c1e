/*
 * Shows a pull-to-refresh list of system notices fetched over HTTP, and opens a detail screen for
 * a tapped notice. Refresh and load-more both call getSystemNoticeList, which sends a request
 * tagged SYSTEM_NOTICE. The reply comes back on the default EventBus, where onEventMainThread
 * parses it and hands the list to resetData. listViewCode is set before each request and tells
 * resetData whether to replace the list or refill it. The bus registration in onCreate is matched
 * by the unregister in onDestroy, and each request's loading dialog is closed only in resetData.
 */
package www.zkkjgs.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.entity.NotificationMessageBean;
import www.zkkjgs.driver.entity.SystemNoticeBean;
import www.zkkjgs.driver.entity.SystemNoticeRequestBody;
import www.zkkjgs.driver.entity.SystemNotificationList;
import www.zkkjgs.driver.factory.SystemNoticeFactory;
import www.zkkjgs.driver.http.ZKResponseEvent;
import www.zkkjgs.driver.http.ZKResponseHandler;
import www.zkkjgs.driver.utils.ZKITmsManager;
import www.zkkjgs.driver.view.AutoListView;

/**
 * 描述：系统通知列表
 */
public class SystemNotificationListActivity extends BaseActivity {

    private AutoListView messageListView;//listView的实现

    private MessageListAdapter messageListAdapter;//listView的适配器

    /**
     * Backing list for the notices shown. A refresh swaps in the reply list itself; a load clears
     * it and refills it in place, so the adapter built on it sees the change.
     */
    private List<SystemNoticeBean> systemNoticeModelList = new ArrayList<SystemNoticeBean>();

    private SystemNotificationList systemNotificationList = new SystemNotificationList();

    private List<NotificationMessageBean> messageBeanList;

    private int listViewCode = 0;//记录listView的刷新(0)或加载(1)状态

    /**
     * Both listeners are attached in initEvents. The int passed to them is ignored; the mode is
     * set by refreshData or loadData instead.
     */
    private AutoListView.OnRefreshListener onRefreshListener = new AutoListView.OnRefreshListener() {
        @Override
        public void onRefresh(int listViewCode) {
            refreshData();
        }
    };

    private AutoListView.OnLoadListener onLoadListener = new AutoListView.OnLoadListener() {
        @Override
        public void onLoad(int listViewCode) {
            loadData();
        }
    };

    /**
     * 控件功能
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.common_title_tv_back://返回
                    finish();
                    break;
            }
        }
    };

    /**
     * 刷新最新列表
     */
    private void refreshData(){
        // A refresh always asks for the first 10 notices again.
        pageSize = 10;
        listViewCode = 0;
        getSystemNoticeList();
    }

    /**
     * 加载下一页数据
     */
    private void loadData(){
        // Load-more does not ask for a second page. Each call widens the single page by 10 and
        // fetches again from the start, so after two loads the request covers 30 notices.
        pageSize = pageSize + 10;
        listViewCode = 1;
        getSystemNoticeList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notification_list);
        initTitle(this,R.id.system_notificaion_list_title,clickListener,"公告列表",noFunction);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus的事件接收方法（在主线程中处理请求结果）
     *
     * @param evt
     */
    public void onEventMainThread(Object evt) {
        // Every event posted to the default bus reaches this method. Only the replies to notice
        // requests (tag SYSTEM_NOTICE) are read as a notice list.
        if (evt instanceof ZKResponseEvent && "SYSTEM_NOTICE".equals(((ZKResponseEvent) evt).requestTag)) {
            // Starts empty so that failed or empty replies still reach resetData, which ends the
            // refresh or load state and closes the dialog.
            List<SystemNoticeBean> counts = new ArrayList<SystemNoticeBean>();
            ZKResponseEvent event = (ZKResponseEvent) evt;
            if (event.statusCode == 200) {//返回结果是成功状态码
                if (event.object != null && event.object.length > 0) {
                    // The first payload element is the reply body as a JSONObject; its text is
                    // parsed by Gson and only the data list is kept.
                    JSONObject jsonObject = (JSONObject) event.object[0];
                    SystemNotificationList systemNotificationList = new Gson().fromJson(jsonObject.toString(), SystemNotificationList.class);
                    counts = systemNotificationList.data;
                    onResponseSuccess(event.requestTag, event.object[0]);
                    resetData(counts);
                } else {
                    onResponseSuccess(event.requestTag, event.message);
                    resetData(counts);
                }
            } else {//返回的结果是失败状态
                onResponseFailed(event);
                resetData(counts);
            }
        }
    }

    /**
     * 当接收者成功处理完成请求的数据时，回调此方法
     *
     * @param requestTag 请求标识
     * @param obj        返回的对象
     */
    public void onResponseSuccess(String requestTag, Object obj) {
        Log.i("noticeevt", obj.toString());
    }

    /**
     * 当接收者处理请求的数据失败时，回调此方法
     *
     * @param event 返回的事件对象
     */
    public void onResponseFailed(ZKResponseEvent event) {
        Log.i("noticeevt", event.toString());
    }

    @Override
    public void init() {

    }

    @Override
    public void initViews() {
        messageListView = (AutoListView) findViewById(R.id.activity_system_notification_listView);
        // The list view receives an adapter in resetData after the first reply; until then this
        // instance is only held in the field.
        messageListAdapter = new MessageListAdapter(this, systemNoticeModelList);
        messageListAdapter.notifyDataSetChanged();
        // Starts the first fetch as soon as the views are set up.
        refreshData();
        messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions are shifted by one against the data list, so the row at position 1
                // maps to the notice at index 0.
                messageListView.setItemChecked(position - 1, true);
                SystemNoticeBean systemNoticeBean = systemNoticeModelList.get(position - 1);
                Intent intent = new Intent(SystemNotificationListActivity.this, HisMsgShowActivity.class);
                // Title, publish time and content travel as extras to the detail screen; no id is
                // passed.
                intent.putExtra("title", systemNoticeBean.getNoticeTitle());
                intent.putExtra("time", systemNoticeBean.getPublishTime());
                intent.putExtra("content", systemNoticeBean.getNoticeContent());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initEvents() {
        messageListView.setOnLoadListener(onLoadListener, 1);
        messageListView.setOnRefreshListener(onRefreshListener, 0);
    }

    @Override
    public void notRemind() {

    }

    /**
     * 获取公告列表数据
     */
    public void getSystemNoticeList() {
        // The dialog opened here is closed in resetData after the reply is handled.
        showDialog("加载中...");
        SystemNoticeFactory systemNoticeFactory = new SystemNoticeFactory();
        // The query fixes page 1 and size 10, while the JSON body carries the current pageSize, so
        // one load after a refresh sends 20 in the body.
        systemNoticeFactory.setCurrentPage("1");
        systemNoticeFactory.setPageSize("10");
        systemNoticeFactory.setPublishTarget("4");
        systemNoticeFactory.setState("1");
        String url = systemNoticeFactory.getUrlWithQueryMainCorpString("http://203.0.113.10:5201/systemnotice/selectSysNoticeListById");
        ZKResponseHandler zkResponseHandler = new ZKResponseHandler();
        // The tag must match the string checked in onEventMainThread, or the reply is ignored.
        zkResponseHandler.setRequestTag("SYSTEM_NOTICE");
        SystemNoticeRequestBody systemNoticeRequestBody = new SystemNoticeRequestBody("1", "1", pageSize + "", "4");
        ZKITmsManager.getInstance().requestRemoteData(this, url, new Gson().toJson(systemNoticeRequestBody), zkResponseHandler);
    }


    /**
     * 重置listView的内容
     */
    private void resetData(List<SystemNoticeBean> counts) {
        switch (listViewCode) {
            case 0:
                // A refresh builds a new adapter over the reply list and sets it on the list view,
                // replacing the one from initViews.
                messageListView.onRefreshComplete();
                systemNoticeModelList = counts;
                messageListAdapter = new MessageListAdapter(SystemNotificationListActivity.this, systemNoticeModelList);
                messageListView.setAdapter(messageListAdapter);
                break;
            case 1:
                messageListView.onLoadComplete();
                // An empty load reply keeps the notices already shown. A non-empty one replaces
                // them, since it holds every notice up to the widened pageSize.
                if (counts.size() > 0) {
                    systemNoticeModelList.clear();
                }
                systemNoticeModelList.addAll(counts);
                break;
        }
        // Example with pageSize 20 on a load: 20 notices give setResultSize(20, 20). An empty
        // reply with a nonzero pageIndex gives setResultSize(1, 20) and skips the adapter refresh.
        if (pageIndex != 0 && counts.size() == 0) {
            messageListView.setResultSize(1, pageSize);
        } else {
            messageListView.setResultSize(counts.size(), pageSize);
            messageListAdapter.notifyDataSetChanged();
        }
        loadingDialog.dismiss();
    }

    class MessageListAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        List<SystemNoticeBean> messageBeenList;

        public MessageListAdapter(Context context, List<SystemNoticeBean> messageBeanList) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.messageBeenList = messageBeanList;
        }

        @Override
        public int getCount() {
            return messageBeenList.size();
        }

        @Override
        public Object getItem(int position) {
            return messageBeenList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewGroup vg;

            // Recycled rows are reused; only a new row is inflated, without a parent.
            if (convertView != null) {
                vg = (ViewGroup) convertView;
            } else {
                vg = (ViewGroup) inflater.inflate(
                        R.layout.activity_system_notification_list_item, null);
            }
            SystemNoticeBean messageBean = messageBeenList.get(position);

            TextView messageTitle = (TextView) vg.findViewById(R.id.system_notification_message_title);
            TextView messageContent = (TextView) vg.findViewById(R.id.system_notification_message_content);
            TextView messagePingtai = (TextView) vg.findViewById(R.id.system_notification_pingtaiTextView_list);
            TextView messageTime = (TextView) vg.findViewById(R.id.system_notification_timeTextView_list);
            messageTitle.setText(messageBean.getNoticeTitle());
            // The content gets a fixed leading indent before display, and the platform label is a
            // constant rather than a value read from the notice.
            String content = "　　" + messageBean.getNoticeContent();
            messageContent.setText(content);
            messagePingtai.setText("智运平台");
            messageTime.setText(messageBean.getPublishTime());
            return vg;
        }
    }

}
