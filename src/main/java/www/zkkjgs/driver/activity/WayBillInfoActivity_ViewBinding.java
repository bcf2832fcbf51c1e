/*
 * Binds the views of the waybill detail layout into fields of a WayBillInfoActivity and sends taps
 * on three of them (the phone icon, the report-number text and the enter icon) to the activity's
 * waybillinfoclick method through debouncing listeners. The constructor looks up every view by id
 * in source, checks its widget type and stores it in the activity. unbind undoes this: it nulls
 * every field it set, detaches the three listeners and clears target. The binding therefore has to
 * be created after the layout is in place, and unbind can only run once.
 */
package www.zkkjgs.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;

/**
 * The type parameter lets one binding serve WayBillInfoActivity or a subclass. It writes straight
 * into the activity's view fields, so those fields must be visible from this package.
 */
public class WayBillInfoActivity_ViewBinding<T extends WayBillInfoActivity> implements Unbinder {
  /**
   * Set to null by unbind. The check at the start of unbind relies on this to reject a second
   * call.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener. The same holds for the next two fields, one
   * for each clickable view.
   */
  private View view2131755609;

  private View view2131755614;

  private View view2131755613;

  /**
   * Runs on the UI thread with source already holding the layout. Each lookup throws when its id
   * is absent, so a layout that lacks any of the 38 views fails here instead of leaving a null
   * field to fail later.
   */
  @UiThread
  public WayBillInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // Finds the view without checking its type. If the view is missing, the quoted text ends up in
    // the exception message and names both the field and the handler.
    view = Utils.findRequiredView(source, R.id.activity_waybillinfo_iv_phone, "field 'mIvPhone' and method 'waybillinfoclick'");
    // castView then requires an ImageView and fails with the field name if the layout has some
    // other widget under this id.
    target.mIvPhone = Utils.castView(view, R.id.activity_waybillinfo_iv_phone, "field 'mIvPhone'", ImageView.class);
    view2131755609 = view;
    // The debouncing listener ignores further taps until the main thread has handled the current
    // one, so a quick double tap runs waybillinfoclick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clickable views call this one handler, so waybillinfoclick has to tell them
        // apart by the view it receives.
        target.waybillinfoclick(p0);
      }
    });
    // Fields that take no clicks are found and cast in one call. A wrong widget type in the layout
    // throws, naming the quoted field.
    target.mTvOrderTime = Utils.findRequiredViewAsType(source, R.id.activity_waybillifo_tv_ordertime, "field 'mTvOrderTime'", TextView.class);
    target.mTvLoadTime = Utils.findRequiredViewAsType(source, R.id.activity_waybillifo_tv_loadingtime, "field 'mTvLoadTime'", TextView.class);
    target.mTvArriveTime = Utils.findRequiredViewAsType(source, R.id.activity_waybillifo_tv_arrivetime, "field 'mTvArriveTime'", TextView.class);
    target.mTvFinishTime = Utils.findRequiredViewAsType(source, R.id.activity_waybillifo_tv_finishtime, "field 'mTvFinishTime'", TextView.class);
    target.mIvOrder = Utils.findRequiredViewAsType(source, R.id.activity_waybillifo_iv_order, "field 'mIvOrder'", ImageView.class);
    target.mIvLoad = Utils.findRequiredViewAsType(source, R.id.activity_waybillifo_iv_loading, "field 'mIvLoad'", ImageView.class);
    target.mIvArrive = Utils.findRequiredViewAsType(source, R.id.activity_waybillifo_iv_arrive, "field 'mIvArrive'", ImageView.class);
    target.mIvFinish = Utils.findRequiredViewAsType(source, R.id.activity_waybillifo_iv_finish, "field 'mIvFinish'", ImageView.class);
    target.mTvOrderDate = Utils.findRequiredViewAsType(source, R.id.activity_waybillifo_tv_orderdate, "field 'mTvOrderDate'", TextView.class);
    target.mTvLoadDate = Utils.findRequiredViewAsType(source, R.id.activity_waybillifo_tv_loadingdate, "field 'mTvLoadDate'", TextView.class);
    target.mTvArriveDate = Utils.findRequiredViewAsType(source, R.id.activity_waybillifo_tv_arrivedate, "field 'mTvArriveDate'", TextView.class);
    target.mTvFinishDate = Utils.findRequiredViewAsType(source, R.id.activity_waybillifo_tv_finishdate, "field 'mTvFinishDate'", TextView.class);
    target.mIvOrderLine = Utils.findRequiredViewAsType(source, R.id.activity_waybillifo_iv_orderline, "field 'mIvOrderLine'", ImageView.class);
    target.mIvLoadLine = Utils.findRequiredViewAsType(source, R.id.activity_waybillifo_iv_loadingline, "field 'mIvLoadLine'", ImageView.class);
    target.mIvArriveLine = Utils.findRequiredViewAsType(source, R.id.activity_waybillifo_iv_arriveline, "field 'mIvArriveLine'", ImageView.class);
    target.mTvTrainNum = Utils.findRequiredViewAsType(source, R.id.activity_waybillinfo_tv_carnum, "field 'mTvTrainNum'", TextView.class);
    target.mTvTask = Utils.findRequiredViewAsType(source, R.id.activity_waybillinfo_tv_task, "field 'mTvTask'", TextView.class);
    target.mTvCarrier = Utils.findRequiredViewAsType(source, R.id.activity_waybillinfo_tv_carrier, "field 'mTvCarrier'", TextView.class);
    target.mTvShipments = Utils.findRequiredViewAsType(source, R.id.activity_waybillinfo_tv_shipments, "field 'mTvShipments'", TextView.class);
    target.mTvGoodsQuantity = Utils.findRequiredViewAsType(source, R.id.activity_waybillinfo_tv_gquantity, "field 'mTvGoodsQuantity'", TextView.class);
    target.mTvPunish = Utils.findRequiredViewAsType(source, R.id.activity_waybillinfo_tv_punish, "field 'mTvPunish'", TextView.class);
    target.mTvReason = Utils.findRequiredViewAsType(source, R.id.activity_waybillinfo_tv_reason, "field 'mTvReason'", TextView.class);
    target.mTvLoad = Utils.findRequiredViewAsType(source, R.id.activity_waybillinfo_tv_load, "field 'mTvLoad'", TextView.class);
    target.mTvDischarge = Utils.findRequiredViewAsType(source, R.id.activity_waybillinfo_tv_discharge, "field 'mTvDischarge'", TextView.class);
    // Follows the same pattern as the phone icon: this text view is both a bound field and a click
    // source.
    view = Utils.findRequiredView(source, R.id.activity_waybillinfo_tv_reportnum, "field 'mTvReportNum' and method 'waybillinfoclick'");
    target.mTvReportNum = Utils.castView(view, R.id.activity_waybillinfo_tv_reportnum, "field 'mTvReportNum'", TextView.class);
    view2131755614 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.waybillinfoclick(p0);
      }
    });
    target.mTvMileage = Utils.findRequiredViewAsType(source, R.id.activity_waybillinfo_tv_mileage, "field 'mTvMileage'", TextView.class);
    target.mTvConsumeTime = Utils.findRequiredViewAsType(source, R.id.activity_waybillinfo_tv_cousumetime, "field 'mTvConsumeTime'", TextView.class);
    target.mTvGoodsName = Utils.findRequiredViewAsType(source, R.id.activity_waybillinfo_tv_goodsname, "field 'mTvGoodsName'", TextView.class);
    target.mTvOrder = Utils.findRequiredViewAsType(source, R.id.activity_waybillifo_tv_order, "field 'mTvOrder'", TextView.class);
    target.mTvLoading = Utils.findRequiredViewAsType(source, R.id.activity_waybillifo_tv_loading, "field 'mTvLoading'", TextView.class);
    target.mTvArrive = Utils.findRequiredViewAsType(source, R.id.activity_waybillifo_tv_arrive, "field 'mTvArrive'", TextView.class);
    target.mTvFinish = Utils.findRequiredViewAsType(source, R.id.activity_waybillifo_tv_finish, "field 'mTvFinish'", TextView.class);
    target.mTvDriver = Utils.findRequiredViewAsType(source, R.id.activity_waybillinfo_tv_driver, "field 'mTvDriver'", TextView.class);
    target.mTvDispId = Utils.findRequiredViewAsType(source, R.id.activity_waybillinfo_tv_dispid, "field 'mTvDispId'", TextView.class);
    // This is the last clickable view. unbind releases its listener and its stored reference.
    view = Utils.findRequiredView(source, R.id.activity_waybillinfo_iv_enter, "field 'mIvEnter' and method 'waybillinfoclick'");
    target.mIvEnter = Utils.castView(view, R.id.activity_waybillinfo_iv_enter, "field 'mIvEnter'", ImageView.class);
    view2131755613 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.waybillinfoclick(p0);
      }
    });
    // The two grid views are only bound here. No adapter is attached to them in this class.
    target.mGvSPhoto = Utils.findRequiredViewAsType(source, R.id.activity_waybillinfo_gv_sphoto, "field 'mGvSPhoto'", GridView.class);
    target.mGvRPhoto = Utils.findRequiredViewAsType(source, R.id.activity_waybillinfo_gv_rphoto, "field 'mGvRPhoto'", GridView.class);
  }

  /**
   * Reverses the constructor. CallSuper requires any subclass that overrides this method to call
   * this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated call finds target already null and fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields keeps the activity from holding on to the view tree after unbinding.
    target.mIvPhone = null;
    target.mTvOrderTime = null;
    target.mTvLoadTime = null;
    target.mTvArriveTime = null;
    target.mTvFinishTime = null;
    target.mIvOrder = null;
    target.mIvLoad = null;
    target.mIvArrive = null;
    target.mIvFinish = null;
    target.mTvOrderDate = null;
    target.mTvLoadDate = null;
    target.mTvArriveDate = null;
    target.mTvFinishDate = null;
    target.mIvOrderLine = null;
    target.mIvLoadLine = null;
    target.mIvArriveLine = null;
    target.mTvTrainNum = null;
    target.mTvTask = null;
    target.mTvCarrier = null;
    target.mTvShipments = null;
    target.mTvGoodsQuantity = null;
    target.mTvPunish = null;
    target.mTvReason = null;
    target.mTvLoad = null;
    target.mTvDischarge = null;
    target.mTvReportNum = null;
    target.mTvMileage = null;
    target.mTvConsumeTime = null;
    target.mTvGoodsName = null;
    target.mTvOrder = null;
    target.mTvLoading = null;
    target.mTvArrive = null;
    target.mTvFinish = null;
    target.mTvDriver = null;
    target.mTvDispId = null;
    target.mIvEnter = null;
    target.mGvSPhoto = null;
    target.mGvRPhoto = null;

    // Each anonymous listener captured target. Removing the listeners stops a view that outlives
    // the binding from still reaching the activity.
    view2131755609.setOnClickListener(null);
    view2131755609 = null;
    view2131755614.setOnClickListener(null);
    view2131755614 = null;
    view2131755613.setOnClickListener(null);
    view2131755613 = null;

    // This is the last step. It makes a second unbind fail at the check above.
    this.target = null;
  }
}
