/*
 * Connects FeedBackActivity's annotated fields to views found in the source view, failing at once
 * if a required id is absent or has the wrong type. The photo grid's item clicks go to
 * feedBackItemClick with the position, and the submit and record buttons both call feedBackClick
 * through ButterKnife's debouncing listener. unbind nulls every field and detaches each listener,
 * and calling it a second time throws IllegalStateException.
 */
package www.zkkjgs.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;

public class FeedBackActivity_ViewBinding<T extends FeedBackActivity> implements Unbinder {
  protected T target;

  /**
   * These three fields keep the views that received listeners so unbind can detach them later.
   */
  private View view2131755306;

  private View view2131755308;

  private View view2131755301;

  @UiThread
  public FeedBackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEdtFeedback = Utils.findRequiredViewAsType(source, R.id.activity_feedback_edt_feedback, "field 'mEdtFeedback'", EditText.class);
    target.mEdtPhoneNum = Utils.findRequiredViewAsType(source, R.id.activity_feedback_edt_phonenum, "field 'mEdtPhoneNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.activity_feedback_gv_photo, "field 'mGvPhoto' and method 'feedBackItemClick'");
    target.mGvPhoto = Utils.castView(view, R.id.activity_feedback_gv_photo, "field 'mGvPhoto'", GridView.class);
    view2131755306 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.feedBackItemClick(p2
        );
      }
    });
    target.mTvPhotoCount = Utils.findRequiredViewAsType(source, R.id.activity_feedback_tv_photocount, "field 'mTvPhotoCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_feedback_tv_submit, "field 'mTvSubmit' and method 'feedBackClick'");
    target.mTvSubmit = Utils.castView(view, R.id.activity_feedback_tv_submit, "field 'mTvSubmit'", TextView.class);
    view2131755308 = view;
    // The submit and record buttons get separate listener objects that forward to the same method,
    // which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedBackClick(p0
        );
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_feedback_tv_feedback, "field 'mTvFeedBack' and method 'feedBackClick'");
    target.mTvFeedBack = Utils.castView(view, R.id.activity_feedback_tv_feedback, "field 'mTvFeedBack'", TextView.class);
    view2131755301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedBackClick(p0
        );
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target being null shows unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEdtFeedback = null;
    target.mEdtPhoneNum = null;
    target.mGvPhoto = null;
    target.mTvPhotoCount = null;
    target.mTvSubmit = null;
    target.mTvFeedBack = null;

    ((AdapterView<?>) view2131755306).setOnItemClickListener(null);
    view2131755306 = null;
    view2131755308.setOnClickListener(null);
    view2131755308 = null;
    view2131755301.setOnClickListener(null);
    view2131755301 = null;

    this.target = null;
  }
}
