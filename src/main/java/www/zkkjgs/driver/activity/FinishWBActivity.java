/*
 * Shows a driver's finished waybills on three swipeable pages (month, year and all) with three tab
 * labels and a sliding cursor image under them. initViews builds the three page fragments from the
 * inherited user, car and request helpers and gives them to the pager in that order. Tab clicks in
 * finishClick move the pager to index 0, 1 or 2, and the page listener then recolors the tabs and
 * slides the cursor. initCursor sets offSet and bmWidth, which the listener reads to size each
 * slide, and currentItem holds the page the cursor last moved to.
 */
package www.zkkjgs.driver.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.adapter.MyFragmentAdapter;
import www.zkkjgs.driver.fragment.AllFinishedWBFragment;
import www.zkkjgs.driver.fragment.MonthFinishedWBFragment;
import www.zkkjgs.driver.fragment.YearFinishedWBFragment;

/**
 * 已完成运单
 */
public class FinishWBActivity extends BaseActivity
{
    @BindView(R.id.activity_finishedwaybill_tv_all)
    TextView mTvAll;
    @BindView(R.id.activity_finishedwaybill_tv_thismonth)
    TextView mTvThisMonth;
    @BindView(R.id.activity_finishedwaybill_tv_thisyear)
    TextView mTvThisYear;
    @BindView(R.id.activity_finishedwaybill_viewpager)
    ViewPager viewPager;
    @BindView(R.id.activity_finishedwaybill_iv_cursor)
    ImageView mIvCursor;

    /**
     * Pages in index order 0 month, 1 year, 2 all; finishClick and onPageSelected both rely on
     * this order.
     */
    private ArrayList<Fragment> fragmentsList;
    private int bmWidth;//游标的宽度
    private int offSet;//偏移量
    private int currentItem;//当前页面
    /**
     * Decoded only to read its width; this bitmap is not set on mIvCursor here.
     */
    private Bitmap cursor;
    /**
     * Holds the cursor's starting shift; it is applied once in initCursor.
     */
    private Matrix matrix = new Matrix();

    /**
     * Handles the title bar; only the back button reacts, by closing the screen.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.common_title_tv_back:
                    FinishWBActivity.this.finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored: their empty constructors leave the request helpers
        // out, so the screen builds its pages anew.
        super.onCreate(null);
        setContentView(R.layout.activity_finishedwaybill);
        initTitle(this,R.id.activity_finishedwaybill_title,clickListener,"已完成运单",noFunction);
    }

    @Override
    public void init() {
        //初始化游标，添加动画就是针对游标的
        initCursor();
    }

    @Override
    public void initViews() {
        fragmentsList = new ArrayList<>();
        MonthFinishedWBFragment finishedWBFragment = new MonthFinishedWBFragment(this,userId,carId,mobileMsg,version,requestService,retrofitNetHelper);
        YearFinishedWBFragment finishedWBFragment2 = new YearFinishedWBFragment(this,userId,carId,mobileMsg,version,requestService,retrofitNetHelper);
        AllFinishedWBFragment finishedWBFragment3 = new AllFinishedWBFragment(this,userId,carId,mobileMsg,version,requestService,retrofitNetHelper);

        fragmentsList.add(finishedWBFragment);
        fragmentsList.add(finishedWBFragment2);
        fragmentsList.add(finishedWBFragment3);

        // With three pages, a limit of 3 keeps every page's fragment alive, so swiping between
        // them does not rebuild any.
        viewPager.setOffscreenPageLimit(3);
        // Tab clicks call setCurrentItem, which also reaches this listener, so colors and cursor
        // are updated in one place for both clicks and swipes.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(),fragmentsList));
    }

    @Override
    public void initEvents() {

    }

    /**
     * 初始化游标
     */
    private void initCursor(){
        //获得当前游标图片
        cursor = BitmapFactory.decodeResource(getResources(),R.drawable.a);
        bmWidth = cursor.getWidth();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // Centers the cursor within a third of the screen, e.g. width 1080 and bmWidth 60 give
        // (360-60)/3 = 100; a bitmap wider than a third makes offSet negative.
        offSet=(width/3-bmWidth)/3;
        // Shifts the cursor right by offSet so it starts inside the first tab's third.
        matrix.setTranslate(offSet,0);
        mIvCursor.setImageMatrix(matrix);
        // The cursor starts under page 0, matching the pager's first page.
        currentItem = 0;
    }

    /**
     * 处理view的颜色
     * @param thismonth
     * @param thisweek
     * @param all
     */
    private void setViewColor(int thismonth,int thisweek,int all){
        // The second argument colors the year tab.
        mTvThisMonth.setTextColor(getResources().getColor(thismonth));
        mTvThisYear.setTextColor(getResources().getColor(thisweek));
        mTvAll.setTextColor(getResources().getColor(all));
    }

    @OnClick({R.id.activity_finishedwaybill_tv_thismonth,R.id.activity_finishedwaybill_tv_thisyear,R.id.activity_finishedwaybill_tv_all})
    public void finishClick(View view){
        // Indices match the fragment order in initViews: month 0, year 1, all 2.
        switch (view.getId()){
            case R.id.activity_finishedwaybill_tv_thismonth:
                viewPager.setCurrentItem(0);
                break;
            case R.id.activity_finishedwaybill_tv_thisyear:
                viewPager.setCurrentItem(1);
                break;
            case R.id.activity_finishedwaybill_tv_all:
                viewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The selected tab gets the main app color; a position outside 0 to 2 leaves the
            // colors unchanged.
            switch (position){
                case 0:
                    setViewColor(R.color.app_main_color,R.color.finished_wb_tv_type,R.color.finished_wb_tv_type);
                    break;
                case 1:
                    setViewColor(R.color.finished_wb_tv_type,R.color.app_main_color,R.color.finished_wb_tv_type);
                    break;
                case 2:
                    setViewColor(R.color.finished_wb_tv_type,R.color.finished_wb_tv_type,R.color.app_main_color);
                    break;
            }
            // Distance between tab positions: 3*offSet+bmWidth, e.g. 3*100+60 = 360 for a 1080
            // pixel screen, which is width/3 or a few pixels less after integer division.
            int one = offSet*3+bmWidth;
            // Starts from the old page's x, so currentItem must still hold the previous page at
            // this point; going from page 0 to 2 animates x from 0 to 720 in the example.
            Animation  animation = new TranslateAnimation(currentItem*one,one*position,0,0);
            currentItem = position;
            animation.setDuration(150);
            // Keeps the cursor drawn at its end position after the 150 ms slide, and the next
            // animation starts from that same x, so the cursor does not jump.
            animation.setFillAfter(true);
            mIvCursor.startAnimation(animation);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public void notRemind() {

    }
}
