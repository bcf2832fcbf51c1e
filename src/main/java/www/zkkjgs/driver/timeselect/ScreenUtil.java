/*
 * Reads the screen width in pixels from the given context's display metrics. getInstance makes a
 * new wrapper on every call rather than sharing one.
 */
package www.zkkjgs.driver.timeselect;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

    private Context context;

    private ScreenUtil(Context context) {
        this.context = context;
    }

    public static ScreenUtil getInstance(Context context) {
        return new ScreenUtil(context);
    }

    /**
     * 屏幕宽度（像素）
     */
    public int getScreenWidth() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // widthPixels is in physical pixels, not dp.
        return metrics.widthPixels;
    }
}
