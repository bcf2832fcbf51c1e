/*
 * Generic confirmation dialog with a title, a caller-supplied content view placed in a
 * FrameLayout, and a commit button that reports to a listener. Title and content can be set before
 * the views exist, because both are stored in fields and applied in onCreate. Commit leaves the
 * dialog open for the listener to close.
 */
package www.zkkjgs.driver.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import www.zkkjgs.driver.R;

/**
 * 描述: 自定义 Dialog
 */
public class SureDialog extends Dialog implements View.OnClickListener {

    private OnCloseListener listener;
    private String title;//标题
    private TextView titleTxt;//标题
    private FrameLayout flContent;
    private View childView;
    public TextView submitTxt;//确定按钮

    public SureDialog(Context context, OnCloseListener defechListener) {
        super(context, R.style.dialog);
        this.listener = defechListener;
    }

    /**
     * The int is passed to Dialog as the theme resource in place of R.style.dialog.
     */
    public SureDialog(Context context, int showTitle, OnCloseListener defechListener) {
        super(context, showTitle);
        this.listener = defechListener;
    }

    /**
     * 弹出的dialog的标题
     */
    public SureDialog setTitle(String title) {
        this.title = title;
        // Applies at once only after the views exist. An empty title is ignored and leaves the
        // previous text.
        if (titleTxt != null && !TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
        return this;
    }

    /**
     * 添加view内容
     */
    public void addContentView(View view) {
        // One-argument overload beside Dialog's addContentView: the view is only kept here and
        // added to fl_content in onCreate, so it must be set before the first show.
        childView = view;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_order);
        initView();
        setCanceledOnTouchOutside(false);


    }

    private void initView() {
        submitTxt = findViewById(R.id.tv_commit);
        titleTxt = findViewById(R.id.title);
        if (titleTxt != null && !TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
        flContent = findViewById(R.id.fl_content);
        if (childView != null) {
            flContent.addView(childView);
        }

        if (submitTxt != null) {
            submitTxt.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                //点击确定接口回调
                if (listener != null) {
                    listener.onClick(this, true);

                }
                break;
        }
    }


    /**
     * 设置接口回调的
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);

    }
}
