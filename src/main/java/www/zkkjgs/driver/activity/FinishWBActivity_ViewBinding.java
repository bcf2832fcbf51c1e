/*
 * Connects FinishWBActivity's view fields to the views in the given source layout and routes
 * clicks on the three tab labels to finishClick. The constructor looks up each required view and
 * casts it to its field type. For each clickable view it also keeps the view, so unbind can detach
 * its listener later. unbind clears the target's fields, the listeners and then the target itself,
 * so it works only once; a second call throws IllegalStateException.
 */
package www.zkkjgs.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;

public class FinishWBActivity_ViewBinding<T extends FinishWBActivity> implements Unbinder {
  protected T target;

  /**
   * These hold the all, month and year tab views, in that order, so unbind can remove their click
   * listeners.
   */
  private View view2131755324;
  private View view2131755322;
  private View view2131755323;

  @UiThread
  public FinishWBActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is missing from the source layout.
    view = Utils.findRequiredView(source, R.id.activity_finishedwaybill_tv_all, "field 'mTvAll' and method 'finishClick'");
    target.mTvAll = Utils.castView(view, R.id.activity_finishedwaybill_tv_all, "field 'mTvAll'", TextView.class);
    view2131755324 = view;
    // DebouncingOnClickListener drops clicks that arrive right after another one, so a quick
    // double tap moves the pager only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_finishedwaybill_tv_thismonth, "field 'mTvThisMonth' and method 'finishClick'");
    target.mTvThisMonth = Utils.castView(view, R.id.activity_finishedwaybill_tv_thismonth, "field 'mTvThisMonth'", TextView.class);
    view2131755322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_finishedwaybill_tv_thisyear, "field 'mTvThisYear' and method 'finishClick'");
    target.mTvThisYear = Utils.castView(view, R.id.activity_finishedwaybill_tv_thisyear, "field 'mTvThisYear'", TextView.class);
    view2131755323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishClick(p0);
      }
    });
    // The pager and cursor have no click handler, so they are found and cast in one step and not
    // kept here.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_finishedwaybill_viewpager, "field 'viewPager'", ViewPager.class);
    target.mIvCursor = Utils.findRequiredViewAsType(source, R.id.activity_finishedwaybill_iv_cursor, "field 'mIvCursor'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvAll = null;
    target.mTvThisMonth = null;
    target.mTvThisYear = null;
    target.viewPager = null;
    target.mIvCursor = null;

    // Detaching the listeners means these views no longer call finishClick on the target.
    view2131755324.setOnClickListener(null);
    view2131755324 = null;
    view2131755322.setOnClickListener(null);
    view2131755322 = null;
    view2131755323.setOnClickListener(null);
    view2131755323 = null;

    this.target = null;
  }
}
