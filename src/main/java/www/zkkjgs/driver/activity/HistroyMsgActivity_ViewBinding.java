/*
 * Finds the required history list in the page's root view, stores it in the activity's
 * mLstHistroyMsg and forwards each row click to billitemClick. unbind reverses both steps.
 */
package www.zkkjgs.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.view.AutoListView;

/**
 * Binds the message list and routes its item clicks to billitemClick with the raw list position.
 */
public class HistroyMsgActivity_ViewBinding<T extends HistroyMsgActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from the activity field so that unbind can still detach the listener after clearing
   * that field.
   */
  private View lstHistroyMsgView;

  @UiThread
  public HistroyMsgActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.activity_histroymsg_historyList, "field 'mLstHistroyMsg' and method 'billitemClick'");
    target.mLstHistroyMsg = Utils.castView(view, R.id.activity_histroymsg_historyList, "field 'mLstHistroyMsg'", AutoListView.class);
    lstHistroyMsgView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      // Passes on the clicked row view and its position, and drops the parent and the row id.
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.billitemClick(p1, p2);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind is treated as an error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLstHistroyMsg = null;

    ((AdapterView<?>) lstHistroyMsgView).setOnItemClickListener(null);
    lstHistroyMsgView = null;

    this.target = null;
  }
}
