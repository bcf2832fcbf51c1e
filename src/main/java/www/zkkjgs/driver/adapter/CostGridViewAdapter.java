/*
 * Shows a grid of cost categories as radio style buttons and keeps at most one of them checked
 * through a map from position string to checked state. A click records the chosen category id in a
 * static field of the event report activity, clears every state, stores the clicked one, redraws
 * the grid and shows or hides the price panel and relabels the location field depending on whether
 * the category id equals the activity's hasCost value. Each newly inflated row also registers a
 * layout listener that evens out row heights so that neighbouring cells line up. The grid, the two
 * panels and the label are passed in by the caller and changed directly.
 */
package www.zkkjgs.driver.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.activity.EventReportActivity;
import www.zkkjgs.driver.entity.Category;
import www.zkkjgs.driver.view.DrawableCenterRadioButton;

public class CostGridViewAdapter extends BaseAdapter {
    private List<Category> list;
    /**
     * Public map keyed by position as a string; a missing key counts as unchecked and is filled
     * with false the first time that position is drawn.
     */
    public Map<String , Boolean> states=new HashMap<String , Boolean>();
    protected LayoutInflater mInflater;
    /**
     * Read by this adapter's ViewHolder instances.
     */
    private GridView mGridView;
    private LinearLayout price,station;
    private TextView location;

    public CostGridViewAdapter(Context context, List<Category> s, GridView gridView, LinearLayout station, LinearLayout price, TextView location) {
        this.list = s;
        this.mGridView = gridView;
        this.mInflater = LayoutInflater.from(context);
        this.station=station;
        this.price=price;
        this.location=location;
    }

    @Override
    public int getCount() {
        return list.size()>0 ? list.size():0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView( final int position, View convertView, ViewGroup parent) {
        // The holder is final so the click listener and the layout listener can capture it.
        final ViewHolder holder;
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.item_eventreport, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            // The height listener is added only once per inflated view; because it reads the
            // position tag at layout time, it follows whatever position a recycled view now shows.
            holder.update();
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        if (list.size()>0){
            final Category categoryDetail =list.get(position);
            holder.button.setText(list.get(position).Name);
            // A new listener is attached on every bind, so the captured position and category
            // match the row currently displayed.
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventReportActivity.costTypeId=categoryDetail.ID + "";
                    // 重置，确保最多只有一项被选中
                    for(String key: states.keySet()){
                        states.put(key, false);
                    }
                    // Position 2 clicked when 0 was checked: both become false, then key "2" takes
                    // the button's checked state.
                    states.put(String.valueOf(position), holder.button.isChecked());
                    CostGridViewAdapter.this.notifyDataSetChanged();
                    if(EventReportActivity.hasCost.equals(categoryDetail.ID + "")){
                        price.setVisibility(View.VISIBLE);
                        location.setText("加油站:");
                    }else{
                        price.setVisibility(View.GONE);
                        location.setText("地    点:");
                    }
                }
            });
            boolean res=false;
            // Turns a null or false entry into an explicit false, so the map gains one key per
            // position drawn.
            if(states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) ==false){
                res=false;
                states.put(String.valueOf(position), false);
            }
            else
                res= true;
            holder.button.setChecked(res);
            // These tags feed the layout listener: the layout carries the position and the button
            // carries the whole cell view.
            holder.layout.setTag(position);
            holder.button.setTag(convertView);
        }
        return convertView;
    }

    public class ViewHolder {

        @BindView(R.id.ll)
        LinearLayout layout;
        @BindView(R.id.textview)
        DrawableCenterRadioButton button;
        public ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
        /**
         * Positions 1, 4, 7 and so on are compared with the cell just before them; for position 4
         * at height 120 beside cell 3 at height 100, cell 3 is resized to 120, and in the opposite
         * case this cell is raised instead.
         */
        public void update(){
            layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
                @Override
                public void onGlobalLayout() {
                    int position= (int) layout.getTag();
                    if(position>0 && position % 3 == 1){
                        View v=(View) button.getTag();
                        int height=v.getHeight();
                        // Child indexes count from the first visible item, so the position is
                        // shifted by it; a cell scrolled out of view gives null and is skipped.
                        View view=mGridView.getChildAt(position - 1 - mGridView.getFirstVisiblePosition());
                        if(view == null) return;
                        int lastheight=view.getHeight();
                        if(height>lastheight){
                            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                        }else{
                            if(height<lastheight)
                                v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lastheight));
                        }
                    }
                }
            });
        }
    }

}
