/*
 * Runs as a started service that asks its own LocationService for a fix every UPLOAD_INTERVAL
 * milliseconds. It passes each GPS or network fix to UploadLocationService.uploadLocation. The
 * option is set and the listener registered once in onCreate, onStartCommand starts the client,
 * and onDestroy undoes both. Upload results are only logged.
 */
package www.zkkjgs.driver.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;

import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;

/**
 * 后台全参位置上报：运行期间按固定间隔定位，每次把位置、速度、方向、高度上报一次
 */
public class AllLocationService extends Service {

    // 上报间隔（毫秒）
    private static final int UPLOAD_INTERVAL = 60 * 1000;

    private LocationService locationService;

    private BDLocationListener listener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null results and fixes of any other type are skipped without an upload.
            if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation)) {
                UploadLocationService.uploadLocation(getApplicationContext(), location, uploadCallBack);
            }
        }
    };

    private HRetrofitNetHelper.RetrofitCallBack<String> uploadCallBack = new HRetrofitNetHelper.RetrofitCallBack<String>() {
        @Override
        public void onSuccess(BaseResp<String> baseResp) {
            SystemLog.d("全参位置上报结果", "" + baseResp);
        }

        @Override
        public void onFailure(String error) {
            SystemLog.d("全参位置上报失败", error);
        }

        @Override
        public void onResultFalse() {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // 用自己的定位客户端，不影响各界面的单次定位
        locationService = new LocationService(this);
        LocationClientOption option = locationService.getOption();
        // 60 * 1000 gives a 60000 ms scan span, one fix a minute.
        option.setScanSpan(UPLOAD_INTERVAL);
        locationService.setLocationOption(option);
        locationService.registerListener(listener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This runs on every startService call, so repeated starts call start again on the same
        // client.
        locationService.start();
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and onStartCommand again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // The listener is removed before the client is stopped, reversing the order used in
        // onCreate and onStartCommand.
        locationService.unregisterListener(listener);
        locationService.stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is only started.
        return null;
    }
}
