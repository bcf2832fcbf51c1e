/*
 * Binds MainActivity's layout to its fields and its click handler. The constructor looks up each
 * required view in source, casts it to the field's type and stores it on target. Clickable views
 * also get a debouncing listener that forwards the tap to target.onClick. The view2131… fields
 * keep each clickable view so that unbind can detach its listener later. unbind nulls every target
 * field and listener and then drops target, so it works once after construction, and a second call
 * throws.
 */
package www.zkkjgs.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.view.UpMarqueeTextView;

/**
 * T lets these bindings serve MainActivity or any subclass of it, since every field is written
 * through target.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled last in unbind. A null value here is what marks the bindings
   * as cleared.
   */
  protected T target;

  /**
   * Each of the twelve view… fields holds one view that received a click listener. It is kept only
   * so unbind can remove that listener again.
   */
  private View view2131755400;

  private View view2131755417;

  private View view2131755397;

  private View view2131755395;

  private View view2131755396;

  private View view2131755394;

  private View view2131756137;

  private View view2131755406;

  private View view2131755411;

  private View view2131755413;

  private View view2131755415;

  private View view2131755391;

  /**
   * Must run on the UI thread. findRequiredView throws when an id is missing from source, and
   * castView or findRequiredViewAsType throw on a type mismatch, so the layout must contain every
   * id here with a matching view class.
   */
  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mLlExeInfo = Utils.findRequiredViewAsType(source, R.id.activity_main_ll_exeinfo, "field 'mLlExeInfo'", LinearLayout.class);
    // A view that is both a field and a click target is fetched once, untyped. castView then types
    // it for the field, and the untyped reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.activity_main_ll_execution, "field 'mLlExecution' and method 'onClick'");
    target.mLlExecution = Utils.castView(view, R.id.activity_main_ll_execution, "field 'mLlExecution'", LinearLayout.class);
    view2131755400 = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the current one has
    // been handled, so a rapid double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All twelve listeners call the same target.onClick, so the view passed in is the only
        // thing that tells the clicks apart.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_main_tv_customerservice, "field 'mTvCustomerService' and method 'onClick'");
    target.mTvCustomerService = Utils.castView(view, R.id.activity_main_tv_customerservice, "field 'mTvCustomerService'", TextView.class);
    view2131755417 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_main_iv_more, "field 'mIvMore' and method 'onClick'");
    target.mIvMore = Utils.castView(view, R.id.activity_main_iv_more, "field 'mIvMore'", ImageView.class);
    view2131755397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_main_iv_send, "field 'mIvSend' and method 'onClick'");
    target.mIvSend = Utils.castView(view, R.id.activity_main_iv_send, "field 'mIvSend'", ImageView.class);
    view2131755395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_main_iv_receive, "field 'mIvReceive' and method 'onClick'");
    target.mIvReceive = Utils.castView(view, R.id.activity_main_iv_receive, "field 'mIvReceive'", ImageView.class);
    view2131755396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvLoading = Utils.findRequiredViewAsType(source, R.id.activity_main_tv_loading, "field 'mTvLoading'", TextView.class);
    target.mTvDischarge = Utils.findRequiredViewAsType(source, R.id.activity_main_tv_discharge, "field 'mTvDischarge'", TextView.class);
    target.mTvSpend = Utils.findRequiredViewAsType(source, R.id.activity_main_tv_spending, "field 'mTvSpend'", TextView.class);
    target.mTvIncome = Utils.findRequiredViewAsType(source, R.id.activity_main_tv_income, "field 'mTvIncome'", TextView.class);
    // shippingLine and dischargeLine stay plain View, so no cast or type check is applied to them.
    target.shippingLine = Utils.findRequiredView(source, R.id.activity_main_layout_shippingline, "field 'shippingLine'");
    target.dischargeLine = Utils.findRequiredView(source, R.id.activity_main_layout_dischargeline, "field 'dischargeLine'");
    target.mUMTvMsg = Utils.findRequiredViewAsType(source, R.id.activity_main_tv_msg, "field 'mUMTvMsg'", UpMarqueeTextView.class);
    target.mTvNoExe = Utils.findRequiredViewAsType(source, R.id.activity_main_tv_noexe, "field 'mTvNoExe'", TextView.class);
    target.mTvExeTask = Utils.findRequiredViewAsType(source, R.id.activity_main_tv_exetask, "field 'mTvExeTask'", TextView.class);
    target.mTvUserMsg = Utils.findRequiredViewAsType(source, R.id.activity_main_tv_mainmsg, "field 'mTvUserMsg'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_swiprefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_main_tv_map, "field 'mTvMap' and method 'onClick'");
    target.mTvMap = Utils.castView(view, R.id.activity_main_tv_map, "field 'mTvMap'", TextView.class);
    view2131755394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mapView = Utils.findRequiredViewAsType(source, R.id.main_bmapView, "field 'mapView'", MapView.class);
    target.mapLayout = Utils.findRequiredViewAsType(source, R.id.main_map_layout, "field 'mapLayout'", RelativeLayout.class);
    target.mapLayouts = Utils.findRequiredViewAsType(source, R.id.main_bmapView_layout, "field 'mapLayouts'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.main_iv_cancel, "field 'mIvCancel' and method 'onClick'");
    target.mIvCancel = Utils.castView(view, R.id.main_iv_cancel, "field 'mIvCancel'", ImageView.class);
    view2131756137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The views from here through noGpsRelat only get a click listener. The target has no single
    // field for them, though three of them reappear in layouts below.
    view = Utils.findRequiredView(source, R.id.activity_main_ll_bill, "method 'onClick'");
    view2131755406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_main_ll_finished, "method 'onClick'");
    view2131755411 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_main_ll_statistics, "method 'onClick'");
    view2131755413 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_main_ll_personalcenter, "method 'onClick'");
    view2131755415 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.noGpsRelat, "method 'onClick'");
    view2131755391 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list holds bill, finished and personal-center, in that order, and statistics is left
    // out. Code that indexes layouts depends on this order. These views also keep the click
    // listeners set above.
    target.layouts = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.activity_main_ll_bill, "field 'layouts'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_main_ll_finished, "field 'layouts'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_main_ll_personalcenter, "field 'layouts'", LinearLayout.class));
  }

  /**
   * Fields are nulled first. Then each stored view loses its listener, which drops the anonymous
   * listener that still captures target.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated call lands here, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlExeInfo = null;
    target.mLlExecution = null;
    target.mTvCustomerService = null;
    target.mIvMore = null;
    target.mIvSend = null;
    target.mIvReceive = null;
    target.mTvLoading = null;
    target.mTvDischarge = null;
    target.mTvSpend = null;
    target.mTvIncome = null;
    target.shippingLine = null;
    target.dischargeLine = null;
    target.mUMTvMsg = null;
    target.mTvNoExe = null;
    target.mTvExeTask = null;
    target.mTvUserMsg = null;
    target.swipeRefreshLayout = null;
    target.mTvMap = null;
    target.mapView = null;
    target.mapLayout = null;
    target.mapLayouts = null;
    target.mIvCancel = null;
    target.layouts = null;

    view2131755400.setOnClickListener(null);
    view2131755400 = null;
    view2131755417.setOnClickListener(null);
    view2131755417 = null;
    view2131755397.setOnClickListener(null);
    view2131755397 = null;
    view2131755395.setOnClickListener(null);
    view2131755395 = null;
    view2131755396.setOnClickListener(null);
    view2131755396 = null;
    view2131755394.setOnClickListener(null);
    view2131755394 = null;
    view2131756137.setOnClickListener(null);
    view2131756137 = null;
    view2131755406.setOnClickListener(null);
    view2131755406 = null;
    view2131755411.setOnClickListener(null);
    view2131755411 = null;
    view2131755413.setOnClickListener(null);
    view2131755413 = null;
    view2131755415.setOnClickListener(null);
    view2131755415 = null;
    view2131755391.setOnClickListener(null);
    view2131755391 = null;

    this.target = null;
  }
}
