/*
 * Holds a partial wake lock so the CPU stays awake while track recording is on. It checks the
 * static isCheck flag every 15 seconds through a handler, and stops itself once the flag is false.
 * onDestroy drops the pending check and releases the lock. isRunning is true from onCreate until
 * onDestroy, so other code can see whether the service is alive.
 */
package www.zkkjgs.driver.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import www.zkkjgs.driver.utils.SystemLog;

/**
 * 轨迹服务保活：轨迹开启期间保持CPU唤醒，轨迹关闭（isCheck 为 false）后自行停止
 */
public class MonitorService extends Service {

    // 服务是否在运行
    public static boolean isRunning = false;
    // 是否继续检测
    public static boolean isCheck = false;

    /**
     * 15 000 ms between checks, so the service stops up to about 15 seconds after isCheck turns
     * false.
     */
    private static final long CHECK_INTERVAL = 15 * 1000;

    private PowerManager.WakeLock wakeLock;
    private Handler handler = new Handler();

    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isCheck) {
                SystemLog.mySystemOutPrint("======轨迹已关闭，停止保活服务======");
                stopSelf();
                return;
            }
            // Re-posts itself, so the check repeats until isCheck is false.
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MonitorService");
        // Acquired with no timeout; only onDestroy releases it.
        wakeLock.acquire();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing before posting keeps a single pending check even when the service is started
        // many times.
        handler.removeCallbacks(checkRunnable);
        handler.postDelayed(checkRunnable, CHECK_INTERVAL);
        // START_STICKY asks the system to recreate the service if it kills it.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removes the pending check so it cannot call stopSelf after the service is gone.
        handler.removeCallbacks(checkRunnable);
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        isRunning = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
