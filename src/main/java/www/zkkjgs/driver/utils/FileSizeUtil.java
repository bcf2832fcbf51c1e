/*
 * Helpers for image files: reading bounds without decoding pixels, decoding a source image at a
 * reduced sample size, scaling it to a target size and writing it compressed into a directory,
 * building files under DCIM subfolders, and emptying directories. compressBitmap builds on
 * getBitmapOptions and reuses that same Options object for the real decode.
 */
package www.zkkjgs.driver.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件工具：读取尺寸、压缩保存、相册目录下的缓存文件
 */
public class FileSizeUtil {

    /**
     * DCIM 下保存网络图片的子目录（以 "/" 开头）
     */
    public static final String EDITPATH_PHOTOGRAPH = "/EditPhotograph";
    /**
     * Further DCIM subfolders for getDCIMFile; like the one above they begin with "/".
     */
    public static final String SENDPATH_PHOTOGRAPH = "/SendPhotograph";
    public static final String RECPATH_PHOTOGRAPH = "/RecPhotograph";

    /**
     * 只读取图片的宽高，不加载图片
     */
    public static BitmapFactory.Options getBitmapOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // In bounds-only mode decodeFile fills just outWidth and outHeight; an unreadable file
        // leaves them non-positive, which compressBitmap checks.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * 把 srcPath 的图片缩放到 width x height（不大于 0 时保持原图大小），按 format 存为 destDir/fileName（质量 80）
     *
     * @param filter 缩放时是否过滤（平滑）
     */
    public static void compressBitmap(Context context, String srcPath, String destDir, String fileName,
                                      Bitmap.CompressFormat format, int width, int height, boolean filter) {
        BitmapFactory.Options options = getBitmapOptions(srcPath);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            SystemLog.mySystemOutPrint("图片无法读取：" + srcPath);
            return;
        }
        if (width <= 0 || height <= 0) {
            // 没有给出有效尺寸时保持原图大小
            width = options.outWidth;
            height = options.outHeight;
        }
        // The Options object from the bounds pass is reused, so bounds-only mode must be switched
        // off before decoding pixels.
        options.inJustDecodeBounds = false;
        // Integer ratio of source to target on each axis, taking the smaller and never below 1: a
        // 4000x3000 source with a 1000x500 target gives min(4, 6) = 4, so the decode is already
        // near the target size before the exact scale.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
        Bitmap source = BitmapFactory.decodeFile(srcPath, options);
        if (source == null) {
            SystemLog.mySystemOutPrint("图片无法读取：" + srcPath);
            return;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, filter);
        File dir = new File(destDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, fileName));
            // Quality 80 applies to lossy formats; PNG ignores it.
            scaled.compress(format, 80, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // createScaledBitmap can hand back the source itself when the size already matches;
            // this check keeps one bitmap from being recycled twice.
            if (scaled != source) {
                scaled.recycle();
            }
            source.recycle();
        }
    }

    /**
     * DCIM/subPath 下名为 name 的文件，目录不存在时创建
     */
    public static File getDCIMFile(String subPath, String name) {
        // subPath is appended directly to "DCIM", so it must begin with "/" as the constants above
        // do.
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + subPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    /**
     * 删除目录下的所有文件（含子目录），目录本身保留
     */
    public static void deleteAllFiles(File root) {
        File[] files = root.listFiles();
        // listFiles returns null when root is not a directory or cannot be read, and the method
        // then does nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subdirectories are emptied first because File.delete fails on a directory that
                // still has entries.
                deleteAllFiles(file);
            }
            file.delete();
        }
    }

    /**
     * 关闭流，忽略 null，关闭失败只打印
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
