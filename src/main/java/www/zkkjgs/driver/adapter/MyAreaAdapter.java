/*
 * Adapts a list of AreaBean to a spinner, showing each areaName in the same row layout for both
 * the closed spinner and its dropdown.
 */
package www.zkkjgs.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.entity.AreaBean;

/**
 * Spinner adapter over an order's loading areas; getItem returns the AreaBean.
 */
public class MyAreaAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<AreaBean> list;

    public MyAreaAdapter(Context context, List<AreaBean> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the spinner asks for no rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the bean's id rather than the position, so the spinner's selected item id is the
        // area id.
        return list.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_spinner_text, parent, false);
        }
        // The text view is looked up on every call because recycled rows carry no holder.
        TextView textView = (TextView) convertView.findViewById(R.id.item_spinner_tv_text);
        textView.setText(list.get(position).areaName);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
