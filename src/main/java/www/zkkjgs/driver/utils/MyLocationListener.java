/*
 * Adapts Baidu location callbacks to the app's LocationListener, forwarding latitude, longitude
 * and address only for GPS or network fixes; other result types, a null location or a null
 * listener produce no call.
 */
package www.zkkjgs.driver.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 定位结果监听，把成功的定位交给界面
 */
public class MyLocationListener implements BDLocationListener {

    /**
     * Callback implemented by the screens; address is the location's address string as returned by
     * the client.
     */
    public interface LocationListener {
        void location(double latitude, double longitude, String address);
    }

    private LocationListener listener;

    public MyLocationListener(LocationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null || listener == null) {
            return;
        }
        // 只取GPS定位和网络定位成功的结果
        if (location.getLocType() == BDLocation.TypeGpsLocation
                || location.getLocType() == BDLocation.TypeNetWorkLocation) {
            listener.location(location.getLatitude(), location.getLongitude(), location.getAddrStr());
        }
    }
}
