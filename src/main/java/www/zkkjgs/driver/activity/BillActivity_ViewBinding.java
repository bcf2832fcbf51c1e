/*
 * Connects BillActivity to its layout through ButterKnife. It looks up each annotated view in the
 * source view, assigns the fields, and routes the four clickable views to target.click through
 * DebouncingOnClickListener, which ButterKnife uses to suppress rapid repeat clicks. unbind undoes
 * all of this.
 */
package www.zkkjgs.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;

public class BillActivity_ViewBinding<T extends BillActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these four fields keeps one clicked view, so unbind can remove its listener after the
   * target's fields are cleared.
   */
  private View view2131755199;

  private View view2131755207;

  private View view2131755213;

  private View view2131755214;

  @UiThread
  public BillActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string ends
    // up in the error message. This view serves both as the mRlMonth field and as a click source.
    view = Utils.findRequiredView(source, R.id.activity_bill_rl_month, "field 'mRlMonth' and method 'click'");
    target.mRlMonth = Utils.castView(view, R.id.activity_bill_rl_month, "field 'mRlMonth'", RelativeLayout.class);
    view2131755207 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // These lookups also check the view's class, so a layout widget of the wrong type fails here
    // instead of at first use.
    target.mTvUsed = Utils.findRequiredViewAsType(source, R.id.activity_bill_tv_recentused, "field 'mTvUsed'", TextView.class);
    target.mTvUsedTime = Utils.findRequiredViewAsType(source, R.id.activity_bill_tv_recentusedtime, "field 'mTvUsedTime'", TextView.class);
    target.todaypay = Utils.findRequiredViewAsType(source, R.id.activity_bill_tv_todaypay, "field 'todaypay'", TextView.class);
    target.income = Utils.findRequiredViewAsType(source, R.id.activity_bill_tv_income, "field 'income'", TextView.class);
    target.mTvMonthTime = Utils.findRequiredViewAsType(source, R.id.activity_bill_tv_monthtime, "field 'mTvMonthTime'", TextView.class);
    target.mTvTotalpay = Utils.findRequiredViewAsType(source, R.id.activity_bill_tv_totalpay, "field 'mTvTotalpay'", TextView.class);
    target.mTvTotalincome = Utils.findRequiredViewAsType(source, R.id.activity_bill_tv_totalincome, "field 'mTvTotalincome'", TextView.class);
    target.mTvTodayDate = Utils.findRequiredViewAsType(source, R.id.activity_bill_tv_todaydate, "field 'mTvTodayDate'", TextView.class);
    // The today layout is fetched once here for its click and again below for the buttons list.
    // Both lookups return the same view.
    view = Utils.findRequiredView(source, R.id.activity_bill_ll_today, "method 'click'");
    view2131755199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_bill_tv_record, "method 'click'");
    view2131755213 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_bill_tv_histroy, "method 'click'");
    view2131755214 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // listOf keeps the views in the order they are passed, so tvs holds the record view at index 0
    // and the history view at index 1.
    target.buttons = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.activity_bill_ll_today, "field 'buttons'", LinearLayout.class));
    target.tvs = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.activity_bill_tv_record, "field 'tvs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_bill_tv_histroy, "field 'tvs'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears the fields so the activity no longer holds the views after unbinding.
    target.mRlMonth = null;
    target.mTvUsed = null;
    target.mTvUsedTime = null;
    target.todaypay = null;
    target.income = null;
    target.mTvMonthTime = null;
    target.mTvTotalpay = null;
    target.mTvTotalincome = null;
    target.mTvTodayDate = null;
    target.buttons = null;
    target.tvs = null;

    // Listeners are removed through the stored view references, because no field on the target
    // holds these clickable views.
    view2131755207.setOnClickListener(null);
    view2131755207 = null;
    view2131755199.setOnClickListener(null);
    view2131755199 = null;
    view2131755213.setOnClickListener(null);
    view2131755213 = null;
    view2131755214.setOnClickListener(null);
    view2131755214 = null;

    // Clearing target last lets the guard above reject any later call.
    this.target = null;
  }
}
