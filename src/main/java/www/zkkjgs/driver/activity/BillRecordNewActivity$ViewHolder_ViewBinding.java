/*
 * Binds the three views of one batch-list row to the row holder BillRecordNewActivity.ViewHolder.
 * The constructor finds each required view by id and stores it in the holder's type, money and
 * cancel fields. unbind() clears those fields and the target, so a second unbind() throws
 * IllegalStateException.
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

public class BillRecordNewActivity$ViewHolder_ViewBinding<T extends BillRecordNewActivity.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BillRecordNewActivity$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // If an id is missing from the row layout, findRequiredViewAsType fails, and its message names
    // the field.
    target.type = Utils.findRequiredViewAsType(source, R.id.item_notescategory_tv_type, "field 'type'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.item_notescategory_edt_content, "field 'money'", EditText.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.item_notescategory_iv_cancel, "field 'cancel'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.type = null;
    target.money = null;
    target.cancel = null;

    this.target = null;
  }
}
