/*
 * A single-line text view whose marquee always runs, because isFocused reports true. When the text
 * changes on an attached, laid-out view, the new text slides up from below.
 */
package www.zkkjgs.driver.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * 首页提醒文字：换新内容时新文字从下往上滚入，过长的单行文字横向跑马灯滚动
 */
public class UpMarqueeTextView extends TextView {

    public UpMarqueeTextView(Context context) {
        super(context);
        init();
    }

    public UpMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UpMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        CharSequence old = getText();
        super.setText(text, type);
        // Skips the animation during inflation and before layout, when there is no window token or
        // height yet, and also when the text is unchanged.
        if (getWindowToken() != null && getHeight() > 0 && !TextUtils.equals(old, text)) {
            // Y starts one own height down and ends at zero, so the text rises into place over
            // 500ms.
            Animation up = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            up.setDuration(500);
            startAnimation(up);
        }
    }

    /**
     * 不需要获得焦点也能跑马灯
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
