/*
 * Binds the name, trip and info text views of a statistics row holder by id and nulls them on
 * unbind. A second unbind throws, because target is cleared at the end of the first.
 */
package www.zkkjgs.driver.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;

public class StatisticsAdapter$ViewHolder_ViewBinding<T extends StatisticsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public StatisticsAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is missing or the view is not a
    // TextView.
    target.name = Utils.findRequiredViewAsType(source, R.id.item_lst_statistics_tv_name, "field 'name'", TextView.class);
    target.trip = Utils.findRequiredViewAsType(source, R.id.item_lst_statistics_tv_trip, "field 'trip'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.item_lst_statistics_tv_info, "field 'info'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.trip = null;
    target.info = null;

    this.target = null;
  }
}
