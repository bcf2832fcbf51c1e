/*
 * Shows one album folder's images in a grid with a toggle on each cell, and keeps the checked
 * positions in the public states map. The constructor seeds states from the images already
 * selected. getView binds each cell, recycled or new, from states. A toggle click first tells the
 * listener, then records the toggle's current state and shows or hides the choose button.
 */
package www.zkkjgs.driver.selectphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import www.zkkjgs.driver.R;

/**
 * Grid of one album folder's images, each with a toggle over it. states maps a position (as a
 * string) to the toggle's state after the listener has run, so a toggle the listener undid is
 * stored as false. Positions never tapped have no entry unless their image was already picked.
 */
public class AlbumGridViewAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<ImageItem> dataList;
    private OnItemClickListener onItemClickListener;
    /**
     * Memory caching, EXIF orientation and RGB_565, which uses half the memory per pixel of
     * ARGB_8888.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public Map<String, Boolean> states = new HashMap<String, Boolean>();

    /**
     * Images of dataList that are in selectedList start checked.
     */
    public AlbumGridViewAdapter(Context context, ArrayList<ImageItem> dataList, ArrayList<ImageItem> selectedList) {
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
        // Positions whose image equals an entry of selectedList start as true; all other positions
        // get no entry.
        for (int i = 0; i < dataList.size(); i++) {
            // contains scans the whole list, so this takes dataList size times selectedList size
            // comparisons.
            if (selectedList.contains(dataList.get(i))) {
                states.put(String.valueOf(i), true);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_album_grid, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_album_grid_iv_image);
            holder.toggle = (ToggleButton) convertView.findViewById(R.id.item_album_grid_tb_toggle);
            holder.choose = (Button) convertView.findViewById(R.id.item_album_grid_btn_choose);
            // The toggle has already flipped when onClick runs; the position comes from its tag.
            holder.toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from the tag at click time, because a recycled cell may
                    // now show a different position than when this listener was made.
                    int position = (Integer) holder.toggle.getTag();
                    if (onItemClickListener != null) {
                        // The listener gets the toggle itself and may change its checked state
                        // before the state is saved below.
                        onItemClickListener.onItemClick(holder.toggle, position, holder.toggle.isChecked());
                    }
                    // Read again after the listener, so states and the choose button match the
                    // toggle on screen.
                    boolean checked = holder.toggle.isChecked();
                    states.put(String.valueOf(position), checked);
                    holder.choose.setVisibility(checked ? View.VISIBLE : View.GONE);
                }
            });
            // The holder is stored on the cell, so recycled cells skip the findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, including recycled cells, so a click reports the position currently
        // shown.
        holder.toggle.setTag(position);
        // A missing entry counts as unchecked; Boolean.TRUE.equals avoids unboxing a null.
        boolean checked = Boolean.TRUE.equals(states.get(String.valueOf(position)));
        // setChecked does not fire the click listener, so binding never writes to states.
        holder.toggle.setChecked(checked);
        holder.choose.setVisibility(checked ? View.VISIBLE : View.GONE);
        ImageLoader.getInstance().displayImage("file://" + dataList.get(position).getImagePath(), holder.image, options);
        return convertView;
    }

    class ViewHolder {
        ImageView image;
        ToggleButton toggle;
        Button choose;
    }

    /**
     * isChecked is the toggle's state after the tap.
     */
    public interface OnItemClickListener {
        void onItemClick(ToggleButton toggleButton, int position, boolean isChecked);
    }
}
