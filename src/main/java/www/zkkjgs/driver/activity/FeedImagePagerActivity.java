/*
 * Shows a list of local image paths as full-screen, zoomable pages and lets the user delete them.
 * init reads the start index and the path list from the Intent, builds one PhotoView per path into
 * views, and hands that list to ImagePagerAdapter. initViews then tracks the selected page in
 * location and jumps to the start index. A delete removes the same index from urls, from views and
 * from the listing of FeedBackActivity.feedUploadPath, so the three are expected to stay in the
 * same order. Tapping a photo, or a touch that reaches the activity itself, closes the screen.
 */
package www.zkkjgs.driver.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.selectphoto.Bimp;
import www.zkkjgs.driver.selectphoto.PublicWay;
import www.zkkjgs.driver.utils.SystemLog;
import www.zkkjgs.driver.view.HackyViewPager;

public class FeedImagePagerActivity extends BaseActivity {

    /**
     * Intent extra keys: EXTRA_IMAGE_INDEX names the page to open on, and EXTRA_IMAGE_URLS names
     * the list of image paths.
     */
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    private ImagePagerAdapter mAdapter;
    /**
     * Start page, read in init (default 0) and applied at the end of initViews.
     */
    private int pagerPosition;
    @BindView(R.id.activity_imagepager_viewpager)
    HackyViewPager viewPager;
    @BindView(R.id.activity_imagepager_tv_indication)
    TextView mTvIndication;
    @BindView(R.id.activity_imagepager_iv_delete)
    ImageView mIvDelete;
    private ArrayList<String> urls;
    @BindView(R.id.activity_imagepager_tv_finish)
    TextView mTvFinish;
    /**
     * One PhotoView per entry of urls, in the same order; this list object is shared with the
     * adapter.
     */
    private List<View> views;
    /**
     * Index of the page now shown. onPageSelected sets it, and that callback also fires when
     * initViews jumps to a non-zero start page.
     */
    private int location = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagepager);
    }

    @Override
    public void init() {
        views = new ArrayList<View>();
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        initView(urls);
        mAdapter = new ImagePagerAdapter(views);
        viewPager.setAdapter(mAdapter);
        // The counter starts at page 1 whatever pagerPosition is, and onPageSelected corrects it
        // after the jump. For three images the format gets the arguments 1 and 3.
        CharSequence text = getString(R.string.viewpager_index, 1, viewPager.getAdapter().getCount());
        mTvIndication.setText(text);
        String delete = getIntent().getStringExtra("delete");
        // Only the exact value "0" hides the delete and finish controls; any other value,
        // including a missing extra (null), shows them.
        if ("0".equals(delete)) {
            mIvDelete.setVisibility(View.GONE);
            mTvFinish.setVisibility(View.GONE);
        } else {
            mIvDelete.setVisibility(View.VISIBLE);
            mTvFinish.setVisibility(View.VISIBLE);
        }
        // The label pairs the current image count with PublicWay.num; with two paths and
        // PublicWay.num of 9 it reads 完成(2/9).
        mTvFinish.setText("完成(" + urls.size() + "/" + PublicWay.num + ")");
    }

    @OnClick({R.id.activity_imagepager_tv_finish,R.id.activity_imagepager_iv_delete})
    public void feebImagePagerClick(View v){
        switch (v.getId()){
            case R.id.activity_imagepager_tv_finish:
                finish();
                break;
            case R.id.activity_imagepager_iv_delete:
                // Deleting the only remaining image removes it and its file and then closes, so
                // the pager is not rebuilt.
                if (urls.size() == 1) {
                    urls.remove(location);
                    delePhoto(location);
                    finish();
                }else{
                    urls.remove(location);
                    delePhoto(location);
                    // Clears the pager's children before the list is swapped. Because
                    // getItemPosition returns POSITION_NONE, notifyDataSetChanged then rebuilds
                    // every page from the shortened list.
                    viewPager.removeAllViews();
                    views.remove(location);
                    // setListViews recomputes size; without this call getCount would still report
                    // the old count.
                    mAdapter.setListViews(views);
                    mAdapter.notifyDataSetChanged();
                    // location is left unchanged, so the counter now points at the page that slid
                    // into the deleted slot. Deleting page 2 of 4 shows the arguments 2 and 3.
                    CharSequence text = getString(R.string.viewpager_index, location+1, viewPager.getAdapter().getCount());
                    SystemLog.mySystemOutPrint("" + text);
                    mTvIndication.setText(text);
                    mTvFinish.setText("完成(" + urls.size() + "/" + PublicWay.num + ")");
                }
                break;
        }
    }


    @Override
    public void initViews() {
        // The listener is attached before setCurrentItem below, so the jump to pagerPosition
        // reaches onPageSelected and updates location and the counter.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                location = position;
                // Reads the count from the adapter, so init must already have set it.
                CharSequence text = getString(R.string.viewpager_index, position + 1, viewPager.getAdapter().getCount());
                SystemLog.mySystemOutPrint("" + text);
                mTvIndication.setText(text);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        viewPager.setCurrentItem(pagerPosition);
    }

    @Override
    public void initEvents() {
    }

    /**
     * Deletes the file at this index of the upload folder's listing and does nothing if the folder
     * is missing or is not a directory. It relies on the listing order matching the order of urls.
     */
    private void delePhoto(int position) {
        File dirFile = new File(FeedBackActivity.feedUploadPath);
        if (!dirFile.exists()) {
        } else if (dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            File f = files[position];
            f.delete();
        }
    }

    /**
     * Any touch that no child view consumes closes the screen and is reported as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    /**
     * Builds one zoomable page per path from the bitmap Bimp.revitionImageSize returns. A path
     * that throws IOException still gets a page, only without a bitmap, so views keeps exactly one
     * entry per path.
     */
    private void initView(List<String> pic) {
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0, length = pic.size(); i < length; i++) {
            PhotoView iv = new PhotoView(this);
            iv.setLayoutParams(mParams);
            try {
                iv.setImageBitmap(Bimp.revitionImageSize(pic.get(i)));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A plain click and a photo tap both close the viewer.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            iv.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View arg0, float arg1, float arg2) {
                    finish();
                }

                // PhotoView 1.2.4 has no onOutsidePhotoTap to override
                public void onOutsidePhotoTap() {
                    finish();

                }
            });
            views.add(iv);
        }
    }

    /**
     * Pager adapter over a list of page views. Each page's key object is the view itself, which is
     * why isViewFromObject compares them by identity.
     */
    class ImagePagerAdapter extends PagerAdapter {
        private List<View> listViews;

        /**
         * Cached from the list in the constructor and in setListViews; a null list gives 0 pages,
         * and getCount changes through these two methods only.
         */
        private int size;

        public ImagePagerAdapter(List<View> listViews) {
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }

        public void setListViews(List<View> listViews) {
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }

        @Override
        public int getCount() {
            return size;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager discard and re-instantiate every page on
            // notifyDataSetChanged, which the delete path depends on.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(listViews.get(position % size));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Any exception from addView is swallowed and the view is returned anyway, so the
            // pager still tracks it as the page object.
            try {
                ((ViewPager) container).addView(listViews.get(position % size), 0);
            } catch (Exception e) {
            }
            return listViews.get(position % size);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    @Override
    public void notRemind() {

    }
}
