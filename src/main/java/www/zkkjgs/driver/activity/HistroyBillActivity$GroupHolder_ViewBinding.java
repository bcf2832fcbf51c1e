/*
 * Binds the three text views of a month header row, found by their month, payout and income ids,
 * into a GroupHolder, and clears them again on unbind. The field names do not follow the ids:
 * group_title gets the payout view and group_text gets the income view.
 */
package www.zkkjgs.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;

public class HistroyBillActivity$GroupHolder_ViewBinding<T extends HistroyBillActivity.GroupHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HistroyBillActivity$GroupHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.group_logo = Utils.findRequiredViewAsType(source, R.id.histroycheck_expandlst_group_tv_month, "field 'group_logo'", TextView.class);
    target.group_title = Utils.findRequiredViewAsType(source, R.id.histroycheck_expandlst_group_tv_payfor, "field 'group_title'", TextView.class);
    target.group_text = Utils.findRequiredViewAsType(source, R.id.histroycheck_expandlst_group_tv_income, "field 'group_text'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.group_logo = null;
    target.group_title = null;
    target.group_text = null;

    this.target = null;
  }
}
