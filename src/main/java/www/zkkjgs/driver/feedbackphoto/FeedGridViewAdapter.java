/*
 * Renders one album folder's images as a recycled grid, checking each image's toggle when
 * selectedList contains it. Each item shows its choose button only while selected. Views are
 * reused through ViewHolder. Each toggle's tag is rebound to the current position on every
 * getView, so its click listener, attached once per inflated view, reports the right item. Both
 * lists are held by reference, so changes the listener makes to selectedList appear the next time
 * a row is bound.
 */
package www.zkkjgs.driver.feedbackphoto;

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

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.selectphoto.ImageItem;

/**
 * Grid of one album folder's images for multi-picking. An image shows checked, with its choose
 * button, while it is in selectedList; the listener gets the toggle (already flipped) and the
 * choose button, and keeps selectedList and the button in step itself.
 */
public class FeedGridViewAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<ImageItem> dataList;
    private ArrayList<ImageItem> selectedList;
    private OnItemClickListener onItemClickListener;
    /**
     * Shared by all rows. It caches decoded images in memory, rotates them by EXIF data, and
     * decodes them as RGB_565, which uses 2 bytes per pixel instead of 4.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * The lists are stored as given; the adapter reads them on every call and never modifies them
     * itself.
     */
    public FeedGridViewAdapter(Context context, ArrayList<ImageItem> dataList, ArrayList<ImageItem> selectedList) {
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
        this.selectedList = selectedList;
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
        // The position doubles as the id, so ids are not stable if dataList changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflation and the listener setup happen once per view; recycled views skip straight to
        // rebinding below.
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
                    // With no listener set, a tap only flips the toggle visually. selectedList is
                    // unchanged, so the next bind of that row resets it.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.toggle, (Integer) holder.toggle.getTag(),
                                holder.toggle.isChecked(), holder.choose);
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageItem item = dataList.get(position);
        // Selection is decided by ImageItem equality against selectedList, so the state survives
        // scrolling and view reuse.
        boolean selected = selectedList.contains(item);
        // Rebound on every call so that a recycled toggle reports its new position rather than the
        // one it was inflated for.
        holder.toggle.setTag(position);
        holder.toggle.setChecked(selected);
        holder.choose.setVisibility(selected ? View.VISIBLE : View.GONE);
        ImageLoader.getInstance().displayImage("file://" + item.getImagePath(), holder.image, options);
        return convertView;
    }

    class ViewHolder {
        ImageView image;
        ToggleButton toggle;
        Button choose;
    }

    /**
     * Receives the toggle, its position, its new checked state and the row's choose button to
     * update.
     */
    public interface OnItemClickListener {
        void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, Button chooseBt);
    }
}
