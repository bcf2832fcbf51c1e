// Stand-in for the Baidu location SDK's LocationClient (not served by any registry): reports the driver.location position after start().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Takes the position from the driver.location system property, as "latitude,longitude" with an
 * optional third part used as the address when setIsNeedAddress(true), rather than from device
 * positioning or an address lookup as the SDK does. start() posts the report runnable on the main
 * looper, which tells a copy of the listener list and reposts itself every scanSpan ms while
 * started; stop() clears the flag and removes it.
 */
public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = readLocation();
            if (location != null) {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    private BDLocation readLocation() {
        String value = System.getProperty("driver.location");
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",", 3);
        if (parts.length < 2) {
            return null;
        }
        try {
            double latitude = Double.parseDouble(parts[0].trim());
            double longitude = Double.parseDouble(parts[1].trim());
            String address = option.isNeedAddress && parts.length == 3 ? parts[2].trim() : null;
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
            return new BDLocation(latitude, longitude, address, BDLocation.TypeGpsLocation, time);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
