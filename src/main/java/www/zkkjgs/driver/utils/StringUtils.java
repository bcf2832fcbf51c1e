/*
 * String checks: blank test, Chinese name pattern, and identity card number with its check
 * character.
 */
package www.zkkjgs.driver.utils;

/**
 * 字符串校验工具
 */
public class StringUtils {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * null 或只有空白时为空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 姓名：2 到 15 个汉字，可含间隔号“·”
     */
    public static boolean checkName(String name) {
        // First and last characters must be CJK ideographs, with 0 to 13 ideographs or dots
        // between them, so 2 to 15 characters after trimming.
        return name != null && name.trim().matches("[\\u4e00-\\u9fa5][\\u4e00-\\u9fa5·•]{0,13}[\\u4e00-\\u9fa5]");
    }

    /**
     * 身份证号：15 位数字，或 17 位数字加校验位（数字或 X），校验位需正确
     */
    public static boolean checkIdentityCard(String card) {
        if (card == null) {
            return false;
        }
        // Upper-casing lets a lowercase x pass as the check character.
        card = card.trim().toUpperCase();
        // 15-digit numbers pass without any checksum.
        if (card.matches("\\d{15}")) {
            return true;
        }
        if (!card.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // The weighted sum of the first 17 digits mod 11 indexes the check characters; for example
        // a sum of 100 gives 100 % 11 = 1, so the last character must be '0'.
        return card.charAt(17) == ID_CHECK_CODES[sum % 11];
    }
}
