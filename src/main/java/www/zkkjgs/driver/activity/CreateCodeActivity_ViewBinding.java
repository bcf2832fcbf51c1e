/*
 * Wires CreateCodeActivity's view fields and click handler through ButterKnife. The constructor
 * looks up three required views in source, assigns them to the activity's fields, and sends
 * debounced clicks on the button to createCodeOnclick. unbind reverses this. It may run only once
 * per binding, because the cleared target makes a second call throw.
 */
package www.zkkjgs.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;

public class CreateCodeActivity_ViewBinding<T extends CreateCodeActivity> implements Unbinder {
    protected T target;

    private View btnCreateCodeView;

    @UiThread
    public CreateCodeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string is only used in the error thrown when the view is missing from
        // source.
        view = Utils.findRequiredView(source, R.id.activity_createcode_btn_createcode, "field 'mBtnCreateCode' and method 'createCodeOnclick'");
        target.mBtnCreateCode = Utils.castView(view, R.id.activity_createcode_btn_createcode, "field 'mBtnCreateCode'", Button.class);
        // The button view is kept so unbind can detach its listener after the target's fields are
        // nulled.
        btnCreateCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.createCodeOnclick(p0);
            }
        });
        target.mEdtCodeKey = Utils.findRequiredViewAsType(source, R.id.activity_createcode_edt_codekey, "field 'mEdtCodeKey'", EditText.class);
        target.mIv2Code = Utils.findRequiredViewAsType(source, R.id.activity_createcode_iv_2code, "field 'mIv2Code'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBtnCreateCode = null;
        target.mEdtCodeKey = null;
        target.mIv2Code = null;

        // Removing the listener drops the anonymous class's reference to the activity held by the
        // button.
        btnCreateCodeView.setOnClickListener(null);
        btnCreateCodeView = null;

        this.target = null;
    }
}
