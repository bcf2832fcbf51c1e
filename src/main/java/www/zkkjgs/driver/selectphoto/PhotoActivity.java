/*
 * Offers three choices in a dialog-sized window: take a photo, pick from the gallery, or cancel.
 * Both photo choices first ask for runtime permissions through reqPermission and continue only in
 * onGranted; on denial a short toast appears. On the camera path the camera writes into crashFile
 * through a FileProvider URI. onActivityResult then shrinks that image into the upload folder and
 * adds an entry to the shared Bimp.tempSelectBitmap list. intentPhotoFlag, read from the launching
 * intent, picks which gallery screen opens and whether the upload folder is emptied before a new
 * photo is saved.
 */
package www.zkkjgs.driver.selectphoto;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.File;

import www.zkkjgs.driver.BasePhotoActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.activity.EventReportActivity;
import www.zkkjgs.driver.listener.OnPermissionListener;
import www.zkkjgs.driver.utils.DensityUtils;
import www.zkkjgs.driver.utils.FileSizeUtil;

public class PhotoActivity extends BasePhotoActivity{
	@BindView(R.id.activity_phototype_tv_photo)
	TextView mTvPhoto;
	@BindView(R.id.activity_phototype_tv_camera)
	TextView mTvCamera;
	@BindView(R.id.activity_phototype_tv_cancel)
	TextView mTvCancel;

	private static final int TAKE_PICTURE = 1;
	/**
	 * Holds 0 or 1 from the extra of the same name, and defaults to 0 when the extra is absent;
	 * any other value opens no gallery screen, though the chooser still finishes.
	 */
	private int intentPhotoFlag = 0;

	/**
	 * Full-size camera output, built once per instance from saveFilePath and getPhotoFileName, so
	 * photo() and onActivityResult refer to the same file.
	 */
	File crashFile = new File(saveFilePath,getPhotoFileName());

	/**
	 * Copied from EventReportActivity.reportUploadPath when this object is constructed; later
	 * changes to that static field are not seen here.
	 */
	public String uploagdPath= EventReportActivity.reportUploadPath;

	/**
	 * File name the compressed photo is written under inside uploagdPath.
	 */
	public String path="upload.jpg";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phototype);
		// Stretches the window to full width while its height follows the content.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		intentPhotoFlag = getIntent().getIntExtra("intentPhotoFlag", 0);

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

	@OnClick({R.id.activity_phototype_tv_camera,R.id.activity_phototype_tv_photo,R.id.activity_phototype_tv_cancel})
	public void photoClick(View view){
		switch (view.getId()) {
		case R.id.activity_phototype_tv_camera:
			// The camera choice also asks for both storage permissions, because the shot is saved
			// to a file.
			reqPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA},new OnPermissionListener() {
				@Override
				public void onGranted() {
					getCamera();
				}
				@Override
				public void onDenied() {
					Toast.makeText(PhotoActivity.this, "请允许添加存储和相机权限以拍照上传", Toast.LENGTH_SHORT).show();
				}
			});
			break;
		case R.id.activity_phototype_tv_photo:
			reqPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, new OnPermissionListener() {
				@Override
				public void onGranted() {
					if(intentPhotoFlag == 0){
						startActivity(new Intent(PhotoActivity.this, ImageFile.class));
					}else if(intentPhotoFlag == 1){
						startActivity(new Intent(PhotoActivity.this,ImageFileActivity.class));
					}
					// The chooser closes only after a gallery choice is granted, so a denial
					// leaves it open.
					finish();
				}
				@Override
				public void onDenied() {
					Toast.makeText(PhotoActivity.this,"请允许添加存储权限以访问系统相册",Toast.LENGTH_SHORT).show();
				}
			});
			break;
		case R.id.activity_phototype_tv_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	// Consumes every key, so the back key does not close this dialog-style screen
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true; 
	}

	@Override
	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		Uri uri = FileProvider.getUriForFile(this, "www.zkkjgs.driver.fileprovider", crashFile);
		
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri); 
		// TAKE_PICTURE lets onActivityResult recognise the reply to this request.
		startActivityForResult(openCameraIntent, TAKE_PICTURE);  	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			if (resultCode == Activity.RESULT_OK) {
				// With flag 1 the folder is emptied first, so only the new photo remains in it.
				if(intentPhotoFlag == 1){
					clearSelectedPhoto();
				}

				Uri uri = FileProvider.getUriForFile(this, "www.zkkjgs.driver.fileprovider", crashFile);
				BitmapFactory.Options options = FileSizeUtil.getBitmapOptions(crashFile.getAbsolutePath());

				// The downscale factor compares the longer side of the window with the longer side
				// of the image, and it stays 1 unless the image is at least as long as the window.
				// Example: a 1080x1920 window and a 4000x3000 photo give 4000/1920 = 2 by integer
				// division, so the JPEG is written at 2000x1500. A 3800-pixel side still gives 1
				// and is written at full size.
				int screenMax = Math.max(DensityUtils.getWindowWidth(this), DensityUtils.getWindowHeight(this));
				int imgMax = Math.max(options.outWidth, options.outHeight);
				int inSimpleSize = 1;

				if(screenMax <= imgMax){
					inSimpleSize = Math.max(screenMax, imgMax) / Math.min(screenMax, imgMax);
				}

				FileSizeUtil.compressBitmap(this,crashFile.getAbsolutePath(),
						uploagdPath, path,
						Bitmap.CompressFormat.JPEG, options.outWidth / inSimpleSize, options.outHeight / inSimpleSize, false);

				// An empty ImageItem is added so that the shared selection count grows by one for
				// the camera shot.
				ImageItem takePhoto = new ImageItem();
				Bimp.tempSelectBitmap.add(takePhoto);
				finish();
			}
			break;
		}
	}

	/**
	 * Deletes each entry directly inside uploagdPath; a subfolder that still holds files stays,
	 * because File.delete does not remove a non-empty folder.
	 */
	private void clearSelectedPhoto(){
		File dirFile = new File(uploagdPath);

		if(dirFile.exists() && dirFile.isDirectory()){
			File[] list = dirFile.listFiles();

			for(int i = 0;i < list.length;i++){
				list[i].delete();
			}
		}
	}

	@Override
	public void notRemind() {
	}
}
