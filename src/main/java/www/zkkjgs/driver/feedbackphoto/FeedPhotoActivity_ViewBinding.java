/*
 * Connects FeedPhotoActivity's three TextViews to the layout and routes their clicks to
 * feedPhotoClick, keeping each view so unbind can remove the listener later. unbind must run at
 * most once: it clears the activity's fields, detaches the listeners and drops the target, and a
 * second call throws.
 */
package www.zkkjgs.driver.feedbackphoto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;

/**
 * 注解依赖注入
 */
public class FeedPhotoActivity_ViewBinding<T extends FeedPhotoActivity> implements Unbinder {
  protected T target;

  private View view2131755453;

  private View view2131755452;

  private View view2131755454;

  @UiThread
  public FeedPhotoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the field and method if the id is missing from
    // the layout, instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.activity_phototype_tv_photo, "field 'mTvPhoto' and method 'feedPhotoClick'");
    target.mTvPhoto = Utils.castView(view, R.id.activity_phototype_tv_photo, "field 'mTvPhoto'", TextView.class);
    view2131755453 = view;
    // The debouncing listener drops further clicks until the current main-thread pass ends, so a
    // quick double tap runs feedPhotoClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.feedPhotoClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_phototype_tv_camera, "field 'mTvCamera' and method 'feedPhotoClick'");
    target.mTvCamera = Utils.castView(view, R.id.activity_phototype_tv_camera, "field 'mTvCamera'", TextView.class);
    view2131755452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.feedPhotoClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_phototype_tv_cancel, "field 'mTvCancel' and method 'feedPhotoClick'");
    target.mTvCancel = Utils.castView(view, R.id.activity_phototype_tv_cancel, "field 'mTvCancel'", TextView.class);
    view2131755454 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.feedPhotoClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing this.target at the end is what makes a second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvPhoto = null;
    target.mTvCamera = null;
    target.mTvCancel = null;

    // Removing the listeners stops later clicks from calling back into the activity after
    // unbinding.
    view2131755453.setOnClickListener(null);
    view2131755453 = null;
    view2131755452.setOnClickListener(null);
    view2131755452 = null;
    view2131755454.setOnClickListener(null);
    view2131755454 = null;

    this.target = null;
  }
}
