/*
 * Binds a BillRecordActivity.ViewHolder to one list row. The constructor finds the row's type
 * label, amount field and cancel image by ID and stores them in the holder, and unbind sets them
 * back to null.
 */
package www.zkkjgs.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;

public class BillRecordActivity$ViewHolder_ViewBinding<T extends BillRecordActivity.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BillRecordActivity$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.type = Utils.findRequiredViewAsType(source, R.id.item_notescategory_tv_type, "field 'type'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.item_notescategory_edt_content, "field 'money'", EditText.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.item_notescategory_iv_cancel, "field 'cancel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.type = null;
    target.money = null;
    target.cancel = null;

    this.target = null;
  }
}
