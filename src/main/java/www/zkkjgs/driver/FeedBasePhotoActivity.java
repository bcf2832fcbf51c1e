/*
 * Takes one photo with the system camera and saves a shrunk JPEG into the feedback upload folder.
 * getCamera checks that external storage is mounted and starts the camera, which writes the
 * full-size image to crashFile. When the result comes back, the image is scaled down toward the
 * screen size and saved under the next unused name of the form uploadN.jpg. The screen then
 * finishes.
 */
package www.zkkjgs.driver;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;

import www.zkkjgs.driver.activity.FeedBackActivity;
import www.zkkjgs.driver.utils.DensityUtils;
import www.zkkjgs.driver.utils.FileSizeUtil;
import www.zkkjgs.driver.utils.SystemLog;

public abstract class FeedBasePhotoActivity extends BaseActivity {
    /**
     * Request code that links startActivityForResult in beforePhoto to the matching case in
     * onActivityResult.
     */
    public static final int TAKE_PICTURE = 2;
    /**
     * The camera writes its full-size output here. The name is fixed when the activity is created,
     * so each photo in this instance reuses the same file.
     */
    public File crashFile = new File(saveFilePath, getPhotoFileName());
    /**
     * Shared with the feedback screen, which reads the compressed photos from this folder.
     */
    public String uploadPath = FeedBackActivity.feedUploadPath;
    public String path = "upload";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void getCamera() {
        beforePhoto();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                if (resultCode == RESULT_OK) {
                    File file = new File(uploadPath);
                    int num = 0;
                    // Numbering starts at the current file count and steps past any name already
                    // taken. For example, if upload0, upload2 and upload3 are present, num starts
                    // at 3, and because upload3 exists it moves to 4.
                    if (file.exists() && file.isDirectory()) {
                        File[] files = file.listFiles();
                        if (files != null && files.length > 0)
                            num = files.length;
                    } else {
                        file.mkdir();
                    }
                    while (new File(uploadPath, path + num + ".jpg").exists()) num++;   // a gap left by a delete is not a free name
                    // 压缩
                    BitmapFactory.Options options = FileSizeUtil.getBitmapOptions(crashFile.getAbsolutePath());
                    int windowMax = Math.max(DensityUtils.getWindowWidth(this), DensityUtils.getWindowHeight(this));
                    int picMax = Math.max(options.outWidth, options.outHeight);
                    int sample = 1;
                    if (windowMax <= picMax) {
                        // Integer ratio of the larger photo side to the larger screen side. For
                        // example, a 1920 screen and a 4000x3000 photo give 4000/1920 = 2, so the
                        // photo is saved at 2000x1500. A photo smaller than the screen keeps
                        // sample 1 and its full size.
                        sample = Math.max(windowMax, picMax) / Math.min(windowMax, picMax);
                    }
                    FileSizeUtil.compressBitmap(this, crashFile.getAbsolutePath(), uploadPath, path + num + ".jpg", Bitmap.CompressFormat.JPEG, options.outWidth / sample, options.outHeight / sample, false);
                    // The activity closes after saving one photo.
                    finish();
                }
                break;
        }

    }

    private void beforePhoto() {
        // Without mounted external storage a toast is shown and the camera is not started.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "内存卡不存在");
        } else {
            File sourceDir = new File(saveFilePath);
            sourceDir.isFile();
            if (!sourceDir.exists()) {
                sourceDir.mkdir();
            }
            if (sourceDir.exists()) {
                File detailFile = new File(saveFilePath + getPhotoFileName());
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    SystemLog.mySystemOutPrint("createSDDir:"
                            + detailFile.getAbsolutePath());
                }
            } else {
                sourceDir.mkdir();
            }
            // 直接调用系统相机
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes to crashFile instead of returning a thumbnail, and
            // onActivityResult reads that file back.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(crashFile));
            startActivityForResult(intent, TAKE_PICTURE);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void getPersimmions() {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();
        }
    }
}
