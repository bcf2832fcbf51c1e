/*
 * Lists IM conversations, one row each, showing the peer and whether it is a group or a one-to-one
 * chat. The list is rebuilt from the IM manager when the view is created, on resume and whenever
 * the message-event observable notifies. An empty view shows when there are no rows. The fragment
 * observes message events from onCreateView until onDestroyView, and update posts the rebuild to
 * the UI thread before it touches the list.
 */
package www.zkkjgs.driver.qcloud.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.presentation.event.MessageEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import www.zkkjgs.driver.R;

/**
 * 消息列表：IM会话列表，有新消息时刷新
 */
public class ConversationFragment extends Fragment implements Observer {

    private ListView conversationList;
    private View emptyView;
    private SimpleAdapter adapter;
    /**
     * This list backs the SimpleAdapter and is cleared and refilled in place, so the adapter shows
     * new rows after notifyDataSetChanged.
     */
    private List<Map<String, String>> conversations = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation, container, false);
        conversationList = (ListView) view.findViewById(R.id.fragment_conversation_list);
        emptyView = view.findViewById(R.id.fragment_conversation_tv_empty);
        // Keys peer and type map to the two text views of the built-in two-line row.
        adapter = new SimpleAdapter(getActivity(), conversations, android.R.layout.simple_list_item_2,
                new String[]{"peer", "type"}, new int[]{android.R.id.text1, android.R.id.text2});
        conversationList.setAdapter(adapter);
        conversationList.setEmptyView(emptyView);
        // Registration here pairs with deleteObserver in onDestroyView, so events are only handled
        // while the view exists.
        MessageEvent.getInstance().addObserver(this);
        refresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        MessageEvent.getInstance().deleteObserver(this);
        super.onDestroyView();
    }

    /**
     * 有新消息时刷新列表（在主线程）
     */
    @Override
    public void update(Observable observable, Object data) {
        // A detached fragment has no activity to run on, so the event is dropped.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    private void refresh() {
        // The adapter is null until onCreateView builds it, so an earlier refresh does nothing.
        if (adapter == null) {
            return;
        }
        conversations.clear();
        for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
            Map<String, String> item = new HashMap<>();
            item.put("peer", conversation.getPeer());
            // Group conversations get the group label; every other type gets the one-to-one label.
            item.put("type", conversation.getType() == TIMConversationType.Group ? "群聊" : "单聊");
            conversations.add(item);
        }
        adapter.notifyDataSetChanged();
    }
}
