/*
 * Tracks whether the app is in the foreground by counting started activities through lifecycle
 * callbacks that init registers. isForeground is true while the count is above zero. get throws
 * until init has run.
 */
package www.zkkjgs.driver.qcloud.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 记录应用是否在前台：有已启动（onStart 之后、onStop 之前）的界面即为前台
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    private static Foreground instance;

    /**
     * Counts activities between onStart and onStop: two starts and one stop leave 1, which is
     * still foreground.
     */
    private int started = 0;

    /**
     * 在 Application.onCreate 中调用一次
     */
    public static Foreground init(Application application) {
        // Each call replaces the instance and registers another callback, so call it only once.
        instance = new Foreground();
        application.registerActivityLifecycleCallbacks(instance);
        return instance;
    }

    public static Foreground get() {
        if (instance == null) {
            throw new IllegalStateException("Foreground is not initialised, call init(Application) first");
        }
        return instance;
    }

    public boolean isForeground() {
        return started > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard stops the count going below zero when a stop arrives for an activity started
        // before init.
        if (started > 0) {
            started--;
        }
    }

    /**
     * The remaining callbacks do not change the count.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
