/*
 * Connects a TodayBillActivity to its inflated layout. The constructor looks up one list and three
 * text views by id, stores them in the activity's fields, and forwards list item clicks to
 * billitemClick. unbind undoes all of it.
 */
package www.zkkjgs.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.view.AutoListView;

/**
 * The type parameter lets the same binder fill a TodayBillActivity or any subclass of it.
 */
public class TodayBillActivity_ViewBinding<T extends TodayBillActivity> implements Unbinder {
  protected T target;

  private View lstMonthCheckView;

  @UiThread
  public TodayBillActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is absent. The same view is
    // then used for the cast, the click listener and lstMonthCheckView, which unbind needs.
    view = Utils.findRequiredView(source, R.id.activity_billcheck_lst_monthcheck, "field 'mLstTodayCheck' and method 'billitemClick'");
    target.mLstTodayCheck = Utils.castView(view, R.id.activity_billcheck_lst_monthcheck, "field 'mLstTodayCheck'", AutoListView.class);
    lstMonthCheckView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the clicked row view and its position are forwarded; the parent and the row id are
        // dropped.
        target.billitemClick(p1, p2);
      }
    });
    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.activity_billcheck_tv_total, "field 'mTvBalance'", TextView.class);
    target.mTvIncome = Utils.findRequiredViewAsType(source, R.id.activity_billcheck_tv_totalincome, "field 'mTvIncome'", TextView.class);
    target.mTvPay = Utils.findRequiredViewAsType(source, R.id.activity_billcheck_tv_totaloutput, "field 'mTvPay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLstTodayCheck = null;
    target.mTvBalance = null;
    target.mTvIncome = null;
    target.mTvPay = null;

    ((AdapterView<?>) lstMonthCheckView).setOnItemClickListener(null);
    lstMonthCheckView = null;

    this.target = null;
  }
}
