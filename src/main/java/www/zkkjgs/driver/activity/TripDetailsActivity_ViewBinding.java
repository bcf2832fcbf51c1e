/*
 * Wires a TripDetailsActivity to its layout. The constructor looks up each view in source by id,
 * casts it and stores it in the activity's fields. It attaches debounced click listeners to four
 * views, and each forwards to tripdetailClick. The binding keeps its own references to those four
 * views so that unbind can detach their listeners after it has cleared the activity's fields.
 * unbind then sets target to null, so a binding serves one bind/unbind cycle and a second unbind
 * throws.
 */
package www.zkkjgs.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;

/**
 * Butter knife 绑定
 *
 * 实现 Unbinder 接口
 */
public class TripDetailsActivity_ViewBinding<T extends TripDetailsActivity> implements Unbinder {
    /**
     * The bound activity; it is null once unbind has run, which is how a repeated unbind is
     * detected.
     */
    protected T target;

    /**
     * This field and the next three hold the clicked views, not the activity's fields, because
     * unbind nulls the activity's fields before it removes the listeners.
     */
    private View viewState;

    private View viewRecord;

    private View viewMore;

    private View viewDial;

    @UiThread
    public TripDetailsActivity_ViewBinding(final T target,
                                           View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is not found in source or the view is not of the
        // given class; the quoted string names the field in that error message.
        target.mTvTaskName = Utils.findRequiredViewAsType(source,
                R.id.activity_tripdetails_tv_taskname, "field 'mTvTaskName'",
                TextView.class);
        // A view that is both a field and a click source is fetched once without a type, then cast
        // for the field and kept for the listener, so both uses share one object.
        View view = Utils.findRequiredView(source,
                R.id.activity_tripdetails_tv_state, "field 'mTvState' and method 'tripdetailClick'");
        target.mTvState = Utils.castView(view, R.id.activity_tripdetails_tv_state,
                "field 'mTvState'", TextView.class);
        this.viewState = view;
        // Repeat clicks that arrive before the debouncing listener re-enables itself are dropped,
        // and the clicked view is passed on so one handler serves all four sources.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tripdetailClick(p0);
            }
        });
        target.mTvTime = Utils.findRequiredViewAsType(source,
                R.id.activity_tripdetails_tv_time,
                "field 'mTvTime'", TextView.class);
        target.mTvDriver = Utils.findRequiredViewAsType(source,
                R.id.activity_tripdetails_tv_driver, "field 'mTvDriver'",
                TextView.class);
        target.mTvCar = Utils.findRequiredViewAsType(source,
                R.id.activity_tripdetails_tv_car, "field 'mTvCar'",
                TextView.class);
        target.mTvMoney = Utils.findRequiredViewAsType(source,
                R.id.activity_tripdetails_tv_money, "field 'mTvMoney'",
                TextView.class);
        target.mTvCardMon = Utils.findRequiredViewAsType(source,
                R.id.activity_tripdetails_tv_cardmon, "field 'mTvCardMon'",
                TextView.class);
        // The remark view is cast to TextView, so the layout must declare a TextView under this id
        // or the cast check fails.
        target.mTvRemark = Utils.findRequiredViewAsType(source,
                R.id.activity_tripdetails_iv_remark, "field 'mTvRemark'",
                TextView.class);
        view = Utils.findRequiredView(source,
                R.id.activity_tripdetails_tv_record, "field 'mTvRecord' and method 'tripdetailClick'");
        target.mTvRecord = Utils.castView(view, R.id.activity_tripdetails_tv_record, "field 'mTvRecord'", TextView.class);
        this.viewRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tripdetailClick(p0);
            }
        });
        target.mTvIncome = Utils.findRequiredViewAsType(source,
                R.id.activity_tripdetails_tv_income, "field 'mTvIncome'",
                TextView.class);
        target.mTvOutput = Utils.findRequiredViewAsType(source,
                R.id.activity_tripdetails_tv_output, "field 'mTvOutput'",
                TextView.class);
        target.mTvBalance = Utils.findRequiredViewAsType(source,
                R.id.activity_tripdetails_tv_balance, "field 'mTvBalance'",
                TextView.class);
        target.mLlDetails = Utils.findRequiredViewAsType(source,
                R.id.activity_tripdetails_layout_details,
                "field 'mLlDetails'", LinearLayout.class);
        target.mLstBillList = Utils.findRequiredViewAsType(source,
                R.id.activity_tripdetails_lst, "field 'mLstBillList'",
                ListView.class);
        target.mTvBalanceType = Utils.findRequiredViewAsType(source,
                R.id.activity_tripdetails_tv_balancetype,
                "field 'mTvBalanceType'", TextView.class);
        // These two views get listeners but no single field of their own; the activity reaches
        // them only through imageViewListView below.
        this.viewMore = Utils.findRequiredView(source, R.id.activity_tripdetails_iv_more, "method 'tripdetailClick'");
        this.viewMore.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tripdetailClick(p0);
            }
        });
        this.viewDial = Utils.findRequiredView(source, R.id.activity_tripdetails_iv_dial, "method 'tripdetailClick'");
        this.viewDial.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tripdetailClick(p0);
            }
        });
        // The more and dial views are looked up a second time here, now cast to ImageView, and
        // gathered into one list in that order, more first.
        target.imageViewListView = Utils.listOf(
                new ImageView[]{Utils.findRequiredViewAsType(source, R.id.activity_tripdetails_iv_more, "field 'imageViewListView'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.activity_tripdetails_iv_dial, "field 'imageViewListView'", ImageView.class)});
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of writing to the fields of a released activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTvTaskName = null;
        target.mTvState = null;
        target.mTvTime = null;
        target.mTvDriver = null;
        target.mTvCar = null;
        target.mTvMoney = null;
        target.mTvCardMon = null;
        target.mTvRemark = null;
        target.mTvRecord = null;
        target.mTvIncome = null;
        target.mTvOutput = null;
        target.mTvBalance = null;
        target.mLlDetails = null;
        target.mLstBillList = null;
        target.mTvBalanceType = null;
        target.imageViewListView = null;

        // Removing the listeners means the views no longer hold anonymous listeners that capture
        // target.
        this.viewState.setOnClickListener(null);
        this.viewState = null;
        this.viewRecord.setOnClickListener(null);
        this.viewRecord = null;
        this.viewMore.setOnClickListener(null);
        this.viewMore = null;
        this.viewDial.setOnClickListener(null);
        this.viewDial = null;

        // Cleared last, so the null check above marks a fully released binding.
        this.target = null;
    }
}
