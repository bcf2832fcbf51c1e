/*
 * Binds the five text views of a TransInfoAdapter.ViewHolder, or of any subclass passed as T, to
 * an inflated waybill row, and releases them in unbind. The constructor stores the holder and
 * looks up each view by id in the row. unbind nulls every field and the stored holder, so a second
 * call fails.
 */
package www.zkkjgs.driver.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;

public class TransInfoAdapter$ViewHolder_ViewBinding<T extends TransInfoAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TransInfoAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.id = Utils.findRequiredViewAsType(source, R.id.item_lst_transinfo_tv_id, "field 'id'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.item_lst_transinfo_tv_state, "field 'state'", TextView.class);
    target.start = Utils.findRequiredViewAsType(source, R.id.item_lst_transinfo_tv_start, "field 'start'", TextView.class);
    target.weight = Utils.findRequiredViewAsType(source, R.id.item_lst_transinfo_tv_weight, "field 'weight'", TextView.class);
    target.mileage = Utils.findRequiredViewAsType(source, R.id.item_lst_transinfo_tv_mileage, "field 'mileage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.id = null;
    target.state = null;
    target.start = null;
    target.weight = null;
    target.mileage = null;

    this.target = null;
  }
}
