/*
 * Connects the password-change screen's three text fields and commit button to its activity. The
 * constructor finds each view under the given root and stores it on the target, then sends button
 * clicks to modifyclick through a debouncing listener. unbind clears those fields and the button's
 * listener, and it can run only once; a second call throws IllegalStateException.
 */
package www.zkkjgs.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;

public class ModifyPwdActivity_ViewBinding<T extends ModifyPwdActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the commit button view so unbind can remove the click listener from that same view.
   */
  private View view2131755436;

  @UiThread
  public ModifyPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEdtPwd = Utils.findRequiredViewAsType(source, R.id.activity_modifypwd_edt_pwd, "field 'mEdtPwd'", EditText.class);
    target.mEdtNewPwd = Utils.findRequiredViewAsType(source, R.id.activity_modifypwd_edt_newpwd, "field 'mEdtNewPwd'", EditText.class);
    target.mEdtAgainNewPwd = Utils.findRequiredViewAsType(source, R.id.activity_modifypwd_edt_againnewpwd, "field 'mEdtAgainNewPwd'", EditText.class);
    // Looked up as a plain View first so that one reference can be cast to Button and also receive
    // the click listener.
    view = Utils.findRequiredView(source, R.id.activity_modifypwd_btn_commit, "field 'mBtnCommit' and method 'modifyclick'");
    target.mBtnCommit = Utils.castView(view, R.id.activity_modifypwd_btn_commit, "field 'mBtnCommit'", Button.class);
    view2131755436 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // this.target is set to null at the end of unbind, so this check rejects a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEdtPwd = null;
    target.mEdtNewPwd = null;
    target.mEdtAgainNewPwd = null;
    target.mBtnCommit = null;

    view2131755436.setOnClickListener(null);
    view2131755436 = null;

    this.target = null;
  }
}
