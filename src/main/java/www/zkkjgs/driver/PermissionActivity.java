/*
 * Wraps runtime permission requests: reqPermission asks only for the permissions not yet granted
 * and remembers one listener. onRequestPermissionsResult answers that listener once under its own
 * request code and passes every other code to the superclass.
 */
package www.zkkjgs.driver;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import www.zkkjgs.driver.listener.OnPermissionListener;

/**
 * 带运行时权限申请的 baseActivity：reqPermission 申请一组权限，全部授予回调 onGranted，否则 onDenied
 */
public abstract class PermissionActivity extends LoginBaseActivity {

    /**
     * reqPermission 使用的请求码（子类自己的请求码为 0、1、2、3、5）
     */
    private static final int PERMISSION_REQ = 10;

    /**
     * Only one pending listener is held, so a second reqPermission before the answer replaces the
     * first, and the first is then never called.
     */
    private OnPermissionListener permissionListener;

    /**
     * 申请权限：Android 6.0 以下或已全部授予时直接回调 onGranted
     */
    public void reqPermission(String[] permissions, OnPermissionListener listener) {
        if (Build.VERSION.SDK_INT < 23) {
            listener.onGranted();
            return;
        }
        // For example, asking for fine and coarse location when coarse is already granted puts
        // only fine in the request.
        List<String> needed = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        if (needed.isEmpty()) {
            listener.onGranted();
            return;
        }
        permissionListener = listener;
        ActivityCompat.requestPermissions(this, needed.toArray(new String[needed.size()]), PERMISSION_REQ);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQ) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        OnPermissionListener listener = permissionListener;
        // The field is cleared before the call so that a repeated result cannot fire the listener
        // twice.
        permissionListener = null;
        if (listener == null) {
            return;
        }
        // An empty result, as when the request is interrupted, counts as denied, and a single
        // refused permission is enough to deny.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            listener.onGranted();
        } else {
            listener.onDenied();
        }
    }

    /**
     * 不再提醒（各页面自行实现）
     */
    public abstract void notRemind();
}
