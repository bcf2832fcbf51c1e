/*
 * Binds BillRecordActivity's view pager and radio group through ButterKnife. It also routes the
 * checked-state changes of the income and pay-for buttons to radiogroupCheck, passing the button
 * and its new state. unbind clears the two fields, detaches both listeners, and throws if it is
 * called a second time.
 */
package www.zkkjgs.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;

public class BillRecordActivity_ViewBinding<T extends BillRecordActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the two buttons so unbind can detach their listeners, since the target has no fields for
   * them.
   */
  private View view2131755224;

  private View view2131755223;

  @UiThread
  public BillRecordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_billrecord_viewPager, "field 'viewPager'", ViewPager.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rGroupData, "field 'radioGroup'", RadioGroup.class);
    // The view is cast to CompoundButton for its listener, so the layout must give this id a
    // checkable widget. If checking one button unchecks the other, radiogroupCheck is called once
    // for each, with false and then true.
    view = Utils.findRequiredView(source, R.id.billrecord_radiobutton_income, "method 'radiogroupCheck'");
    view2131755224 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.radiogroupCheck(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.billrecord_radiobutton_payfor, "method 'radiogroupCheck'");
    view2131755223 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.radiogroupCheck(p0, p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null target left by an earlier unbind makes a repeated call fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.radioGroup = null;

    ((CompoundButton) view2131755224).setOnCheckedChangeListener(null);
    view2131755224 = null;
    ((CompoundButton) view2131755223).setOnCheckedChangeListener(null);
    view2131755223 = null;

    this.target = null;
  }
}
