/*
 * Shows a full-screen pager over image paths or URLs passed in the intent, with optional delete
 * and finish controls. init reads the extras, builds one PhotoView per entry into views and wraps
 * that list in ImagePagerAdapter. initViews tracks the selected page in location. Delete uses
 * location to remove the same index from both urls and views, so the two lists stay aligned.
 * Tapping a photo or touching the screen closes the activity, while the finish control returns
 * RESULT_OK.
 */
package www.zkkjgs.driver.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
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

public class SendReceiveImagePagerActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_imagepager_viewpager)
    HackyViewPager viewPager;
    /**
     * Entries containing "http" load through ImageLoader; all others are treated as local file
     * paths.
     */
    private List<String> urls;

    @BindView(R.id.activity_imagepager_tv_indication)
    TextView mTvIndication;

    @BindView(R.id.activity_imagepager_iv_delete)
    ImageView mIvDelete;

    @BindView(R.id.activity_imagepager_tv_finish)
    TextView mTvFinish;

    private List<View> views;

    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    private int pagerPosition;
    /**
     * Index of the page shown, updated by onPageSelected and used by delete.
     */
    private int location = 0;

    private ImagePagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagepager);
    }

    @Override
    public void init() {
        views = new ArrayList<>();
        // 图片游标位置
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        // 图片url地址
        urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);

        // views must be filled before the adapter is created, because the adapter caches its size
        // at construction.
        initView(urls);

        viewPager = (HackyViewPager) findViewById(R.id.activity_imagepager_viewpager);
        mTvIndication = (TextView) findViewById(R.id.activity_imagepager_tv_indication);

        mAdapter = new ImagePagerAdapter(views);
        viewPager.setAdapter(mAdapter);

        // The indicator always starts at page 1 here. initViews later moves to pagerPosition.
        CharSequence text = getString(
                R.string.viewpager_index, 1,
                viewPager.getAdapter().getCount());
        mTvIndication.setText(text);

        mIvDelete = (ImageView) findViewById(R.id.activity_imagepager_iv_delete);
        mTvFinish = (TextView) findViewById(R.id.activity_imagepager_tv_finish);

        String delete = getIntent().getStringExtra("delete");
        // An extra value of exactly "0" hides delete and finish. A missing or any other value
        // shows them.
        if ("0".equals(delete)) {
            mIvDelete.setVisibility(View.GONE);
            mTvFinish.setVisibility(View.GONE);
        } else {
            mIvDelete.setVisibility(View.VISIBLE);
            mTvFinish.setVisibility(View.VISIBLE);
        }

        mIvDelete.setOnClickListener(this);
        mTvFinish.setOnClickListener(this);

        StringBuilder builder = new StringBuilder();
        // Shows the current image count against PublicWay.num, for example "完成(3/9)" when three
        // images remain and PublicWay.num is 9.
        builder.append("完成(").append(urls.size()).append("/")
                .append(PublicWay.num).append(")");
        mTvFinish.setText(builder);

    }

    @Override
    public void initViews() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                location = position;
                CharSequence text = getString(
                        R.string.viewpager_index, position + 1,
                        viewPager.getAdapter().getCount());
                SystemLog.mySystemOutPrint(text+"");
                mTvIndication.setText(text);
            }
        });
        // Moving to a different page fires onPageSelected, which updates location and the
        // indicator to match pagerPosition.
        viewPager.setCurrentItem(pagerPosition);
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_imagepager_iv_delete:
                // Deleting the only image empties urls and closes the screen without updating the
                // views.
                if (urls.size() == 1) {
                    urls.remove(location);
                    finish();
                } else {
                    urls.remove(location);
                    // All pages are removed before the adapter is reset. Because getItemPosition
                    // returns POSITION_NONE, notifyDataSetChanged rebuilds every page from the
                    // shortened list.
                    viewPager.removeAllViews();
                    views.remove(location);
                    mAdapter.setListViews(views);
                    mAdapter.notifyDataSetChanged();
                    // Uses location + 1 over the new count, so deleting the first of three images
                    // shows 1 of 2.
                    CharSequence text = getString(
                            R.string.viewpager_index, location + 1,
                            viewPager.getAdapter().getCount());
                    SystemLog.mySystemOutPrint(text+"");
                    mTvIndication.setText(text);
                    mTvFinish.setText("完成(" + urls.size() + "/" + PublicWay.num + ")");
                }
                break;

            case R.id.activity_imagepager_tv_finish:
                // The result intent carries no extras.
                Intent intent = new Intent(this, SendActivity.class);
                setResult(RESULT_OK, intent);
                finish();
                break;

            default:
                break;
        }
    }

    private void delePhoto(int position) {
        // position indexes the directory listing order, and the result of delete is ignored.
        File dirFile = new File(FeedBackActivity.feedUploadPath);
        if (dirFile.exists() && dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            files[position].delete();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        finish();
        return true;
    }

    @SuppressLint("InflateParams")
    private void initView(List<String> pic) {
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 17.0f);
        int len = pic.size();
        for (int i = 0; i < len; i++) {
            PhotoView imageView = new PhotoView(this);
            imageView.setLayoutParams(mParams);
            try {
                if (pic.get(i).contains("http")) {
                    ImageLoader.getInstance().displayImage(pic.get(i), imageView);
                } else {
                    // A local path is decoded through Bimp.revitionImageSize. If loading throws,
                    // the error is printed and the page stays blank but is still added.
                    imageView.setImageBitmap(Bimp.revitionImageSize(pic.get(i)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }

                // PhotoView 1.2.4 has no onOutsidePhotoTap to override
                public void onOutsidePhotoTap() {
                    finish();
                }
            });
            // Views are added in list order, so views.get(i) always shows urls.get(i).
            views.add(imageView);
        }
    }

    /**
     * Pages are the prebuilt views themselves, and each view is its own page key. size is cached
     * and changes only through the constructor or setListViews. After the list changes,
     * setListViews must be called before notifyDataSetChanged.
     */
    class ImagePagerAdapter extends PagerAdapter {

        private List<View> listViews;
        private int size;

        public ImagePagerAdapter(List<View> views) {
            listViews = views;
            size = listViews == null ? 0 : listViews.size();
        }

        public void setListViews(List<View> listViews) { // 重新设置数据
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }

        /**
         * 图片页数
         */
        @Override
        public int getCount() {
            return size;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every page makes the pager discard and re-add all pages
            // on each data change.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(listViews.get(arg1 % size));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            // The position is taken modulo size before lookup. Any exception from addView is
            // swallowed, and the view is returned as the page key either way.
            try {
                ((ViewPager) arg0).addView(listViews.get(arg1 % size), 0);

            } catch (Exception e) {
            }
            return listViews.get(arg1 % size);
        }

    }

    @Override
    public void notRemind() {

    }
}
