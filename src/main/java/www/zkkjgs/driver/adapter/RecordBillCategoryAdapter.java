/*
 * Shows each string of the names list as one text cell, inflating a cell only when none is
 * recycled. getCount, getItem and getView all read the list the caller passed in, so removals made
 * by the caller show after notifyDataSetChanged.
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

/**
 * Grid of bill category names. The list is read on every redraw, so callers change it and call
 * notifyDataSetChanged.
 */
public class RecordBillCategoryAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> names;

    public RecordBillCategoryAdapter(Context context, List<String> names) {
        this.inflater = LayoutInflater.from(context);
        this.names = names;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return names != null ? names.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_record_bill_category, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.item_record_bill_category_tv_name);
        // Rewritten on every bind because a recycled cell still holds the name of an earlier
        // position.
        name.setText(names.get(position));
        return convertView;
    }
}
