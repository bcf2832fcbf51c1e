/*
 * Broadcast receiver that reacts to three actions. Screen off acquires the wake lock kept
 * statically in HomeFragment, and screen on releases it. A GPS status broadcast hands its status
 * code to the callback given at construction. The isHeld checks keep acquire and release paired,
 * so repeated screen broadcasts neither stack acquisitions nor release a lock that is not held.
 */
package www.zkkjgs.driver.location;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import www.zkkjgs.driver.fragment.HomeFragment;
import www.zkkjgs.driver.utils.SystemLog;

/**
 * track
 * 跟踪回调事件
 *
 *
 */
public class TrackReceiver extends BroadcastReceiver {

    public TrackReceiver(judgeGPSCallBack gpsCallBack) {
        this.gpsCallBack = gpsCallBack;
    }

    /**
     * Called without a null check whenever a GPS status broadcast arrives, so it must be non-null
     * for that action.
     */
    private judgeGPSCallBack gpsCallBack;

    /**
     * 广播
     * 保持手机是开机状态
     */
    @SuppressLint("Wakelock")
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Holds HomeFragment.wakeLock while the screen is off.
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            SystemLog.mySystemOutPrint("screen off,acquire wake lock!");
            if (HomeFragment.wakeLock != null && !HomeFragment.wakeLock.isHeld()) {
                HomeFragment.wakeLock.acquire();
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            SystemLog.mySystemOutPrint("screen on,release wake lock!");
            if (HomeFragment.wakeLock != null && HomeFragment.wakeLock.isHeld()) {
                HomeFragment.wakeLock.release();
            }
        } else if ("com.baidu.trace.action.GPS_STATUS".equals(action)) {
            // A broadcast without this extra yields 0, and that 0 is passed to the callback
            // unchanged.
            int statusCode = intent.getIntExtra("statusCode", 0);
            SystemLog.mySystemOutPrint("GPS状态码 : " + statusCode);
            intent.getStringExtra("statusMessage");
            // 1: GPS 已开启，2: GPS 已关闭
            gpsCallBack.gpsCallBack(statusCode);
            SystemLog.mySystemOutPrint("==========GPS的状态码=============");
        }
    }

    /**
     * Implemented by the owner that needs to learn of GPS on/off changes.
     */
    public interface judgeGPSCallBack {
        public void gpsCallBack(int statusCode);
    }
}
