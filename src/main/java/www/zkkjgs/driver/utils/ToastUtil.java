/*
 * Shows short custom toasts built from the common_toast layout and centred vertically. The class
 * is also a lazily created singleton with an isOnly flag. It holds app-wide static fields: handler
 * codes 0 to 5, a latitude and longitude, a location address, a commit time and a task flag. Any
 * class can read or write these static fields, and they start at false, 0.0 or empty strings.
 */
package www.zkkjgs.driver.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import www.zkkjgs.driver.R;

/**
 * 自定义 Toast的工具类
 */
@SuppressLint("InflateParams")
public class ToastUtil {

	public static final int HANDLER_ONE = 1;

	public static final int HANDLER_TWO = 2;

	public static final int HANDLER_THREE = 3;

	public static final int HANDLER_FOUR = 4;

	public static final int HANDLER_FIVE = 5;

	public static final int HANDLER_ZERO = 0;
	private static ToastUtil single = null;
	private boolean isOnly = true;

	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static ToastUtil getInstance() {
		if (single == null) {
			single = new ToastUtil();
		}
		return single;
	}

	public boolean isOnly() {
		return isOnly;
	}

	public void setOnly(boolean isOnly) {
		this.isOnly = isOnly;
	}

	private ToastUtil() {
	}

	public static boolean hasExeTask = false;

	public static double latitude = 0.0; // 纬度
	public static double longitude = 0.0; // 经度
	public static String locationAddress = ""; // 位置信息
	public static String commitTime = "";

	/**
	 * 根据 context ,布局根节点 生成显示的 toast
	 * 
	 * @param ctx
	 *            上下文信息
	 * @param root
	 *            根布局信息
	 * @param content
	 *            显示内容信息
	 */
	public static void showToastMessage(Context ctx, ViewGroup root,
			String content) {

		// With a non-null root, inflate attaches the layout to root and returns root. The text
		// view is then found inside root, and root itself becomes the toast's view.
		View inflate = LayoutInflater.from(ctx).inflate(
				R.layout.common_toast, root);
		// 内容的控件
		TextView common_toast_tv_content = (TextView) inflate
				.findViewById(R.id.common_toast_tv_content);
		 
		 
		common_toast_tv_content.setText(content);

		Toast toast = new Toast(ctx);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(inflate);
		toast.show();
	}

	/**
	 * @param ctx
	 *            上下文信息
	 * @param content
	 *            显示内容信息
	 */
	public static void showToastMessage(Context ctx, String content) {
		// A null context makes this call do nothing.
		if (ctx != null) {
		// With a null root, inflate returns the layout's own top view, unattached, and that view
		// becomes the toast's view.
		View inflate = LayoutInflater.from(ctx).inflate(
				R.layout.common_toast, null);
		// 内容的控件
		TextView common_toast_tv_content = (TextView) inflate
				.findViewById(R.id.common_toast_tv_content);
		
		common_toast_tv_content.setText(content);

		Toast toast = new Toast(ctx);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(inflate);
		toast.show();
		}
	}
}
