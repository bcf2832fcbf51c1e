/*
 * Shows a list of image URLs in a grid. Each cell is inflated once and sized to width x height
 * pixels. On every bind the URL at that position is handed to the shared ImageLoader, which fills
 * the image view asynchronously.
 */
package www.zkkjgs.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import www.zkkjgs.driver.R;

/**
 * Grid of server photos, each cell width x height pixels, loaded by Universal-Image-Loader. The
 * cells take no clicks of their own: callers either set an item click on the grid or disable it.
 */
public class NetPicGridViewAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> urls;
    private int width;
    private int height;
    /**
     * One options object shared by all cells. Caching in memory and on disk lets a cell scrolled
     * back into view be filled without fetching the image again.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public NetPicGridViewAdapter(Context context, List<String> urls, int width, int height) {
        this.inflater = LayoutInflater.from(context);
        this.urls = urls;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return urls != null ? urls.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_net_pic_grid, parent, false);
            // The size is set only when a cell is created and recycled cells keep it, so width and
            // height take effect only through the constructor.
            convertView.setLayoutParams(new AbsListView.LayoutParams(width, height));
        }
        imageView = (ImageView) convertView.findViewById(R.id.item_net_pic_grid_iv);
        ImageLoader.getInstance().displayImage(urls.get(position), imageView, options);
        return convertView;
    }
}
