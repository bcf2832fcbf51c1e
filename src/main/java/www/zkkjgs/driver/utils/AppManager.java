/*
 * Keeps a process-wide stack of activities. currentActivity returns the newest one still alive,
 * and popOtherActivity finishes every activity of another class. Finished or destroyed entries are
 * pruned before each add and lookup, so the stack does not hand back a closed screen.
 */
package www.zkkjgs.driver.utils;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * Activity 管理：记录打开的页面，取当前页面，关闭其他页面（如被踢下线时只留登录页）
 */
public class AppManager {

    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加 Activity 到堆栈
     */
    public void addActivity(Activity activity) {
        // Pruning on add keeps closed activities from piling up in the stack.
        removeFinished();
        activityStack.add(activity);
    }

    /**
     * 获取当前 Activity（最后加入且未关闭的）
     */
    public Activity currentActivity() {
        removeFinished();
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 关闭除 cls 以外的所有 Activity
     */
    public void popOtherActivity(Class<?> cls) {
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Only the exact class is kept: subclasses of cls are finished too, and every instance
            // of cls survives.
            if (!activity.getClass().equals(cls)) {
                activity.finish();
                // Removing through the iterator avoids a ConcurrentModificationException while the
                // stack is being walked.
                iterator.remove();
            }
        }
    }

    /**
     * 去掉已经关闭的 Activity
     */
    private void removeFinished() {
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.isFinishing() || activity.isDestroyed()) {
                iterator.remove();
            }
        }
    }
}
