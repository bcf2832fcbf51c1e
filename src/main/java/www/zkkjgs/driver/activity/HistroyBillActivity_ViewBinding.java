/*
 * Binds the activity's year spinner, year label and bill list by id, and sends the spinner's item
 * selections to onitemselect. The spinner view is kept in its own field so that unbind can remove
 * the selection listener after clearing the activity's fields. A second unbind throws because
 * target is already null.
 */
package www.zkkjgs.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;

public class HistroyBillActivity_ViewBinding<T extends HistroyBillActivity> implements Unbinder {
  protected T target;

  private View yearSpinnerView;

  @UiThread
  public HistroyBillActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.activity_histroycheck_sp_year, "field 'mSpYear' and method 'onitemselect'");
    target.mSpYear = Utils.castView(view, R.id.activity_histroycheck_sp_year, "field 'mSpYear'", Spinner.class);
    yearSpinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      // Only selections are forwarded. onNothingSelected does nothing, so clearing the selection
      // triggers no reload.
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onitemselect(p0, p1, p2, p3);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.mTvYear = Utils.findRequiredViewAsType(source, R.id.activity_histroychecknote_tv_year, "field 'mTvYear'", TextView.class);
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.activity_histroychecknote_expandlst_bill, "field 'expandableListView'", ExpandableListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSpYear = null;
    target.mTvYear = null;
    target.expandableListView = null;

    ((AdapterView<?>) yearSpinnerView).setOnItemSelectedListener(null);
    yearSpinnerView = null;

    this.target = null;
  }
}
