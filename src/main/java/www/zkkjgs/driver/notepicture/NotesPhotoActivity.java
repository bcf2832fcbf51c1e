/*
 * Dialog-sized activity with three choices: the camera, the gallery screen NotesImageFile, or
 * cancel. The camera choice goes through the base class's getCamera, and photo() starts the system
 * capture intent, which writes into crashFile. When the capture returns OK, the upload folder is
 * emptied, a downscale factor is worked out from the screen size, and one JPEG named upload0.jpg
 * is written to BillRecordActivity.notesUploadPath before the activity closes.
 */
package www.zkkjgs.driver.notepicture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.File;

import www.zkkjgs.driver.BasePhotoActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.activity.BillRecordActivity;
import www.zkkjgs.driver.utils.DensityUtils;
import www.zkkjgs.driver.utils.FileSizeUtil;
import www.zkkjgs.driver.utils.SystemLog;

/**
 * 图片类型选择窗口：打开拍照或者图库窗口
 */
public class NotesPhotoActivity extends BasePhotoActivity {
    @BindView(R.id.activity_phototype_tv_photo)
    TextView mTvPhoto;
    @BindView(R.id.activity_phototype_tv_camera)
    TextView mTvCamera;
    @BindView(R.id.activity_phototype_tv_cancel)
    TextView mTvCancel;
    /**
     * Request code that onActivityResult matches to recognise the camera's answer.
     */
    private static final int TAKE_PICTURE = 0x2;


    /**
     * Built once when the activity is created, from the base class's saveFilePath and
     * getPhotoFileName. The same file is the camera's output target and the source for
     * compression, so both steps must use this one instance.
     */
    private File crashFile = new File(saveFilePath, getPhotoFileName());

    /**
     * Copied from the static field when the activity instance is created, so later changes to
     * BillRecordActivity.notesUploadPath are not seen by this instance.
     */
    public String uploadPath = BillRecordActivity.notesUploadPath;/**压缩图保存文件夹**/
    public String path = "upload0.jpg";/**压缩图文件名**/

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phototype);
        // Width fills the screen and height wraps the three options, so the window shows as a
        // strip rather than a full screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        init();
        initViews();
    }


    @Override
    public void init() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initEvents() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every key without calling super, so Back does not dismiss this window; it
        // closes through cancel, the gallery choice or a successful capture.
        return true;
    }

    /**
     * 相机
     */
    @Override
    public void photo() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(crashFile));
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    @Override
    public void notRemind() {

    }


    @OnClick({R.id.activity_phototype_tv_camera, R.id.activity_phototype_tv_photo
            , R.id.activity_phototype_tv_cancel})
    public void photoClick(View v) {

        switch (v.getId()) {
            case R.id.activity_phototype_tv_camera: {
                getCamera();
                break;
            }
            case R.id.activity_phototype_tv_photo: {
                // The gallery flow continues in NotesImageFile, and this chooser closes so it is
                // not left behind it.
                startActivity(new Intent(this, NotesImageFile.class));
                this.finish();
                break;
            }
            case R.id.activity_phototype_tv_cancel: {
                this.finish();
                break;
            }
        }
    }

    /**
     * 拍照返回后压缩图片
     **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case TAKE_PICTURE://拍摄照片
                // A cancelled capture does nothing here, and the chooser stays open.
                if (resultCode == RESULT_OK) {
                    File dirFile = new File(uploadPath);
                    // Old files are deleted so the folder holds only the new picture; a missing
                    // folder is created together with its parents.
                    if (dirFile.exists() && dirFile.isDirectory()) {
                        SystemLog.mySystemOutPrint(dirFile.getAbsolutePath() + "--记账所有的file----" + dirFile.exists());
                        File[] files = dirFile.listFiles();
                        for (int i = 0; i < files.length; i++) {
                            files[i].delete();
                        }
                    } else {
                        dirFile.mkdirs();
                    }
                    // Only the decoded width and height are used from these options.
                    BitmapFactory.Options options = FileSizeUtil.getBitmapOptions(crashFile.getAbsolutePath());
                    int wscale = 1;
                    int windW = DensityUtils.getWindowWidth(this);
                    int windH = DensityUtils.getWindowHeight(this);
                    // Worked example: a 1080x1920 screen gives wFinal 1920, and a 4000x3000 photo
                    // gives imgWidth 4000, so wscale is 4000/1920 = 2 by integer division and the
                    // output is 2000x1500. Any photo whose longer side is at most the screen's
                    // longer side keeps scale 1.
                    int wFinal = Math.max(windW, windH);
                    int imgWidth = Math.max(options.outWidth, options.outHeight);
                    if (wFinal > imgWidth) {
                        wscale = 1;
                    } else {
                        wscale = Math.max(wFinal, imgWidth) / Math.min(wFinal, imgWidth);
                    }

                    // Both sides are divided by the same factor, so the aspect ratio is kept apart
                    // from integer rounding.
                    FileSizeUtil.compressBitmap(this, crashFile.getAbsolutePath(), uploadPath, path, Bitmap.CompressFormat.JPEG, options.outWidth / wscale, (options.outHeight) / wscale, false);
                    // Closes only after a successful capture has been compressed.
                    finish();

                }
                break;
        }
    }

}
