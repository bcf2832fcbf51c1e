/*
 * Lazily created singleton around one private SharedPreferences file, "tx_share_file", with string
 * and int getters and setters. init must run before any put or get, since those read the
 * preferences field that only init sets, and otherwise throw NullPointerException.
 */
package www.zkkjgs.driver.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 全局的 SharedPreferences 存取（用户、车辆等登录信息），MyApplication 启动时 init
 */
public class TXShareFileUtil {

    private static final String FILE_NAME = "tx_share_file";
    private static TXShareFileUtil instance;
    private SharedPreferences sharedPreferences;

    private TXShareFileUtil() {
    }

    public static synchronized TXShareFileUtil getInstance() {
        if (instance == null) {
            instance = new TXShareFileUtil();
        }
        return instance;
    }

    public void init(Context context) {
        // Calling init again just binds the field to the same file.
        sharedPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // commit writes synchronously on the calling thread.
        sharedPreferences.edit().putString(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }
}
