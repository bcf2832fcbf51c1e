/*
 * Binds the activity's pager, counter, delete icon and finish text from the source view, and
 * routes clicks on the last two to feebImagePagerClick. The clicked views are kept in fields so
 * unbind can detach their listeners. unbind can run once only.
 */
package www.zkkjgs.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.view.HackyViewPager;

public class FeedImagePagerActivity_ViewBinding<T extends FeedImagePagerActivity> implements Unbinder {
  protected T target;

  /**
   * The delete icon, kept only so unbind can clear its click listener.
   */
  private View view2131755374;

  /**
   * The finish text, kept for the same reason.
   */
  private View view2131755377;

  @UiThread
  public FeedImagePagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and uses
    // the given description in the message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_imagepager_viewpager, "field 'viewPager'", HackyViewPager.class);
    target.mTvIndication = Utils.findRequiredViewAsType(source, R.id.activity_imagepager_tv_indication, "field 'mTvIndication'", TextView.class);
    // findRequiredView followed by castView lets one lookup serve both the field and the click
    // binding.
    view = Utils.findRequiredView(source, R.id.activity_imagepager_iv_delete, "field 'mIvDelete' and method 'feebImagePagerClick'");
    target.mIvDelete = Utils.castView(view, R.id.activity_imagepager_iv_delete, "field 'mIvDelete'", ImageView.class);
    view2131755374 = view;
    // The debouncing listener ignores clicks that pile up in the same moment, so a quick double
    // tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feebImagePagerClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_imagepager_tv_finish, "field 'mTvFinish' and method 'feebImagePagerClick'");
    target.mTvFinish = Utils.castView(view, R.id.activity_imagepager_tv_finish, "field 'mTvFinish'", TextView.class);
    view2131755377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feebImagePagerClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.mTvIndication = null;
    target.mIvDelete = null;
    target.mTvFinish = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    view2131755374.setOnClickListener(null);
    view2131755374 = null;
    view2131755377.setOnClickListener(null);
    view2131755377 = null;

    this.target = null;
  }
}
