package www.zkkjgs.driver.timepick;

/**
 * 字符串判空
 */
public class TextUtil {

    /**
     * null 或 "" 为空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
