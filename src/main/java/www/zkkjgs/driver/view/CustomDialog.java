/*
 * Builds a dialog with a title, a message and up to two buttons. Builder collects the texts and
 * click listeners through chained setters. create then inflates dialog_custom, fills it, and wires
 * each button through setButton. A button whose text is null is hidden, and the divider between
 * the buttons shows only when both texts are set. create does not show the dialog; the caller does
 * that.
 */
package www.zkkjgs.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import www.zkkjgs.driver.R;

/**
 * 提示对话框：标题、内容和“确定/取消”两个按钮，用 Builder 创建
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Each field stays null until its setter runs, and create reads the fields only when it is
     * called. A setter called after create therefore does not change a dialog already built.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * 按钮的点击交给设置的监听（由监听自己关闭对话框），没有监听时直接关闭；未设置的按钮不显示
         */
        public CustomDialog create() {
            // R.style.dialog is passed to the Dialog constructor as its theme.
            final CustomDialog dialog = new CustomDialog(context, R.style.dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
            ((TextView) layout.findViewById(R.id.dialog_custom_tv_title)).setText(title);
            ((TextView) layout.findViewById(R.id.dialog_custom_tv_message)).setText(message);
            setButton(dialog, (Button) layout.findViewById(R.id.dialog_custom_btn_positive),
                    positiveButtonText, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, (Button) layout.findViewById(R.id.dialog_custom_btn_negative),
                    negativeButtonText, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
            // With one button or none there is nothing to separate, so the divider is removed from
            // the layout.
            if (positiveButtonText == null || negativeButtonText == null) {
                layout.findViewById(R.id.dialog_custom_view_divider).setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            return dialog;
        }

        private void setButton(final CustomDialog dialog, Button button, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            // A null text hides the button and gives it no click handler. This covers a setter
            // that was never called and one called with null.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets this dialog and the BUTTON_POSITIVE or BUTTON_NEGATIVE
                    // constant that create passed, so one listener can tell the buttons apart. The
                    // dialog stays open unless the listener dismisses it.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
