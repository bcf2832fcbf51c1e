/*
 * Butter Knife binding for SendActivity. The constructor finds the four bound views in source and
 * assigns them to the target's fields, and the lookup fails if a view is missing or of the wrong
 * type. unbind sets those fields and the stored target to null, so a second call throws
 * IllegalStateException.
 */
package www.zkkjgs.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;

public class SendActivity_ViewBinding<T extends SendActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SendActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each description string names the field in the error raised when its view cannot be bound.
    target.mIvCursor = Utils.findRequiredViewAsType(source, R.id.activity_send_iv_cursor, "field 'mIvCursor'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_send_viewpager, "field 'viewPager'", ViewPager.class);
    target.mTvManual = Utils.findRequiredViewAsType(source, R.id.activity_send_tv_manual, "field 'mTvManual'", TextView.class);
    target.mTvCode = Utils.findRequiredViewAsType(source, R.id.activity_send_tv_code, "field 'mTvCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvCursor = null;
    target.viewPager = null;
    target.mTvManual = null;
    target.mTvCode = null;

    this.target = null;
  }
}
