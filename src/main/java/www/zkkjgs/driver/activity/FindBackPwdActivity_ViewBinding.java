/*
 * Wires the three edit fields plus the verify text and the next button, and sends clicks on those
 * last two to findBackPwdClick. unbind nulls the fields and detaches both listeners. It throws if
 * the bindings are already cleared.
 */
package www.zkkjgs.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;

public class FindBackPwdActivity_ViewBinding<T extends FindBackPwdActivity> implements Unbinder {
  protected T target;

  /**
   * The verify text, kept so unbind can detach its listener.
   */
  private View view2131755313;

  /**
   * The next button, kept for the same reason.
   */
  private View view2131755316;

  @UiThread
  public FindBackPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and names the field in
    // the message.
    target.mEdtAccount = Utils.findRequiredViewAsType(source, R.id.activity_findbackpwd_edt_account, "field 'mEdtAccount'", EditText.class);
    target.mEdtPhoneNum = Utils.findRequiredViewAsType(source, R.id.activity_findbackpwd_edt_phonenum, "field 'mEdtPhoneNum'", EditText.class);
    target.mEdtVerify = Utils.findRequiredViewAsType(source, R.id.activity_findbackpwd_edt_verify, "field 'mEdtVerify'", EditText.class);
    // One lookup serves both the mTvVerify field and the click binding.
    view = Utils.findRequiredView(source, R.id.activity_findbackpwd_tv_phoneverify, "field 'mTvVerify' and method 'findBackPwdClick'");
    target.mTvVerify = Utils.castView(view, R.id.activity_findbackpwd_tv_phoneverify, "field 'mTvVerify'", TextView.class);
    view2131755313 = view;
    // The debounced listener forwards the view to findBackPwdClick, which switches on the view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findBackPwdClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_findbackpwd_btn_next, "field 'mBtnNext' and method 'findBackPwdClick'");
    target.mBtnNext = Utils.castView(view, R.id.activity_findbackpwd_btn_next, "field 'mBtnNext'", Button.class);
    view2131755316 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findBackPwdClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEdtAccount = null;
    target.mEdtPhoneNum = null;
    target.mEdtVerify = null;
    target.mTvVerify = null;
    target.mBtnNext = null;

    // Listeners are detached so the views stop reaching the activity through target.
    view2131755313.setOnClickListener(null);
    view2131755313 = null;
    view2131755316.setOnClickListener(null);
    view2131755316 = null;

    this.target = null;
  }
}
