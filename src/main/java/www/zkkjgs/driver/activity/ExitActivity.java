/*
 * A popup-style menu offering three choices: reselect a vehicle, switch account, or exit. Each
 * choice rewrites flags and the token in the "userinfo" preferences; switch account and exit first
 * stop HomeFragment's running trace. Reselect and switch account then open LoginActivity, while
 * exit sends a broadcast. The preferences editor is created in init, so init must run before any
 * click reaches the state writers. Any touch that no child view consumes closes the menu.
 */
package www.zkkjgs.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.fragment.HomeFragment;

public class ExitActivity extends BaseActivity
{
    @BindView( R.id.activity_exit_tv_seleceCar )
    TextView mTvSelectCar;
    @BindView( R.id.activity_exit_tv_account )
    TextView mTvAccount;
    @BindView( R.id.activity_exit_tv_exit )
    TextView mTvExit;

    /**
     * Both the preferences and the editor are created in init; exit, setCurrentState and
     * setSelectState all write through this editor.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_exit );
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the screen width and is
        // only as tall as its content.
        getWindow().setLayout(-1,-2);
    }

    @Override
    public void init()
    {
        // The reselect option is hidden here before any check, so the carSize test below does not
        // change the result.
        mTvSelectCar.setVisibility( View.GONE );
        sharedPreferences = getSharedPreferences("userinfo" , Context.MODE_PRIVATE );
        editor = sharedPreferences.edit();
        if ( carSize == 1 )
        {
            mTvSelectCar.setVisibility( View.GONE );
        }
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initEvents() {

    }

    /**
     * The binding class sends clicks from all three options to this one handler.
     */
    @OnClick( { R.id.activity_exit_tv_seleceCar , R.id.activity_exit_tv_account , R.id.activity_exit_tv_exit } )
    public void exitclick( View v )
    {
        switch ( v.getId() )
        {
            case R.id.activity_exit_tv_seleceCar:
                // Reselect sets "select" to true but leaves the "login" flag as it was.
                setSelectState();
                System.out.println("=====重新选车=====");
                startActivity( new Intent( this , LoginActivity.class) );
                exitApp();
                break;
            case R.id.activity_exit_tv_account:
                // Switch account clears all three flags, the same writes that exit performs, but
                // it opens LoginActivity instead of broadcasting.
                setCurrentState();
                System.out.println("=====切换账号啊=====");
                if ( HomeFragment.isTraceStarted )      //正在行程中
                {
                    HomeFragment.stopTrace();
                }
                startActivity( new Intent( this , LoginActivity.class ) );
                finish();
                exitApp();
                break;
            // Exit stops any running trace, then clears the stored state and broadcasts.
            case R.id.activity_exit_tv_exit:
                if ( HomeFragment.isTraceStarted )      //正在行程中
                {
                    HomeFragment.stopTrace();
                }
                finish();
                exit();
                break;
            default:
                break;
        }
    }

    /**
     * Sends a broadcast with the "com.zkkjgs.exit_app" action so that any registered receiver can
     * react, then resets the login flags and token.
     */
    private void exit()
    {
        Intent intent = new Intent();
        intent.setAction( "com.zkkjgs.exit_app" );
        sendBroadcast( intent );

        editor.putBoolean( "autoLogin" , false );
        editor.putBoolean( "login" , false );
        editor.putBoolean( "select" , false );

        editor.putString( "token" , "1" );
        // commit writes synchronously, so the flags are saved before control returns even though
        // finish was already called.
        editor.commit();
    }

    private void setCurrentState()
    {
        editor.putBoolean( "autoLogin" , false );
        editor.putBoolean( "login" , false );
        editor.putBoolean( "select" , false );

        editor.putString( "token" , "1" );
        editor.commit();
    }

    /**
     * Returning true consumes the event; any touch that reaches the activity, such as one outside
     * the option views, closes the menu.
     */
    @Override
    public boolean onTouchEvent( MotionEvent event )
    {
        finish();
        return true;
    }

    /**
     * Turns off auto login, marks the vehicle for reselection and replaces the token, without
     * touching the "login" flag.
     */
    private void setSelectState()
    {
        editor.putBoolean( "autoLogin" , false );

        editor.putBoolean( "select" , true );

        editor.putString( "token" , "1" );
        editor.commit();
    }

    @Override
    public void notRemind()
    {

    }
}
