/*
 * Holds a partial wake lock, which keeps the CPU running while the screen is off, from onCreate
 * until onDestroy.
 */
package www.zkkjgs.driver.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

/**
 * 保持唤醒：运行期间持有 CPU 唤醒锁，停止时释放
 */
public class WakelockService extends Service {

    private PowerManager.WakeLock wakeLock;

    @Override
    public void onCreate() {
        super.onCreate();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WakelockService");
        // Acquired without a timeout, so the lock stays held until onDestroy releases it.
        wakeLock.acquire();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system recreates a killed sticky service, and its onCreate acquires the lock again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // isHeld guards release, which throws on a lock that is not held.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
