package www.zkkjgs.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import www.zkkjgs.driver.R;

/**
 * 描述：可用于加载等待对话框
 */
public class ZKProgressDialog extends Dialog {

	/**
	 * Holds the most recently created dialog until its window is detached. setMessage and setTitile
	 * act on this one, not on the instance they are called on, while it is set.
	 */
	private static ZKProgressDialog customProgressDialog = null;

	public ZKProgressDialog(Context context) {
		super(context);
	}

	public ZKProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Each call replaces the shared instance. Its content is set here so setMessage can find
	 * txtMsg before show().
	 */
	public static ZKProgressDialog createDialog(Context context) {
		customProgressDialog = new ZKProgressDialog(context,R.style.ZKCustomProgressDialog);
		customProgressDialog.setContentView(R.layout.dialog_loading);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		return customProgressDialog;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (customProgressDialog == this) {
			customProgressDialog = null;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (customProgressDialog == null) {
			return;
		}
	}

	public ZKProgressDialog setTitile(String strTitle) {
		return customProgressDialog != null ? customProgressDialog : this;
	}

	/**
	 * If txtMsg is not found, the text is skipped. Returns the shared dialog for chaining.
	 */
	public ZKProgressDialog setMessage(String strMessage) {
		ZKProgressDialog dialog = customProgressDialog != null ? customProgressDialog : this;
		TextView tvMsg = (TextView) dialog.getWindow().findViewById(R.id.txtMsg);
		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}

		return dialog;
	}
}
