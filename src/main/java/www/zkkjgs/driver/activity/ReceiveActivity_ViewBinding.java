/*
 * Binds the four ReceiveActivity fields marked BindView. The constructor looks each id up under
 * the source view and assigns the view, cast to the field's type, failing if a required view is
 * missing. unbind clears those fields and the target, and a second call throws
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

public class ReceiveActivity_ViewBinding<T extends ReceiveActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ReceiveActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvCursor = Utils.findRequiredViewAsType(source, R.id.activity_receive_iv_cursor, "field 'mIvCursor'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_receive_viewpager, "field 'viewPager'", ViewPager.class);
    target.mTvManual = Utils.findRequiredViewAsType(source, R.id.activity_receive_tv_manual, "field 'mTvManual'", TextView.class);
    target.mTvCode = Utils.findRequiredViewAsType(source, R.id.activity_receive_tv_code, "field 'mTvCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvCursor = null;
    target.viewPager = null;
    target.mTvManual = null;
    target.mTvCode = null;

    this.target = null;
  }
}
