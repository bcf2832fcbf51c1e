/*
 * Lists the device's image folders in a grid and passes the tapped folder's images to a photo grid
 * screen. initViews reads buckets, which stays empty until init has filled it from a MediaStore
 * query. When no folder is found, the empty text replaces the grid. A tap copies the folder's
 * images into the target screen's static list, starts that screen with the folder name and
 * finishes this one; subclasses pick the target by overriding openFolder.
 */
package www.zkkjgs.driver.selectphoto;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;

/**
 * Album folders: the phone's image folders (MediaStore images grouped by folder name). A tap fills
 * ShowAllPhoto.dataList with the folder's images, opens ShowAllPhoto with the extra folderName and
 * closes this screen; ShowAllPhoto's back key reopens it. Subclasses open the other grid screens
 * by overriding openFolder.
 */
public class ImageFile extends BaseActivity {

    private GridView mGvFolders;
    private TextView mTvEmpty;
    /**
     * Starts empty so the adapter can read it even before init replaces it.
     */
    private List<ImageBucket> buckets = new ArrayList<ImageBucket>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_file);
        initTitle(this, R.id.activity_image_file_title, clickListener, "选择相册", noFunction);
    }

    @Override
    public void init() {
        // The MediaStore query runs synchronously inside init.
        buckets = getImageBuckets();
    }

    @Override
    public void initViews() {
        mGvFolders = (GridView) findViewById(R.id.activity_image_file_grid);
        mTvEmpty = (TextView) findViewById(R.id.activity_image_file_tv_empty);
        // The adapter reads the buckets field on each call, so it sees the list that init
        // assigned.
        mGvFolders.setAdapter(new FolderAdapter());
        // With no folders the grid is hidden and the empty text is shown.
        if (buckets.size() == 0) {
            mGvFolders.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initEvents() {
        mGvFolders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes buckets directly, because the adapter shows folders in the
                // same order.
                openFolder(buckets.get(position));
            }
        });
    }

    @Override
    public void notRemind() {
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the title's back view closes the screen; taps on other views do nothing.
            switch (v.getId()) {
                case R.id.common_title_tv_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows the folder's images in ShowAllPhoto.
     */
    protected void openFolder(ImageBucket bucket) {
        // The copy means later changes to the grid's list do not alter the bucket.
        ShowAllPhoto.dataList = new ArrayList<ImageItem>(bucket.imageList);
        showFolder(ShowAllPhoto.class, bucket.bucketName);
    }

    /**
     * Starts the grid screen cls with the extra folderName and closes this screen.
     */
    protected void showFolder(Class<?> cls, String folderName) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("folderName", folderName);
        startActivity(intent);
        // Finishing removes this screen from the back stack once the grid screen has started.
        finish();
    }

    /**
     * JPEG and PNG images of the external store, newest first, grouped by folder name in the order
     * the folders are first met. An empty list when the store cannot be read.
     */
    private List<ImageBucket> getImageBuckets() {
        // LinkedHashMap keeps folders in the order they are first met; since rows arrive newest
        // first, the folder with the newest image comes first.
        Map<String, ImageBucket> bucketMap = new LinkedHashMap<String, ImageBucket>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Two placeholders filled from selectionArgs, so images of any other MIME type, such as
        // GIF, are left out.
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?";
        String[] selectionArgs = {"image/jpeg", "image/png"};
        // Rows are sorted by modification time, newest first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                selection, selectionArgs, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        // A null cursor leaves the map empty, so the result is an empty list.
        if (cursor != null) {
            try {
                // The throwing variants fail at once if a column is missing, instead of returning
                // -1.
                int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int nameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataIndex);
                    // Rows whose path is null, or whose file no longer exists on disk, are
                    // skipped.
                    if (path == null || !new File(path).exists()) {
                        continue;
                    }
                    String name = cursor.getString(nameIndex);
                    // Images straight under the root have no folder name; the parent's name stands in.
                    if (name == null) {
                        name = new File(path).getParentFile().getName();
                    }
                    // Folders are keyed by display name only, so two folders with the same name in
                    // different places merge into one bucket.
                    ImageBucket bucket = bucketMap.get(name);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.bucketName = name;
                        bucket.imageList = new ArrayList<ImageItem>();
                        bucketMap.put(name, bucket);
                    }
                    ImageItem item = new ImageItem();
                    item.setImagePath(path);
                    bucket.imageList.add(item);
                    // count is reset to the list size after every add, so the two always match.
                    bucket.count = bucket.imageList.size();
                }
            } finally {
                cursor.close();
            }
        }
        // Copied into a list so that grid positions index the folders.
        return new ArrayList<ImageBucket>(bucketMap.values());
    }

    /**
     * One cell per folder: its newest image, its name and its image count.
     */
    private class FolderAdapter extends BaseAdapter {

        /**
         * No bitmap config is set here, so covers use the image loader's default.
         */
        private DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .considerExifParams(true)
                .build();

        @Override
        public int getCount() {
            return buckets.size();
        }

        @Override
        public Object getItem(int position) {
            return buckets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each cell is inflated once and reused; with no holder, its views are looked up on
            // every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(ImageFile.this).inflate(R.layout.item_image_file, parent, false);
            }
            ImageView cover = (ImageView) convertView.findViewById(R.id.item_image_file_iv_cover);
            TextView name = (TextView) convertView.findViewById(R.id.item_image_file_tv_name);
            TextView count = (TextView) convertView.findViewById(R.id.item_image_file_tv_count);
            ImageBucket bucket = buckets.get(position);
            name.setText(bucket.bucketName);
            // The count is shown followed by 张: 12 images display as 12张.
            count.setText(bucket.count + "张");
            // Index 0 is the folder's newest image because of the sort order, and every bucket has
            // at least one image, since a bucket is only created when an image is added.
            ImageLoader.getInstance().displayImage("file://" + bucket.imageList.get(0).getImagePath(), cover, options);
            return convertView;
        }
    }
}
