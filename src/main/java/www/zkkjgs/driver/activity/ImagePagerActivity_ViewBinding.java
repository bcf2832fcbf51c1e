/*
 * Binds ImagePagerActivity's four view fields by id and sends clicks on the delete image to
 * imagePagerClick through a debouncing listener. The constructor does every lookup and fails if a
 * required view is missing or has the wrong type. unbind clears the fields and the click listener,
 * and it can run only once.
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

public class ImagePagerActivity_ViewBinding<T extends ImagePagerActivity> implements Unbinder {
  protected T target;

  /**
   * The delete view is kept so that unbind can remove its click listener.
   */
  private View view2131755374;

  @UiThread
  public ImagePagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_imagepager_viewpager, "field 'viewPager'", HackyViewPager.class);
    target.mTvIndication = Utils.findRequiredViewAsType(source, R.id.activity_imagepager_tv_indication, "field 'mTvIndication'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_imagepager_iv_delete, "field 'mIvDelete' and method 'imagePagerClick'");
    target.mIvDelete = Utils.castView(view, R.id.activity_imagepager_iv_delete, "field 'mIvDelete'", ImageView.class);
    view2131755374 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imagePagerClick();
      }
    });
    target.mTvFinish = Utils.findRequiredViewAsType(source, R.id.activity_imagepager_tv_finish, "field 'mTvFinish'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.mTvIndication = null;
    target.mIvDelete = null;
    target.mTvFinish = null;

    view2131755374.setOnClickListener(null);
    view2131755374 = null;

    this.target = null;
  }
}
