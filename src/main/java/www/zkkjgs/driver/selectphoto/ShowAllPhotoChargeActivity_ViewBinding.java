/*
 * Binds ShowAllPhotoChargeActivity's grid, progress bar and OK text to views found in source,
 * failing if any of them is missing. Debounced clicks on the OK text are forwarded to
 * showAllPhotoClick. unbind clears those three fields, detaches the OK listener and the target
 * reference, and throws if called again.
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

public class ShowAllPhotoChargeActivity_ViewBinding<T extends ShowAllPhotoChargeActivity> implements Unbinder {
  protected T target;

  private View view2131755487;

  @UiThread
  public ShowAllPhotoChargeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step; these two views get no listener.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.showallphoto_myGrid, "field 'gridView'", GridView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.showallphoto_progressbar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.showallphoto_ok_tv, "field 'okTv' and method 'showAllPhotoClick'");
    target.okTv = Utils.castView(view, R.id.showallphoto_ok_tv, "field 'okTv'", TextView.class);
    // Held only so that unbind can remove this view's listener.
    view2131755487 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAllPhotoClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here before it reaches the cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gridView = null;
    target.progressBar = null;
    target.okTv = null;

    view2131755487.setOnClickListener(null);
    view2131755487 = null;

    this.target = null;
  }
}
