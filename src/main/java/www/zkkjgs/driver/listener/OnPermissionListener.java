/*
 * Callback pair reporting whether a requested permission was granted or denied.
 */
package www.zkkjgs.driver.listener;

/**
 * 权限申请监听
 *
 */
public interface OnPermissionListener {

    void onGranted();

    void onDenied();

}
