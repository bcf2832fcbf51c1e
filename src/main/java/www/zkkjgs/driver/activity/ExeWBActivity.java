/*
 * Shows the driver's currently executing waybill. onCreate checks the network, then getExeWB sends
 * userId, carId and mobileMsg through the shared Retrofit helper. The response callback stores the
 * result in wayBillDetails, and setMsg fills the text views from it. That one field is the state
 * every later action reads: the dispatch-number and details views pass it to WayBillInfoActivity,
 * the title action opens EventReportActivity with its DId, and the finish button asks for
 * confirmation before posting the DId as JSON and closing the screen on success. Each time the
 * screen pauses, stops or is destroyed it sets MainActivity.refreshData.
 */
package www.zkkjgs.driver.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.entity.WayBillDetails;
import www.zkkjgs.driver.utils.SystemLog;
import www.zkkjgs.driver.view.CustomDialog;

/**
 * Implements View.OnClickListener so it can be passed to initTitle as the title-bar listener;
 * onClick handles the title views, while exeWBClick handles the body views wired up by the binding
 * class.
 */
public class ExeWBActivity extends BaseActivity implements View.OnClickListener
{

    @BindView( R.id.activity_executionwb_iv_circle )
    ImageView mIvCircle;
    @BindView( R.id.activity_executionwb_tv_state )
    TextView mTvState;
    @BindView( R.id.activity_executionwb_tv_task )
    TextView mTvTask;
    @BindView( R.id.activity_executionwb_tv_mileage )
    TextView mTvMileage;
    @BindView( R.id.activity_executionwb_tv_carriercompany )
    TextView mTvCarrierCompany;
    @BindView( R.id.activity_executionwb_tv_goods )
    TextView mTvGoods;
    @BindView( R.id.activity_executionwb_tv_sendquantity )
    TextView mTvSendQuantity;
    @BindView( R.id.activity_executionwb_tv_receivequantity )
    TextView mTvReceiveQuantity;
    @BindView( R.id.activity_executionwb_tv_loading )
    TextView mTvLoading;
    @BindView( R.id.activity_executionwb_tv_discharge )
    TextView mTvDischarge;
    @BindView( R.id.activity_executionwb_tv_dispatchtime )
    TextView mTvDispatchTime;
    @BindView( R.id.activity_executionwb_tv_arrivaltime )
    TextView mTvArrivalTime;
    @BindView( R.id.activity_executionwb_tv_dispid )
    TextView mTvDispId;

    @BindView( R.id.activity_executionwb_tv_license )
    TextView mTvLicense;
    @BindView( R.id.activity_executionwb_tv_finishconfirm )
    TextView mTvFinishConfirm;

    /**
     * Set only when the fetch returns Status 1, so it stays null when offline or after a failed
     * request; setMsg rewrites some of its fields in place before it is passed to other screens.
     */
    private WayBillDetails wayBillDetails;
    /**
     * Kept as a field so onDestroy can dismiss a confirmation dialog that is still showing.
     */
    public CustomDialog confirmDialog;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_executionwb );
        initTitle( this , R.id.activity_executionwb_title ,
                this , "执行中运单" , R.drawable.icon_report );

        // Offline: disables the body buttons and the inherited title action, and sends no request,
        // so wayBillDetails stays null for the life of this screen.
        if ( ! isNetAvaliable() )
        {
            commom.ToastShow( getApplicationContext() ,
                    ( ViewGroup ) findViewById( R.id.toast_layout_root ) ,
                    "网络已断开，请稍后再试哦~" );
            mTvFinishConfirm.setEnabled( false );
            mTvDispId.setEnabled( false );
            tvFunction.setEnabled( false );
        }
        else
        {
            getExeWB();
        }
    }

    @Override
    public void init()
    {

    }

    @Override
    public void initViews()
    {

    }

    @Override
    public void initEvents()
    {

    }

    /**
     * One handler for three views; the binding constructor attaches a listener to each of them
     * that forwards the click here.
     */
    @OnClick( { R.id.activity_executionwb_tv_dispid ,
            R.id.activity_executionwb_tv_details ,
            R.id.activity_executionwb_tv_finishconfirm
    } )
    public void exeWBClick( View v )
    {
        Intent intent;
        Bundle bundle;
        switch ( v.getId() )
        {
            case R.id.activity_executionwb_tv_dispid:
                intent = new Intent();
                bundle = new Bundle();
                bundle.putSerializable( "execution" , wayBillDetails );
                intent.setClass( this , WayBillInfoActivity.class );
                intent.putExtras( bundle );
                // The DId also goes in as a plain string extra beside the serialized object, so
                // the target can read it without deserializing.
                intent.putExtra( "dispId" , wayBillDetails.DId );
                startActivity( intent );
                break;
            case R.id.activity_executionwb_tv_details:
                // no waybill loaded yet
                if ( wayBillDetails == null )
                {
                    break;
                }
                Intent intents = new Intent();
                Bundle bundles = new Bundle();
                bundles.putSerializable( "execution" , wayBillDetails );
                intents.setClass( this , WayBillInfoActivity.class );
                intents.putExtras( bundles );
                intents.putExtra( "dispId" , wayBillDetails.DId );
                startActivity( intents );
                break;
            case R.id.activity_executionwb_tv_finishconfirm:
                // Only shows the dialog; nothing is sent until the user presses the positive
                // button.
                confirm();
                break;
        }
    }

    /**
     * 当前执行运单
     */
    private void getExeWB()
    {
        // Both callback paths dismiss this loading dialog, so each request must end in onSuccess
        // or onFailure to clear it.
        showDialog( "正在获取数据..." );
        Map< String , String > map = new HashMap<>();
        map.put( "userId" , userId );
        map.put( "carId" , carId );
        map.put( "mobileMsg" , mobileMsg );
        // The request runs asynchronously, so the fields are filled later in
        // wayBillDetailsRetrofitCallBack, after onCreate has returned.
        Call< BaseResp< WayBillDetails > > request = requestService.exeWB( map );
        retrofitNetHelper.enqueueCall( request , wayBillDetailsRetrofitCallBack );
    }

    /**
     * Handles the fetch result. Status 1 stores and shows the waybill. Any other status, and a
     * transport failure, toast the message and disable and hide the dispatch-number views.
     */
    private HRetrofitNetHelper.RetrofitCallBack< WayBillDetails > wayBillDetailsRetrofitCallBack
            = new HRetrofitNetHelper.RetrofitCallBack< WayBillDetails >()
    {
        @Override
        public void onSuccess( BaseResp< WayBillDetails > baseResp )
        {
            loadingDialog.dismiss();
            // Status 1 is the only value treated as success; any other status shows the server's
            // Msg instead.
            if ( baseResp.Status == 1 )
            {
                wayBillDetails = baseResp.Data;
                setMsg( wayBillDetails );
                mTvDispId.setClickable(true);
                mTvFinishConfirm.setClickable(true);
                mIvCircle.setVisibility(View.VISIBLE);
                mTvDispId.setVisibility(View.VISIBLE);
            }
            else
            {
                commom.ToastShow( getApplicationContext() ,
                        ( ViewGroup ) findViewById( R.id.toast_layout_root ) , baseResp.Msg );
                mTvDispId.setEnabled( false );
                mTvFinishConfirm.setEnabled( false );
                mIvCircle.setVisibility(View.INVISIBLE);
                mTvDispId.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onFailure( String error )
        {
            loadingDialog.dismiss();
            commom.ToastShow( getApplicationContext() ,
                    ( ViewGroup ) findViewById( R.id.toast_layout_root ) , error );
            mTvDispId.setEnabled( false );
            mTvFinishConfirm.setEnabled( false );
            mIvCircle.setVisibility(View.INVISIBLE);
            mTvDispId.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onResultFalse()
        {

        }
    };

    /**
     * Requires a non-null execution. Besides filling the views, it replaces a "0.000" SendGross or
     * ReceiveGross and a null StatusStr on the object itself, so the object later passed to
     * WayBillInfoActivity carries the normalized values.
     */
    private void setMsg( WayBillDetails execution )
    {
        mIvCircle.setVisibility(View.VISIBLE);
        mTvDispId.setVisibility(View.VISIBLE);
        // The task line joins the consigner and receiver area names, for example "A——B".
        mTvTask.setText( execution.ConsignerAreaName + "——" + execution.ReceiverAreaName );
        mTvCarrierCompany.setText( execution.SName );

        mTvGoods.setText( execution.ProductName );
        // The mileage line after this divides DrivingMiles by 10 and formats it with two decimals.
        // For example, 1234 becomes 123.4, shown as "已行驶：123.40KM".
        mTvLoading.setText( execution.ConsignerAreaName );

        //已行驶
        mTvMileage.setText( "已行驶：" + getMile( Double.valueOf( execution.DrivingMiles ) / 10.0 ) + "KM" );

        mTvDischarge.setText( execution.ReceiverAreaName );
        // Both the time part and the date part come from CreateTimeStr through inherited helpers,
        // joined by a single space.
        mTvDispatchTime.setText( getTimeStr( execution.CreateTimeStr ) + " " + getTimeDate( execution.CreateTimeStr ) );
        mTvDispId.setText( execution.DispatchSN );

        // The licence text is the inherited carNum, not a field of the response.
        mTvLicense.setText( carNum );
        // EstimateTime is compared through its string form, so only a value that prints exactly as
        // "0.0" takes the status branch; anything else is converted to a remaining-time text.
        if ( "0.0".equals( execution.EstimateTime + "" ) )
        {
            SystemLog.mySystemOutPrint( execution.EstimateTime + "----时间===" + execution.Status );
            // Statuses 0, 1 and 2 show "未出发" (not departed). Status 3 shows "运输中" (in transit).
            // Any other value, including negatives, shows "已到达" (arrived).
            if ( execution.Status == 0 || execution.Status == 1 || execution.Status == 2 )
            {
                mTvArrivalTime.setText( "未出发" );
            }
            else if ( execution.Status == 3 )
            {
                mTvArrivalTime.setText( "运输中" );
            }
            else
            {
                mTvArrivalTime.setText( "已到达" );
            }
        }
        else
        {

            // The inherited converter turns the estimate into a day/hour/minute text, and "之后"
            // (later) is appended.
            mTvArrivalTime.setText( minConvertDayHourMin( Double.valueOf( execution.EstimateTime ) ) + "之后" );
        }

        // Trace: "0.000" is rewritten to "0". That is not "0.00", so getTwoResult formats it as
        // 0.0 and the view shows "0.00吨".
        if ( "0.000".equals( execution.SendGross ) )
        {
            execution.SendGross = "0";
        }
        mTvSendQuantity.setText( getTwoResult( execution.SendGross ) + "吨" );
        if ( "0.000".equals( execution.ReceiveGross ) )
        {
            execution.ReceiveGross = "0";
        }
        mTvReceiveQuantity.setText( getTwoResult( execution.ReceiveGross ) + "吨" );

        // Replacing null with an empty string keeps the field non-null for later readers of this
        // object.
        if ( execution.StatusStr == null )
        {
            execution.StatusStr = "";
        }
        mTvState.setText( execution.StatusStr );

        // FinishConfirm decides whether the finish button is shown at all; when it is false the
        // button is GONE, so confirm() cannot be reached from the screen.
        if ( ! execution.FinishConfirm )
        {
            mTvFinishConfirm.setVisibility( View.GONE );
        }
        else
        {
            mTvFinishConfirm.setVisibility( View.VISIBLE );
        }
    }

    /**
     * Returns "0" only for the exact string "0.00". Any other value is parsed with Double.valueOf
     * and formatted to two decimals, for example "12.5" becomes "12.50". A non-numeric or null
     * value makes the parse throw.
     */
    private String getTwoResult( String param )
    {
        String s;
        if ( "0.00".equals( param ) )
        {
            s = "0";
        }
        else
        {
            // The instance comes from the default locale, so the decimal separator follows the
            // device settings even though the pattern uses ".".
            DecimalFormat df2 = ( DecimalFormat ) DecimalFormat.getInstance();
            df2.applyPattern( "0.00" );
            s = df2.format( Double.valueOf( param ) );
        }
        return s;
    }

    /**
     * Always formats two decimals, for example 123.4 becomes "123.40" and 0.0 becomes "0.00".
     */
    private String getMile( Double timeing )
    {
        DecimalFormat df2 = ( DecimalFormat ) DecimalFormat.getInstance();
        df2.applyPattern( "0.00" );
        return df2.format( timeing );
    }

    /**
     * Builds a new dialog on each call and keeps the latest one in confirmDialog; only the
     * positive button triggers the network submit.
     */
    public void confirm()
    {
        CustomDialog.Builder builder = new CustomDialog.Builder( this );
        builder.setTitle( "提示" );
        builder.setMessage( "确认要完成此运单？" );
        builder.setPositiveButton( "确定" , new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick( DialogInterface dialog , int which )
            {
                // The submit is started before the dialog is dismissed. Its own loading dialog
                // reports progress, and its callback closes the activity on success.
                finishConfirm();
                dialog.dismiss();
            }
        } );

        builder.setNegativeButton( "取消" , new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick( DialogInterface dialog , int which )
            {
                dialog.dismiss();
            }
        } );
        confirmDialog = builder.create();
        confirmDialog.show();
    }

    /**
     * Assumes wayBillDetails is set; the finish button that leads here is disabled on the offline
     * path and on both failure paths of the fetch.
     */
    private void finishConfirm()
    {
        loadingDialog.setMessage( "正在提交..." );
        loadingDialog.show();
        Map< String , String > map = new HashMap<>();
        map.put( "dispId" , wayBillDetails.DId );
        WBID wbid = new WBID();
        wbid.dispId = wayBillDetails.DId;
        // The body is the Gson form of WBID, a single-key JSON object such as {"dispId":"<DId>"},
        // sent with a UTF-8 JSON media type.
        RequestBody body = RequestBody.create( MediaType.parse( "application/json;charset=utf-8" ) , new Gson().toJson( wbid ) );
        Call< BaseResp< String > > request = requestService.confirm( body );
        retrofitNetHelper.enqueueCall( request , confirmCallBack );
    }
    /**
     * Payload type for the confirm request. Gson uses the field name as the JSON key, so renaming
     * dispId changes what the server receives.
     */
    class WBID
    {
        String dispId;
    }
    /**
     * On Status 1 it toasts success and finishes, which runs the lifecycle methods that set
     * MainActivity.refreshData. Otherwise it toasts the server's Msg or the error and leaves the
     * screen open so the user can retry.
     */
    private HRetrofitNetHelper.RetrofitCallBack< String > confirmCallBack = new HRetrofitNetHelper.RetrofitCallBack< String >()
    {
        @Override
        public void onSuccess( BaseResp< String > baseResp )
        {
            loadingDialog.dismiss();
            if ( baseResp.Status == 1 )
            {
                commom.ToastShow( getApplicationContext() ,
                        ( ViewGroup ) findViewById( R.id.toast_layout_root ) , "确认提交成功" );
                finish();
            }
            else
            {
                commom.ToastShow( getApplicationContext() ,
                        ( ViewGroup ) findViewById( R.id.toast_layout_root ) , baseResp.Msg );
            }
        }

        @Override
        public void onFailure( String error )
        {
            loadingDialog.dismiss();
            commom.ToastShow( getApplicationContext() ,
                    ( ViewGroup ) findViewById( R.id.toast_layout_root ) , error );
        }

        @Override
        public void onResultFalse()
        {

        }
    };


    @Override
    protected void onPause()
    {
        super.onPause();
        // Sets the static refresh flag on MainActivity each time this screen leaves the
        // foreground.
        MainActivity.refreshData = "refreshData";
    }

    @Override
    protected void onStop()
    {
        MainActivity.refreshData = "refreshData";
        super.onStop();
    }

    /**
     * Dismisses a still-open confirmation dialog so it does not outlive its activity's window.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        MainActivity.refreshData = "refreshData";
        if ( confirmDialog != null )
        {
            confirmDialog.dismiss();
        }
    }

    /**
     * Title-bar clicks arrive here because onCreate passes this activity to initTitle as the
     * listener.
     */
    @Override
    public void onClick( View v )
    {
        Intent intent;
        switch ( v.getId() )
        {

            case R.id.common_title_tv_function :
                // no waybill loaded yet
                if ( wayBillDetails == null )
                {
                    break;
                }
                // Event reporting needs only the dispatch id, not the whole serialized waybill.
                intent = new Intent();
                intent.putExtra( "dispId" , wayBillDetails.DId );
                intent.setClass( this, EventReportActivity.class );
                startActivity( intent );
                break;

            case R.id.common_title_tv_back:
                finish();
                break;
        }
    }

    @Override
    public void notRemind()
    {

    }
}
