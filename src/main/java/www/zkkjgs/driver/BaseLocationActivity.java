/*
 * Asks for fine and coarse location from super.onCreate, so before any subclass code that follows
 * that call and before its setContentView hooks. A refusal calls permissionDialog with 定位.
 */
package www.zkkjgs.driver;

import android.Manifest;
import android.os.Bundle;

import www.zkkjgs.driver.listener.OnPermissionListener;

/**
 * 需要定位的页面的 baseActivity：打开时申请定位权限，定位结果由子类的 location() 接收
 */
public abstract class BaseLocationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reqPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new OnPermissionListener() {
                    // A grant triggers nothing here, and location() is not called anywhere in this
                    // class.
                    @Override
                    public void onGranted() {
                    }

                    @Override
                    public void onDenied() {
                        permissionDialog("定位");
                    }
                });
    }

    /**
     * 定位结果
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @param address   地址（可能为 null）
     */
    public abstract void location(double latitude, double longitude, String address);
}
