/*
 * Returns the Android release version string from Build.VERSION.RELEASE.
 */
package www.zkkjgs.driver.utils;

import android.os.Build;

/**
 * 系统信息工具
 */
public class SysInfoUtils {

    /**
     * 系统版本号，如 "8.1.0"
     */
    public static String getSysRelease() {
        return Build.VERSION.RELEASE;
    }
}
