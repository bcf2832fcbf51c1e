/*
 * Base class for screens that take photos. getCamera goes through beforePhoto. If external storage
 * is mounted, it makes sure the saveFilePath directory exists, logs a target path built from
 * getPhotoFileName, and calls the subclass's photo(); otherwise it shows a toast. Permission
 * results with request code 0 (camera) or 5 (storage) open permissionDialog when the permission
 * was refused and no rationale will be shown.
 */
package www.zkkjgs.driver;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;

import www.zkkjgs.driver.utils.SystemLog;

public abstract class BasePhotoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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

	public void getCamera() {
		beforePhoto();
	}

	/**
	 * From API 23, requests write-storage permission under code 5, which
	 * onRequestPermissionsResult matches, but only if it is not already granted.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void getPersimmions() {
		if (android.os.Build.VERSION.SDK_INT >= 23) {
			ArrayList<String> permissions = new ArrayList<String>();
			if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				
			}
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
			if (permissions.size() > 0) {
				requestPermissions(permissions.toArray(new String[permissions.size()]), 5);
			}
		}
	}

	/**
	 * Returns true when the permission is granted or a rationale should be shown. Otherwise it
	 * adds the permission to the list and returns false.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private boolean addPermission(ArrayList<String> permissionsList, String permission) {
		if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			if (shouldShowRequestPermissionRationale(permission))
				return true;
			else {
				permissionsList.add(permission);
				return false;
			}
		} else
			return true;
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (android.os.Build.VERSION.SDK_INT >= 23) {
			switch (requestCode) {
			case 0:
				if (!isNeed(grantResults)
						&& !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
					permissionDialog("相机");
				}
				break;
			case 5:
				if (!isNeed(grantResults
						)&& !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

					permissionDialog("存储");

				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * mkdir creates only the last path element, so the directory can still be missing afterwards.
	 * photo() is called either way once storage is mounted.
	 */
	public void beforePhoto() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(saveFilePath);

			if (!file.isFile()) {
			}
			if (!file.exists()) {
				file.mkdir();
			}
			if (file.exists()) {
				// sdfile is only built to log the path; no file is created here.
				File sdfile = new File(saveFilePath + getPhotoFileName());
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

					SystemLog.mySystemOutPrint("createSDDir:" + sdfile.getAbsolutePath());
				}
			} else {
				file.mkdir();
			}
			photo();

		} else {
			commom.ToastShow(getApplicationContext(), (ViewGroup)findViewById(R.id.toast_layout_root), "内存卡不存在");
		}
	}
	
	public abstract void photo();
	
	
}
