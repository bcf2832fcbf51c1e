/*
 * Shows a full-width, content-high chooser with three options: take a photo, pick from the album,
 * or cancel. Each photo option first asks for its permissions through the inherited reqPermission
 * and only continues in the granted callback: camera calls the inherited getCamera, album opens
 * FeedImageFile and closes this screen, and cancel just closes it. Every key press is swallowed,
 * so the back key does not dismiss it. onRequestPermissionsResult separately maps request codes 1
 * and 2 to the same two actions.
 */
package www.zkkjgs.driver.feedbackphoto;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import www.zkkjgs.driver.FeedBasePhotoActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.listener.OnPermissionListener;
import www.zkkjgs.driver.utils.ToastUtil;

/**
 * 运单反馈拍照方式选择
 */
public class FeedPhotoActivity extends FeedBasePhotoActivity{
    @BindView(R.id.activity_phototype_tv_photo) TextView mTvPhoto;
    @BindView(R.id.activity_phototype_tv_camera) TextView mTvCamera;
    @BindView(R.id.activity_phototype_tv_cancel) TextView mTvCancel;
    /**
     * Request codes matched in onRequestPermissionsResult; they must stay distinct so each result
     * reaches the right branch.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_CAMERA = 1;
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 2;

    @Override
    public void init() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phototype);
        // Runs after setContentView so the window already holds the layout; width fills the screen
        // and height wraps the three options.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
    }

    @OnClick({R.id.activity_phototype_tv_camera,R.id.activity_phototype_tv_photo,R.id
            .activity_phototype_tv_cancel})
    public void feedPhotoClick(View v) {
        switch (v.getId()) {
            case R.id.activity_phototype_tv_camera:
                // Camera capture asks for storage permissions together with CAMERA; a denial only
                // shows a toast and leaves the chooser open.
                reqPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest
                        .permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA},new
                        OnPermissionListener() {
                    @Override
                    public void onGranted() {
                        getCamera();
                    }
                    @Override
                    public void onDenied() {
                        Toast.makeText(FeedPhotoActivity.this,"请允许添加存储、相机权限以拍照上传",Toast
                                .LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.activity_phototype_tv_photo:
                reqPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest
                        .permission.READ_EXTERNAL_STORAGE},new OnPermissionListener() {
                    @Override
                    public void onGranted() {
                        startActivity(new Intent(FeedPhotoActivity.this,FeedImageFile.class));
                        // Closing after starting FeedImageFile keeps the chooser from reappearing
                        // when the user backs out of the album screen.
                        finish();
                    }
                    @Override
                    public void onDenied() {
                        Toast.makeText(FeedPhotoActivity.this,"请允许添加存储权限以访问系统相册",Toast
                                .LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.activity_phototype_tv_cancel:
                finish();
                break;
        }
    }


    @Override
    public void initViews() {

    }

    @Override
    public void initEvents() {

    }

    /**
     * 屏蔽按键（包括返回键）
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       // Returning true consumes every key, including back, so the chooser does not close until an
       // option is chosen.
       return true;
    }

    @Override
    public void notRemind() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_CAMERA) {
            // Only the first grant result is read, so for a multi-permission request it decides
            // the outcome alone.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getCamera();
            } else {
                ToastUtil.showToastMessage(this, "相机权限获取失败，请重新授权！");
            }
        } else if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(this,FeedImageFile.class));
                finish();
            } else {
                ToastUtil.showToastMessage(this, "相册操作权限获取失败，请重新授权！");
            }
        } else {
            // Any other request code goes to the base class unchanged.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
