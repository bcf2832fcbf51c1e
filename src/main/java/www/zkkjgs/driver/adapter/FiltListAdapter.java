/*
 * Lists filter strings as text rows and colours the row at the selected position with
 * app_main_color and every other row with RGB333333. setDataList and setItemTextBg only store
 * their argument, so the caller has to refresh the list afterwards for a change to show.
 */
package www.zkkjgs.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import www.zkkjgs.driver.R;

public class FiltListAdapter extends BaseAdapter {

    private ArrayList<String> filtList = new ArrayList<String>();
    private Context context = null;
    /**
     * Starts at 0, so the first row is highlighted until another position is set.
     */
    private int selectorPosition = 0;

    public FiltListAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(ArrayList<String> filtList) {
        this.filtList = filtList;
    }

    public void setItemTextBg(int selectorPosition) {
        this.selectorPosition = selectorPosition;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return filtList != null ? filtList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return filtList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String filtItem = filtList.get(position);
        ViewHolder holder = null;

        if (null == convertView) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_filt, null);
            holder.txtFilt = (TextView) convertView.findViewById(R.id.txtFilt);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtFilt.setText(filtItem);

        // The colour is set in both branches so that a recycled row does not keep the highlight of
        // the position it showed before.
        if (selectorPosition == position) {
            holder.txtFilt.setTextColor(context.getResources().getColor(R.color
                    .app_main_color));
        } else {
            holder.txtFilt.setTextColor(context.getResources().getColor(R.color.RGB333333));
        }

        return convertView;
    }

    public class ViewHolder {
        TextView txtFilt;

    }
}
