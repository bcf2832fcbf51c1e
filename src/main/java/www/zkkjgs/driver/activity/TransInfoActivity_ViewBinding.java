/*
 * Finds the required trip list in the page's root view, stores it as the activity's mLstTransInfo
 * and forwards each row click to transInfoItemClick. unbind undoes both steps.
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
 * Binds the trip list and routes its item clicks to transInfoItemClick with the raw list position.
 */
public class TransInfoActivity_ViewBinding<T extends TransInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the item listener after the activity field is nulled.
   */
  private View lstTransInfoView;

  @UiThread
  public TransInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.activity_transinfo_lst, "field 'mLstTransInfo' and method 'transInfoItemClick'");
    target.mLstTransInfo = Utils.castView(view, R.id.activity_transinfo_lst, "field 'mLstTransInfo'", AutoListView.class);
    lstTransInfoView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      // Only the clicked row view and its position are passed on, and the parent and id are
      // discarded.
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.transInfoItemClick(p1, p2);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws rather than being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLstTransInfo = null;

    ((AdapterView<?>) lstTransInfoView).setOnItemClickListener(null);
    lstTransInfoView = null;

    this.target = null;
  }
}
