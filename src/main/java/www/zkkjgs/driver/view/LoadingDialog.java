/*
 * A progress dialog whose layout is set in the constructor, so setMessage works as soon as the
 * dialog is built. It has a transparent window background and grey text, and it ignores taps
 * outside.
 */
package www.zkkjgs.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import www.zkkjgs.driver.R;

public class LoadingDialog extends Dialog{
	private TextView tv_text;
	
	public LoadingDialog(Context context) {
		super(context);
		
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.custom_loading);
		tv_text = (TextView) findViewById(R.id.tv_text);
		tv_text.setTextColor(Color.rgb(102, 102, 102));
		
		setCanceledOnTouchOutside(false);
	}

	// 提供给外界访问的设置文字内容的接口
	public void setMessage(String message){
		tv_text.setText(message);
	}
}
