/*
 * Binds the two password fields and the commit button, and forwards commit clicks through a
 * debounced listener to findPwdClick. unbind clears the fields and the listener, and throws if the
 * bindings were already cleared.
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

public class FindPwdActivity_ViewBinding<T extends FindPwdActivity> implements Unbinder {
  protected T target;

  /**
   * The commit button, kept so unbind can remove its listener.
   */
  private View view2131755320;

  @UiThread
  public FindPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEdtNewPwd = Utils.findRequiredViewAsType(source, R.id.activity_findpwd_edt_newpwd, "field 'mEdtNewPwd'", EditText.class);
    target.mEdtAgainNewPwd = Utils.findRequiredViewAsType(source, R.id.activity_findpwd_edt_againnewpwd, "field 'mEdtAgainNewPwd'", EditText.class);
    // The one lookup is both assigned to mBtnCommit and given the click listener.
    view = Utils.findRequiredView(source, R.id.activity_findpwd_btn_commit, "field 'mBtnCommit' and method 'findPwdClick'");
    target.mBtnCommit = Utils.castView(view, R.id.activity_findpwd_btn_commit, "field 'mBtnCommit'", Button.class);
    view2131755320 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findPwdClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails at once with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEdtNewPwd = null;
    target.mEdtAgainNewPwd = null;
    target.mBtnCommit = null;

    view2131755320.setOnClickListener(null);
    view2131755320 = null;

    this.target = null;
  }
}
