/*
 * Binds NotesShowAllPhoto's grid, progress bar and OK label into the activity's fields, and routes
 * OK clicks to onClick through a debouncing listener. unbind nulls those fields, removes the
 * listener and drops the target, so a second unbind throws.
 */
package www.zkkjgs.driver.notepicture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;

public class NotesShowAllPhoto_ViewBinding<T extends NotesShowAllPhoto> implements Unbinder {
  protected T target;

  /**
   * Keeps the OK view so unbind can remove its click listener.
   */
  private View view2131755487;

  @UiThread
  public NotesShowAllPhoto_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The grid and the progress bar have no click handler, so each is found and cast in one step
    // and none of them is kept for unbind.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.showallphoto_myGrid, "field 'gridView'", GridView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.showallphoto_progressbar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.showallphoto_ok_tv, "field 'okTv' and method 'onClick'");
    target.okTv = Utils.castView(view, R.id.showallphoto_ok_tv, "field 'okTv'", TextView.class);
    view2131755487 = view;
    // The debouncing listener drops a click that follows another too closely, so a double tap does
    // not start the compression twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gridView = null;
    target.progressBar = null;
    target.okTv = null;

    view2131755487.setOnClickListener(null);
    view2131755487 = null;

    this.target = null;
  }
}
