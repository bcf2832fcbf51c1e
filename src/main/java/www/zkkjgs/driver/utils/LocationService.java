/*
 * Wraps one Baidu LocationClient, built on the application context, with a cached default option.
 * Callers register a BDLocationListener, optionally apply an option, then call start;
 * setLocationOption stops a running client, so start must follow it to get a new fix.
 * Construction, start and stop share one lock.
 */
package www.zkkjgs.driver.utils;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位服务，MyApplication 持有一个，各界面注册监听后 start() 取位置
 */
public class LocationService {

    private final Object objLock = new Object();
    private LocationClient client;
    /**
     * Built lazily by getOption and reused afterwards; the constructor already fills it.
     */
    private LocationClientOption defaultOption;

    public LocationService(Context context) {
        synchronized (objLock) {
            client = new LocationClient(context.getApplicationContext());
            client.setLocOption(getOption());
        }
    }

    public boolean registerListener(BDLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * A started client is stopped before the option is applied and is not restarted here.
     */
    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        if (client.isStarted()) {
            client.stop();
        }
        client.setLocOption(option);
        return true;
    }

    /**
     * 默认参数：高精度、百度经纬度坐标、单次定位、需要地址
     */
    public LocationClientOption getOption() {
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            defaultOption.setCoorType("bd09ll");
            // A scan span of 0 asks for one fix per start rather than periodic updates.
            defaultOption.setScanSpan(0);
            defaultOption.setIsNeedAddress(true);
            defaultOption.setOpenGps(true);
        }
        return defaultOption;
    }

    public void start() {
        synchronized (objLock) {
            // The isStarted check makes a repeated start on a running client do nothing.
            if (client != null && !client.isStarted()) {
                client.start();
            }
        }
    }

    public void stop() {
        synchronized (objLock) {
            if (client != null && client.isStarted()) {
                client.stop();
            }
        }
    }
}
