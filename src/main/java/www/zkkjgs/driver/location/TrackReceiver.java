package www.zkkjgs.driver.location;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import www.zkkjgs.driver.activity.MainActivity;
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

    private judgeGPSCallBack gpsCallBack;

    /**
     * 广播
     * 保持手机是开机状态
     */
    @SuppressLint("Wakelock")
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Holds MainActivity.wakeLock while the screen is off.
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            SystemLog.mySystemOutPrint("screen off,acquire wake lock!");
            // The isHeld checks keep acquire and release paired, so the lock is never released
            // when not held.
            if (MainActivity.wakeLock != null && !MainActivity.wakeLock.isHeld()) {
                MainActivity.wakeLock.acquire();
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            SystemLog.mySystemOutPrint("screen on,release wake lock!");
            if (MainActivity.wakeLock != null && MainActivity.wakeLock.isHeld()) {
                MainActivity.wakeLock.release();
            }
        } else if ("com.baidu.trace.action.GPS_STATUS".equals(action)) {
            // A missing extra gives 0, which hides the no-GPS view like any code other than 2.
            int statusCode = intent.getIntExtra("statusCode", 0);
            SystemLog.mySystemOutPrint("GPS状态码 : " + statusCode);
            intent.getStringExtra("statusMessage");
            if (MainActivity.noGpsRelat != null) {
                // 1: GPS 已开启，2: GPS 已关闭
                if (statusCode == 1) {
                    MainActivity.noGpsRelat.setVisibility(View.GONE);
                } else if (statusCode == 2) {
                    MainActivity.noGpsRelat.setVisibility(View.VISIBLE);
                } else {
                    MainActivity.noGpsRelat.setVisibility(View.GONE);
                }
            }
            SystemLog.mySystemOutPrint("==========GPS的状态码=============");
        }
    }

    public interface judgeGPSCallBack {
        public void gpsCallBack(int statusCode);
    }
}
