package www.zkkjgs.driver.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.selectphoto.PublicWay;

/**
 * Photo grid of the send/receive screens: one tile per local photo path, then an add tile while
 * fewer than PublicWay.num photos are shown. Each photo tile has a delete icon whose tag is the
 * tile's index in the list; a tap on it goes to CallGridBack.callClick.
 */
public class SendReceiveGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> photos;
    private CallGridBack callGridBack;
    /**
     * Side of a square tile in pixels, a quarter of the given width.
     */
    private int size;

    public SendReceiveGridAdapter(Context context, int width, List<String> photos, CallGridBack callGridBack) {
        this.inflater = LayoutInflater.from(context);
        this.photos = photos;
        this.callGridBack = callGridBack;
        this.size = width / 4;
    }

    /**
     * 2 photos give 3 tiles (2 + add); PublicWay.num photos or more give no add tile.
     */
    @Override
    public int getCount() {
        if (photos.size() < PublicWay.num) {
            return photos.size() + 1;
        }
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return position < photos.size() ? photos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_send_receive_grid, parent, false);
            holder = new ViewHolder();
            holder.photo = (ImageView) convertView.findViewById(R.id.item_send_receive_grid_iv_photo);
            holder.delete = (ImageView) convertView.findViewById(R.id.item_send_receive_grid_iv_delete);
            holder.photo.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callGridBack != null) {
                        callGridBack.callClick(v);
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (position == photos.size()) {
            holder.photo.setImageResource(R.drawable.icon_addpic_unfocused);
            holder.delete.setVisibility(View.GONE);
        } else {
            holder.photo.setImageBitmap(getThumbnail(photos.get(position), size));
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setTag(position);
        }
        return convertView;
    }

    /**
     * Decodes the file scaled down by a power of two so that its shorter side stays at least
     * size pixels. Returns null for a file that cannot be decoded.
     */
    private Bitmap getThumbnail(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        if (size > 0) {
            while (Math.min(options.outWidth, options.outHeight) / (sampleSize * 2) >= size) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    class ViewHolder {
        ImageView photo;
        ImageView delete;
    }

    public interface CallGridBack {
        void callClick(View v);
    }
}
