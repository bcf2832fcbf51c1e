/*
 * A two-button dialog on the connect layout. Create or show it first, then set the message, button
 * texts and listener. Both buttons dismiss the dialog before calling the listener, so callers
 * never have to close it. The title setter is the exception to the order rule, since it forces
 * creation when the views are not there yet. setMessage and setAlertDialogListener still depend on
 * initView having run.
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

public class AlertDialogSelectElecDispatch extends Dialog {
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

    private AlertDialogSelectElecDispatch.DialogInterface mDialogInterface;

    private LinearLayout llEdit;

    public AlertDialogSelectElecDispatch(Context context) {
        super(context);
    }

    public AlertDialogSelectElecDispatch(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert_connect);
        initView();
    }


    /**
     * Runs from onCreate after setContentView, so the lookups find the views of the connect
     * layout.
     */
    public void initView() {
        mTvTitle = (TextView) findViewById(R.id.dialog_alert_connect_title);
        mTvMessage = (TextView) findViewById(R.id.tv_message);
        mBtnOk = (Button) findViewById(R.id.confirmBtn);
        mBtnNo = (Button) findViewById(R.id.cancleBtn);
        mViewBtnDivider = findViewById(R.id.view_divider);
        llEdit = (LinearLayout) findViewById(R.id.llEdit);

        switch (mCurrentMode) {
        }
        mBtnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closed by the time either callback
                // runs.
                dismiss();
                if (mDialogInterface != null) {
                    mDialogInterface.OnOkClickListener();
                }
            }
        });
        mBtnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (mDialogInterface != null) {
                    mDialogInterface.OnCancelClickListener();
                }
            }
        });
    }


    public void setMode(int mode) {
        this.mCurrentMode = mode;
    }

    /**
     * Needs the dialog created first. Unlike setTitle it does not call create(), so before that
     * point mTvMessage is null.
     */
    public void setMessage(String msg) {
        mTvMessage.setText(msg);
    }

    /**
     * Before onCreate has looked up the title view, this creates the dialog first (onCreate sets
     * the layout and runs initView) and then sets the text.
     */
    public void setTitle(String title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        } else {
            create();
            mTvTitle.setText(title);
        }
    }

    /**
     * The left text goes to the cancel button and the right text to the confirm button. Like
     * setMessage, it needs the views that initView finds.
     */
    public void setAlertDialogListener(String btn_left_txt, String btn_right_txt, AlertDialogSelectElecDispatch.DialogInterface dialogInterface) {
        this.mDialogInterface = dialogInterface;
        mBtnOk.setText(btn_right_txt);
        mBtnNo.setText(btn_left_txt);
    }

    public interface DialogInterface {
        void OnOkClickListener();

        void OnCancelClickListener();
    }

}
