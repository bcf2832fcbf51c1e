package www.zkkjgs.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.entity.Category;

/**
 * Grid of bill category names for the category popup. The entry at checkItem is coloured with the
 * app's main colour, every other entry with RGB333333.
 */
public class ConstellationAdapter extends BaseAdapter {

    private Context context;
    private List<Category> list;
    private int checkItem = -1;

    public ConstellationAdapter(Context context, List<Category> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Marks the entry at position and redraws the grid.
     */
    public void setCheckItem(int position) {
        checkItem = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_constellation, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.item_constellation_tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(list.get(position).Name);
        // Both branches set a colour because rows are reused.
        if (position == checkItem) {
            holder.name.setTextColor(context.getResources().getColor(R.color.app_main_color));
        } else {
            holder.name.setTextColor(context.getResources().getColor(R.color.RGB333333));
        }
        return convertView;
    }

    class ViewHolder {
        TextView name;
    }
}
