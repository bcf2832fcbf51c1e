/*
 * Holds the sound switch for new waybill messages as a static field, which lasts only as long as
 * the process. It also reads the system notification switch for this app.
 */
package www.zkkjgs.driver.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * 全局常量与状态
 */
public class Constants {

    /**
     * 新运单消息是否播放提示音（我的页面开关）
     */
    public static boolean dispatchIsPlayer = true;

    /**
     * 系统设置里本应用的通知是否开启
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
