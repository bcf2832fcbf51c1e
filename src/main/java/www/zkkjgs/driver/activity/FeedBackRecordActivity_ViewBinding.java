/*
 * Finds the required list view in the source view and stores it in FeedBackRecordActivity's
 * mLstRecord, failing at once if the id is absent or has the wrong type. unbind clears that field
 * and the target, and throws IllegalStateException on a second call.
 */
package www.zkkjgs.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.view.AutoListView;

public class FeedBackRecordActivity_ViewBinding<T extends FeedBackRecordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FeedBackRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mLstRecord = Utils.findRequiredViewAsType(source, R.id.activity_feedbackrecord_lst, "field 'mLstRecord'", AutoListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target being null shows unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLstRecord = null;

    this.target = null;
  }
}
