/*
 * Looks up each view of a finished-waybill row by resource id and stores it in the matching field
 * of a FinishedWayBillAdapter.ViewHolder, then clears those fields on unbind. Every lookup is
 * required: a layout missing one of these ids, or holding another view type there, fails in the
 * constructor. After unbind the target is null, and calling unbind a second time throws
 * IllegalStateException.
 */
package www.zkkjgs.driver.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;

public class FinishedWayBillAdapter$ViewHolder_ViewBinding<T extends FinishedWayBillAdapter.ViewHolder> implements Unbinder {

   /**
    * Set by the constructor and nulled by unbind; the null doubles as the already-cleared flag.
    */
   protected T target;

   @UiThread
   public FinishedWayBillAdapter$ViewHolder_ViewBinding(T target, View source) {
      this.target = target;

      // The quoted text names the field in the error raised when the view cannot be found or cast.
      target.tvTime = (TextView) Utils.findRequiredViewAsType(source, R.id.item_lst_finishedwaybill_tv_time, "field \'tvTime\'", TextView.class);
      target.tvLicense = (TextView) Utils.findRequiredViewAsType(source, R.id.item_lst_finishedwaybill_tv_license, "field \'tvLicense\'", TextView.class);
      target.tvMileage = (TextView) Utils.findRequiredViewAsType(source, R.id.item_lst_finishedwaybill_tv_mileage, "field \'tvMileage\'", TextView.class);
      target.tvConsumeTime = (TextView) Utils.findRequiredViewAsType(source, R.id.item_lst_finishedwaybill_tv_consumetime, "field \'tvConsumeTime\'", TextView.class);
      target.tvDispatchCompany = (TextView) Utils.findRequiredViewAsType(source, R.id.item_lst_finishedwaybill_tv_dispatchcompany, "field \'tvDispatchCompany\'", TextView.class);
      target.tvDispatchTime = (TextView) Utils.findRequiredViewAsType(source, R.id.item_lst_finishedwaybill_tv_dispatchtime, "field \'tvDispatchTime\'", TextView.class);
      target.tvShipping = (TextView) Utils.findRequiredViewAsType(source, R.id.item_lst_finishedwaybill_tv_shipping, "field \'tvShipping\'", TextView.class);
      target.tvShippingTime = (TextView) Utils.findRequiredViewAsType(source, R.id.item_lst_finishedwaybill_tv_shippingtime, "field \'tvShippingTime\'", TextView.class);
      target.tvDischarge = (TextView) Utils.findRequiredViewAsType(source, R.id.item_lst_finishedwaybill_tv_discharge, "field \'tvDischarge\'", TextView.class);
      target.tvDischargeTime = (TextView) Utils.findRequiredViewAsType(source, R.id.item_lst_finishedwaybill_tv_dischargetime, "field \'tvDischargeTime\'", TextView.class);
   }

   @CallSuper
   public void unbind() {
      T target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         target.tvTime = null;
         target.tvLicense = null;
         target.tvMileage = null;
         target.tvConsumeTime = null;
         target.tvDispatchCompany = null;
         target.tvDispatchTime = null;
         target.tvShipping = null;
         target.tvShippingTime = null;
         target.tvDischarge = null;
         target.tvDischargeTime = null;
         // Cleared last, after the fields, so the next unbind call hits the null check.
         this.target = null;
      }
   }
}
