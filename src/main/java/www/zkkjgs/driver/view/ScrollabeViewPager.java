/*
 * A ViewPager whose swiping can be switched off. While scrollble is false, interception and touch
 * handling both return false without reaching ViewPager, so pages change only from code.
 */
package www.zkkjgs.driver.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止左右滑动的 ViewPager（setScrollble(false) 后只能用 setCurrentItem 切换）
 */
public class ScrollabeViewPager extends ViewPager {

    private boolean scrollble = true;

    public ScrollabeViewPager(Context context) {
        super(context);
    }

    public ScrollabeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // && skips super when scrollble is false, so ViewPager never sees the gesture at all.
        return scrollble && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollble && super.onTouchEvent(ev);
    }
}
