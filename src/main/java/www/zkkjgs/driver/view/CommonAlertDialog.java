/*
 * A general alert dialog on the plain alert layout with three modes: two buttons, a single OK
 * button, or an edit area that replaces the message. initView reads the mode once during onCreate,
 * so setMode must come before the dialog is shown. The text and listener setters need the views
 * found there, so they must come after. Either button dismisses the dialog and then calls the
 * matching listener method, if one is set.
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

public class CommonAlertDialog extends Dialog
{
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

	public CommonAlertDialog(Context context, int theme)
	{
		super(context, theme);
	}

	public CommonAlertDialog(Context context)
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
		setContentView(R.layout.dialog_alert);
		initView();
	}

	private void initView()
	{
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvMessage = (TextView) findViewById(R.id.tv_message);
		mBtnOk = (Button) findViewById(R.id.btn_yes);
		mBtnNo = (Button) findViewById(R.id.btn_no);
		mViewBtnDivider = findViewById(R.id.view_divider);
		llEdit = (LinearLayout) findViewById(R.id.llEdit);

		// MODE_ONE_BUTTON hides only the cancel button and the divider and gives OK the
		// single-button background. MODE_EDIT shows the edit area and hides the message. Any other
		// value leaves the layout as it is.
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
				// Both buttons close the dialog first, so the listener runs with it already
				// dismissed and does not need to close it.
				dismiss();
				if (mDialogInterface != null)
				{
					mDialogInterface.OnOkClickListener();
				}
			}
		});
		mBtnNo.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				dismiss();
				if (mDialogInterface != null)
				{
					mDialogInterface.OnCancelClickListener();
				}
			}
		});
	}

	/**
	 * Calling this before onCreate throws, since mTvMessage is assigned only in initView.
	 */
	public void setMessage(String msg)
	{
		mTvMessage.setText(msg);
	}

	public void setTitle(String title)
	{
		mTvTitle.setText(title);
	}

	/**
	 * The left text goes to mBtnNo and the right text to mBtnOk. A null listener is allowed, and
	 * clicks then only dismiss.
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
