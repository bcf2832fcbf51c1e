/*
 * Connects StatisticsActivity's annotated fields to views found under the given root view. It also
 * routes clicks on the time selector and on the mask to target.onclick through a
 * DebouncingOnClickListener. The two clickable views are kept so that unbind can detach their
 * listeners, then clear every bound field and the target. A second call to unbind throws
 * IllegalStateException.
 */
package www.zkkjgs.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.view.AutoListView;

public class StatisticsActivity_ViewBinding<T extends StatisticsActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the selector's click listener; the next field does the
   * same for the mask.
   */
  private View view2131755493;

  private View view2131755502;

  @UiThread
  public StatisticsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mLstStatistics = Utils.findRequiredViewAsType(source, R.id.activity_statistics_lst, "field 'mLstStatistics'", AutoListView.class);
    target.mTvTotalTrip = Utils.findRequiredViewAsType(source, R.id.activity_statistics_tv_totaltrip, "field 'mTvTotalTrip'", TextView.class);
    // The selector is looked up once as a View, cast for the field and given the click listener. A
    // missing or wrongly typed view fails here rather than later.
    view = Utils.findRequiredView(source, R.id.activity_statistics_layout_selecttime, "field 'mLlSelectTime' and method 'onclick'");
    target.mLlSelectTime = Utils.castView(view, R.id.activity_statistics_layout_selecttime, "field 'mLlSelectTime'", LinearLayout.class);
    view2131755493 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.mTvSelectTime = Utils.findRequiredViewAsType(source, R.id.activity_statistics_tv_time, "field 'mTvSelectTime'", TextView.class);
    target.selectTimeLine = Utils.findRequiredView(source, R.id.activity_statistics_line, "field 'selectTimeLine'");
    view = Utils.findRequiredView(source, R.id.activity_statistics_view_mask, "field 'mVMask' and method 'onclick'");
    target.mVMask = view;
    view2131755502 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLstStatistics = null;
    target.mTvTotalTrip = null;
    target.mLlSelectTime = null;
    target.mTvSelectTime = null;
    target.selectTimeLine = null;
    target.mVMask = null;

    view2131755493.setOnClickListener(null);
    view2131755493 = null;
    view2131755502.setOnClickListener(null);
    view2131755502 = null;

    this.target = null;
  }
}
