/*
 * Connects ExeWBActivity's annotated fields and its click handler to the inflated views. The
 * constructor looks up each id under source, assigns the fifteen view fields on target, and
 * attaches debouncing listeners to the finish, dispatch-number and details views, all forwarding
 * to exeWBClick. Those three views are also kept here so unbind can detach their listeners. unbind
 * clears every field and then target, so a second call throws.
 */
package www.zkkjgs.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;

public class ExeWBActivity_ViewBinding < T extends ExeWBActivity > implements Unbinder
{
    /**
     * Cleared at the end of unbind; a null value marks the bindings as already released.
     */
    protected T target;

    /**
     * Holds the finish-confirm view so unbind can remove its click listener.
     */
    private View view2131755293;

    /**
     * Holds the dispatch-number view so unbind can remove its click listener.
     */
    private View view2131755278;

    /**
     * Holds the details view, which has a click handler but no field on the activity.
     */
    private View view2131755284;

    /**
     * Every lookup is required: a missing id makes ButterKnife throw, with the description string
     * naming the field or method that needed it.
     */
    @UiThread
    public ExeWBActivity_ViewBinding( final T target , View source )
    {
        this.target = target;

        View view;
        view = Utils.findRequiredView( source , R.id.activity_executionwb_tv_finishconfirm , "field 'mTvFinishConfirm' and method 'exeWBClick'" );
        target.mTvFinishConfirm = Utils.castView( view , R.id.activity_executionwb_tv_finishconfirm , "field 'mTvFinishConfirm'" , TextView.class );
        view2131755293 = view;
        // ButterKnife's debouncing listener drops a click that arrives while an earlier one is
        // still pending, so a fast double tap runs exeWBClick once.
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.exeWBClick( p0 );
            }
        } );
        target.mIvCircle = Utils.findRequiredViewAsType( source , R.id.activity_executionwb_iv_circle , "field 'mIvCircle'" , ImageView.class );
        target.mTvState = Utils.findRequiredViewAsType( source , R.id.activity_executionwb_tv_state , "field 'mTvState'" , TextView.class );
        target.mTvTask = Utils.findRequiredViewAsType( source , R.id.activity_executionwb_tv_task , "field 'mTvTask'" , TextView.class );
        target.mTvMileage = Utils.findRequiredViewAsType( source , R.id.activity_executionwb_tv_mileage , "field 'mTvMileage'" , TextView.class );
        target.mTvCarrierCompany = Utils.findRequiredViewAsType( source , R.id.activity_executionwb_tv_carriercompany , "field 'mTvCarrierCompany'" , TextView.class );
        target.mTvGoods = Utils.findRequiredViewAsType( source , R.id.activity_executionwb_tv_goods , "field 'mTvGoods'" , TextView.class );
        target.mTvSendQuantity = Utils.findRequiredViewAsType( source , R.id.activity_executionwb_tv_sendquantity , "field 'mTvSendQuantity'" , TextView.class );
        target.mTvReceiveQuantity = Utils.findRequiredViewAsType( source , R.id.activity_executionwb_tv_receivequantity , "field 'mTvReceiveQuantity'" , TextView.class );
        target.mTvLoading = Utils.findRequiredViewAsType( source , R.id.activity_executionwb_tv_loading , "field 'mTvLoading'" , TextView.class );
        target.mTvDischarge = Utils.findRequiredViewAsType( source , R.id.activity_executionwb_tv_discharge , "field 'mTvDischarge'" , TextView.class );
        target.mTvDispatchTime = Utils.findRequiredViewAsType( source , R.id.activity_executionwb_tv_dispatchtime , "field 'mTvDispatchTime'" , TextView.class );
        target.mTvArrivalTime = Utils.findRequiredViewAsType( source , R.id.activity_executionwb_tv_arrivaltime , "field 'mTvArrivalTime'" , TextView.class );
        // The dispatch-number view is both a field on the activity and a click source, so one
        // lookup serves both.
        view = Utils.findRequiredView( source , R.id.activity_executionwb_tv_dispid , "field 'mTvDispId' and method 'exeWBClick'" );
        target.mTvDispId = Utils.castView( view , R.id.activity_executionwb_tv_dispid , "field 'mTvDispId'" , TextView.class );
        view2131755278 = view;
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.exeWBClick( p0 );
            }
        } );
        target.mTvLicense = Utils.findRequiredViewAsType( source , R.id.activity_executionwb_tv_license , "field 'mTvLicense'" , TextView.class );
        // The details view is looked up only to attach the handler; the activity has no field for
        // it.
        view = Utils.findRequiredView( source , R.id.activity_executionwb_tv_details , "method 'exeWBClick'" );
        view2131755284 = view;
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.exeWBClick( p0 );
            }
        } );
    }

    @Override
    @CallSuper
    public void unbind()
    {
        T target = this.target;

        // Guards against a second unbind, since the view fields below are already null by then and
        // calling them would fail.
        if ( target == null )
        {
            throw new IllegalStateException( "Bindings already cleared." );
        }
        target.mTvFinishConfirm = null;
        target.mIvCircle = null;
        target.mTvState = null;
        target.mTvTask = null;
        target.mTvMileage = null;
        target.mTvCarrierCompany = null;
        target.mTvGoods = null;
        target.mTvSendQuantity = null;
        target.mTvReceiveQuantity = null;
        target.mTvLoading = null;
        target.mTvDischarge = null;
        target.mTvDispatchTime = null;
        target.mTvArrivalTime = null;
        target.mTvDispId = null;
        target.mTvLicense = null;

        // Listeners are removed before the references are dropped, so the views no longer hold
        // handlers that point back into the activity.
        view2131755293.setOnClickListener( null );
        view2131755293 = null;

        view2131755278.setOnClickListener( null );
        view2131755278 = null;

        view2131755284.setOnClickListener( null );
        view2131755284 = null;


        // Clearing target last turns any later unbind call into the already-cleared exception.
        this.target = null;
    }
}
