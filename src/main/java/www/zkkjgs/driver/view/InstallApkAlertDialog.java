/*
 * A dialog for the install prompt, on its own layout with install-specific view ids. The mode
 * chosen before creation decides whether both buttons or only OK appear. In MODE_EDIT, this dialog
 * only hides the message, since no edit area is looked up here. OK calls the listener and keeps
 * the dialog open, while the other button dismisses first and then calls back. The title, message
 * and button texts can be set only after onCreate has found the views.
 */
package www.zkkjgs.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import www.zkkjgs.driver.R;

public class InstallApkAlertDialog extends Dialog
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

	private InstallApkAlertDialog.DialogInterface mDialogInterface;

	public InstallApkAlertDialog(Context context, int theme)
	{
		super(context, theme);
	}

	public InstallApkAlertDialog(Context context)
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
		setContentView(R.layout.dialog_alert_install_apk);
		initView();
	}

	private void initView()
	{
		mTvTitle = (TextView) findViewById(R.id.tv_title_install_apk);

		mTvMessage = (TextView) findViewById(R.id.tv_messageinstall_apk);
		mBtnOk = (Button) findViewById(R.id.btn_yes_install_apk);
		mBtnNo = (Button) findViewById(R.id.btn_no_install_apk);
		mViewBtnDivider = findViewById(R.id.view_divider_install_apk);

		// The mode is read only here, once per creation, so a later setMode does not change the
		// buttons.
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
				mViewBtnDivider.setVisibility(View.VISIBLE);
				mTvMessage.setVisibility(View.GONE);
				mBtnOk.setBackgroundResource(R.drawable.dialog_btn_negative);
				mBtnNo.setBackgroundResource(R.drawable.dialog_btn_positive);

				break;
		}
		mBtnOk.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// OK does not dismiss, so the dialog stays visible while the listener runs, and
				// the listener must dismiss it to close it.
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

	public void setMessage(String msg)
	{
		mTvMessage.setText(msg);
	}

	public void setTitle(String title)
	{
		mTvTitle.setText(title);
	}

	/**
	 * The left label goes to the cancel button and the right label to OK. The given listener
	 * replaces any earlier one.
	 */
	public void setAlertDialogListener(String btn_left_txt, String btn_right_txt, InstallApkAlertDialog.DialogInterface dialogInterface)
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
