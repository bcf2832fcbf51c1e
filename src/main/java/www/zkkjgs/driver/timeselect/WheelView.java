/*
 * Draws a vertical wheel of adapter items around a highlighted middle row, and changes the current
 * item by dragging or tapping. Touch events feed scrollBy, which keeps a pixel offset of at most
 * half a row and turns each half-row pushed past the middle into a step of currentItem. Every real
 * index change notifies the changing listeners, while scroll listeners hear only the start and end
 * of a gesture. On release the offset snaps back to zero, so the wheel rests with the current item
 * centred.
 */
package www.zkkjgs.driver.timeselect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动选择，中间一行是当前项。数据来自 WheelAdapter。
 */
public class WheelView extends View {

    /**
     * This is the number of rows in the measured height; itemHeight times this count is the
     * preferred view height.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem;
    private String label;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private int itemHeight;
    /**
     * The distance in pixels a finger must travel before the gesture counts as a drag instead of a
     * tap.
     */
    private int touchSlop;

    private float lastY;
    private float downY;
    /**
     * The pixel shift of the drawn rows during a drag, kept between minus and plus half a row.
     */
    private float scrollOffset;
    private boolean moved;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        itemHeight = (int) (36 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        itemPaint.setTextSize(15 * scaledDensity);
        itemPaint.setColor(0xFF999999);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setTextSize(18 * scaledDensity);
        currentPaint.setColor(0xFF333333);
        currentPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFDDDDDD);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * 设置数据，当前项超出新数据范围时移到最后一项
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // When the new data is shorter, e.g. days going from 31 to 30 with index 30 selected, the
        // item moves to index 29 and the listeners are told.
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (currentItem >= count) {
            setCurrentItem(Math.max(0, count - 1));
        }
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // The index is clamped into 0 to count-1. Listeners run only when the value really
        // changes, but the view is redrawn either way.
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    /**
     * 当前项后面显示的单位，如 "年"
     */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Asks for five rows plus padding: with itemHeight 108 px this is 540 px, which
        // resolveSize may reduce to fit the parent's limit.
        int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // The two lines frame the middle row, half a row above and below the centre.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        // half is 3, so up to seven rows are drawn: the five visible ones plus one beyond each
        // edge. The extra rows fill the gap while the offset shifts rows by up to half a row.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= adapter.getItemsCount()) {
                continue;
            }
            String text = adapter.getItem(index);
            Paint paint = i == 0 ? currentPaint : itemPaint;
            // The label is appended only to the middle row.
            if (i == 0 && label != null) {
                text = text + label;
            }
            // Rows are placed relative to the centre and shifted together by the drag offset.
            float y = centerY + i * itemHeight + scrollOffset;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting half of ascent plus descent centres the text vertically on y, instead of
            // using y as the baseline.
            canvas.drawText(text, centerX, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for a disabled or empty wheel leaves the touch to other views, which is
        // how TimeSelector locks a unit.
        if (!isEnabled() || adapter == null || adapter.getItemsCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops parent views from intercepting the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastY = event.getY();
                downY = lastY;
                moved = false;
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the finger has left the slop around the down point, moved stays true for
                // the rest of the gesture, so the release is not treated as a tap.
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    moved = true;
                }
                // Scrolling uses the change since the last event, not since the down point.
                scrollBy(event.getY() - lastY);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The leftover partial offset is dropped so the current item snaps back to the
                // centre.
                scrollOffset = 0;
                if (!moved && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // 点击上下的项，直接选中它
                    int step = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    setCurrentItem(currentItem + step);
                }
                invalidate();
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(this);
                }
                break;
        }
        return true;
    }

    private void scrollBy(float dy) {
        scrollOffset += dy;
        int count = adapter.getItemsCount();
        // A downward drag of more than half a row steps to the previous item and subtracts a full
        // row. For example, an offset of 60 with rows of 108 becomes -48, with currentItem one
        // lower. The loop allows several steps in one move.
        while (scrollOffset > itemHeight / 2f && currentItem > 0) {
            scrollOffset -= itemHeight;
            setCurrentItem(currentItem - 1);
        }
        // The mirror case steps to the next item on upward drags. Both loops stop at the ends of
        // the data.
        while (scrollOffset < -itemHeight / 2f && currentItem < count - 1) {
            scrollOffset += itemHeight;
            setCurrentItem(currentItem + 1);
        }
        // At the first or last item the offset cannot be turned into a step, so it is capped at
        // half a row to stop the rows sliding away.
        scrollOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, scrollOffset));
        invalidate();
    }
}
