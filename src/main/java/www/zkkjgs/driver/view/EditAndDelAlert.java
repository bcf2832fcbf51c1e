/*
 * A small dialog that offers edit and delete actions as two tappable text views. The caller
 * registers one listener, and each tap is forwarded to its matching method. Neither tap dismisses
 * the dialog, so the listener decides when to close it.
 */
package www.zkkjgs.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import www.zkkjgs.driver.R;

public class EditAndDelAlert extends Dialog {

    private TextView editChargeAccount, delChargeAccount;

    private DialogInterface mDialogInterface;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_editanddel);
        initView();
    }

    private void initView() {

        editChargeAccount = (TextView) findViewById(R.id.editChargeAccount);
        delChargeAccount = (TextView) findViewById(R.id.delChargeAccount);

        // Taps made before a listener is set do nothing and leave the dialog open.
        delChargeAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogInterface != null) {
                    mDialogInterface.OnDelClickListener();
                }
            }
        });
        editChargeAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogInterface != null) {
                    mDialogInterface.OnEditClickListener();
                }
            }
        });
    }


    /**
     * Can be called before or after onCreate, since it only stores the reference that is read at
     * click time.
     */
    public void setAlertDialogListener(DialogInterface dialogInterface) {
        this.mDialogInterface = dialogInterface;
    }

    public interface DialogInterface {
        public void OnDelClickListener();

        public void OnEditClickListener();
    }

    public EditAndDelAlert(Context context, int themeResId) {
        super(context, themeResId);
    }

    public EditAndDelAlert(Context context) {
        super(context);
    }
}
