/*
 * Builds date strings for month and year boundaries. Public methods choose a Calendar (now, or a
 * given year and month) and a month offset, and the private helpers firstDay and lastDay move to
 * day 1, shift the month and format with "yyyy-MM-dd"; getNowTime alone uses a caller-given
 * pattern.
 */
package www.zkkjgs.driver.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具类，返回的日期都是 "yyyy-MM-dd" 格式的字符串
 */
public class TimeUtil {

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * 按给定格式返回当前时间
     */
    public static String getNowTime(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * 本月第一天
     */
    public static String getFirstDayOfMonth() {
        return firstDay(Calendar.getInstance(), 0);
    }

    /**
     * 本月最后一天
     */
    public static String getLastDayOfMonth() {
        return lastDay(Calendar.getInstance(), 0);
    }

    /**
     * 某年某月的第一天，month 从 1 开始
     */
    public static String getFirstDayOfMonth(int year, int month) {
        return firstDay(monthOf(year, month), 0);
    }

    /**
     * 某年某月的最后一天，month 从 1 开始
     */
    public static String getLastDayOfMonth(int year, int month) {
        return lastDay(monthOf(year, month), 0);
    }

    /**
     * 上月第一天
     */
    public static String getPreviousMonthFirst() {
        return firstDay(Calendar.getInstance(), -1);
    }

    /**
     * 上月最后一天
     */
    public static String getPreviousMonthEnd() {
        return lastDay(Calendar.getInstance(), -1);
    }

    /**
     * 上上月第一天
     */
    public static String getPPreviousMonthFirst() {
        return firstDay(Calendar.getInstance(), -2);
    }

    /**
     * 上上月最后一天
     */
    public static String getPPreviousMonthEnd() {
        return lastDay(Calendar.getInstance(), -2);
    }

    /**
     * 今年第一天
     */
    public static String getCurrentYearFirst() {
        Calendar calendar = Calendar.getInstance();
        // Month and day are set directly, so January 1 and December 31 of the current year come
        // out without any month arithmetic.
        calendar.set(calendar.get(Calendar.YEAR), Calendar.JANUARY, 1);
        return format(calendar);
    }

    /**
     * 今年最后一天
     */
    public static String getCurrentYearEnd() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR), Calendar.DECEMBER, 31);
        return format(calendar);
    }

    /**
     * clear resets the time fields so the result depends only on year and month; month is 1-based
     * here while Calendar months are 0-based, hence the minus one.
     */
    private static Calendar monthOf(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar;
    }

    private static String firstDay(Calendar calendar, int monthOffset) {
        // Day 1 is set before shifting, so add never starts from a day the target month lacks.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, monthOffset);
        return format(calendar);
    }

    private static String lastDay(Calendar calendar, int monthOffset) {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, monthOffset);
        // Example: on March 31 with offset -1 the calendar goes to March 1, then February 1, then
        // February's last day, 28 or 29.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return format(calendar);
    }

    private static String format(Calendar calendar) {
        // A new SimpleDateFormat per call, since one instance shared across threads is not
        // thread-safe.
        return new SimpleDateFormat(DATE_PATTERN).format(calendar.getTime());
    }
}
