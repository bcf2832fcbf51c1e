/*
 * Started service that takes one location fix, posts it to the server, then stops itself.
 * onStartCommand registers a listener on the application's shared LocationService, reapplies the
 * option, starts it and arms a 30-second timeout. The first GPS or network fix cancels the
 * timeout, unregisters the listener and calls uploadLocation, whose callback stops the service on
 * success, failure or a false result. If no usable fix arrives in time, the timeout stops the
 * service without uploading, and the locating flag keeps a second start during a run from
 * registering again.
 */
package www.zkkjgs.driver.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import www.zkkjgs.driver.MyApplication;
import www.zkkjgs.driver.api.RequestService;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.entity.Location;

/**
 * 新运单到达时上报一次当前位置，上报后自行停止
 */
public class UploadLocationService extends Service {

    // 等待定位的最长时间，超时不再上报
    private static final long LOCATE_TIMEOUT = 30 * 1000;

    private LocationService locationService;
    private Handler handler = new Handler();
    /**
     * True from registration until finishLocate; blocks duplicate registration and unregistering
     * twice.
     */
    private boolean locating = false;

    private BDLocationListener listener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Failed or other result types are ignored and the wait goes on until the timeout.
            if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation
                    && location.getLocType() != BDLocation.TypeNetWorkLocation)) {
                return;
            }
            // Unregistering before the upload means a later fix on the shared client does not
            // trigger a second upload.
            finishLocate();
            uploadLocation(getApplicationContext(), location, uploadCallBack);
        }
    };

    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            SystemLog.mySystemOutPrint("======定位超时，不上报位置======");
            finishLocate();
            stopSelf();
        }
    };

    private HRetrofitNetHelper.RetrofitCallBack<String> uploadCallBack = new HRetrofitNetHelper.RetrofitCallBack<String>() {
        @Override
        public void onSuccess(BaseResp<String> baseResp) {
            SystemLog.d("上报位置结果", "" + baseResp);
            stopSelf();
        }

        @Override
        public void onFailure(String error) {
            SystemLog.d("上报位置失败", error);
            stopSelf();
        }

        @Override
        public void onResultFalse() {
            stopSelf();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!locating) {
            locating = true;
            // The client is shared through MyApplication, so only this service's listener is added
            // and removed here.
            locationService = ((MyApplication) getApplication()).locationService;
            locationService.registerListener(listener);
            // 重设参数会停掉正在进行的定位，start 后重新取一次位置
            locationService.setLocationOption(locationService.getOption());
            locationService.start();
            // Runs on the handler created with the service, so the timeout and the listener
            // cleanup share its thread.
            handler.postDelayed(timeoutRunnable, LOCATE_TIMEOUT);
        }
        // If the process is killed, the system does not recreate the service to retry.
        return START_NOT_STICKY;
    }

    private void finishLocate() {
        // Removing the timeout first keeps it from firing after a fix has already arrived.
        handler.removeCallbacks(timeoutRunnable);
        if (locating && locationService != null) {
            locationService.unregisterListener(listener);
        }
        locating = false;
    }

    @Override
    public void onDestroy() {
        // Unregisters the listener if the service is destroyed while still waiting for a fix.
        finishLocate();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 上报位置：POST Location/DriverLocation，用户和车辆取自 "userinfo"
     */
    static void uploadLocation(Context context, BDLocation bdLocation, HRetrofitNetHelper.RetrofitCallBack<String> callBack) {
        // User and car data come from the "userinfo" preferences; missing keys become empty
        // strings and are still sent.
        SharedPreferences userinfo = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        String userId = userinfo.getString("userId", "");
        String token = userinfo.getString("token", "");
        double latitude = bdLocation.getLatitude();
        double longitude = bdLocation.getLongitude();
        //科学计数法表示的经纬度按0处理
        if (String.valueOf(latitude).contains("E")) {
            latitude = 0.0;
        }
        if (String.valueOf(longitude).contains("E")) {
            longitude = 0.0;
        }
        // A zero coordinate is reported as onResultFalse without any request; with a null callback
        // the call simply returns.
        if (latitude == 0.0 || longitude == 0.0) {
            if (callBack != null) {
                callBack.onResultFalse();
            }
            return;
        }
        Location location = new Location();
        location.UserId = userId;
        location.CarId = userinfo.getString("carId", "");
        location.MobileMsg = userinfo.getString("mobileMsg", "");
        location.CarNum = userinfo.getString("carNum", "");
        location.Lat = latitude;
        location.Lng = longitude;
        location.ReportTime = bdLocation.getTime();
        location.Direction = "" + bdLocation.getDirection();
        location.Speed = "" + bdLocation.getSpeed();
        location.Height = "" + bdLocation.getAltitude();
        location.address = bdLocation.getAddrStr();
        //头部信息
        Map<String, String> map = new HashMap<>();
        map.put("UID", userId);
        map.put("VER", getVersion(context));
        map.put("TOKEN", token);
        // The Location object is serialized to JSON with Gson and sent as the request body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(location));
        HRetrofitNetHelper retrofitNetHelper = HRetrofitNetHelper.getInstance(context, "http://webapi.logistics.example/api/DriverApp/", map, false);
        RequestService requestService = retrofitNetHelper.getAPIService(RequestService.class);
        Call<BaseResp<String>> locationCall = requestService.uploadLocation(body);
        retrofitNetHelper.enqueueCall(locationCall, callBack);
    }

    /**
     * Returns the package versionName, or an empty string if the lookup throws.
     */
    private static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
