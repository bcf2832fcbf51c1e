/*
 * Binds UpdateSoftActivity's version label and update button from source and sends debounced
 * button clicks to updatesoftclick. unbind clears both fields, detaches the listener and drops
 * target, so a second unbind throws.
 */
package www.zkkjgs.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;

/**
 * Butter knife 绑定
 *
 * 实现 Unbinder 接口
 */
public class UpdateSoftActivity_ViewBinding<T extends UpdateSoftActivity> implements Unbinder {
    protected T target;

    private View viewSource;

    @UiThread
    public UpdateSoftActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.versioncode = Utils.findRequiredViewAsType(source, R.id.activity_updatesoft_tv_versionname, "field 'versioncode'", TextView.class);
        target.btnUpdate = Utils.findRequiredViewAsType(source, R.id.activity_updatesoft_btn_update, "field 'btnUpdate'", Button.class);
        // Kept separately because unbind nulls target.btnUpdate before it detaches the listener.
        this.viewSource = target.btnUpdate;
        // A click on the update button calls updatesoftclick with the button as the view.
        target.btnUpdate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updatesoftclick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind, so this check rejects a repeated call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.versioncode = null;
        target.btnUpdate = null;

        // Removing the listener drops its reference to target, which the anonymous class captured.
        this.viewSource.setOnClickListener(null);
        this.viewSource = null;

        this.target = null;
    }
}
