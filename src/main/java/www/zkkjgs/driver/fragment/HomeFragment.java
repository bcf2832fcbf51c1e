/*
 * Drives the driver's home screen: on creation it loads the user's car list, picks a car,
 * subscribes it on the server and fetches the current waybill summary, which setHomeMsg turns into
 * counters, queue rows and the cancel, load, unload and finish buttons. When a summary reports
 * IsReceipt 1, it starts location tracking for the plate through the Baidu trace client, a polling
 * RefreshThread and MonitorService, and each new summary first stops any running trace. Static
 * fields (trace, trackApp, stopTraceListener, serviceIntent, isTraceStarted) hold the tracking
 * state so the static stopTrace can run without an instance. Broadcast receivers and EventBus
 * events for GPS changes, new dispatches, car rebinding and notice replies refresh the view, and
 * alreadyLoadHandler reacts to a token failure by logging out.
 */
package www.zkkjgs.driver.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.trace.OnEntityListener;
import com.baidu.trace.OnStartTraceListener;
import com.baidu.trace.OnStopTraceListener;
import com.baidu.trace.Trace;
import com.baidu.trace.TraceLocation;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

import www.zkkjgs.driver.MyApplication;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.activity.ChangeCarActivity;
import www.zkkjgs.driver.activity.LocationActivity;
import www.zkkjgs.driver.activity.LoginActivity;
import www.zkkjgs.driver.activity.MainActivityNew;
import www.zkkjgs.driver.activity.ReceiveActivity;
import www.zkkjgs.driver.activity.SendActivity;
import www.zkkjgs.driver.activity.StatisticsActivity;
import www.zkkjgs.driver.activity.SystemNotificationListActivity;
import www.zkkjgs.driver.activity.TakeBillActivity;
import www.zkkjgs.driver.activity.WayBillInfoActivity;
import www.zkkjgs.driver.api.RequestService;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.entity.CarInfo;
import www.zkkjgs.driver.entity.HomeMainData;
import www.zkkjgs.driver.entity.SystemNoticeBean;
import www.zkkjgs.driver.entity.SystemNoticeRequestBody;
import www.zkkjgs.driver.entity.SystemNotificationList;
import www.zkkjgs.driver.entity.UserCarInforData;
import www.zkkjgs.driver.factory.SystemNoticeFactory;
import www.zkkjgs.driver.http.ZKResponseEvent;
import www.zkkjgs.driver.http.ZKResponseHandler;
import www.zkkjgs.driver.listener.OnPermissionListener;
import www.zkkjgs.driver.location.DateUtils;
import www.zkkjgs.driver.location.MonitorService;
import www.zkkjgs.driver.location.TrackReceiver;
import www.zkkjgs.driver.qcloud.utils.QcloudConstants;
import www.zkkjgs.driver.utils.AppManager;
import www.zkkjgs.driver.utils.SystemLog;
import www.zkkjgs.driver.utils.TXShareFileUtil;
import www.zkkjgs.driver.utils.ToastUtil;
import www.zkkjgs.driver.utils.ZKITmsManager;
import www.zkkjgs.driver.view.CustomDialog;
import www.zkkjgs.driver.view.LoadingDialog;
import www.zkkjgs.driver.view.PopWindow;

/**
 * 首页的Fragment
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends FragmentUtil implements View.OnClickListener, TrackReceiver.judgeGPSCallBack {

    /**
     * Banner shown while the GPS provider is off. initGPS, GpsStatusReceiver and gpsCallBack all
     * toggle its visibility, and tapping it opens the location settings.
     */
    private RelativeLayout noGpsRelatHome;
    private ImageView carGPSTxt;
    private TextView changeCarNumber;
    private LinearLayout moreLinear;
    private RelativeLayout callPhoneRela;
    /**
     * Message code that alreadyLoadHandler acts on: only messages whose what equals 11 run the
     * logout sequence.
     */
    private final int LOAD = 11;
    /**
     * Latest waybill summary, kept after a successful load so the click handlers can read Did. It
     * is null until the first load, and the cancel and finish requests read mainMsg.Did directly,
     * so they rely on a summary having been loaded first.
     */
    private HomeMainData mainMsg;
    private TextView home_MonthDisNum, home_MonthMiles, home_DayPayfor, home_SendArea, home_DispatchDetail, childStatus_Txt;
    private TextView home_RecArea;
    private TextView home_ProductName, home_dispatch_productunit, home_dispatch_senddun_txt, home_dispatch_recdun_txt,
            home_dispatch_koudun_txt, home_dispatch_message;
    private TextView lineUpAddress, lineUpWaitCars, lineUpTime;
    private TextView downLineUpAddress, downLineUpWaitCars, downLineUpTime;
    private RelativeLayout home_dispatch_cancel_rela, home_dispatch_upload_rela, home_dispatch_download_rela,
            home_dispatch_finish_rela;
    private LinearLayout home_dispatch_opeartebtn_linear;
    private LinearLayout home_diapatch_num_linear, home_dispatch_mile_linear, home_chargeaccount_linear,
            home_dispatch_detail_linear;
    private LinearLayout home_nodata_img_linear, home_dispatchdetail_linear;

    /**
     * Selects the branch of the car-list callback. The initial value 1 picks a car and loads the
     * home data. The change-car tap sets it to 0, so later list replies only open
     * ChangeCarActivity or report a single car. Nothing in this class sets it back to 1.
     */
    private int getCarListFlag = 1;
    private TextView messageContent;

    private LinearLayout home_system_notification_linear;
    private TextView systemNoticeTextView;
    private SwipeRefreshLayout homefragment_swiprefresh;
    private Context context;
    private CustomDialog cancelDialog, confirmDialog;
    private ImageView home_dispatchline_img;

    // 追踪
    protected RefreshThread refreshThread = null;
    protected OnStartTraceListener startTraceListener = null;
    /**
     * Static so that stopTrace can pass it. initListener replaces it on every call, and its
     * callbacks compare themselves with this field to ignore answers meant for an older listener.
     */
    protected static OnStopTraceListener stopTraceListener = null;
    /**
     * Application object that owns the trace client. It is set in onCreateView and is static so
     * that stopTrace can reach it once any instance has been created.
     */
    public static MyApplication trackApp = null;
    // 是否开启轨迹服务
    public static boolean isTraceStarted = false;
    /**
     * Intent that started MonitorService, kept so that stopTrace stops the same service. It stays
     * null until startMonitorService has run.
     */
    private static Intent serviceIntent = null;
    protected static PowerManager pm = null;
    public static PowerManager.WakeLock wakeLock = null;
    /**
     * Trace descriptor for the current plate, rebuilt in onCreateView and in every initTrace so it
     * follows car changes. stopTrace always stops the descriptor built last.
     */
    private static Trace trace = null;
    private OnEntityListener entityListener = null;
    /**
     * Receives the status codes posted by the trace listeners and updates isTraceStarted. It is
     * created in initTrace.
     */
    private TrackUploadHandler mHandler = null;
    /**
     * Plate number used as the trace entity name and as the filter in queryEntityList. It is read
     * from CAR_NUM and is empty when no plate is stored.
     */
    private String entityName = "";
    /**
     * Seconds between location gathers. The refresh thread also sleeps for this long, so 30 gives
     * one query every 30 000 ms.
     */
    private int gatherInterval = 30;
    private int packInterval = 30;
    public TrackReceiver trackReceiver;
    /**
     * Records whether trackReceiver is registered on the application. It stops initTrace from
     * registering twice and lets onDestroy unregister only once.
     */
    private boolean isRegister = false;
    private GpsStatusReceiver gpsStatusReceiver;
    private GeoCoder geocoder;
    /**
     * Records whether gpsStatusReceiver is registered. gpsState sets it and onDestroy clears it.
     */
    private boolean mGPSReceiveTag = false;
    private RefreshHomeDataReceiver refreshHomeDataReceiver = new RefreshHomeDataReceiver();
    /**
     * Records whether refreshHomeDataReceiver is registered. It pairs
     * registerRefreshHomeDataReceiver with the unregister in onDestroy.
     */
    private boolean refreshDataTag = false;
    private LoadingDialog loadingHomeDialog;
    /**
     * Retrofit service built in init. Every server call in this class goes through it and
     * retrofitNetHelperHome.enqueueCall, so init must run before any request.
     */
    public RequestService requestServiceHome;
    public HRetrofitNetHelper retrofitNetHelperHome;
    private OnPermissionListener permissionListener = null;
    public final int REQUEST_CODE = 1;
    private static final int PERMISSION_REQ = 10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.home_fragment, container, false);
        // Runs before initView, which writes carNum into the plate label.
        readUserInfo();
        entityName = TXShareFileUtil.getInstance().getString("CAR_NUM", "");

        // trackApp must be set before the Trace on the next line is built, and before any call to
        // the static stopTrace.
        trackApp = (MyApplication) getActivity().getApplication();

        trace = new Trace(trackApp, trackApp.getServiceId(), entityName, trackApp.getTraceType());

        // Created here so that gpsState has a receiver to register.
        gpsStatusReceiver = new GpsStatusReceiver();

        // Registered here and unregistered in onDestroyView. onEventMainThread receives the
        // refresh string and the notice replies.
        EventBus.getDefault().register(this);
        // init builds the request service that getHomeUserCars uses at the end of initView.
        // initView finds the views that initEvent, the GPS receiver and initGPS touch, so this
        // order must be kept.
        init();
        initView();
        initEvent();
        gpsState();
        initGPS();
        registerRefreshHomeDataReceiver();
        return mView;
    }

    @Override
    protected void initEvents() {

    }

    /**
     * Builds the shared loading dialog and the Retrofit helper. The helper's headers carry UID (0
     * when no user id is stored), the app version and the token, and it also receives the dialog
     * and alreadyLoadHandler.
     */
    private void init() {
        loadingHomeDialog = new LoadingDialog(getActivity());
        loadingHomeDialog.setCancelable(false);
        loadingHomeDialog.setCanceledOnTouchOutside(false);
        Map<String, String> map = new HashMap<>();
        int userId = TXShareFileUtil.getInstance().getInt("USER_ID", 0);
        String token = TXShareFileUtil.getInstance().getString("USER_TOKEN", "");
        map.put("UID", "" + userId);
        map.put("VER", getVersion());
        map.put("TOKEN", token);
        System.out.println("========获取网络请求对象的数据========" + "==============" + userId);
        retrofitNetHelperHome = HRetrofitNetHelper.getInstance(getActivity(), "http://webapi.example/api/DriverApp/",
                map, loadingHomeDialog, alreadyLoadHandler,true,false);
        requestServiceHome = retrofitNetHelperHome.getAPIService(RequestService.class);
        System.out.println("======retrofitNetHelperHome=======" + retrofitNetHelperHome + "==========" + requestServiceHome);
    }

    /**
     * 当token异常的时候的Handler处理
     */
    public Handler alreadyLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == LOAD is handled, and msg.obj must be a BaseResp whose Msg is shown at
            // the end. The steps run in this order: clear the login flags, unbind push and
            // analytics, log out of IM, then open LoginActivity.
            switch (msg.what) {
                case LOAD:
                    loadingHomeDialog.dismiss();
                    BaseResp base = (BaseResp) msg.obj;
                    System.out.println("==========11111被踢=======" + base.toString());
                    setCurrentState();

                    // 1.解绑别名
                    Activity taskTop = AppManager.getAppManager().currentActivity();
                    // The top activity from AppManager is used both for unbinding the alias and as
                    // the context that starts LoginActivity.
                    unbind(taskTop);

                    // 2.登出腾讯IM
                    QcloudConstants.loginOutCloudIM();
                    System.out.println("=======11111是那个Activity======" + taskTop);
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    taskTop.startActivity(intent);
                    AppManager.getAppManager().popOtherActivity(LoginActivity.class);


                    // The null check comes after equals, but equals on a literal is null-safe, so
                    // a null Msg simply shows no toast.
                    if (!"".equals(base.Msg) && base.Msg != null) {

                        ToastUtil.showToastMessage(getActivity(), base.Msg);
                    }
                    break;
            }
        }
    };

    /**
     * 设置当前状态为离线
     */
    private void setCurrentState() {
        // Writes false to autoLogin, login and select, and "1" to token, in the "userinfo" prefs.
        // commit writes synchronously, so the values are stored before the login screen opens.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("autoLogin", false);
        editor.putBoolean("login", false);
        editor.putBoolean("select", false);
        editor.putString("token", "1");
        editor.commit();

    }

    /**
     * 解绑
     */
    private void unbind(Activity taskTop) {
        // The push alias is unbound only when userId is non-empty. The profile sign-off and the
        // clearing of all notifications run in every case.
        String alias = userId;
        if (alias != null && alias.length() > 0) {
            PushManager.getInstance().unBindAlias(taskTop, alias, true);
        }
        MobclickAgent.onProfileSignOff();
        NotificationManager notiManager = (NotificationManager) getActivity().getSystemService(getActivity().
                NOTIFICATION_SERVICE);
        notiManager.cancelAll();
    }

    /**
     * Routes taps on these views to onClick. It must run after initView, because these fields are
     * null until findViewById has filled them.
     */
    private void initEvent() {
        noGpsRelatHome.setOnClickListener(this);
        carGPSTxt.setOnClickListener(this);
        changeCarNumber.setOnClickListener(this);
        moreLinear.setOnClickListener(this);
        callPhoneRela.setOnClickListener(this);
        home_dispatch_cancel_rela.setOnClickListener(this);
        home_dispatch_upload_rela.setOnClickListener(this);
        home_dispatch_download_rela.setOnClickListener(this);
        home_dispatch_finish_rela.setOnClickListener(this);
        home_diapatch_num_linear.setOnClickListener(this);
        home_chargeaccount_linear.setOnClickListener(this);
        home_dispatch_detail_linear.setOnClickListener(this);
        home_system_notification_linear.setOnClickListener(this);
    }

    private void initView() {
        // systemNoticeTextView and messageContent below are looked up by the same id, so they
        // refer to the same view.
        systemNoticeTextView = (TextView) mView.findViewById(R.id.system_notification_message_content);
        noGpsRelatHome = (RelativeLayout) mView.findViewById(R.id.noGpsRelatHome);
        carGPSTxt = (ImageView) mView.findViewById(R.id.carGPSTxt);
        changeCarNumber = (TextView) mView.findViewById(R.id.changeCarNumber);
        moreLinear = (LinearLayout) mView.findViewById(R.id.moreLinear);
        callPhoneRela = (RelativeLayout) mView.findViewById(R.id.callPhoneRela);

        home_MonthDisNum = (TextView) mView.findViewById(R.id.home_MonthDisNum);
        home_MonthMiles = (TextView) mView.findViewById(R.id.home_MonthMiles);
        home_DayPayfor = (TextView) mView.findViewById(R.id.home_DayPayfor);
        home_SendArea = (TextView) mView.findViewById(R.id.home_SendArea);
        home_DispatchDetail = (TextView) mView.findViewById(R.id.home_DispatchDetail);
        childStatus_Txt = (TextView) mView.findViewById(R.id.childStatus_Txt);
        home_RecArea = (TextView) mView.findViewById(R.id.home_RecArea);

        home_ProductName = (TextView) mView.findViewById(R.id.home_ProductName);
        home_dispatch_productunit = (TextView) mView.findViewById(R.id.home_dispatch_productunit);
        home_dispatch_senddun_txt = (TextView) mView.findViewById(R.id.home_dispatch_senddun_txt);
        home_dispatch_recdun_txt = (TextView) mView.findViewById(R.id.home_dispatch_recdun_txt);
        home_dispatch_koudun_txt = (TextView) mView.findViewById(R.id.home_dispatch_koudun_txt);
        home_dispatch_message = (TextView) mView.findViewById(R.id.home_dispatch_message);

        lineUpAddress = (TextView) mView.findViewById(R.id.lineUpAddress);
        lineUpWaitCars = (TextView) mView.findViewById(R.id.lineUpWaitCars);
        lineUpTime = (TextView) mView.findViewById(R.id.lineUpTime);

        downLineUpAddress = (TextView) mView.findViewById(R.id.downLineUpAddress);
        downLineUpWaitCars = (TextView) mView.findViewById(R.id.downLineUpWaitCars);
        downLineUpTime = (TextView) mView.findViewById(R.id.downLineUpTime);

        home_dispatch_cancel_rela = (RelativeLayout) mView.findViewById(R.id.home_dispatch_cancel_rela);
        home_dispatch_upload_rela = (RelativeLayout) mView.findViewById(R.id.home_dispatch_upload_rela);
        home_dispatch_download_rela = (RelativeLayout) mView.findViewById(R.id.home_dispatch_download_rela);
        home_dispatch_finish_rela = (RelativeLayout) mView.findViewById(R.id.home_dispatch_finish_rela);
        home_dispatch_opeartebtn_linear = (LinearLayout) mView.findViewById(R.id.home_dispatch_opeartebtn_linear);
        home_dispatchline_img = (ImageView) mView.findViewById(R.id.home_dispatchline_img);
        home_diapatch_num_linear = (LinearLayout) mView.findViewById(R.id.home_diapatch_num_linear);
        home_dispatch_mile_linear = (LinearLayout) mView.findViewById(R.id.home_dispatch_mile_linear);
        home_chargeaccount_linear = (LinearLayout) mView.findViewById(R.id.home_chargeaccount_linear);
        home_dispatch_detail_linear = (LinearLayout) mView.findViewById(R.id.home_dispatch_detail_linear);
        home_nodata_img_linear = (LinearLayout) mView.findViewById(R.id.home_nodata_img_linear);
        // The detail area starts shown and the empty state hidden. The data callbacks swap the
        // two.
        home_nodata_img_linear.setVisibility(View.GONE);
        home_dispatchdetail_linear = (LinearLayout) mView.findViewById(R.id.home_dispatchdetail_linear);
        home_dispatchdetail_linear.setVisibility(View.VISIBLE);

        changeCarNumber.setText("" + carNum);

        homefragment_swiprefresh = (SwipeRefreshLayout) mView.findViewById(R.id.homefragment_swiprefresh);
        //设置下拉刷新圆圈旋转的颜色变化
        homefragment_swiprefresh.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.YELLOW, Color.RED);
        //下拉圆圈的背景色
        homefragment_swiprefresh.setProgressBackgroundColor(R.color.white);
        //下拉监听
        homefragment_swiprefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passes false because the swipe spinner already shows progress, so no loading
                // dialog is needed. The main-data callback stops the spinner.
                getHomeMainData(false);
            }
        });

        home_system_notification_linear = (LinearLayout) mView.findViewById(R.id.home_notification_linear);
        messageContent = (TextView) mView.findViewById(R.id.system_notification_message_content);

        // Starts the initial load. The car-list reply picks a car and then requests the home data.
        getHomeUserCars();
    }

    /**
     * Handles the car-list reply for both the initial load and the change-car tap, telling them
     * apart by getCarListFlag. The list is stored in the static UserCarInforData.carInfoList
     * before any check, even when it is empty or null.
     */
    private HRetrofitNetHelper.RetrofitCallBack<List<CarInfo>> homeCarsDataRetrofitCallBack = new
            HRetrofitNetHelper.RetrofitCallBack<List<CarInfo>>() {
        @Override
        public void onSuccess(BaseResp<List<CarInfo>> baseResp) {
            if (baseResp.Status == 1) {
                List<CarInfo> carInfo = baseResp.Data;
                UserCarInforData.carInfoList = carInfo;
                if (carInfo != null && carInfo.size() > 0) {
                    if (getCarListFlag == 1) { // 第一次获取车牌
                        CarInfo car = carInfo.get(0); // 登录时选的车仍在列表中则沿用
                        // Picks the car whose plate matches the stored CAR_NUM, and falls back to
                        // the first car. Example: for list [A, B], stored B gives B and stored C
                        // gives A. If two entries share the stored plate, the later one wins.
                        for (CarInfo c : carInfo) if (c.plateNum.equals(TXShareFileUtil.getInstance().getString("CAR_NUM", ""))) car = c;
                        changeCarNumber.setText(car.plateNum);
                        // Stores the choice before getHomeMainData runs, because that method reads
                        // the plate from CAR_NUM.
                        writeUserInfo(car.plateNum, car.Id);
                        subscribe(car.plateNum);
                        // true shows the loading dialog, and the main-data callback dismisses it.
                        // The dialog from getHomeUserCars stays up until then.
                        getHomeMainData(true);
                    } else {
                        changeCarNumber.setText(TXShareFileUtil.getInstance().getString("CAR_NUM",
                                ""));
                        // With more than one car the selection screen opens; with exactly one,
                        // only a toast appears.
                        if (carInfo.size() > 1) {
                            startActivity(new Intent(getActivity(), ChangeCarActivity.class));
                        } else {
                            ToastUtil.showToastMessage(getActivity(), "您当前仅有一辆车");
                        }
                        loadingHomeDialog.dismiss();
                    }
                } else {
                    // An empty or null list clears the label but keeps the stored CAR_NUM and does
                    // not load the home data.
                    changeCarNumber.setText("");
                    loadingHomeDialog.dismiss();
                }
            } else {//提示
                loadingHomeDialog.dismiss();
                if (baseResp.Msg != null && !baseResp.Msg.equals("")) {
                    ToastUtil.showToastMessage(getActivity(), baseResp.Msg);
                }
            }
            // Runs for every reply that reaches onSuccess, whatever its status.
            readUserInfo();
            System.out.println("======最后保存的数据=====" + carNum + "=========" + userId + "=======" +
                    username + "=======" + carId + "=======" + mobileMsg);

        }

        @Override
        public void onFailure(String error) {
            loadingHomeDialog.dismiss();
            ToastUtil.showToastMessage(getActivity(), "获取车辆列表数据失败，请重试！");
        }

        @Override
        public void onResultFalse() {
            loadingHomeDialog.dismiss();
        }
    };

    /**
     * Sends userid as -1 when none is stored. The reply goes to homeCarsDataRetrofitCallBack.
     */
    private void getHomeUserCars() {
        showDialog("正在获取车辆列表...");
        Map<String, String> map = new HashMap<>();
        map.put("userid", "" + TXShareFileUtil.getInstance().getInt("USER_ID", -1));
        Call<BaseResp<List<CarInfo>>> mainCall = requestServiceHome.homecarslist(map);
        retrofitNetHelperHome.enqueueCall(mainCall, homeCarsDataRetrofitCallBack);
    }

    /**
     * Stores the chosen car in both the "userinfo" prefs and TXShareFileUtil, with carId written
     * as text. It then posts "refreshminedata" on the org.greenrobot EventBus.
     */
    private void writeUserInfo(String carNum, int carId) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("carNum", carNum);
        editor.putString("carId", "" + carId);
        editor.commit();
        TXShareFileUtil.getInstance().putString("CAR_NUM", "" + carNum);
        TXShareFileUtil.getInstance().putString("CAR_ID", "" + carId);
        org.greenrobot.eventbus.EventBus.getDefault().post("refreshminedata");
    }

    /**
     * Only logs the result, so a failed subscription is never shown to the driver.
     */
    private HRetrofitNetHelper.RetrofitCallBack<String> subscribeCallBack = new HRetrofitNetHelper
            .RetrofitCallBack<String>() {
        @Override
        public void onSuccess(BaseResp<String> baseResp) {
            SystemLog.d("订阅 ", "" + baseResp.Data);
            System.out.println("========订阅的消息成功======" + baseResp.toString());
        }

        @Override
        public void onFailure(String error) {
            System.out.println("========订阅的消息失败哦======" + error.toString());
        }

        @Override
        public void onResultFalse() {

        }
    };

    /**
     * Sends the user id (0 if none), the corp id ("" if none) and the plate. The reply goes to
     * subscribeCallBack.
     */
    private void subscribe(String carNum1) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", "" + TXShareFileUtil.getInstance().getInt("USER_ID", 0));
        map.put("corpID", TXShareFileUtil.getInstance().getString("USER_CORPID", ""));
        map.put("carNum", carNum1);
        try {
            // Replaces the raw plate put above with its UTF-8 URL-encoded form. UTF-8 is a charset
            // every Java platform must support, so the raw value would remain only if encoding
            // threw.
            map.put("carNum", URLEncoder.encode(carNum1, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            System.out.println("=======车牌号异常=======" + e.toString());
            SystemLog.mySystemOutPrint(e.toString());
        }
        Call<BaseResp<String>> baseRespCall = requestServiceHome.subscribe(map);
        retrofitNetHelperHome.enqueueCall(baseRespCall, subscribeCallBack);
    }

    /**
     * Any status other than 1, a failure or a false result shows the empty-state view. Every path
     * dismisses the dialog and stops the swipe spinner, so neither stays up.
     */
    private HRetrofitNetHelper.RetrofitCallBack<HomeMainData> homeMainDataRetrofitCallBack = new
            HRetrofitNetHelper.RetrofitCallBack<HomeMainData>() {
        @Override
        public void onSuccess(BaseResp<HomeMainData> baseResp) {
            if (baseResp.Status == 1) {
                home_nodata_img_linear.setVisibility(View.GONE);
                home_dispatchdetail_linear.setVisibility(View.VISIBLE);
                // Kept for the click handlers that read Did.
                mainMsg = baseResp.Data;
                System.out.println("========主界面数据========" + mainMsg);
                setHomeMsg(mainMsg);

            } else {
                home_nodata_img_linear.setVisibility(View.VISIBLE);
                home_dispatchdetail_linear.setVisibility(View.GONE);
                if (baseResp.Msg != null && !baseResp.Msg.equals("")) {
                    ToastUtil.showToastMessage(getActivity(), baseResp.Msg);
                }
            }
            loadingHomeDialog.dismiss();
            homefragment_swiprefresh.setRefreshing(false);
        }

        @Override
        public void onFailure(String error) {
            home_nodata_img_linear.setVisibility(View.VISIBLE);
            home_dispatchdetail_linear.setVisibility(View.GONE);
            loadingHomeDialog.dismiss();
            ToastUtil.showToastMessage(getActivity(), "获取首页数据失败，请重试！");
            homefragment_swiprefresh.setRefreshing(false);
        }

        @Override
        public void onResultFalse() {
            home_nodata_img_linear.setVisibility(View.VISIBLE);
            home_dispatchdetail_linear.setVisibility(View.GONE);
            loadingHomeDialog.dismiss();
            homefragment_swiprefresh.setRefreshing(false);
        }
    };

    /**
     * isRefresh only decides whether the loading dialog is shown. Callers that already show a
     * dialog or a spinner pass false. Each call also requests the notice list.
     */
    private void getHomeMainData(boolean isRefresh) {
        System.out.println("===========加载首页数据===========");
        if (isRefresh) {
            showDialog("正在获取首页数据...");
        }
        Map<String, String> map = new HashMap<>();
        map.put("userid", "" + TXShareFileUtil.getInstance().getInt("USER_ID", -1));
        map.put("carnum", TXShareFileUtil.getInstance().getString("CAR_NUM", ""));
        // Keyed by the user id (-1 if none) and the stored plate, so a car change must be written
        // to CAR_NUM before this runs.
        Call<BaseResp<HomeMainData>> mainCall = requestServiceHome.getdispatchconutinfo(map);
        retrofitNetHelperHome.enqueueCall(mainCall, homeMainDataRetrofitCallBack);

        getSystemNoticeList();
    }

    /**
     * Stops any running trace first. Tracking restarts below only for a summary with IsReceipt 1
     * outside statuses -1 and 8, so each reload restarts tracking with the current plate.
     */
    private void setHomeMsg(HomeMainData homeMsg) {
        System.out.println("========获取首页数据=========");
        if (isTraceStarted) {
            stopTrace();
        }
        if (homeMsg != null) {

            // Status -1 shows the empty state and status 8 keeps the detail. Both hide the action
            // buttons and skip the IsReceipt check, so no trace starts.
            if (homeMsg.Status == -1 || homeMsg.Status == 8) {
                if (homeMsg.Status == -1) {
                    home_nodata_img_linear.setVisibility(View.VISIBLE);
                    home_dispatchdetail_linear.setVisibility(View.GONE);
                } else {
                    home_nodata_img_linear.setVisibility(View.GONE);
                    home_dispatchdetail_linear.setVisibility(View.VISIBLE);
                }
                home_dispatch_opeartebtn_linear.setVisibility(View.GONE);
                home_dispatchline_img.setVisibility(View.GONE);
            } else {
                // IsReceipt values other than 0 and 1 leave the button row as it was.
                if (homeMsg.IsReceipt == 0) {
                    home_dispatch_opeartebtn_linear.setVisibility(View.GONE);
                    home_dispatchline_img.setVisibility(View.GONE);
                } else if (homeMsg.IsReceipt == 1) {
                    initTrace();
                    home_dispatch_opeartebtn_linear.setVisibility(View.VISIBLE);
                    home_dispatchline_img.setVisibility(View.VISIBLE);
                }

                // Chooses the buttons by Status. At most 1 shows cancel and upload; 2 to 5 show
                // upload and download; 6 and 7 show upload, download and finish. Example: Status 3
                // shows upload and download. A Status of 9 or more matches no branch and keeps the
                // previous buttons.
                if (homeMsg.Status <= 1) {
                    home_dispatch_cancel_rela.setVisibility(View.VISIBLE);
                    home_dispatch_upload_rela.setVisibility(View.VISIBLE);
                    home_dispatch_download_rela.setVisibility(View.GONE);
                    home_dispatch_finish_rela.setVisibility(View.GONE);
                } else if (homeMsg.Status >= 1 && homeMsg.Status < 6) {
                    home_dispatch_cancel_rela.setVisibility(View.GONE);
                    home_dispatch_upload_rela.setVisibility(View.VISIBLE);
                    home_dispatch_download_rela.setVisibility(View.VISIBLE);
                    home_dispatch_finish_rela.setVisibility(View.GONE);
                } else if (homeMsg.Status >= 6 && homeMsg.Status < 8) {
                    home_dispatch_cancel_rela.setVisibility(View.GONE);
                    home_dispatch_upload_rela.setVisibility(View.VISIBLE);
                    home_dispatch_download_rela.setVisibility(View.VISIBLE);
                    home_dispatch_finish_rela.setVisibility(View.VISIBLE);
                }
            }

            // Counts at or below zero are shown as "0", so a negative value never reaches the
            // screen.
            if (homeMsg.TotalDispatchCnt > 0) {
                home_MonthDisNum.setText("" + homeMsg.TotalDispatchCnt);
            } else {
                home_MonthDisNum.setText("0");
            }

            if (homeMsg.TotalMilesCnt > 0) {
                home_MonthMiles.setText("" + homeMsg.TotalMilesCnt);
            } else {
                home_MonthMiles.setText("0");
            }

            if (homeMsg.Todaypay > 0) {
                home_DayPayfor.setText("" + homeMsg.Todaypay);
            } else {
                home_DayPayfor.setText("0");
            }

            // Empty or null strings are written as "", so text from an earlier summary does not
            // linger.
            if (homeMsg.consignArea != null && !homeMsg.consignArea.equals("")) {
                home_SendArea.setText(homeMsg.consignArea);
            } else {
                home_SendArea.setText("");
            }

            if (homeMsg.ReceiverArea != null && !homeMsg.ReceiverArea.equals("")) {
                home_RecArea.setText(homeMsg.ReceiverArea);
            } else {
                home_RecArea.setText("");
            }

            if (homeMsg.statusStr != null && !homeMsg.statusStr.equals("")) {
                home_DispatchDetail.setText(homeMsg.statusStr);
            } else {
                home_DispatchDetail.setText("");
            }

            if (homeMsg.YXStatusStr != null && !homeMsg.YXStatusStr.equals("")) {
                childStatus_Txt.setVisibility(View.VISIBLE);
                childStatus_Txt.setText(homeMsg.YXStatusStr);
            } else {
                childStatus_Txt.setVisibility(View.GONE);
                childStatus_Txt.setText("");
            }

            if (homeMsg.productName != null && !homeMsg.productName.equals("")) {
                home_ProductName.setText(homeMsg.productName);
            } else {
                home_ProductName.setText("");
            }

            // Unlike the other text fields, a missing message shows a placeholder instead of "".
            if (homeMsg.RecentliNews != null && !homeMsg.RecentliNews.equals("")) {
                home_dispatch_message.setText(homeMsg.RecentliNews);
            } else {
                home_dispatch_message.setText("暂无运单消息");
            }

            if (homeMsg.unit != null && !homeMsg.unit.equals("")) {
                home_dispatch_productunit.setText(homeMsg.unit);
            } else {
                home_dispatch_productunit.setText("");
            }

            if (homeMsg.TotalSend > 0) {
                home_dispatch_senddun_txt.setText("" + homeMsg.TotalSend);
            } else {
                home_dispatch_senddun_txt.setText("0");
            }

            if (homeMsg.TotalReceive > 0) {
                home_dispatch_recdun_txt.setText("" + homeMsg.TotalReceive);
            } else {
                home_dispatch_recdun_txt.setText("0");
            }

            if (homeMsg.TotalDeductWeight > 0) {
                home_dispatch_koudun_txt.setText("" + homeMsg.TotalDeductWeight);
            } else {
                home_dispatch_koudun_txt.setText("0");
            }

            // Type 0 fills the loading-site queue row and type 1 the unloading row; other types
            // are skipped. If two entries share a type, the later one overwrites the earlier. A
            // row whose type is absent from a non-empty list keeps its previous text.
            if (homeMsg.GetCarslineNum != null && homeMsg.GetCarslineNum.size() > 0) {
                for (int i = 0; i < homeMsg.GetCarslineNum.size(); i++) {
                    if (homeMsg.GetCarslineNum.get(i).type == 0) {
                        if (homeMsg.GetCarslineNum.get(i).AreaName != null && !homeMsg.GetCarslineNum.get(i).AreaName
                                .equals("")) {
                            lineUpAddress.setText("装货地排队：" + homeMsg.GetCarslineNum.get(i).AreaName);
                        } else {
                            lineUpAddress.setText("装货地排队：");
                        }

                        if (homeMsg.GetCarslineNum.get(i).Count > 0) {
                            lineUpWaitCars.setText("" + homeMsg.GetCarslineNum.get(i).Count);
                        } else {
                            lineUpWaitCars.setText("0");
                        }

                        if (homeMsg.GetCarslineNum.get(i).EstimateQueTime != null && !homeMsg.GetCarslineNum.get(i)
                                .EstimateQueTime.equals("")) {
                            lineUpTime.setText(homeMsg.GetCarslineNum.get(i).EstimateQueTime);
                        } else {
                            lineUpTime.setText("");
                        }
                    } else if (homeMsg.GetCarslineNum.get(i).type == 1) {
                        if (homeMsg.GetCarslineNum.get(i).AreaName != null && !homeMsg.GetCarslineNum.get(i).AreaName
                                .equals("")) {
                            downLineUpAddress.setText("卸货地排队：" + homeMsg.GetCarslineNum.get(i).AreaName);
                        } else {
                            downLineUpAddress.setText("卸货地排队：");
                        }

                        if (homeMsg.GetCarslineNum.get(i).Count > 0) {
                            downLineUpWaitCars.setText("" + homeMsg.GetCarslineNum.get(i).Count);
                        } else {
                            downLineUpWaitCars.setText("0");
                        }

                        if (homeMsg.GetCarslineNum.get(i).EstimateQueTime != null && !homeMsg.GetCarslineNum.get(i)
                                .EstimateQueTime.equals("")) {
                            downLineUpTime.setText(homeMsg.GetCarslineNum.get(i).EstimateQueTime);
                        } else {
                            downLineUpTime.setText("");
                        }
                    }
                }
            } else {
                // A null or empty queue list resets both rows to their label, a count of zero and
                // no time.
                lineUpAddress.setText("装货地排队：");
                lineUpWaitCars.setText("0");
                lineUpTime.setText("");

                downLineUpAddress.setText("卸货地排队：");
                downLineUpWaitCars.setText("0");
                downLineUpTime.setText("");
            }
        } else {
            // A null summary shows the same state as Status -1 and resets both queue rows.
            home_nodata_img_linear.setVisibility(View.VISIBLE);
            home_dispatchdetail_linear.setVisibility(View.GONE);
            home_dispatch_opeartebtn_linear.setVisibility(View.GONE);
            home_dispatchline_img.setVisibility(View.GONE);

            lineUpAddress.setText("装货地排队：");
            lineUpWaitCars.setText("0");
            lineUpTime.setText("");

            downLineUpAddress.setText("卸货地排队：");
            downLineUpWaitCars.setText("0");
            downLineUpTime.setText("");
        }
    }

    private void setCancelDispatch() {
        Map<String, String> map = new HashMap<>();
        // Sends the loaded waybill's Did with an empty reason. The reply goes to
        // cancelDiapatchCallBack.
        map.put("DId", "" + mainMsg.Did);
        map.put("delReason", "");
        Call<BaseResp<String>> cancelDispatchData = requestServiceHome.canceldispatch(map);
        retrofitNetHelperHome.enqueueCall(cancelDispatchData, cancelDiapatchCallBack);
    }

    /** 取消运单的回调函数 */
    private HRetrofitNetHelper.RetrofitCallBack<String> cancelDiapatchCallBack = new HRetrofitNetHelper
            .RetrofitCallBack<String>() {
        @Override
        public void onSuccess(BaseResp<String> baseResp) {
            loadingHomeDialog.dismiss();
            if (baseResp.Status == 1) {
                if (baseResp.Msg != null && !baseResp.Msg.equals("")) {
                    ToastUtil.showToastMessage(getActivity(), baseResp.Msg);
                } else {
                    ToastUtil.showToastMessage(getActivity(), "运单取消成功！");
                }
                // getHomeMainData(false) does not show a dialog itself, so one is shown here and
                // the main-data callback dismisses it.
                showDialog("正在加载，请稍候...");
                getHomeMainData(false);
            } else {
                // A failed status with no message closes the dialog without any toast.
                if (baseResp.Msg != null && !baseResp.Msg.equals("")) {
                    ToastUtil.showToastMessage(getActivity(), baseResp.Msg);
                }
            }
        }

        @Override
        public void onFailure(String error) {
            loadingHomeDialog.dismiss();
            ToastUtil.showToastMessage(getActivity(), "运单取消失败！");
        }

        @Override
        public void onResultFalse() {
            loadingHomeDialog.dismiss();
            ToastUtil.showToastMessage(getActivity(), "运单取消失败！");
        }
    };

    /**
     * Rebuilds the trace for the current CAR_NUM, then sets the listeners and intervals and starts
     * the trace. trackReceiver is registered on the application for screen on and off and the
     * trace SDK's GPS action, at most once while isRegister is true.
     */
    private void initTrace() {
        entityName = TXShareFileUtil.getInstance().getString("CAR_NUM", "");
        trace = new Trace(trackApp, trackApp.getServiceId(), entityName, trackApp.getTraceType());
        if (trackReceiver == null) {
            trackReceiver = new TrackReceiver(this);
        }
        // startRefreshThread(true) does nothing while the thread is alive, so the second call
        // below does not start another thread.
        startRefreshThread(true);
        initListener();
        setInterval();
        startTrace();
        setRequestType();
        // The start listener posts its result codes to this handler, which maintains
        // isTraceStarted.
        mHandler = new TrackUploadHandler(this);
        getImei(getActivity());
        startRefreshThread(true);
        if (!isRegister) {
            // The power manager and wake lock are created once and kept in static fields across
            // instances.
            if (pm == null) {
                pm = (PowerManager) trackApp.getSystemService(Context.POWER_SERVICE);
            }

            if (wakeLock == null) {
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "track upload");
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction("com.baidu.trace.action.GPS_STATUS");
            // Registered on the application context, so onDestroy unregisters it through trackApp
            // as well.
            trackApp.registerReceiver(trackReceiver, filter);
            isRegister = true;
        }
    }

    /**
     * 设置协议类型
     */
    protected void setRequestType() {
        int protocolType = 0;
        trackApp.getClient().setProtocolType(protocolType);
    }

    /**
     * 获取设备IMEI
     *
     * @param context 上下文参数
     */
    private String getImei(Context context) {
        // Returns "NULL" when the telephony lookup throws, for example a SecurityException without
        // the phone-state permission. getDeviceId can also return null by itself.
        String mImei = "NULL";
        try {
            mImei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {

        }

        return mImei;
    }

    /**
     * 客户端定位和轨迹上传时间间隔设置
     */
    private void setInterval() {
        // Both the gather interval and the pack interval are 30 seconds.
        trackApp.getClient().setInterval(gatherInterval, packInterval);
    }

    /**
     * 开启刷新线程
     *
     * @param isStart 是否打开刷新线程
     */
    protected void startRefreshThread(boolean isStart) {
        // With true, the thread is created if needed and started unless it is alive. With false,
        // the flag is cleared on the current thread, whose loop ends after its current sleep, and
        // the reference is dropped so the next true creates a fresh thread. With false and no
        // thread, one is created only to be dropped.
        if (null == refreshThread) {
            refreshThread = new RefreshThread();
        }
        refreshThread.refresh = isStart;
        if (isStart) {
            if (!refreshThread.isAlive()) {
                refreshThread.start();
            }
        } else {
            refreshThread = null;
        }
    }

    protected class RefreshThread extends Thread {
        /**
         * volatile, so the loop sees a stop request made from another thread.
         */
        protected volatile boolean refresh = true;

        @Override
        public void run() {
            Looper.prepare();

            // Each pass queries the entity list while the trace is marked as started, and the
            // real-time location otherwise; both replies reach entityListener. It then sleeps
            // gatherInterval seconds, so with 30 the queries come every 30 s.
            while (refresh) {
                SystemLog.mySystemOutPrint("=======isTraceStarted=======" + isTraceStarted);
                if (isTraceStarted) {
                    queryEntityList();
                } else {
                    queryRealtimeLoc();
                }

                try {
                    Thread.sleep(gatherInterval * 1000);
                } catch (InterruptedException e) {
                    // An interrupt is only logged, and the loop continues while refresh is true.
                    SystemLog.mySystemOutPrint("线程休眠失败");
                }
            }

            Looper.myLooper().quit();
            Looper.loop();
        }
    }

    /**
     * Asks for up to 100 entities on page 0, filtered by the plate in entityName. The reply is
     * parsed in onQueryEntityListCallback.
     */
    private void queryEntityList() {
        String entityNames = entityName;
        String columnKey = "";
        int returnType = 0;
        int activeTime = 0;
        int pageSize = 100;
        int pageIndex = 0;

        SystemLog.mySystemOutPrint("======queryEntityList=======" + entityListener);
        trackApp.getClient().queryEntityList(trackApp.getServiceId(), entityNames, columnKey, returnType, activeTime, pageSize,
                pageIndex, entityListener);
    }

    private void queryRealtimeLoc() {
        // Passes entityListener as the target of the reply.
        trackApp.getClient().queryRealtimeLoc(trackApp.getServiceId(), entityListener);
        SystemLog.mySystemOutPrint("======trackApp.getServiceId()======" + trackApp.getServiceId() + "====" + entityListener);
    }

    @Override
    public void gpsCallBack(int gpsStatus) {
        // Called by TrackReceiver. Status 2 shows the no-GPS banner; 1 and any other value hide
        // it.
        if (gpsStatus == 1) {
            noGpsRelatHome.setVisibility(View.GONE);
        } else if (gpsStatus == 2) {
            noGpsRelatHome.setVisibility(View.VISIBLE);
        } else {
            noGpsRelatHome.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // One handler serves every view wired in initEvent; ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.home_notification_linear:
                startActivity(new Intent(getActivity(), SystemNotificationListActivity.class));
                break;
            case R.id.noGpsRelatHome:
                // Opens the system location settings. GpsStatusReceiver updates the banner when
                // the provider changes afterwards.
                Intent intentOpenGps = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                startActivityForResult(intentOpenGps, 0);
                break;
            case R.id.carGPSTxt:
                startActivity(new Intent(getActivity(), LocationActivity.class));
                break;
            case R.id.changeCarNumber:
                // 请求车辆列表
                getCarListFlag = 0;
                showDialog("正在获取车辆列表...");
                getHomeUserCars();
                break;
            case R.id.moreLinear:
                // mainMsg may still be null at this point, and it is passed as is.
                PopWindow popWindow = new PopWindow(getActivity(), mainMsg);
                popWindow.showPopupWindow(getView().findViewById(R.id.homeFragment_titleReal));
                break;
            case R.id.home_diapatch_num_linear:
                startActivity(new Intent(getActivity(), StatisticsActivity.class));
                break;
            case R.id.home_chargeaccount_linear:
                startActivity(new Intent(getActivity(), TakeBillActivity.class));
                break;
            case R.id.home_dispatch_detail_linear:
                // A missing summary or a Did of 0 counts as having no waybill.
                if (mainMsg != null && mainMsg.Did != 0) {
                    intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(getActivity(), WayBillInfoActivity.class);
                    intent.putExtras(bundle);
                    intent.putExtra("dispId", "" + mainMsg.Did);
                    startActivity(intent);
                } else {
                    ToastUtil.showToastMessage(getActivity(), "请获取正确的运单信息");
                }
                break;
            case R.id.home_dispatch_cancel_rela:
                setCancelDispatchDialog();
                break;
            case R.id.home_dispatch_upload_rela:
                startActivity(new Intent(getActivity(), SendActivity.class));
                break;
            case R.id.home_dispatch_download_rela:
                startActivity(new Intent(getActivity(), ReceiveActivity.class));
                break;
            case R.id.home_dispatch_finish_rela:
                confirm();
                break;
            case R.id.callPhoneRela:
                // Goes through callPhone, which asks the host activity for CALL_PHONE first.
                callPhone("400-0000-000");
                break;
        }
    }

    /**
     * Asks for confirmation. Only the positive button submits, through finishConfirm.
     */
    private void confirm() {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("确认要完成此运单？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishConfirm();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        confirmDialog = builder.create();
        confirmDialog.show();
    }

    private void finishConfirm() {
        showDialog("正在提交数据，请稍候...");
        Map<String, String> map = new HashMap<>();
        // The request body is JSON built by Gson from WBID. Example: Did 1234 gives
        // {"dispId":"1234"}. The reply goes to confirmCallBack.
        map.put("dispId", "" + mainMsg.Did);
        WBID id = new WBID();
        id.dispId = "" + mainMsg.Did;
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), new Gson()
                .toJson(id));
        Call<BaseResp<String>> finishConfirmCall = requestServiceHome.confirm(requestBody);
        retrofitNetHelperHome.enqueueCall(finishConfirmCall, confirmCallBack);


    }

    /** 运单完成操作的回调函数 */
    private HRetrofitNetHelper.RetrofitCallBack<String> confirmCallBack = new HRetrofitNetHelper.RetrofitCallBack<String>() {
        @Override
        public void onSuccess(BaseResp<String> baseResp) {
            loadingHomeDialog.dismiss();
            if (baseResp.Status == 1) {
                ToastUtil.showToastMessage(getActivity(), "运单已完成");
                // Reloads with its own dialog, since the one shown for the submit was just
                // dismissed.
                getHomeMainData(true);
            } else {
                if (baseResp.Msg != null && !baseResp.Msg.equals("")) {
                    ToastUtil.showToastMessage(getActivity(), baseResp.Msg);
                } else {
                    ToastUtil.showToastMessage(getActivity(), "运单完成操作失败，请重试！");
                }
            }
        }

        @Override
        public void onFailure(String error) {
            loadingHomeDialog.dismiss();
            ToastUtil.showToastMessage(getActivity(), "运单完成操作失败，请重试！");
        }

        @Override
        public void onResultFalse() {
            loadingHomeDialog.dismiss();
        }
    };

    /**
     * 拨打电话（打开拨号界面）
     *
     * @param phoneNum 电话号码
     */
    public void callPhone(final String phoneNum) {
        final String newPhone = phoneNum;
        // The host must be MainActivityNew; with any other activity this cast throws
        // ClassCastException.
        MainActivityNew mainActivityNew = (MainActivityNew) getActivity();
        mainActivityNew.reqPermission(new String[]{Manifest.permission.CALL_PHONE},
                new OnPermissionListener() {
                    @Override
                    public void onGranted() {
                        // Checks the permission again before dialing. ACTION_DIAL opens the dialer
                        // with the number filled in and does not place the call.
                        if (ActivityCompat.checkSelfPermission(HomeFragment.this.getContext(), Manifest.permission
                                .CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + newPhone);
                            intent.setData(data);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onDenied() {
                        Toast.makeText(HomeFragment.this.getContext(), "请允许添加电话权限以方便打电话", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Gson uses the field name as the JSON key, so renaming dispId changes the request body.
     */
    class WBID {
        String dispId;
    }

    /**
     * Reuses the single loading dialog, so a second call only replaces its message. The dialog is
     * not cancelable, so only a dismiss from a callback hides it.
     */
    private void showDialog(String message) {
        loadingHomeDialog.setMessage(message);
        loadingHomeDialog.show();
    }

    private void dialogDismiss() {
        loadingHomeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The start and entity listeners are created once per fragment, but the stop listener is
     * rebuilt on every call. Each trace start therefore gets a fresh stop listener, whose identity
     * its callbacks check against the static field.
     */
    private void initListener() {
        if (startTraceListener == null) {
            initOnStartTraceListener();
        }

        initOnStopTraceListener();

        if (null == entityListener) {
            initOnEntityListener();
        }
    }

    /**
     * 初始化开启轨迹服务监听器
     */
    private void initOnStartTraceListener() {
        startTraceListener = new OnStartTraceListener() {
            // 开启轨迹服务回调接口（arg0 : 消息编码，arg1 : 消息内容）
            @Override
            public void onTraceCallback(int arg0, String arg1) {
                // Forwards the SDK result code as the message's what, which TrackUploadHandler
                // maps onto isTraceStarted.
                mHandler.obtainMessage(arg0, "开启轨迹服务回调接口消息 [消息编码 : " + arg0 + "，消息内容 : " + arg1 + "]").sendToTarget();
                SystemLog.mySystemOutPrint("==============" + "开启轨迹服务回调接口消息 [消息编码 : " + arg0 + "，消息内容 : " + arg1 + "]");
            }

            // 轨迹服务推送接口（用于接收服务端推送消息，arg0 : 消息类型，arg1 : 消息内容）
            @Override
            public void onTracePushCallback(byte arg0, String arg1) {
                // Push types 0x03 and 0x04 are read as JSON with monitored_person, action, time
                // and fence_id. Action 1 is worded as entering and any other action as leaving. A
                // JSON error or any other type is forwarded raw with what -1, which the handler
                // ignores.
                if (0x03 == arg0 || 0x04 == arg0) {
                    try {
                        JSONObject dataJson = new JSONObject(arg1);
                        if (null != dataJson) {
                            String monitoredPerson = dataJson.getString("monitored_person");
                            String direction = dataJson.getInt("action") == 1 ? "进入" : "离开";
                            String curTime = DateUtils.getDate(dataJson.getInt("time"));
                            long fencenId = dataJson.getLong("fence_id");
                            mHandler.obtainMessage(-1, "监控对象[" + monitoredPerson +
                                    "]于" + curTime + " [" + direction + "][" + fencenId + "号]围栏").sendToTarget();
                        }
                    } catch (JSONException e) {
                        mHandler.obtainMessage(-1, "轨迹服务推送接口消息 [消息类型 : " + arg0 + "，消息内容 : " + arg1 + "]").sendToTarget();
                    }
                } else {
                    // 其他消息
                    mHandler.obtainMessage(-1, "轨迹服务推送接口消息 [消息类型 : " + arg0 + "，消息内容 : " + arg1 + "]").sendToTarget();
                }

            }
        };
    }

    /**
     * 初始化停止轨迹服务监听器
     */
    private void initOnStopTraceListener() {
        stopTraceListener = new OnStopTraceListener() {
            // 轨迹服务停止成功
            @Override
            public void onStopTraceSuccess() {
                if (stopTraceListener != this) {   // a late answer: the trace has since been started again
                    return;
                }
                // what 1 marks the trace as stopped in TrackUploadHandler. The refresh thread
                // stops and the client is destroyed only after a successful stop.
                mHandler.obtainMessage(1, "停止轨迹服务成功").sendToTarget();
                startRefreshThread(false);
                trackApp.getClient().onDestroy();
            }

            // 轨迹服务停止失败（arg0 : 错误编码，arg1 : 消息内容）
            @Override
            public void onStopTraceFailed(int arg0, String arg1) {
                if (stopTraceListener != this) {
                    return;
                }
                mHandler.obtainMessage(-1, "停止轨迹服务接口消息 [错误编码 : " + arg0 + "，消息内容 : " + arg1 + "]").sendToTarget();
                // On failure the polling stops but the client is kept.
                startRefreshThread(false);
            }
        };
    }

    /**
     * 初始化实时定位回调监听器
     */
    private void initOnEntityListener() {
        // Receives both kinds of query reply sent by the refresh thread: the entity list and the
        // real-time location.
        entityListener = new OnEntityListener() {
            @Override
            public void onRequestFailedCallback(String arg0) {
            }

            // 添加entity回调
            @Override
            public void onAddEntityCallback(String arg0) {
            }

            @Override
            public void onQueryEntityListCallback(String message) {
                TraceLocation entityLocation = new TraceLocation();

                JSONObject dataJson = null;
                try {
                    dataJson = new JSONObject(message);
                    SystemLog.mySystemOutPrint("============定位数据回调===========" + dataJson.toString());

                    // Only a reply with status 0 and a size above 0 is parsed. Otherwise the blank
                    // TraceLocation goes on to showRealtimeTrack.
                    if (null != dataJson && dataJson.has("status") && 0 == dataJson.getInt("status") && dataJson.has("size") && dataJson.getInt("size") > 0) {
                        JSONArray entityList = dataJson.getJSONArray("entities");
                        JSONObject entityInfo = entityList.getJSONObject(0);
                        JSONObject locationInfo = entityInfo.getJSONObject("realtime_point");
                        // location holds longitude at index 0 and latitude at index 1, so the
                        // order of the two setters below must match.
                        JSONArray locationArray = locationInfo.getJSONArray("location");

                        entityLocation.setLongitude(locationArray.getDouble(0));
                        entityLocation.setLatitude(locationArray.getDouble(1));
                        entityLocation.setSpeed(Float.valueOf("" + locationInfo.get("speed")));
                        entityLocation.setDirection(Float.valueOf("" + locationInfo.get("direction")));
                        entityLocation.setTime("" + entityInfo.get("modify_time"));

                        getAddress(entityLocation.getLatitude(), entityLocation.getLongitude());
                        // The coordinates, and later the reverse-geocoded address, are published
                        // through static fields of ToastUtil.
                        ToastUtil.latitude = entityLocation.getLatitude();
                        ToastUtil.longitude = entityLocation.getLongitude();
                    }
                } catch (JSONException e) {
                    // A parse error is reported through the application's handler and returns
                    // before showRealtimeTrack.
                    trackApp.getmHandler().obtainMessage(0, "解析entityList回调消息失败").sendToTarget();
                    return;
                }

                showRealtimeTrack(entityLocation);
            }

            // 实时定位回调
            @Override
            public void onReceiveLocation(TraceLocation location) {
                SystemLog.mySystemOutPrint("============onReceiveLocation===========" + location);
                showRealtimeTrack(location);
            }
        };
    }

    /**
     * 根据经纬度反查地址
     */
    public void getAddress(double latitude, double longitude) {
        // The geocoder is created once and destroyed in onDestroy.
        if (geocoder == null) {
            geocoder = GeoCoder.newInstance();
        }
        SystemLog.mySystemOutPrint("" + latitude + "====经纬度=====" + longitude);
        LatLng latLng = new LatLng(latitude, longitude);
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        reverseGeoCodeOption.location(latLng);
        geocoder.reverseGeoCode(reverseGeoCodeOption);
        // The listener is set after the request is sent and again on every call, replacing the
        // previous one. A null address leaves ToastUtil.locationAddress unchanged.
        geocoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult geoCodeResult) {
                String address = geoCodeResult.getAddress();
                System.out.println(address + "----地址");
                if (address != null) {
                    ToastUtil.locationAddress = address;
                }
            }
        });
    }

    /**
     * 处理实时轨迹点
     */
    protected void showRealtimeTrack(TraceLocation location) {
        SystemLog.mySystemOutPrint("=========当前的实时轨迹=========" + location.getLatitude() + "==============" + location
                .getLongitude());
        // Points are handled only while the refresh thread runs. Both coordinates within 0.000001
        // of zero count as no point: 0.0000005, 0.0000002 is reported as empty, while 0.00001, 0
        // is not.
        if (refreshThread != null && refreshThread.refresh) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            if (Math.abs(latitude - 0.0) < 0.000001 && Math.abs(longitude - 0.0) < 0.000001) {
                mHandler.obtainMessage(-1, "当前查询无轨迹点").sendToTarget();
                return;
            }

            LatLng latLng = new LatLng(latitude, longitude);

            // 坐标转换
            if (1 == location.getCoordType()) {
                LatLng sourceLatLng = latLng;
                CoordinateConverter converter = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.GPS);
                converter.coord(sourceLatLng);
                converter.convert();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private class TrackUploadHandler extends Handler {
        WeakReference<HomeFragment> trackUpload;

        TrackUploadHandler(HomeFragment main) {
            trackUpload = new WeakReference<>(main);
        }

        @Override
        public void handleMessage(Message msg) {
            SystemLog.mySystemOutPrint("===========子线程通知的数据============" + msg.what + "=======消息内容=========" + (String) msg.obj);
            // Codes 0, 10006, 10008 and 10009 set isTraceStarted; 1 and 10004 clear it; -1 and any
            // other code leave it. The flag decides whether setHomeMsg stops the trace and which
            // query the refresh thread runs.
            switch (msg.what) {
                case 0:
                case 10006:
                case 10008:
                case 10009:
                    isTraceStarted = true;
                    break;
                case 1:
                case 10004:
                    isTraceStarted = false;
                    break;
            }
        }
    }

    /**
     * 开始追踪服务
     */
    private void startTrace() {
        // The start reply goes through startTraceListener to mHandler. MonitorService is started
        // only when its static isRunning flag is false, and both flags are set before it starts.
        trackApp.getClient().startTrace(trace, startTraceListener);
        // 开启服务
        if (!MonitorService.isRunning) {
            SystemLog.mySystemOutPrint("========MonitorService.isRunning============" + MonitorService.isRunning);
            MonitorService.isCheck = true;
            MonitorService.isRunning = true;
            startMonitorService();
        }
    }

    /**
     * 停止追踪服务
     */
    public static void stopTrace() {
        // 关闭服务
        MonitorService.isCheck = false;
        MonitorService.isRunning = false;
        // Uses the static trace, stopTraceListener and trackApp left by the latest instance, so
        // onCreateView must have run at least once. The service is stopped only if
        // startMonitorService built the intent.
        trackApp.getClient().stopTrace(trace, stopTraceListener);
        if (serviceIntent != null) {
            trackApp.stopService(serviceIntent);
        }

    }

    /**
     * 开启定时检测服务
     */
    public void startMonitorService() {
        // Kept in the static field so that stopTrace can stop this same service.
        serviceIntent = new Intent(trackApp,
                MonitorService.class);
        trackApp.startService(serviceIntent);
    }

    /**
     * GPS状态接收者
     */
    private class GpsStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the provider state afresh on each providers-changed broadcast.
            if (intent.getAction().equals("android.location.PROVIDERS_CHANGED")) {
                LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                boolean gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (gpsEnabled) {
                    noGpsRelatHome.setVisibility(View.GONE);
                } else {
                    noGpsRelatHome.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void gpsState() {
        // mGPSReceiveTag prevents a second registration and lets onDestroy unregister only once.
        if (!mGPSReceiveTag) {
            System.out.println("========广播注册了=========");
            IntentFilter filter = new IntentFilter();
            mGPSReceiveTag = true;
            filter.addAction("android.location.PROVIDERS_CHANGED");
            getActivity().registerReceiver(gpsStatusReceiver, filter);
        }
    }

    private void initGPS() {
        LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Sets the banner once from the current provider state, because the receiver only reports
        // later changes.
        boolean gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gpsEnabled) {
            noGpsRelatHome.setVisibility(View.VISIBLE);
        } else {
            noGpsRelatHome.setVisibility(View.GONE);
        }
    }

    private void registerRefreshHomeDataReceiver() {
        // Registers at most once; refreshDataTag lets onDestroy unregister the receiver.
        if (!refreshDataTag) {
            IntentFilter refreshFilter = new IntentFilter();
            refreshFilter.addAction("receive_new_disp");
            getActivity().registerReceiver(refreshHomeDataReceiver, refreshFilter);
            refreshDataTag = true;
        }
    }

    private class RefreshHomeDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only newdispnum == 1 reloads, without a dialog. A missing extra reads as 0 and is
            // ignored.
            int refreshTag = intent.getIntExtra("newdispnum", 0);
            SystemLog.mySystemOutPrint("======广播更新数据==========" + refreshTag);
            if (refreshTag == 1) {
                getHomeMainData(false);
            }
        }
    }

    /**
     * 获取系统列表通知列表
     */
    public void getSystemNoticeList() {
        SystemNoticeFactory noticeFactory = new SystemNoticeFactory();
        // Asks for page 1 of 10 notices with publish target "4" and state "1", tagged
        // SYSTEM_NOTICE. onEventMainThread shows the first title when a ZKResponseEvent carries
        // the notice list.
        noticeFactory.setCurrentPage("1");
        noticeFactory.setPageSize("10");
        noticeFactory.setPublishTarget("4");
        noticeFactory.setState("1");
        String principal_fence_url = noticeFactory.getUrlWithQueryMainCorpString(
                "http://203.0.113.10:5201/systemnotice/selectSysNoticeListById");
        ZKResponseHandler timestampsHandler = new ZKResponseHandler();
        timestampsHandler.setRequestTag("SYSTEM_NOTICE");
        SystemNoticeRequestBody servicerBody = new SystemNoticeRequestBody("1", "1", "" + pageSize, "4");
        ZKITmsManager.getInstance().requestRemoteData(getActivity(), principal_fence_url, new Gson().toJson
                (servicerBody), timestampsHandler);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    @Subscribe
    public void onEventMainThread(Object evt) {
        // equals is called on the event with a string argument, so any non-string event never
        // matches this branch.
        if (evt.equals("refreshhomedata")) {
            // Reloads with a dialog and shows the plate now stored in CAR_NUM.
            getHomeMainData(true);
            readUserInfo();
            changeCarNumber.setText(TXShareFileUtil.getInstance().getString("CAR_NUM", ""));
            System.out.println("======绑定之后的车牌号=======" + TXShareFileUtil.getInstance().getString("CAR_NUM", "")
                    + "======" + TXShareFileUtil.getInstance().getString("CAR_ID", ""));
        }

        List<SystemNoticeBean> counts = new ArrayList<SystemNoticeBean>();
        if (evt instanceof ZKResponseEvent) {
            ZKResponseEvent event = (ZKResponseEvent) evt;
            // A status 200 event whose first object is a JSON object is parsed into
            // SystemNotificationList, and the first notice's title is shown. An empty list, an
            // empty object array or any other status shows the placeholder.
            if (event.statusCode == 200) {
                if (event.object != null && event.object.length > 0) {
                    JSONObject jsonObject = (JSONObject) event.object[0];
                    SystemNotificationList systemNotificationList = new Gson().fromJson(jsonObject.toString(),
                            SystemNotificationList.class);
                    counts = systemNotificationList.data;
                    if (counts.size() > 0) {
                        SystemNoticeBean systemNoticeBean = counts.get(0);
                        systemNoticeTextView.setText(systemNoticeBean.getNoticeTitle());
                    } else {
                        systemNoticeTextView.setText("暂无系统公告");
                    }
                } else {
                    systemNoticeTextView.setText("暂无系统公告");
                }
            } else {
                systemNoticeTextView.setText("暂无系统公告");
            }
        }
    }

    private void setCancelDispatchDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("确认要取消此运单？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes the prompt before the loading dialog appears and the cancel request is
                // sent.
                dialog.dismiss();
                showDialog("运单取消中，请稍候...");
                setCancelDispatch();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        cancelDialog = builder.create();
        cancelDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops polling first; the trace itself is not stopped here.
        startRefreshThread(false);
        // Each receiver is unregistered only if its flag shows it is registered, and the flag is
        // cleared first. Unregistering a receiver twice throws IllegalArgumentException.
        if (isRegister && trackReceiver != null) {
            isRegister = false;
            trackApp.unregisterReceiver(trackReceiver);
        }

        // Releases the geocoder that getAddress created lazily.
        if (geocoder != null) {
            geocoder.destroy();
            geocoder = null;
        }

        if (mGPSReceiveTag && gpsStatusReceiver != null) {
            mGPSReceiveTag = false;
            getActivity().unregisterReceiver(gpsStatusReceiver);
            System.out.println("===========GPS广播注销了========");
        }

        if (refreshDataTag && refreshHomeDataReceiver != null) {
            refreshDataTag = false;
            getActivity().unregisterReceiver(refreshHomeDataReceiver);
            System.out.println("===========数据更新广播注销了========");
        }
    }

}
