/*
 * Checks whether a date string falls on the current day by parsing only its leading "yyyy-MM-dd"
 * part and comparing formatted day strings.
 */
package www.zkkjgs.driver.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期判断工具
 */
public class DataUtils {

    /**
     * 判断时间是否是今天，time 以 "yyyy-MM-dd" 开头（如 "2019-05-01 10:20:30"）
     */
    public static boolean IsToday(String time) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // parse reads only the date prefix and ignores trailing text such as a time; a string that
        // does not start with such a date throws ParseException.
        Date date = format.parse(time);
        return format.format(date).equals(format.format(new Date()));
    }
}
