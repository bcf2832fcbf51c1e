/*
 * Reads the screen width and height in pixels from the display metrics of the given context's
 * resources.
 */
package www.zkkjgs.driver.utils;

import android.content.Context;

/**
 * 屏幕尺寸工具
 */
public class DensityUtils {

    /**
     * 屏幕宽度（像素）
     */
    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（像素）
     */
    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
