/*
 * Binds the activity's four annotated view fields for ButterKnife. The constructor looks up each
 * view by id in source and assigns it to target. Lookup fails with an exception naming the field
 * if a view is missing or has the wrong type. unbind nulls the fields and the target, and a second
 * unbind throws IllegalStateException.
 */
package www.zkkjgs.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.view.HackyViewPager;

public class SendReceiveImagePagerActivity_ViewBinding<T extends SendReceiveImagePagerActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SendReceiveImagePagerActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_imagepager_viewpager, "field 'viewPager'", HackyViewPager.class);
    target.mTvIndication = Utils.findRequiredViewAsType(source, R.id.activity_imagepager_tv_indication, "field 'mTvIndication'", TextView.class);
    target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.activity_imagepager_iv_delete, "field 'mIvDelete'", ImageView.class);
    target.mTvFinish = Utils.findRequiredViewAsType(source, R.id.activity_imagepager_tv_finish, "field 'mTvFinish'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.mTvIndication = null;
    target.mIvDelete = null;
    target.mTvFinish = null;

    this.target = null;
  }
}
