/*
 * Connects LoginActivity's annotated fields to views in the given source and routes clicks on the
 * login button and the forgot-password text to loginClick. The constructor fills the fields and
 * installs the listeners, and unbind reverses both and may run only once.
 */
package www.zkkjgs.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * The login button is kept so unbind can remove its click listener.
   */
  private View view2131755390;

  /**
   * The forgot-password text view is kept for the same reason.
   */
  private View view2131755389;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw when an id is missing from source, so a layout without these
    // views fails here rather than later.
    target.mEdtName = Utils.findRequiredViewAsType(source, R.id.activity_login_edt_name, "field 'mEdtName'", EditText.class);
    target.mEdtPwd = Utils.findRequiredViewAsType(source, R.id.activity_login_edt_pwd, "field 'mEdtPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.activity_login_btn_login, "field 'mBtnLogin' and method 'loginClick'");
    target.mBtnLogin = Utils.castView(view, R.id.activity_login_btn_login, "field 'mBtnLogin'", Button.class);
    view2131755390 = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so one tap starts
    // one login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClick(p0);
      }
    });
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.activity_login_iv_icon, "field 'mIvIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_login_tv_forgetpwd, "field 'mTv' and method 'loginClick'");
    target.mTv = Utils.castView(view, R.id.activity_login_tv_forgetpwd, "field 'mTv'", TextView.class);
    view2131755389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEdtName = null;
    target.mEdtPwd = null;
    target.mBtnLogin = null;
    target.mIvIcon = null;
    target.mTv = null;

    // Listeners are removed before the stored views are dropped.
    view2131755390.setOnClickListener(null);
    view2131755390 = null;
    view2131755389.setOnClickListener(null);
    view2131755389 = null;

    this.target = null;
  }
}
