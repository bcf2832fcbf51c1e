/*
 * Lazily created singleton that shows toasts using the context passed to init. init must run
 * before any show method, because every show method uses that stored context. It offers standard
 * long toasts from a string or a resource id, and a custom short toast with a chosen background.
 */
package www.zkkjgs.driver.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import www.zkkjgs.driver.R;

/**
 * 吐司工具类
 */
public class ZKToastUtil {
	private static ZKToastUtil instance;

	public static ZKToastUtil getInstatnce() {
		if (instance == null) {
			instance = new ZKToastUtil();
		}
		return instance;
	}

	
	private ZKToastUtil() {
	}

	/**
	 * The last context passed to init is used by every later toast, and it stays referenced for as
	 * long as the singleton exists.
	 */
	private Context context;

	public void init(Context cx){
		this.context=cx;
	}
	public void showMessage(int msgId){
		Toast.makeText(context, msgId, Toast.LENGTH_LONG).show();
	}
	public void showMessage(String msg){
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public void showToastDialog(String msg,int bgID){
		View inflate = LayoutInflater.from(context).inflate(R.layout.toast_dialog, null);
		inflate.setBackgroundResource(bgID);
		TextView txtHint = (TextView) inflate.findViewById(R.id.txtHint);
		// Sets the hint's background to alpha 150 out of 255, making it partly see-through; this
		// requires the TextView in the layout to have a background.
		txtHint.getBackground().setAlpha(150);
		txtHint.setText(msg);
		Toast toast = new Toast(context);
		// Centred in both directions, then moved down by the 300-pixel y offset.
		toast.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL, 0, 300);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(inflate);
		toast.show();
	}
}
