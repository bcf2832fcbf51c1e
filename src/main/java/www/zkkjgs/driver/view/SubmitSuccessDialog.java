/*
 * Dialog with a transparent window and a single positive text view whose clicks go to the listener
 * given at construction. The constructor sets the layout and wires the click handler, so the view
 * exists before show. Touching outside the dialog does not cancel it.
 */
package www.zkkjgs.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import www.zkkjgs.driver.R;

public class SubmitSuccessDialog extends Dialog implements
		android.view.View.OnClickListener {
	
	public interface SubmitSuccessDialogListener {
		void onClick(View view);
	}
	
	private SubmitSuccessDialogListener listener ;
	private TextView tv_text;
	public SubmitSuccessDialog(Context context,SubmitSuccessDialogListener successDialogListener) {
		super(context);
		this.listener = successDialogListener;
		// Color 0 is fully transparent ARGB, so only the layout's own background is visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.submit_success);
		tv_text = (TextView)findViewById(R.id.submit_success_tv_positive);
		tv_text.setOnClickListener(this);
		this.setCanceledOnTouchOutside(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View view) {
		listener.onClick(view);
	}
	
	public void setMessage(String msg){
	}
}
