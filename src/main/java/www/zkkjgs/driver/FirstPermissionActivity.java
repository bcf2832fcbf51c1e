/*
 * Keeps each main page registered with the default EventBus from onCreate to onDestroy, and offers
 * refreshData, one static flag shared by every page, for other pages to ask for a refresh.
 */
package www.zkkjgs.driver;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 * 主页面的 baseActivity：其他页面改动数据后置 refreshData = "refreshData"，主页面回到前台时据此刷新；
 * 页面存活期间注册在 EventBus 上，事件交给 onEventMainThread
 */
public abstract class FirstPermissionActivity extends BaseActivity {

    /**
     * 主页面需要刷新时为 "refreshData"
     */
    public static String refreshData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a page that is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus 事件（子类加 @Subscribe）
     */
    public abstract void onEventMainThread(Object event);
}
