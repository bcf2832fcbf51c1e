/*
 * Gives each installation a stable random UUID: the first construction generates one and stores it
 * in the "device_id.xml" preferences, and every later construction reads it back.
 */
package www.zkkjgs.driver.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备唯一标识：第一次使用时生成并存入 SharedPreferences，之后同一安装一直返回同一个值
 */
public class DeviceUuidFactory {

    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    private final UUID uuid;

    public DeviceUuidFactory(Context context) {
        // Locking on the class keeps two constructors running at once from each generating and
        // storing a different UUID.
        synchronized (DeviceUuidFactory.class) {
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_FILE, 0);
            String id = prefs.getString(PREFS_DEVICE_ID, null);
            if (id != null) {
                uuid = UUID.fromString(id);
            } else {
                uuid = UUID.randomUUID();
                // commit writes synchronously, so the value is stored before the constructor
                // returns.
                prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
            }
        }
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
