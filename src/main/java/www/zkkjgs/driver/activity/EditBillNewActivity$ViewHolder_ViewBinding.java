/*
 * Binds the category cell holder for ButterKnife: the constructor finds the radio button and the
 * layout inside the inflated cell, casts them and stores them on the holder, failing if either ID
 * is missing. unbind nulls both fields and drops the holder reference.
 */
package www.zkkjgs.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.view.DrawableCenterRadioButton;

public class EditBillNewActivity$ViewHolder_ViewBinding<T extends EditBillNewActivity.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public EditBillNewActivity$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.button = Utils.findRequiredViewAsType(source, R.id.item_selectcategory_textview, "field 'button'", DrawableCenterRadioButton.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.item_selectcategory_ll, "field 'layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call lands here, because the first call nulled target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.button = null;
    target.layout = null;

    this.target = null;
  }
}
