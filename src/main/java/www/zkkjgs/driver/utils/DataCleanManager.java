/*
 * Reports the cache size as the app's internal and external cache directories plus the camera
 * folder CACHE_DIR. It deletes either the cache directories or any given folder through
 * FileSizeUtil.deleteAllFiles.
 */
package www.zkkjgs.driver.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除缓存：应用缓存目录和拍照缓存目录 CACHE_DIR
 */
public class DataCleanManager {

    /**
     * 拍照图片保存的目录
     */
    public static final String CACHE_DIR = Environment.getExternalStorageDirectory() + File.separator + "cameras" + File.separator;

    /**
     * 缓存总大小（应用缓存 + CACHE_DIR），如 "1.25MB"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        return DataCleanManagerTemp.getFormatSize(getTotalCacheFileSize(context));
    }

    /**
     * 缓存总字节数（应用缓存 + CACHE_DIR）
     */
    public static long getTotalCacheFileSize(Context context) {
        return DataCleanManagerTemp.getCacheDirsSize(context) + DataCleanManagerTemp.getFolderSize(new File(CACHE_DIR));
    }

    /**
     * 清除应用的内部和外部缓存目录
     */
    public static void clearAllCache(Context context) {
        // Only the two app cache directories are cleared here; CACHE_DIR is cleared through
        // cleanCustomCache.
        deleteDir(context.getCacheDir());
        // The external cache is touched only while external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * 清除指定目录下的文件
     */
    public static void cleanCustomCache(String filePath) {
        deleteDir(new File(filePath));
    }

    private static void deleteDir(File dir) {
        // Null paths, missing folders and plain files are skipped, so only directories are handed
        // on for deletion.
        if (dir != null && dir.isDirectory()) {
            FileSizeUtil.deleteAllFiles(dir);
        }
    }
}
