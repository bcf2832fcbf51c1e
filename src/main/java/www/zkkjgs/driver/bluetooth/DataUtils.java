/*
 * Static helpers only; the private constructor stops instances from being made.
 */
package www.zkkjgs.driver.bluetooth;

/**
 * 蓝牙模块的数据工具
 */
public class DataUtils {

    private DataUtils() {
    }

    /**
     * 比较版本号（如 "5.0" 与 "8.1.0"），逐段按数字比较，缺的段按 0：
     * version1 大返回 1，相等返回 0，小返回 -1
     */
    public static int compareVersion(String version1, String version2) {
        String[] parts1 = version1.trim().split("\\.");
        String[] parts2 = version2.trim().split("\\.");
        int count = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < count; i++) {
            // Segments are compared as integers, so "8.10" is greater than "8.9". A non-numeric or
            // empty segment throws NumberFormatException. For example, "5.0" vs "5.0.1" compares
            // 5=5, 0=0, then 0<1, giving -1.
            int v1 = i < parts1.length ? Integer.parseInt(parts1[i].trim()) : 0;
            int v2 = i < parts2.length ? Integer.parseInt(parts2[i].trim()) : 0;
            if (v1 != v2) {
                return v1 > v2 ? 1 : -1;
            }
        }
        return 0;
    }
}
