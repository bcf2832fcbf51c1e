/*
 * Makes temporary audio files in the app's cache directory.
 */
package www.zkkjgs.driver.qcloud.utils;

import java.io.File;
import java.io.IOException;

import www.zkkjgs.driver.MyApplication;

/**
 * IM临时文件
 */
public class FileUtil {

    public enum FileType {
        AUDIO
    }

    private FileUtil() {
    }

    /**
     * 在缓存目录下新建一个临时文件，失败时返回缓存目录下的固定文件
     */
    public static File getTempFile(FileType type) {
        File dir = MyApplication.getContext().getCacheDir();
        String prefix = "tempAudio";
        String suffix = ".amr";
        try {
            // createTempFile puts a unique part between prefix and suffix: tempAudio, then digits,
            // then .amr.
            return File.createTempFile(prefix, suffix, dir);
        } catch (IOException e) {
            // If creation fails, every caller gets the same tempAudio.amr path, and that file may
            // not exist yet.
            return new File(dir, prefix + suffix);
        }
    }
}
