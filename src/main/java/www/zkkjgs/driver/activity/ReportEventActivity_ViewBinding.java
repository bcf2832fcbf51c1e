/*
 * Binds ReportEventActivity's event list view from the layout and clears it again. The constructor
 * fills mLstEventReview from the source view. unbind nulls that field and the target, so a second
 * call throws IllegalStateException.
 */
package www.zkkjgs.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.view.AutoListView;

public class ReportEventActivity_ViewBinding<T extends ReportEventActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ReportEventActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Butterknife fails here if the layout lacks this id or the view is not an AutoListView.
    target.mLstEventReview = Utils.findRequiredViewAsType(source, R.id.activity_eventreview_lst, "field 'mLstEventReview'", AutoListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLstEventReview = null;

    this.target = null;
  }
}
