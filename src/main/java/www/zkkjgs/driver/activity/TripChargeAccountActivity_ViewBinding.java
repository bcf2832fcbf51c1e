/*
 * Binds the shared title bar's back and title text views into the activity and sends back clicks
 * to onClick through a debouncing listener. unbind clears the fields and the listener.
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

/**
 * Binds the title's back and title texts and routes back clicks to onClick.
 */
public class TripChargeAccountActivity_ViewBinding<T extends TripChargeAccountActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the listener once the activity field is null.
   */
  private View tvBackView;

  @UiThread
  public TripChargeAccountActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.common_title_tv_back, "field 'commonTitleTvBack' and method 'onClick'");
    target.commonTitleTvBack = Utils.castView(view, R.id.common_title_tv_back, "field 'commonTitleTvBack'", TextView.class);
    tvBackView = view;
    // Rapid repeat clicks after an accepted one are dropped, so one tap on back reaches onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the back text gets a listener, and the title text is bound as a field alone.
    target.commonTitleTvTitle = Utils.findRequiredViewAsType(source, R.id.common_title_tv_title, "field 'commonTitleTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonTitleTvBack = null;
    target.commonTitleTvTitle = null;

    tvBackView.setOnClickListener(null);
    tvBackView = null;

    this.target = null;
  }
}
