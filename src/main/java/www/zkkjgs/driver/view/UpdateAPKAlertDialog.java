/*
 * Dialog that displays download progress for an app update. onCreate sets the
 * dialog_alert_updateapk layout and finds the title, size, progress text and progress bar views,
 * and each setter writes one value into one of them. The setters use views found in initView, so
 * they must be called only after onCreate has run, that is, after the dialog has been created or
 * shown.
 */
package www.zkkjgs.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import www.zkkjgs.driver.R;

public class UpdateAPKAlertDialog extends Dialog {

	private ProgressBar apk_updateprogressbar;
	private TextView tv_title_update_apk;
	private TextView apk_updateprogressText;
	private TextView apk_updatezizeText;
	private TextView apk_updatetotalzizeText;

	public UpdateAPKAlertDialog(Context context) {
		super(context);
		
	}

	public UpdateAPKAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_alert_updateapk);
		initView();
	}

	private void initView() {
		tv_title_update_apk = (TextView)findViewById(R.id.tv_title_update_apk);
		apk_updatetotalzizeText = (TextView)findViewById(R.id.apk_updatetotalzize);
		apk_updatezizeText = (TextView)findViewById(R.id.apk_updatezize);
		apk_updateprogressText = (TextView)findViewById(R.id.apk_updateprogress);
		apk_updateprogressbar = (ProgressBar) findViewById(R.id.apk_updateprogressbar);
	}

	public void setUpdateApkSize(String totalSize) {
		apk_updatetotalzizeText.setText(totalSize);
	}

	public void setUpdateApkLoadingSize(String apksize) {
		apk_updatezizeText.setText(apksize);
	}

	/**
	 * The value goes straight to the ProgressBar, which clamps it to the range set for that bar.
	 */
	public void setUpdateApkProgressSize(int progressSize) {
		apk_updateprogressbar.setProgress(progressSize);
	}

	public void setUpdateApkPointText(String point) {
		apk_updateprogressText.setText(point);
	}
}
