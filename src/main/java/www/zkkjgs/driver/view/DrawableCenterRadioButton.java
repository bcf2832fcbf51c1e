/*
 * Centres a left compound drawable and the text together as one block. onDraw forces left gravity,
 * adds the drawable width, the drawable padding and the measured text width, and shifts the canvas
 * right by half the space left over. Without a left drawable it draws as usual.
 */
package www.zkkjgs.driver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

/**
 * 左侧图标和文字一起居中显示的 RadioButton
 */
public class DrawableCenterRadioButton extends RadioButton {

    public DrawableCenterRadioButton(Context context) {
        super(context);
    }

    public DrawableCenterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawableLeft = getCompoundDrawables()[0];
        if (drawableLeft != null) {
            // 文字靠左画，再把图标 + 间距 + 文字整体平移到中间
            int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            if (getGravity() != gravity) {
                setGravity(gravity);
            }
            float textWidth = getPaint().measureText(getText().toString());
            float bodyWidth = textWidth + getCompoundDrawablePadding() + drawableLeft.getIntrinsicWidth();
            canvas.save();
            // Example: width 300 with paddings of 10 each leaves 280. A 24 drawable, 8 padding and
            // 60 of text make a body of 92, so the shift is (280 - 92) / 2 = 94.
            canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2, 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
