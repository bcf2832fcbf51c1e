/*
 * Shows event categories as a grid of radio-style buttons, of which at most one is checked at a
 * time. Because rows are recycled, the checked state lives in the states map, keyed by position as
 * a string; a click clears every entry, records the clicked position and redraws the grid. The
 * click also writes the category ID into EventReportActivity.eventTypeId and shows the spinner and
 * extra view only for the category matching EventReportActivity.hasCheckId. Each newly inflated
 * cell registers a layout listener that matches its height to the cell before it.
 */
package www.zkkjgs.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.activity.EventReportActivity;
import www.zkkjgs.driver.entity.Category;
import www.zkkjgs.driver.view.DrawableCenterRadioButton;

public class GridViewAdapter extends BaseAdapter {
   protected LayoutInflater mInflater;
   private List<Category> list;
   /**
    * Read by this adapter's ViewHolder instances.
    */
   private GridView mGridView;
   public boolean isCheck;
   public boolean isCost;
   private LinearLayout spinner;
   private View view;

   /**
    * Clicks show or hide the spinner and view passed in; the grid is used to find neighbouring
    * cells by position.
    */
   public GridViewAdapter(Context context, List<Category> list, GridView mGridView, LinearLayout spinner, View view){
      this.list=list;
      this.mGridView = mGridView;
      mInflater=LayoutInflater.from(context);
      this.spinner=spinner;
      this.view=view;
   }

   @Override
   public int getCount() {
      return list.size()>0?list.size():0;
   }

   @Override
   public Object getItem(int position) {
      return list.get(position);
   }

   @Override
   public long getItemId(int position) {
      return position;
   }
   /**
    * A position that has never been clicked has no entry until it is bound, when getView stores
    * false for it.
    */
   public Map<String,Boolean> states=new HashMap<String,Boolean>();
   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {
      final ViewHolder viewHolder;
      if (convertView == null) {
         convertView = mInflater.inflate(R.layout.item_eventreport, null);
         viewHolder = new ViewHolder(convertView);
         convertView.setTag(viewHolder);
         // Registered once per inflated view; the listener reads the layout's tag, which getView
         // sets below, so it sees whichever position the recycled cell currently shows.
         viewHolder.update();
      } else {
         viewHolder = (ViewHolder) convertView.getTag();
      }
      if(list.size()>0) {
         final Category categoryDetail = list.get(position);
         viewHolder.button.setText(list.get(position).Name);
         viewHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               EventReportActivity.eventTypeId = "" + categoryDetail.ID;
               // Resetting every key before the put keeps at most one position checked.
               for (String key : states.keySet()) {
                  states.put(key, false);
               }
               // Stores the button's state after the click, and notifyDataSetChanged rebinds all
               // cells from the map.
               states.put(String.valueOf(position), viewHolder.button.isChecked());
               notifyDataSetChanged();
               if (EventReportActivity.hasCheckId.equals("" + categoryDetail.ID)) {
                  isCheck = true;
                  spinner.setVisibility(View.VISIBLE);
                  view.setVisibility(View.VISIBLE);
               } else {
                  spinner.setVisibility(View.GONE);
                  view.setVisibility(View.GONE);
                  isCheck = false;
               }
            }
         });
         mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
         });
         boolean res = false;
         // A missing entry and a false entry both mean unchecked; the missing case is stored so
         // that the click handler's reset loop also covers it.
         if (states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false) {
            res = false;
            states.put(String.valueOf(position), false);
         } else
            res = true;
         viewHolder.button.setChecked(res);
         viewHolder.layout.setTag(position);
         // These tags carry the position and the whole cell to the layout listener in update.
         viewHolder.button.setTag(convertView);
      }
      return convertView;
   }
      public class ViewHolder {
         @BindView(R.id.textview)
         DrawableCenterRadioButton button;
         @BindView(R.id.ll)
         LinearLayout layout;
         public ViewHolder(View view) {
            ButterKnife.bind(this, view);
         }

         // Evens out the height of the two cells sharing a row
         public void update() {
            layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
               @Override
               public void onGlobalLayout() {
                  int position = (int) layout.getTag();
                  // Only positions 1, 4, 7 and so on are adjusted, each against the cell before
                  // it; e.g. position 4 is compared with position 3.
                  if (position > 0 && position%3==1) {
                     View v = (View) button.getTag();
                     int height = v.getHeight();
                     // Child indexes count from the first visible item; a neighbour scrolled out
                     // of view gives null, and nothing is changed.
                     View view = mGridView.getChildAt(position - 1 - mGridView.getFirstVisiblePosition());
                     if (view == null) {
                        return;
                     }
                     int lastheight = view.getHeight();
                     // The shorter of the two cells is stretched to the taller one's height.
                     if (height > lastheight) {
                        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, height));
                     } else if (height < lastheight) {
                        v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, lastheight));
                     }
                  }
               }
            });
         }
      }
   }
