/*
 * Reports whether the device has an active network and whether that network is marked as
 * available.
 */
package www.zkkjgs.driver.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态的工具方法
 */
public class NetWorkUtil {

	/**
	 * @param con
	 *          上下文信息
	 * @return 返回是否网络连接成功
	 */
	public static boolean isOpenNetwork(Context con) {

		ConnectivityManager connManager = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo nwInfo = connManager.getActiveNetworkInfo();
		// With no active network the method returns false; otherwise it returns isAvailable from a
		// fresh lookup of the active network.
		if (nwInfo != null) {
			nwInfo.getType();
			return connManager.getActiveNetworkInfo().isAvailable();
		} else {
			return false;

		}

	}
}
