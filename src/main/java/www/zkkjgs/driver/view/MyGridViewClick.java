/*
 * Sends touches that land on no grid cell to an optional listener, and the listener's return value
 * becomes the touch result. Touches on a cell, and every touch while no listener is set or the
 * grid is disabled, go through GridView unchanged.
 */
package www.zkkjgs.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 可以响应空白处点击的 GridView：触摸点不在任何格子上时回调 OnTouchInvalidPositionListener
 */
public class MyGridViewClick extends GridView {

    private OnTouchInvalidPositionListener onTouchInvalidPositionListener;

    public MyGridViewClick(Context context) {
        super(context);
    }

    public MyGridViewClick(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridViewClick(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        this.onTouchInvalidPositionListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onTouchInvalidPositionListener != null && isEnabled()
                && pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION) {
            // GridView still handles the event so its own touch state stays current, but its
            // return value is dropped in favour of the listener's.
            super.onTouchEvent(ev);
            // The masked action, such as ACTION_DOWN or ACTION_UP, without the pointer index bits.
            return onTouchInvalidPositionListener.onTouchInvalidPosition(ev.getActionMasked());
        }
        return super.onTouchEvent(ev);
    }

    public interface OnTouchInvalidPositionListener {
        /**
         * @param motionEvent 触摸动作（MotionEvent 的 action）
         * @return 是否消费本次触摸
         */
        boolean onTouchInvalidPosition(int motionEvent);
    }
}
