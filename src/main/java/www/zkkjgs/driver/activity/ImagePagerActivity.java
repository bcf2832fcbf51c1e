/*
 * Pages full screen through a list of image URLs passed in the Intent, starting at the index the
 * caller gives. init builds one zoomable PhotoView per URL into views, the adapter pages through
 * that list, and a "current of total" caption follows the selected page. A tap on an image, or any
 * touch that reaches the activity, closes it. The delete control is hidden in init.
 * imagePagerClick removes the current URL and deletes the file at the same index in
 * FeedBackActivity's upload directory.
 */
package www.zkkjgs.driver.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.utils.SystemLog;
import www.zkkjgs.driver.view.HackyViewPager;

/**
 * 类的介绍：图片预览类
 */
public class ImagePagerActivity extends BaseActivity {

    /**
     * These are the Intent keys a caller uses for the start index and the URL list.
     */
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";

    @BindView(R.id.activity_imagepager_iv_delete)//删除
            ImageView mIvDelete;
    @BindView(R.id.activity_imagepager_tv_finish)//完成
            TextView mTvFinish;
    @BindView(R.id.activity_imagepager_viewpager)//图片翻页控件
            HackyViewPager viewPager;
    @BindView(R.id.activity_imagepager_tv_indication)//进度提示
            TextView mTvIndication;

    /**
     * This is the start index from the Intent, defaulting to 0. initViews applies it with
     * setCurrentItem.
     */
    private int pagerPosition;//点击的那张位置
    private ArrayList<String> urls;//所有数据集合
    private List<View> views;//包含view的集合
    private ImagePagerAdapter mAdapter;//适配器
    /**
     * Only onPageSelected updates this, and imagePagerClick uses it as the index to delete.
     */
    private int location = 0;//当前页码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagepager);
    }

    @Override
    public void init() {
        views = new ArrayList<>();
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        //所有数据集合
        urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        initView(urls);
        mAdapter = new ImagePagerAdapter(views);
        viewPager.setAdapter(mAdapter);
        // 更新下标
        CharSequence text = getString(R.string.viewpager_index, 1, viewPager.getAdapter().getCount());
        mTvIndication.setText(text);
        mIvDelete.setVisibility(View.GONE);
        mTvFinish.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initViews() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                location = position;
                // 更新下标
                CharSequence text = getString(R.string.viewpager_index, position + 1, viewPager.getAdapter().getCount());
                SystemLog.mySystemOutPrint("" + text);
                mTvIndication.setText(text);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The page listener is registered before this call, so moving to a non-zero start page
        // fires onPageSelected and sets location and the caption.
        viewPager.setCurrentItem(pagerPosition);
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void notRemind() {

    }

    @OnClick(R.id.activity_imagepager_iv_delete)
    public void imagePagerClick() {
        // With a single URL, the matching file is deleted and the screen closes instead of
        // updating the pager.
        if (urls.size() == 1) {
            //调用方法删除
            delePhoto(location);
            finish();
        } else {
            urls.remove(location);
            //调用方法删除
            delePhoto(location);
            mAdapter.notifyDataSetChanged();
            // The caption is rebuilt from location and the adapter's count, which is the size of
            // views.
            CharSequence text = getString(R.string.viewpager_index, location + 1, viewPager.getAdapter().getCount());
            SystemLog.mySystemOutPrint("" + text);
            mTvIndication.setText(text);
        }
    }

    //通过file删除图片
    private void delePhoto(int i) {
        File imageDirectory = new File(FeedBackActivity.feedUploadPath);
        SystemLog.mySystemOutPrint(imageDirectory.getAbsolutePath() + "--所有的file-反馈---" + imageDirectory.exists());
        if (imageDirectory.exists() && imageDirectory.isDirectory()) {
            File[] files = imageDirectory.listFiles();
            // The file chosen is the entry at index i in the listFiles result, not one matched by
            // its URL.
            File needDele = files[i];
            needDele.delete();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    /**
     * Pages are views built ahead of time. instantiateItem adds the view at that position and
     * returns it as the page key, isViewFromObject matches keys by identity, and destroyItem
     * removes the view again.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private List<View> fileList;

        public ImagePagerAdapter(List<View> fileList) {
            // The adapter keeps the list it is given, so its count follows views.
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            return fileList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(fileList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(fileList.get(position), 0);
            return fileList.get(position);
        }
    }

    /**
     * 初始化view
     *
     * @param pic
     */
    private void initView(List<String> pic) {
        // Every PhotoView shares this WRAP_CONTENT layout.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int length = pic.size();
        for (int i = 0; i < length; i++) {
            PhotoView iv = new PhotoView(this);
            iv.setLayoutParams(mParams);
            // The image is loaded through the shared ImageLoader instance into each PhotoView.
            ImageLoader.getInstance().displayImage(pic.get(i), iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // A tap on the photo closes the screen.
            iv.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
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
}
