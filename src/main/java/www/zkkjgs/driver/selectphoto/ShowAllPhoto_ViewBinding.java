/*
 * Binds a ShowAllPhoto target's grid, progress bar and confirm text view to views found under a
 * source view, and routes taps on the confirm view through a debouncing click listener to the
 * target's showAllPhotoClick. The constructor fills the target's fields and unbind sets them back
 * to null. unbind therefore has to follow construction, and it can run only once.
 */
package www.zkkjgs.driver.selectphoto;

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

public class ShowAllPhoto_ViewBinding<T extends ShowAllPhoto> implements Unbinder {
  protected T target;

  /**
   * Keeps the confirm view so that unbind can detach its click listener later.
   */
  private View view2131755487;

  @UiThread
  public ShowAllPhoto_ViewBinding(final T target, View source) {
    this.target = target;

    // The quoted text names the field in the error that is raised when a required view id is not
    // found under source.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.showallphoto_myGrid, "field 'gridView'", GridView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.showallphoto_progressbar, "field 'progressBar'", ProgressBar.class);
    View view = Utils.findRequiredView(source, R.id.showallphoto_ok_tv, "field 'okTv' and method 'showAllPhotoClick'");
    target.okTv = Utils.castView(view, R.id.showallphoto_ok_tv, "field 'okTv'", TextView.class);
    view2131755487 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAllPhotoClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gridView = null;
    target.progressBar = null;
    target.okTv = null;

    // Clearing the listener drops the anonymous listener's reference to the target.
    view2131755487.setOnClickListener(null);
    view2131755487 = null;

    this.target = null;
  }
}
