/*
 * Binds NotesPhotoActivity's three option TextViews. The constructor finds each view in the
 * source, stores it in the activity's field and routes its clicks to photoClick through a
 * debouncing listener. unbind reverses every step: it nulls the fields, detaches the listeners and
 * drops the target.
 */
package www.zkkjgs.driver.notepicture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;

public class NotesPhotoActivity_ViewBinding<T extends NotesPhotoActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these three fields keeps one bound view so unbind can detach its listener later.
   */
  private View view2131755453;

  private View view2131755452;

  private View view2131755454;

  @UiThread
  public NotesPhotoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks the id, and the quoted text names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.activity_phototype_tv_photo, "field 'mTvPhoto' and method 'photoClick'");
    target.mTvPhoto = Utils.castView(view, R.id.activity_phototype_tv_photo, "field 'mTvPhoto'", TextView.class);
    view2131755453 = view;
    // The debouncing listener ignores a click that follows another too closely, so a double tap
    // does not run photoClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photoClick(p0);
      }
    });
    // The camera and cancel views are wired the same way, all three sharing photoClick, which
    // tells them apart by view id.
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

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call fails here instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvPhoto = null;
    target.mTvCamera = null;
    target.mTvCancel = null;

    // Removing the listeners stops the views from keeping references to the activity through the
    // anonymous listeners.
    view2131755453.setOnClickListener(null);
    view2131755453 = null;
    view2131755452.setOnClickListener(null);
    view2131755452 = null;
    view2131755454.setOnClickListener(null);
    view2131755454 = null;

    this.target = null;
  }
}
