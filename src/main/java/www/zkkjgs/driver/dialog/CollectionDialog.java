/*
 * Modal dialog that reads a gross and a tare weight, checks each, and hands both to a callback.
 * The constructor only stores the listener and context, and the views are looked up in onCreate,
 * so setValue works only after the dialog has been shown. Confirm checks gross first, then tare,
 * and stops at the first failure with a toast. It leaves dismissing to the listener, while cancel
 * dismisses directly.
 */
package www.zkkjgs.driver.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.entity.WayBillDetails;
import www.zkkjgs.driver.timepick.TextUtil;
import www.zkkjgs.driver.utils.ToastUtil;

/**
 * 描述: 自定义 Dialog
 */
public class CollectionDialog extends Dialog implements View.OnClickListener {

    private OnCloseListener listener;
    private TextView tvCancel, tvSure, tvJz;
    private Context mContext;
    private EditText edMz, edPz;

    public CollectionDialog(Context context, OnCloseListener listener) {
        super(context, R.style.dialog);
        this.listener = listener;
        this.mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_collection);
        initView();
        // Touches outside the window do not close it, so only cancel or the listener ends it.
        setCanceledOnTouchOutside(false);

    }

    private void initView() {
        //得到控件
        tvJz = findViewById(R.id.tv_jz);
        tvSure = findViewById(R.id.tv_sure);
        tvCancel = findViewById(R.id.tv_cancel);
        edMz = findViewById(R.id.ed_mz);
        edPz = findViewById(R.id.ed_pz);

        //绑定事件 监听就是 按钮的点击事件
        if (tvSure != null) {
            tvSure.setOnClickListener(this);
        }
        if (tvCancel != null) {
            tvCancel.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (listener != null) {
                    dismiss();
                }
                break;
            case R.id.tv_sure:
                //点击确定接口回调
                if (listener != null) {
                    String gross = edMz.getText().toString();
                    String tare = edPz.getText().toString();
                    // Rejects empty text, text that Float cannot parse, and the exact strings "0"
                    // and "0.0". Other spellings of zero, such as "0.00", go on.
                    if (TextUtil.isEmpty(gross) || !isNumber(gross) || gross.equals("0.0") || gross.equals("0")) {
                        ToastUtil.showToastMessage(mContext, "输入的实收毛重不能为空");
                        return;
                    }
                    // The upper bound is inclusive: "200" passes, while "200.5" shows this toast.
                    if (Float.valueOf(gross) > 200) {
                        ToastUtil.showToastMessage(mContext, "输入的实收毛重不能大于200");
                        return;
                    }
                    if (TextUtil.isEmpty(tare) || !isNumber(tare) || tare.equals("0.0") || tare.equals("0")) {
                        ToastUtil.showToastMessage(mContext, "输入的实收皮重不能为空");
                        return;
                    }
                    if (Float.valueOf(tare) > 200) {
                        ToastUtil.showToastMessage(mContext, "输入的实收皮重不能大于200");
                        return;
                    }
                    // The dialog stays open here. The listener receives it with the raw strings
                    // and both fields, so it can dismiss the dialog or reset the fields.
                    listener.getClick(this, true, gross, tare, edMz, edPz);
                }
                break;
        }
    }

    /**
     * True when Float.valueOf accepts the string, so forms such as "1e2" or " 5 " also count as
     * numbers.
     */
    private boolean isNumber(String s) {
        try {
            Float.valueOf(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Shows the waybill's sent gross weight. tvJz is null until onCreate has run.
     */
    public void setValue(WayBillDetails mDetails) {
        //给弹出框附上值
        tvJz.setText(mDetails.SendGross);

    }

    /**
     * 设置接口回调的
     */
    public interface OnCloseListener {
        void getClick(Dialog dialog, boolean confirm, String gross, String tare, EditText edMz, EditText edPz);

    }
}
