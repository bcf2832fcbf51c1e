/*
 * Binds ChangeCarActivity's confirm text view and plate grid by id, with a type check for each,
 * and sets both fields back to null on unbind.
 */
package www.zkkjgs.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;

public class ChangeCarActivity_ViewBinding<T extends ChangeCarActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChangeCarActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvPositive = Utils.findRequiredViewAsType(source, R.id.activity_select_tv_positive, "field 'mTvPositive'", TextView.class);
    target.mGvLicenses = Utils.findRequiredViewAsType(source, R.id.activity_selectcar_gv_license, "field 'mGvLicenses'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvPositive = null;
    target.mGvLicenses = null;

    this.target = null;
  }
}
