/*
 * Formats a UNIX time in seconds as a date-time string, using a new formatter on each call and the
 * device's default time zone.
 */
package www.zkkjgs.driver.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 轨迹推送的时间转换
 */
public class DateUtils {

    private DateUtils() {
    }

    /**
     * UNIX时间戳（秒）转为 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getDate(int seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // Multiplying by 1000L widens to long first, so 1500000000 seconds becomes 1500000000000
        // ms without int overflow.
        return format.format(new Date(seconds * 1000L));
    }
}
