/*
 * Binds the two views of EditBillActivity.ViewHolder and releases them again. The constructor
 * looks up the radio button and the layout in the item view and fails if either id is missing or
 * has the wrong type. unbind clears both fields and the target, and throws if it is called a
 * second time.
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

public class EditBillActivity$ViewHolder_ViewBinding<T extends EditBillActivity.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public EditBillActivity$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.button = Utils.findRequiredViewAsType(source, R.id.item_selectcategory_textview, "field 'button'", DrawableCenterRadioButton.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.item_selectcategory_ll, "field 'layout'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.button = null;
    target.layout = null;

    this.target = null;
  }
}
