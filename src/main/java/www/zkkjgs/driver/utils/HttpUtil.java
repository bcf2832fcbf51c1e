/*
 * Downloads an image over HTTP and decodes it into a Bitmap, returning null when anything fails.
 */
package www.zkkjgs.driver.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * HTTP通讯的工具方法
 */
public class HttpUtil {


	/**
	 * 根据路径加载图片
	 * 
	 * @param urlString  图片路径
	 * @return  返回图片Bitmap数据
	 */
	public static Bitmap getNetWorkBitmap(String urlString) {
		URL imgUrl = null;
		Bitmap bitmap = null;
		HttpURLConnection urlConn = null;
		InputStream is = null;
		try {
			// The path goes through HRetrofitNetHelper.serverUrl first; if the result is not a
			// valid URL, the MalformedURLException branch runs and null is returned.
			imgUrl = new URL(www.zkkjgs.driver.apiutils.HRetrofitNetHelper.serverUrl(urlString));
			// 使用HttpURLConnection打开连接
			urlConn = (HttpURLConnection) imgUrl
					.openConnection();
			urlConn.setDoInput(true);
			urlConn.connect();
			System.out.println("===========图片响应========"+urlConn.getResponseCode());
			// Only status 200 is decoded, and any other status leaves the bitmap null.
			// BitmapFactory.decodeStream also returns null for data it cannot decode.
			if (urlConn.getResponseCode() == 200) {
				is = urlConn.getInputStream();
				// 将InputStream转换成Bitmap
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			}else {
				bitmap =  null;
			}

		} catch (MalformedURLException e) {
			// Errors are printed and swallowed here, so the caller only ever sees a null result.
			System.out.println("==========eeeeee========"+e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println("==========eeeeee1111111========"+e.getMessage());
			e.printStackTrace();
		} finally {
			// The stream and connection are released in finally, so the error paths close them
			// too.
			FileSizeUtil.closeQuietly(is);
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}
		return bitmap;
	}
}
