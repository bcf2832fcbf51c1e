/*
 * Binds SearchActivity's search button, result list and keyword field from the layout, and sends
 * clicks on the button to searchClick. The button view is kept in a field so unbind can remove its
 * click listener. unbind clears every bound field and the target, so calling it twice throws
 * IllegalStateException.
 */
package www.zkkjgs.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.sortlistview.ClearEditText;
import www.zkkjgs.driver.view.AutoListView;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the search button after binding so unbind can detach its listener; it is nulled
   * afterwards.
   */
  private View view2131755469;

  @UiThread
  public SearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the mTvSearch field and the click handler; castView then checks that
    // the view is a TextView.
    view = Utils.findRequiredView(source, R.id.activity_search_tv_search, "field 'mTvSearch' and method 'searchClick'");
    target.mTvSearch = Utils.castView(view, R.id.activity_search_tv_search, "field 'mTvSearch'", TextView.class);
    view2131755469 = view;
    // The debouncing listener drops taps that arrive in quick succession, so a double tap does not
    // start two searches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.searchClick(clickedView);
      }
    });
    target.mLstSearch = Utils.findRequiredViewAsType(source, R.id.activity_search_lst, "field 'mLstSearch'", AutoListView.class);
    target.mEdtContent = Utils.findRequiredViewAsType(source, R.id.activity_search_edt_searchcontent, "field 'mEdtContent'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvSearch = null;
    target.mLstSearch = null;
    target.mEdtContent = null;

    // Removing the listener stops a later click from reaching a target whose fields are already
    // null.
    view2131755469.setOnClickListener(null);
    view2131755469 = null;

    this.target = null;
  }
}
