/*
 * Looks up the required views im_code, bt_pay and tv_fail in the source view and stores them in
 * ParkingLotPayActivity's imCode, btPay and tvFail fields, which its initViews and callbacks use.
 * unbind nulls them, and calling it again throws IllegalStateException because the target was
 * already cleared.
 */
package www.zkkjgs.driver.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;

public class ParkingLotPayActivity_ViewBinding<T extends ParkingLotPayActivity> implements Unbinder {
  protected T target;

  public ParkingLotPayActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imCode = Utils.findRequiredViewAsType(source, R.id.im_code, "field 'imCode'", ImageView.class);
    target.btPay = Utils.findRequiredViewAsType(source, R.id.bt_pay, "field 'btPay'", Button.class);
    target.tvFail = Utils.findRequiredViewAsType(source, R.id.tv_fail, "field 'tvFail'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imCode = null;
    target.btPay = null;
    target.tvFail = null;

    this.target = null;
  }
}
