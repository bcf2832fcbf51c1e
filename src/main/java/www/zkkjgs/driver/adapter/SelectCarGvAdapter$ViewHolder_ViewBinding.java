/*
 * Binds and clears the single radio button of a vehicle-choice grid cell holder; unbind may run
 * once, after which target is null.
 */
package www.zkkjgs.driver.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.view.DrawableCenterRadioButton;

public class SelectCarGvAdapter$ViewHolder_ViewBinding<T extends SelectCarGvAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SelectCarGvAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws with the quoted field name when the id is absent or the view is not a
    // DrawableCenterRadioButton.
    target.button = Utils.findRequiredViewAsType(source, R.id.item_selectcar_textview, "field 'button'", DrawableCenterRadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.button = null;

    this.target = null;
  }
}
