/*
 * Binds ExitActivity's three option views to its fields and routes clicks on each of them to
 * exitclick through debouncing listeners. The views are kept here so that unbind can remove the
 * listeners, clear the fields and target, and reject a second call.
 */
package www.zkkjgs.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;

public class ExitActivity_ViewBinding < T extends ExitActivity > implements Unbinder
{
    /**
     * Set to null by unbind, which then treats a null value as "already cleared".
     */
    protected T target;

    /**
     * These three fields keep the option views so unbind can remove their click listeners.
     */
    private View view2131755297;

    private View view2131755298;

    private View view2131755299;

    /**
     * Each lookup is required, so a layout missing one of the three ids makes construction throw,
     * naming the field and method.
     */
    @UiThread
    public ExitActivity_ViewBinding( final T target , View source )
    {
        this.target = target;

        View view;
        // One lookup per view serves both the field assignment and the click listener.
        view = Utils.findRequiredView( source , R.id.activity_exit_tv_seleceCar , "field 'mTvSelectCar' and method 'exitclick'" );
        target.mTvSelectCar = Utils.castView( view , R.id.activity_exit_tv_seleceCar , "field 'mTvSelectCar'" , TextView.class );
        view2131755297 = view;
        // The debouncing listener drops a repeat tap that arrives before the first click is
        // handled, so an option such as exit runs once.
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.exitclick( p0 );
            }
        } );
        view = Utils.findRequiredView( source , R.id.activity_exit_tv_account , "field 'mTvAccount' and method 'exitclick'" );
        target.mTvAccount = Utils.castView( view , R.id.activity_exit_tv_account , "field 'mTvAccount'" , TextView.class );
        view2131755298 = view;
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.exitclick( p0 );
            }
        } );
        view = Utils.findRequiredView( source , R.id.activity_exit_tv_exit , "field 'mTvExit' and method 'exitclick'" );
        target.mTvExit = Utils.castView( view , R.id.activity_exit_tv_exit , "field 'mTvExit'" , TextView.class );
        view2131755299 = view;
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.exitclick( p0 );
            }
        } );
    }

    @Override
    @CallSuper
    public void unbind()
    {
        T target = this.target;

        // Fails fast on a second unbind instead of calling methods on view fields that are already
        // null.
        if ( target == null )
        {
            throw new IllegalStateException( "Bindings already cleared." );
        }
        target.mTvSelectCar = null;
        target.mTvAccount = null;
        target.mTvExit = null;

        // Removing each listener first keeps the views from holding references back to the
        // activity after unbinding.
        view2131755297.setOnClickListener( null );
        view2131755297 = null;

        view2131755298.setOnClickListener( null );
        view2131755298 = null;

        view2131755299.setOnClickListener( null );
        view2131755299 = null;


        this.target = null;
    }
}
