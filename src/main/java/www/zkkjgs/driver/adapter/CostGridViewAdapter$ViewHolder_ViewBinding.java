/*
 * Binds the two views of a cost grid row holder from an inflated row by their ids, failing if
 * either view is missing or of the wrong type. Calling unbind clears both fields and the stored
 * holder; a second call throws because the holder has already been cleared.
 */
package www.zkkjgs.driver.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.view.DrawableCenterRadioButton;

public class CostGridViewAdapter$ViewHolder_ViewBinding<T extends CostGridViewAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CostGridViewAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.button = Utils.findRequiredViewAsType(source, R.id.textview, "field 'button'", DrawableCenterRadioButton.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.ll, "field 'layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since the target reference is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.button = null;
    target.layout = null;

    this.target = null;
  }
}
