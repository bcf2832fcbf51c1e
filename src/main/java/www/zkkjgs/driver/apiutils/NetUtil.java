package www.zkkjgs.driver.apiutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The type Net util.
 */
public class NetUtil {
    /**
     * The No network.
     */
    static
    int NO_NETWORK = 0, // 无网络连接
            /**
             * The Network wifi.
             */
            NETWORK_WIFI = 1, // wifi连接
            /**
             * The Network mobile.
             */
            NETWORK_MOBILE = 2; // 非wifi网络连接


    /**
     * 检查当前网络类型
     *
     * @param context the context
     * @return int int
     */
    public static int checkNetwork(Context context) {
        // A null context returns NETWORK_WIFI, not NO_NETWORK, so callers see an unknown state as
        // connected.
        if (context == null) return NETWORK_WIFI;

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wifi is checked before mobile, so a device with both connected reports NETWORK_WIFI.
        NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info != null && info.isConnected())
            return NETWORK_WIFI;
        else {
            info = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (info != null && info.isConnected())
                return NETWORK_MOBILE;
        }
        return NO_NETWORK;
    }
}
