/*
 * Wires PhotoActivity's three text views to its layout and routes their clicks. The constructor
 * looks up each required view in source, casts it into the matching field of target, keeps it in a
 * private field, and installs a debouncing click listener that passes the clicked view to
 * photoClick. All three views share that one handler, which tells them apart by id. unbind
 * reverses this: it clears the three target fields, detaches each listener and drops every
 * reference, so it may run only once per binding.
 */
package www.zkkjgs.driver.selectphoto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;

public class PhotoActivity_ViewBinding<T extends PhotoActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach this view's listener; the two fields below serve the same
   * purpose.
   */
  private View view2131755453;

  private View view2131755452;

  private View view2131755454;

  @UiThread
  public PhotoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from source, and this description names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.activity_phototype_tv_photo, "field 'mTvPhoto' and method 'photoClick'");
    target.mTvPhoto = Utils.castView(view, R.id.activity_phototype_tv_photo, "field 'mTvPhoto'", TextView.class);
    view2131755453 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photoClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_phototype_tv_camera, "field 'mTvCamera' and method 'photoClick'");
    target.mTvCamera = Utils.castView(view, R.id.activity_phototype_tv_camera, "field 'mTvCamera'", TextView.class);
    view2131755452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photoClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_phototype_tv_cancel, "field 'mTvCancel' and method 'photoClick'");
    target.mTvCancel = Utils.castView(view, R.id.activity_phototype_tv_cancel, "field 'mTvCancel'", TextView.class);
    view2131755454 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photoClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind lands here and throws before it can touch the already cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvPhoto = null;
    target.mTvCamera = null;
    target.mTvCancel = null;

    view2131755453.setOnClickListener(null);
    view2131755453 = null;
    view2131755452.setOnClickListener(null);
    view2131755452 = null;
    view2131755454.setOnClickListener(null);
    view2131755454 = null;

    this.target = null;
  }
}
