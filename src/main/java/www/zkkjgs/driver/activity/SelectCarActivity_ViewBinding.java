/*
 * Binds the required confirm text view and the license grid into the activity and sends confirm
 * clicks to click through a debouncing listener. On unbind it clears both fields and the listener.
 */
package www.zkkjgs.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;

/**
 * Binds the confirm text and plate grid, and routes confirm clicks to click.
 */
public class SelectCarActivity_ViewBinding<T extends SelectCarActivity> implements Unbinder {
  protected T target;

  /**
   * Held separately so that unbind can detach the click listener after the activity field has been
   * cleared.
   */
  private View tvPositiveView;

  @UiThread
  public SelectCarActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.activity_select_tv_positive, "field 'mTvPositive' and method 'click'");
    target.mTvPositive = Utils.castView(view, R.id.activity_select_tv_positive, "field 'mTvPositive'", TextView.class);
    tvPositiveView = view;
    // The debouncing listener drops clicks that follow too quickly after an accepted one, so a
    // double tap reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mGvLicenses = Utils.findRequiredViewAsType(source, R.id.activity_selectcar_gv_license, "field 'mGvLicenses'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvPositive = null;
    target.mGvLicenses = null;

    tvPositiveView.setOnClickListener(null);
    tvPositiveView = null;

    this.target = null;
  }
}
