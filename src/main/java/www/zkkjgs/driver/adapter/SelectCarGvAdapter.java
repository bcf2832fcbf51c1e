/*
 * Shows a grid of car-number radio buttons in which at most one is checked. states maps each
 * position, as a decimal string, to its checked flag. The constructor preselects the number saved
 * under CAR_NUM in TXShareFileUtil, or position 0 if that number is not in the list. A click
 * clears every flag, stores the clicked button's state and redraws, and getView copies each flag
 * back onto its button.
 */
package www.zkkjgs.driver.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.utils.TXShareFileUtil;
import www.zkkjgs.driver.view.DrawableCenterRadioButton;

public class SelectCarGvAdapter extends BaseAdapter {

    private List<String> list;
    /**
     * The grid this adapter resizes.
     */
    private GridView mGridView;

    protected LayoutInflater mInflater;

    /**
     * Keys are positions as strings such as "0"; a missing key counts as unchecked.
     */
    public Map<String, Boolean> states = new HashMap<>();

    int width;

    public SelectCarGvAdapter(Context context, List<String> radioList,
                              GridView grid, int width) {

        this.list = radioList;

        mGridView = grid;
        mInflater = LayoutInflater.from(context);

        this.width = width;

        // An empty list leaves states empty, so no button starts checked.
        if (radioList.size() > 0) {

            if (radioList.contains(TXShareFileUtil.getInstance().getString("CAR_NUM", ""))) {

                for (int i = 0; i < radioList.size(); i++) {

                    if (TXShareFileUtil.getInstance().getString("CAR_NUM", "").equals(radioList.get(i))) {

                        // Only the first matching position is marked; for example, the list [A, B,
                        // B] with saved B marks "1".
                        states.put(i + "", true);

                        break;
                    }

                }
            } else {
                states.put("0", true);
            }
        }
    }

    @Override
    public int getCount() {
        return list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list.get(position).hashCode();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {

            view = mInflater.inflate(R.layout.item_selectcar, null);
            holder = new ViewHolder(view);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (list.size() > 0) {
            // With exactly two cars the grid gets two columns and each button is width/3.5 wide. A
            // quarter of the leftover width goes to each side as padding; for example, width 700
            // gives 200-wide buttons and (700 - 400) / 4 = 75 on the left and right.
            if (list.size() == 2) {
                mGridView.setNumColumns(2);
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                        (int) (width / 3.5),
                        (ViewGroup.LayoutParams.WRAP_CONTENT));
                holder.button.setLayoutParams(linearParams);
                mGridView.setPadding(
                        (int) ((width - (width / 3.5) * 2) / 4),
                        0,
                        (int) ((width - (width / 3.5) * 2) / 4),
                        0);
            }
            holder.button.setText(list.get(position));
            // The listener captures this position and holder and is set again on every bind, so a
            // recycled view acts for its current cell.
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (String key : states.keySet()) {
                        states.put(key, false);
                    }
                    // Records the button's state as it stands after the click, then redraws so
                    // every cell takes its flag from states.
                    states.put(position + "", holder.button.isChecked());
                    notifyDataSetChanged();
                }
            });

            boolean res = false;
            // A missing entry is written back as false, so each shown position gets a key that the
            // click handler can reset.
            if (states.get(position + "") == null
                    || states.get(position + "") == false) {
                res = false;
                states.put(position + "", false);
            } else {
                res = true;
            }
            holder.button.setChecked(res);

        }
        return view;
    }

    public static class ViewHolder {

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @BindView(R.id.item_selectcar_textview)
        DrawableCenterRadioButton button;
    }

}
