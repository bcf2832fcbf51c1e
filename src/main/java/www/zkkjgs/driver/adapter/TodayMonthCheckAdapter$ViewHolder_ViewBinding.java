/*
 * Binds the five row views of a TodayMonthCheckAdapter.ViewHolder to an inflated row and later
 * releases them. The constructor looks up each view by resource id in the given row and stores it
 * in the holder's matching field. unbind nulls every field and then the stored holder.
 */
package www.zkkjgs.driver.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;

public final class TodayMonthCheckAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TodayMonthCheckAdapter.ViewHolder target;

  @UiThread
  public TodayMonthCheckAdapter$ViewHolder_ViewBinding(TodayMonthCheckAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the row or the view is not of the
    // given class. The quoted field name is used in that error.
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.usedpay = Utils.findRequiredViewAsType(source, R.id.usedpay, "field 'usedpay'", TextView.class);
    target.totalpayfor = Utils.findRequiredViewAsType(source, R.id.todaymonthcheck_tv_totalpayfor, "field 'totalpayfor'", TextView.class);
    target.totalin = Utils.findRequiredViewAsType(source, R.id.todaymonthcheck_tv_totalin, "field 'totalin'", TextView.class);
    target.gvPhoto = Utils.findRequiredViewAsType(source, R.id.todaycheck_listitem_gv_photo, "field 'gvPhoto'", GridView.class);
  }

  @Override
  public void unbind() {
    TodayMonthCheckAdapter.ViewHolder target = this.target;
    // A second unbind finds the holder already cleared and fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.date = null;
    target.usedpay = null;
    target.totalpayfor = null;
    target.totalin = null;
    target.gvPhoto = null;

    this.target = null;
  }
}
