/*
 * Feeds a ListView of history messages. The activity passes a context and a message list; getView
 * inflates or reuses a row, binds it through ViewHolder and fills title, time and content from
 * each item's ESBMsg. The unread marker is hidden when the item's IsReaded has the same text as
 * the activity's static isReadMsg. The no-argument constructor leaves context and the list null,
 * so getCount and getView need the two-argument constructor.
 */
package www.zkkjgs.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.activity.HistroyMsgActivity;
import www.zkkjgs.driver.entity.HistoryMessage;
import www.zkkjgs.driver.entity.HistoryMessageInfo;

public class HistroyMsgAdapter extends BaseAdapter {

    private Context context = null;
    private List<HistoryMessage> hisLists = null;
    /**
     * getIsSelected and setIsSelected hand this list over by reference, so callers share and
     * change the same list object.
     */
    public List<Integer> isSelected = new ArrayList<>();

    public HistroyMsgAdapter() {

    }

    public HistroyMsgAdapter(Context context, List<HistoryMessage> msgLists) {
        this.context = context;
        this.hisLists = msgLists;
    }

    public List<Integer> getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(List<Integer> isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public int getCount() {

        // Gives the list size, or 0 when the size is 0; the list must have been set, or size()
        // throws.
        return hisLists.size() > 0 ? hisLists.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself as a boxed Integer, not the HistoryMessage at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {// 如果没有，则装载布局
            convertView = LayoutInflater.from(context).inflate(R.layout.history_listitem, null);// 将布局转化为view对象
            holder = new ViewHolder(convertView);
            // The holder is kept as the row's tag so a recycled convertView can return it without
            // another bind.
            convertView.setTag(holder);
        } else {// 如果存在，则利用holder
            holder = (ViewHolder) convertView.getTag();
        }
        if (hisLists.size() > 0) {
            HistoryMessageInfo his = hisLists.get(position).ESBMsg;// 单条消息信息

            holder.hismsgTitle.setText(his.MsgTitle);// 信息标题
            // The server time uses a T separator, so 2017-01-16T15:23:08 is shown as 2017-01-16
            // 15:23:08.
            holder.hisTime.setText(his.CreateTime.replace("T", " "));// 创建时间
            holder.hismsgContent.setText(his.MsgContent);// 信息内容
            // 以下针对信息状态通过变量来判断是否显示出来
            if ((HistroyMsgActivity.isReadMsg + "").equals(hisLists.get(position).IsReaded + "")) {// 已读信息
                holder.ivIsRead.setVisibility(View.GONE);
            } else {// 未读信息
                holder.ivIsRead.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    public class ViewHolder {

        @BindView(R.id.hismsgTitle)
        TextView hismsgTitle;// 信息标题
        @BindView(R.id.hisTime)
        TextView hisTime;// 信息时间
        @BindView(R.id.hismsgContent)
        TextView hismsgContent;// 信息内容
        @BindView(R.id.iv_histroyunread)
        ImageView ivIsRead;// 是否已读

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
