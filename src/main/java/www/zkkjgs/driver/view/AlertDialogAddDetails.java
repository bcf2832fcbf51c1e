/*
 * A confirm dialog on its own layout, with a title, either a message or an edit area, and one or
 * two buttons. Callers pick the mode before the dialog is created, because onCreate runs initView
 * once and reads the mode there. The title, message, button texts and listener can only be set
 * after that, since the views are looked up in initView. A tap on OK leaves the dialog open, while
 * the cancel button dismisses it before calling back.
 */
package www.zkkjgs.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import www.zkkjgs.driver.R;

public class AlertDialogAddDetails extends Dialog
{
	/**
	 * Read only by initView, so changing it after the dialog is created has no visible effect.
	 */
	private int mCurrentMode = MODE_TWO_BUTTON;
	/**
	 * 模式-双按钮
	 */
	public static final int MODE_TWO_BUTTON = 0;
	/**
	 * 模式-单按钮
	 */
	public static final int MODE_ONE_BUTTON = 1;

	public static final int MODE_EDIT = 2;

	private TextView mTvTitle, mTvMessage;

	private Button mBtnOk, mBtnNo;

	private View mViewBtnDivider;

	private DialogInterface mDialogInterface;

	private LinearLayout llEdit;

	public AlertDialogAddDetails(Context context, int theme)
	{
		super(context, theme);
	}

	public AlertDialogAddDetails(Context context)
	{
		super(context);
	}

	public void setMode(int mode)
	{
		this.mCurrentMode = mode;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_alert_add_details);
		initView();
	}

	private void initView()
	{
		mTvTitle = (TextView) findViewById(R.id.tv_title_add_details);
		mTvMessage = (TextView) findViewById(R.id.tv_message);
		mBtnOk = (Button) findViewById(R.id.btn_yes);
		mBtnNo = (Button) findViewById(R.id.btn_no);
		mViewBtnDivider = findViewById(R.id.view_divider);
		llEdit = (LinearLayout) findViewById(R.id.llEdit);

		// A mode value with no matching case leaves every view with the visibility and background
		// the layout gives it.
		switch (mCurrentMode)
		{
			case MODE_TWO_BUTTON:
				mBtnOk.setVisibility(View.VISIBLE);
				mBtnNo.setVisibility(View.VISIBLE);
				mViewBtnDivider.setVisibility(View.VISIBLE);
				mBtnOk.setBackgroundResource(R.drawable.dialog_btn_negative);
				mBtnNo.setBackgroundResource(R.drawable.dialog_btn_positive);

				break;
			case MODE_ONE_BUTTON:
				mBtnNo.setVisibility(View.GONE);
				mViewBtnDivider.setVisibility(View.GONE);
				mBtnOk.setBackgroundResource(R.drawable.dialog_btn_only_one);
				break;
			case MODE_EDIT:
				mBtnOk.setVisibility(View.VISIBLE);
				mBtnNo.setVisibility(View.VISIBLE);
				llEdit.setVisibility(View.VISIBLE);
				mViewBtnDivider.setVisibility(View.VISIBLE);
				mTvMessage.setVisibility(View.GONE);
				mBtnOk.setBackgroundResource(R.drawable.dialog_btn_negative);
				mBtnNo.setBackgroundResource(R.drawable.dialog_btn_positive);

				break;
		}
		mBtnOk.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The OK path does not dismiss, so the listener must close the dialog itself if it
				// should go away.
				if (mDialogInterface != null)
				{
					mDialogInterface.OnOkClickListener();
				}
			}
		});
		mBtnNo.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Dismissed before the callback, so the listener runs with the dialog already
				// closing.
				dismiss();
				if (mDialogInterface != null)
				{
					mDialogInterface.OnCancelClickListener();
				}
			}
		});
	}

	public void setMessage(String msg)
	{
		mTvMessage.setText(msg);
	}

	public void setTitle(String title)
	{
		mTvTitle.setText(title);
	}

	/**
	 * The left text labels the cancel button and the right text labels OK. Call this only after
	 * the dialog is created, or the button fields are still null.
	 */
	public void setAlertDialogListener(String btn_left_txt, String btn_right_txt, DialogInterface dialogInterface)
	{
		this.mDialogInterface = dialogInterface;
		mBtnOk.setText(btn_right_txt);
		mBtnNo.setText(btn_left_txt);
	}

	public interface DialogInterface
	{
		public void OnOkClickListener();
		public void OnCancelClickListener();
	}

}
