/*
 * Sums file sizes under the app's cache directories by walking them recursively, and formats byte
 * counts with binary units. DataCleanManager reuses its package-level helpers.
 */
package www.zkkjgs.driver.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存目录（内部缓存 + 外部缓存）的大小统计与格式化
 */
public class DataCleanManagerTemp {

    /**
     * 应用缓存目录的总大小，如 "1.25MB"
     */
    public static String getTotalCacheSize(Context context) {
        return getFormatSize(getCacheDirsSize(context));
    }

    static long getCacheDirsSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return size;
    }

    static long getFolderSize(File file) {
        // Null or missing paths count as zero bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null for an unreadable folder, which then adds nothing to the total.
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 字节数格式化为 B/KB/MB/GB/TB，保留两位小数
     */
    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        for (String unit : units) {
            // Each pass divides by 1024 until the value fits. 512 gives "512B", and 1310720
            // becomes 1280 KB, then 1.25, giving "1.25MB". Bytes are shown as a truncated whole
            // number.
            if (size < 1024) {
                return unit.equals("B") ? (long) size + unit : scale(size) + unit;
            }
            size /= 1024;
        }
        // Values still at or above 1024 after the GB step are shown in TB.
        return scale(size) + "TB";
    }

    /**
     * 文件字节数格式化，同 getFormatSize
     */
    public static String formatFileSize(long size) {
        return getFormatSize(size);
    }

    private static String scale(double value) {
        // Going through Double.toString rounds the printed decimal, so 1.005 becomes "1.01", and
        // toPlainString avoids exponent notation.
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
