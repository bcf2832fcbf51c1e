/*
 * Holds the folder and forced-update flag used to install a downloaded APK, and formats byte
 * counts as readable size strings. installApk looks for the package in MSAVEITMSPATH and reads
 * ISFORCEUPDATE only when the package file is missing.
 */
package www.zkkjgs.driver.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CommonData {
	/**
	 * Folder under external storage where installApk looks for the package file.
	 */
	public static String MSAVEITMSPATH = Environment
			.getExternalStorageDirectory() + "/downloaddriver";
	public static int ISFORCEUPDATE = 0;//是否强制更新

	/**
	 * 从下载目录中获取安装包并进行安装
	 */
	public static void installApk(Activity con) {

		File apkfile = new File(MSAVEITMSPATH, "DriverApp.apk");
		if (!apkfile.exists()) {
			ToastUtil.showToastMessage(con, "安装包不存在，请下载最新版本安装包！");

			// Only a value of 1 closes the calling activity after the toast; any other value
			// leaves it open.
			if (ISFORCEUPDATE == 1) {
				con.finish();
			}

		} else {

			Intent intentStallApk = new Intent(Intent.ACTION_VIEW);
			intentStallApk.setDataAndType(
					Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			con.startActivity(intentStallApk);

		}
	}
	
	/**
	 * Formatted file size   
	 */
	public static String getFormatSize(double size) {
		// Divides by 1024 at each step and returns at the first unit below 1. For example, 1536
		// gives 1.5 and prints "1.50KB", while 512 prints "512.0Byte" with no rounding.
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return size + "Byte";
		}

		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			BigDecimal b = new BigDecimal(Double.toString(kiloByte));
			String show = b.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
			 
			 return show + "KB";
		}

		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
            BigDecimal b = new BigDecimal(Double.toString(megaByte));
			String show = b.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
			 
			 return show + "MB";
		}

		double teraBytes = gigaByte / 1024;
		if (teraBytes < 1) {
			
            BigDecimal b = new BigDecimal(Double.toString(gigaByte));
			String show = b.setScale(2 , BigDecimal.ROUND_HALF_UP).toPlainString();
			 
			 return show + "GB";
		}
		// Any value from 1024 GB upward is rounded to two places and labelled TB, however large it
		// is.
		BigDecimal b = new BigDecimal(teraBytes);
		 String show = b.setScale(2 , BigDecimal.ROUND_HALF_UP).toPlainString();
		 return show + "TB";
		}

}
