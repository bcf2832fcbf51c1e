/*
 * Shows toasts with the common_toast layout, centered vertically; each instance keeps its last
 * toast and cancels it before showing a new one, so rapid repeated calls replace the message
 * instead of queueing, and closeToast can dismiss it when a page pauses.
 */
package www.zkkjgs.driver.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import www.zkkjgs.driver.R;

/**
 * 自定义 Toast（common_toast 布局）：新的提示替换上一条，页面暂停时可关闭，解决多次点击 toast 一直不消失
 */
public class ToastCommom {

    private Toast toast;

    private ToastCommom() {
    }

    public static ToastCommom createToastConfig() {
        return new ToastCommom();
    }

    /**
     * 显示提示
     *
     * @param context  上下文信息
     * @param root     根布局信息（可以为 null）
     * @param tvString 显示内容信息
     */
    public void ToastShow(Context context, ViewGroup root, String tvString) {
        // With attachToRoot false, root only supplies layout parameters; null is accepted.
        View layout = LayoutInflater.from(context).inflate(R.layout.common_toast, root, false);
        TextView text = (TextView) layout.findViewById(R.id.common_toast_tv_content);
        text.setText(tvString);
        // Cancelling the previous toast first leaves at most one toast from this instance on
        // screen.
        closeToast();
        toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * 关闭正在显示的提示
     */
    public void closeToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
