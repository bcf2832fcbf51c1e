/*
 * ViewPager intercepts touches as usual, but an IllegalArgumentException from its interception is
 * printed and treated as no intercept.
 */
package www.zkkjgs.driver.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放大图片时 PhotoView 和 ViewPager 的多点触控会让 ViewPager 抛出 IllegalArgumentException，这里拦下来
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // false leaves the gesture with the child view, as if the pager had declined it.
            return false;
        }
    }
}
