/*
 * Driver home screen. On creation it loads the stored user and registers a GPS-provider receiver.
 * It builds a trace entity named after the car number, sets up push with the user id as alias and
 * a "driver" tag, prompts when GPS is off, sizes the map to 80% of screen height and asks the
 * update endpoint for a newer build. A successful main-message request fills the task, income and
 * spending, notice and loading/discharge queue views; when the response says the car has no
 * equipment, initTrace starts the trace client, a polling RefreshThread and screen/GPS receivers.
 * Polled or pushed locations pass through showRealtimeTrack into pointList, one marker and a red
 * polyline on the shared map. Update prompts, the APK download and the signature-checked install
 * go through commonhandler and mApkDownLoadingHandler; static trace, trackApp and serviceIntent
 * let the static stopTrace run, but only after onCreate has set them.
 */
package www.zkkjgs.driver.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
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
import com.igexin.sdk.Tag;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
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

import www.zkkjgs.driver.FirstPermissionActivity;
import www.zkkjgs.driver.MyApplication;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.api.RequestService;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.entity.Location;
import www.zkkjgs.driver.entity.MainMsg;
import www.zkkjgs.driver.entity.UpdateActionBean;
import www.zkkjgs.driver.getui.DemoIntentService;
import www.zkkjgs.driver.getui.DemoPushService;
import www.zkkjgs.driver.listener.OnPermissionListener;
import www.zkkjgs.driver.location.DateUtils;
import www.zkkjgs.driver.location.MonitorService;
import www.zkkjgs.driver.location.TrackReceiver;
import www.zkkjgs.driver.utils.AppManager;
import www.zkkjgs.driver.utils.CommonData;
import www.zkkjgs.driver.utils.DataCleanManagerTemp;
import www.zkkjgs.driver.utils.FileSizeUtil;
import www.zkkjgs.driver.utils.NetWorkUtil;
import www.zkkjgs.driver.utils.SystemLog;
import www.zkkjgs.driver.utils.ToastUtil;
import www.zkkjgs.driver.view.AlertDialogAddDetails;
import www.zkkjgs.driver.view.CustomDialog;
import www.zkkjgs.driver.view.InstallApkAlertDialog;
import www.zkkjgs.driver.view.UpMarqueeTextView;
import www.zkkjgs.driver.view.UpdateAPKAlertDialog;

/**
 * 主界面
 */
public class MainActivity extends FirstPermissionActivity implements TrackReceiver.judgeGPSCallBack {

    /**
     * Both constants are reused as message codes by two handlers. In commonhandler, DOWNLOAD (1)
     * means a forced update prompt and DOWNLOAD_FINISH (2) an optional one. In
     * mApkDownLoadingHandler they mean a progress step and download completion.
     */
    private static final int DOWNLOAD_FINISH = 2;
    private static final int DOWNLOAD = 1;
    @BindView(R.id.activity_main_iv_send)
    ImageView mIvSend;
    @BindView(R.id.activity_main_iv_receive)
    ImageView mIvReceive;
    @BindView(R.id.activity_main_iv_more)
    ImageView mIvMore;
    @BindView(R.id.activity_main_tv_income)
    TextView mTvIncome;                     //收入
    @BindView(R.id.activity_main_tv_spending)
    TextView mTvSpend;                      //支出
    @BindView(R.id.activity_main_ll_execution)
    LinearLayout mLlExecution;              //我的执行
    @BindView(R.id.activity_main_layout_shippingline)
    View shippingLine;
    @BindView(R.id.activity_main_layout_dischargeline)
    View dischargeLine;
    @BindView(R.id.activity_main_tv_mainmsg)
    TextView mTvUserMsg;                    //主界面显示消息
    @BindView(R.id.activity_main_tv_msg)
    UpMarqueeTextView mUMTvMsg;                     //主界面显示提醒
    @BindView(R.id.activity_main_tv_map)
    TextView mTvMap;                            //地图
    @BindView(R.id.activity_main_tv_exetask)
    TextView mTvExeTask;                            //执行单据
    @BindView(R.id.activity_main_tv_customerservice)
    TextView mTvCustomerService;                            //客服热线
    @BindView(R.id.activity_main_ll_exeinfo)
    LinearLayout mLlExeInfo;                            //执行中的装货和卸货信息
    @BindView(R.id.activity_main_tv_loading)
    TextView mTvLoading;                            //装货地区
    @BindView(R.id.activity_main_tv_discharge)
    TextView mTvDischarge;                            //卸货地区
    @BindView(R.id.activity_main_tv_noexe)
    TextView mTvNoExe;                            //无执行中的
    @BindView(R.id.main_iv_cancel)
    ImageView mIvCancel;                            //详情取消
    /**
     * Neither icon is bound by ButterKnife. showMoreWindow assigns both from the popup's freshly
     * inflated view each time the popup opens.
     */
    ImageView mIvLocation;                          //定位
    ImageView mIvMsg;                               //消息
    @BindView(R.id.activity_main_swiprefresh)
    SwipeRefreshLayout swipeRefreshLayout;              //下拉刷新
    @BindView(R.id.main_map_layout)
    RelativeLayout mapLayout;                              //地图详情布局
    @BindViews({R.id.activity_main_ll_bill, R.id.activity_main_ll_finished, R.id.activity_main_ll_personalcenter})
    List<LinearLayout> layouts;
    @BindView(R.id.main_bmapView_layout)
    FrameLayout mapLayouts;                              //地图详情布局
    /**
     * Time of the last back press that showed the exit hint. A second press within 2000 ms of it
     * stops tracing and finishes the activity.
     */
    private long exitTime = 0;
    private PopupWindow popupWindow;
    /**
     * Set only by customerCallBack when Status is 1 and Data is non-null. While it is null or
     * empty, tapping the hotline does nothing.
     */
    private String phone;
    /**
     * Starts at "0KB" and is overwritten by the background thread in getSize once the content
     * length is known.
     */
    private String apkSize = "0KB";
    private GeoCoder geocoder;
    private MainMsg mainMsg;
    //主界面地图
    @BindView(R.id.main_bmapView)
    MapView mapView;
    /**
     * Screen-dim wake lock recreated on every startTrace. ChangeState acquires it on screen off
     * and releases it on screen on (API 23 and up only), and onDestroy releases it if it is still
     * held.
     */
    private static PowerManager.WakeLock mWakelock;
    private ImageView openGps;
    private ChangeState changeState;
    private GpsStatusReceiver gpsStatusReceiver;
    /**
     * Static and assigned in init(). GpsStatusReceiver, gpsCallBack and initGPS all toggle its
     * visibility, so it must be assigned before any of them runs.
     */
    public static RelativeLayout noGpsRelat;
    private UpdateAPKAlertDialog updateAPKAlertDialog;
    private InstallApkAlertDialog installApkAlertDialog;
    private CustomDialog updateDialog;
    public TrackReceiver trackReceiver;
    /**
     * Static copy of the application object, so the static stopTrace can reach the trace client
     * and stop the monitor service without an activity instance.
     */
    public static MyApplication trackApp = null;
    /**
     * Static so the static stopTrace can pass it to the client. initListener replaces it on every
     * call.
     */
    protected static OnStopTraceListener stopTraceListener = null;
    protected static OverlayOptions overlayOptions;
    protected TextView tvEntityName = null;
    protected OnStartTraceListener startTraceListener = null;
    private OnEntityListener entityListener = null;

    /**
     * Both values are in seconds and are passed to the trace client's setInterval. gatherInterval
     * also sets the RefreshThread pause: 30 gives a 30000 ms sleep between queries.
     */
    private int gatherInterval = 30;
    private int packInterval = 30;
    /**
     * Each non-zero location, converted to map coordinates, is appended here for the activity's
     * lifetime. The polyline is redrawn from the whole list while it holds 2 to 10000 points.
     */
    private List<LatLng> pointList = new ArrayList<>();
    protected RefreshThread refreshThread = null;
    /**
     * Holds the last marker added to the map, so drawRealtimePoint can remove it first and only
     * one position marker shows at a time.
     */
    private static Overlay overlay = null;
    private static PolylineOptions polyline = null;
    protected static MapStatusUpdate msUpdate = null;
    /**
     * Marker icon decoded on first use and then reused for every later point.
     */
    private static BitmapDescriptor realtimeBitmap;
    /**
     * Kept static so stopTrace can stop exactly the service that startMonitorService started.
     * While it is null, stopTrace skips the stop call.
     */
    private static Intent serviceIntent = null;
    /**
     * pm and wakeLock are static and created only once, in initTrace, so later initTrace calls and
     * later activity instances reuse the same partial wake lock.
     */
    protected static PowerManager pm = null;
    public static PowerManager.WakeLock wakeLock = null;
    /**
     * True once trackReceiver is registered on the application context. It keeps repeated
     * initTrace calls from registering twice, and stopTrackService clears it.
     */
    private boolean isRegister = false;
    /**
     * Set by startTrace. onDestroy unregisters trackReceiver and changeState only when it is true.
     */
    private boolean isBroadReceiveRegister = false;
    /**
     * Receives status codes from the trace listeners. TrackUploadHandler turns those codes into
     * isTraceStarted.
     */
    private TrackUploadHandler mHandler = null;
    /**
     * Chooses what each RefreshThread pass does: query the entity list when true, the realtime
     * location when false.
     */
    private boolean isTraceStarted = false;
    private static Trace trace = null;
    /**
     * Copied from carNum in onCreate. It names the trace entity and is the filter used by
     * queryEntityList.
     */
    String entityName = "";
    /**
     * Set by receiptCallBack: true when the receipt check returned 1, false for any other reply.
     */
    private boolean needReceipt = false;
    /**
     * Set by the send (true) and receive (false) buttons before checkReceipt, so receiptCallBack
     * knows whether to open SendActivity or ReceiveActivity.
     */
    private boolean send = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Runs before carNum and userId are read below for the trace entity name and the push
        // alias.
        readUserInfo();
        // The GPS receiver goes on the application context; onDestroy unregisters it from the same
        // context.
        gpsState();
        //获取登录时的carNum
        entityName = carNum;

        trackApp = (MyApplication) getApplicationContext();
        // The trace must exist before startTrace and stopTrace, which both pass this static
        // instance to the client.
        trace = new Trace(trackApp, trackApp.getServiceId(), entityName, trackApp.getTraceType());

        // The push SDK is initialised before the intent service is registered and before the
        // client id, alias and tag calls below.
        PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);

        // 注册 intentService，sdk 会使用 DemoIntentService 传递数据
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);

        // 获取 ClientID(CID)
        PushManager.getInstance().getClientid(this);

        //绑定别名
        String alias = userId;
        // With a null or empty userId no alias is bound. When binding runs, the result is only
        // printed.
        if (alias != null && alias.length() > 0) {
            boolean result = PushManager.getInstance().bindAlias(this, alias);

            System.out.println("=======这是设置别名=======" + alias + "========" + result);
        }

        //设置tag，服务端根据tag属性推送消息
        String[] tags = {"driver"};
        // Turns each tag name into a push Tag. With the single name "driver" this gives a
        // one-element array.
        Tag[] tagParam = new Tag[tags.length];
        for (int i = 0; i < tags.length; i++) {
            Tag t = new Tag();
            t.setName(tags[i]);
            tagParam[i] = t;
        }
        PushManager.getInstance().setTag(this, tagParam, null);

        // Finishes a still-alive login screen, so Back from here does not return to it.
        if (LoginActivity.loginActivity != null) {
            LoginActivity.loginActivity.finish();
        }

        //定位服务开启
        initGPS();

        // Binds the application's shared map to this activity's MapView. onResume, onPause and
        // onDestroy later forward lifecycle calls through trackApp.getBmapView().
        trackApp.initBmap(mapView);
        // The map container spans the full width and 80% of the height. For example, an mHeight of
        // 1920 gives (int)(1920 * 0.8) = 1536 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mWidth, (int) (mHeight * 0.8));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mapLayouts.setLayoutParams(layoutParams);

        // Created up front because both the forced and the optional update paths show it before
        // starting DownloadApkThread.
        updateAPKAlertDialog = new UpdateAPKAlertDialog(MainActivity.this, R.style.alert_dialog);
        commonUpdateVersion();
    }

    /**
     * 初始化trace
     */
    private void initTrace() {
        if (trackReceiver == null) {
            trackReceiver = new TrackReceiver(this);
        }
        // Creates or revives the polling thread. A later startRefreshThread(true) is a no-op while
        // the thread is alive.
        startRefreshThread(true);
        // Listeners are set up before startTrace, which hands startTraceListener to the client.
        initListener();
        setInterval();
        startTrace();

        setRequestType();

        // mHandler is replaced with a new instance on each initTrace call.
        mHandler = new TrackUploadHandler(this);
        //获取device id
        getImei(this);

        // Sets refresh back to true and starts a thread only if none is running, so repeated
        // initTrace calls never create a second poller.
        startRefreshThread(true);
        // setMsg calls initTrace after every successful load when the car has no equipment. This
        // guard keeps trackReceiver from being registered more than once.
        if (!isRegister) {
            //注册广播接收者，监听屏幕开关和GPS状态
            SystemLog.mySystemOutPrint("===========pmpmpm==========" + pm);
            if (pm == null) {
                pm = (PowerManager) trackApp
                        .getSystemService(Context.POWER_SERVICE);
            }
            if (wakeLock == null) {
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        "track upload");

            }
            // Screen on/off and the trace SDK's GPS status action are delivered to trackReceiver.
            // Registration is on the application context, which is where onDestroy and
            // stopTrackService unregister it.
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction("com.baidu.trace.action.GPS_STATUS");

            trackApp.registerReceiver(trackReceiver, filter);
            isRegister = true;
        }
    }

    /**
     * 设置时间间隔
     */
    private void setInterval() {
        // 位置采集间隔和打包周期
        trackApp.getClient().setInterval(gatherInterval, packInterval);
    }

    /**
     * Fills the header as "username | carNum" and grabs the no-GPS banner that the GPS callbacks
     * toggle.
     */
    @Override
    public void init() {
        noGpsRelat = (RelativeLayout) findViewById(R.id.noGpsRelat);
        //设置上方的显示
        mTvUserMsg.setText(username + " | " + carNum);
    }

    /**
     * A pull-to-refresh calls getMainMsg(true), which skips the loading dialog because the swipe
     * spinner already shows progress.
     */
    @Override
    public void initViews() {

        /*滚动刷新布局*/
        //设置加载进度条的颜色(可设置四个值)
        swipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.YELLOW, Color.RED);

        //设置进度条背景颜色
        swipeRefreshLayout.setProgressBackgroundColor(R.color.white);

        //监听onRefresh事件
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMainMsg(true);
            }
        });
    }

    /**
     * First load of the main data (with the loading dialog) plus the hotline number fetch.
     */
    @Override
    public void initEvents() {
        getMainMsg(false);
        customerService();
    }

    @OnClick({2131755400, 2131755406, 2131755411, 2131755413, 2131755415, 2131755417, 2131755391, 2131755395,
            2131755396, 2131755397, 2131755394, 2131756137})
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids with no case fall through to default and do
        // nothing.
        switch (v.getId()) {
            case R.id.noGpsRelat:
                //开启GPS
                Intent intentOpenGps = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Opens the system location settings with request code 0. The GPS banner is then
                // updated by GpsStatusReceiver when the provider changes.
                startActivityForResult(intentOpenGps, 0);
                break;
            /** 接单子 */
            case R.id.activity_main_iv_send:
                // The send and receive buttons differ only in the send flag. Both call
                // checkReceipt only when setMsg last saw an executing task (ToastUtil.hasExeTask).
                send = true;
                if (ToastUtil.hasExeTask) {
                    checkReceipt();
                } else {
                    commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "无执行中的运单");
                }
                break;
            /** 回单 */
            case R.id.activity_main_iv_receive:
                send = false;
                if (ToastUtil.hasExeTask) {
                    checkReceipt();
                } else {
                    commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "无执行中的运单");
                }
                break;
            /** 更多 */
            case R.id.activity_main_iv_more:
                showMoreWindow();
                break;
            /** 我的执行 */
            case R.id.activity_main_ll_execution:
                startActivity(new Intent(MainActivity.this, ExeWBActivity.class));
                break;
            /** 我的单据 */
            case R.id.activity_main_ll_bill:
                startActivity(new Intent(MainActivity.this, TakeBillActivity.class));
                break;
            /** 已完成 */
            case R.id.activity_main_ll_finished:
                startActivity(new Intent(MainActivity.this, FinishWBActivity.class));
                break;
            /** 我的统计 */
            case R.id.activity_main_ll_statistics:
                startActivity(new Intent(MainActivity.this, StatisticsActivity.class));
                break;
            /** 个人中心 */
            case R.id.activity_main_ll_personalcenter:
                startActivity(new Intent(MainActivity.this, MyCenterActivity.class));
                break;
            /** 客服热线 */
            case R.id.activity_main_tv_customerservice:
                // Only reacts once the hotline number has arrived. After the runtime grant, the
                // permission is checked again before callPhone, so a revoked permission means no
                // call is placed.
                if (phone != null && !"".equals(phone)) {
                    reqPermission(new String[]{Manifest.permission.CALL_PHONE}, new OnPermissionListener() {
                        @Override
                        public void onGranted() {
                            if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                callPhone(phone);
                            }
                        }

                        @Override
                        public void onDenied() {
                            ToastUtil.showToastMessage(MainActivity.this, "请允许添加打电话权限");
                        }
                    });
                }
                break;
            // Toggles the map detail layout. The Back key also hides it before the exit logic is
            // considered.
            case R.id.main_iv_cancel:
                if (mapLayout.getVisibility() == View.VISIBLE) {
                    mapLayout.setVisibility(View.GONE);
                } else {
                    mapLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Failures and false results are ignored, so phone keeps whatever value it already had.
     */
    private HRetrofitNetHelper.RetrofitCallBack<String> customerCallBack = new HRetrofitNetHelper.RetrofitCallBack<String>() {

        @Override
        public void onSuccess(BaseResp<String> baseResp) {
            if (baseResp.Status == 1) {
                if (baseResp.Data != null) {
                    phone = baseResp.Data;
                }
            }
        }

        @Override
        public void onFailure(String error) {

        }

        @Override
        public void onResultFalse() {

        }
    };

    /**
     * 客服热线
     */
    private void customerService() {
        Map<String, String> map = new HashMap<>();
        // Prefixing with "" turns a null userId or carId into the text "null" instead of putting a
        // null value into the map.
        map.put("userId", "" + userId);
        map.put("carId", "" + carId);
        map.put("mobileMsg", mobileMsg);
        Call<BaseResp<String>> baseRespCall = requestService.customerservice(map);
        retrofitNetHelper.enqueueCall(baseRespCall, customerCallBack);
    }

    /**
     * Status 1 hands the data to setMsg; any other status shows the server's Msg. Both branches
     * dismiss the loading dialog and stop the swipe spinner.
     */
    private HRetrofitNetHelper.RetrofitCallBack<MainMsg> mainMsgRetrofitCallBack = new HRetrofitNetHelper.RetrofitCallBack<MainMsg>() {
        @Override
        public void onSuccess(BaseResp<MainMsg> baseResp) {
            if (baseResp.Status == 1) {
                mainMsg = baseResp.Data;
                SystemLog.d("主界面数据 ", mainMsg.toString());
                MainMsg.exeDispInfo info = mainMsg.exeDispInfo;
                setMsg(mainMsg);
            } else {
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), baseResp.Msg);
            }
            loadingDialog.dismiss();
            swipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onFailure(String error) {
            loadingDialog.dismiss();
            swipeRefreshLayout.setRefreshing(false);
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), error);
            swipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onResultFalse() {
            swipeRefreshLayout.setRefreshing(false);
        }
    };

    /**
     * A refresh skips the loading dialog, because the swipe spinner or the caller already
     * indicates progress.
     */
    private void getMainMsg(boolean isRefresh) {
        if (!isRefresh)
            showDialog("正在获取数据...");
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("carId", carId);
        map.put("mobileMsg", mobileMsg);
        Call<BaseResp<MainMsg>> mainCall = requestService.main(map);
        retrofitNetHelper.enqueueCall(mainCall, mainMsgRetrofitCallBack);
    }

    /**
     * A task counts as executing when either the consigner or the receiver area name is non-empty.
     * For example, a loading area with an empty discharge area still shows the task row. The
     * result is stored in ToastUtil.hasExeTask, which gates the send and receive buttons.
     */
    private void setMsg(MainMsg mainMsg) {
        String consignerAreaName = mainMsg.exeDispInfo.ConsignerAreaName;
        String receivererAreaName = mainMsg.exeDispInfo.ReceiverAreaName;
        if ((!"".equals(consignerAreaName) && consignerAreaName != null)
                || (!"".equals(receivererAreaName) && receivererAreaName != null)) {
            mTvLoading.setText(mainMsg.exeDispInfo.ConsignerAreaName);
            mTvDischarge.setText(mainMsg.exeDispInfo.ReceiverAreaName);
            mLlExeInfo.setVisibility(View.VISIBLE);
            mTvExeTask.setText("执行中任务");
            mTvNoExe.setVisibility(View.GONE);
            mLlExecution.setEnabled(true);
            ToastUtil.hasExeTask = true;
            if (!mainMsg.hasEquipment) {
            }
        } else {
            mLlExeInfo.setVisibility(View.GONE);
            mTvExeTask.setText("");
            mTvNoExe.setVisibility(View.VISIBLE);
            mLlExecution.setEnabled(false);
            ToastUtil.hasExeTask = false;
            if (!mainMsg.hasEquipment) {
            }
        }
        //判断是否有设备
        if (!mainMsg.hasEquipment) {
            // Runs on every successful load while the car has no equipment. The guards in
            // initTrace keep receivers and the poll thread single, but startTrace and its
            // receiver/wake-lock setup run again each time.
            initTrace();
        }
        //支出
        if (mainMsg.billInfo.Output != null && !mainMsg.billInfo.Output.equals("")) {
            // Money values go through getTwoResult: one decimal place, except an exact "0.0",
            // which becomes "0". A null or empty value shows "0".
            mTvSpend.setText(getTwoResult(mainMsg.billInfo.Output));
        } else {
            mTvSpend.setText("0");
        }
        //收入
        if (mainMsg.billInfo.Input != null && !mainMsg.billInfo.Input.equals("")) {
            mTvIncome.setText(getTwoResult(mainMsg.billInfo.Input));
        } else {
            mTvIncome.setText("0");
        }
        //消息提醒
        mUMTvMsg.setText(mainMsg.noticeInfo.FirstNotice);
        // The notice text is set first and then replaced with the placeholder when FirstNotice is
        // null.
        if (mainMsg.noticeInfo.FirstNotice == null) {
            mUMTvMsg.setText("暂时没有新消息");
        }
        /** 装 */
        initTransport(shippingLine,
                "装:",
                mainMsg.carNumInConQueInfo.AreaName,
                mainMsg.carNumInConQueInfo.Count,
                getQueueTime(mainMsg.carNumInConQueInfo.EstimateQueTime),
                getTimeType(mainMsg.carNumInConQueInfo.EstimateQueTime));
        /** 卸 */
        initTransport(dischargeLine,
                "卸:",
                mainMsg.carNumInRecQueInfo.AreaName,
                mainMsg.carNumInRecQueInfo.Count,
                getQueueTime(mainMsg.carNumInRecQueInfo.EstimateQueTime),
                getTimeType(mainMsg.carNumInRecQueInfo.EstimateQueTime));
    }

    /**
     * Data is parsed as an integer. 1 opens SendActivity or ReceiveActivity according to send. Any
     * other value shows Msg, and 2 also reloads the main data when a task is executing. A non-1
     * status shows Msg only.
     */
    private HRetrofitNetHelper.RetrofitCallBack<String> receiptCallBack = new HRetrofitNetHelper.RetrofitCallBack<String>() {
        @Override
        public void onSuccess(BaseResp<String> baseResp) {
            loadingDialog.dismiss();
            if (baseResp.Status == 1) {
                if (baseResp.Data != null && Integer.valueOf(baseResp.Data) == 1) {
                    needReceipt = true;
                    if (send) {
                        startActivity(new Intent(MainActivity.this, SendActivity.class));
                    } else {
                        startActivity(new Intent(MainActivity.this, ReceiveActivity.class));
                    }
                } else {
                    needReceipt = false;
                    ToastUtil.showToastMessage(MainActivity.this, baseResp.Msg);
                }
                if (baseResp.Data != null && Integer.valueOf(baseResp.Data) == 2) {
                    if (ToastUtil.hasExeTask) {
                        getMainMsg(true);
                    }
                }
            } else {
                ToastUtil.showToastMessage(MainActivity.this, baseResp.Msg);
            }
        }

        @Override
        public void onFailure(String error) {
            loadingDialog.dismiss();
            ToastUtil.showToastMessage(MainActivity.this, error);
        }

        @Override
        public void onResultFalse() {

        }
    };

    /**
     * Opens LocationActivity or HistroyMsgActivity by view id, without dismissing any popup,
     * unlike MoreClickListener.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                //定位
                case R.id.activity_main_iv_location:
                    startActivity(new Intent(MainActivity.this, LocationActivity.class));
                    break;
                //消息
                case R.id.activity_main_iv_msg:
                    intent.setClass(MainActivity.this, HistroyMsgActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The network check comes before showDialog, so an offline tap leaves no loading dialog open.
     * The only request key is "carid".
     */
    private void checkReceipt() {
        if (!isNetAvaliable()) {
            ToastUtil.showToastMessage(MainActivity.this, "网络已断开，请稍后再试哦~");
            return;
        }
        showDialog("正在请求...");
        Map<String, String> map = new HashMap<>();
        map.put("carid", carId);
        retrofitNetHelper.enqueueCall(requestService.checkReceipt(map), receiptCallBack);
    }

    /**
     * Fills one queue row (loading or discharge) inside the included view v. The car count is an
     * int, turned into text by appending "".
     */
    private void initTransport(View v, String names, String locations,
                               int carNums, final String hour, final String timeType) {
        //位置
        TextView location = (TextView) v.findViewById(R.id.item_transport_location);
        //“装或卸”
        TextView name = (TextView) v.findViewById(R.id.item_transport_name);
        //车辆数
        TextView carNum = (TextView) v.findViewById(R.id.item_transport_carnum);
        //时间
        TextView time = (TextView) v.findViewById(R.id.item_transport_time);
        TextView type = (TextView) v.findViewById(R.id.item_transport_timetype);

        LinearLayout layout = (LinearLayout) v.findViewById(R.id.item_transport_details);
        /** 设置元素 */
        location.setText(locations);
        name.setText(names);
        carNum.setText(carNums + "");
        time.setText(hour);
        type.setText(timeType);
    }

    /**
     * Listens for location-provider changes so the no-GPS banner follows the user turning GPS on
     * or off while this screen exists.
     */
    private void gpsState() {
        IntentFilter gpsFilter = new IntentFilter();
        gpsFilter.addAction("android.location.PROVIDERS_CHANGED");
        gpsStatusReceiver = new GpsStatusReceiver();
        getApplicationContext().registerReceiver(gpsStatusReceiver, gpsFilter);
    }

    /**
     * GPS状态
     */
    private class GpsStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast does not say which provider changed, so the GPS provider state is read
            // again on every change.
            if (intent.getAction().equals("android.location.PROVIDERS_CHANGED")) {
                LocationManager mLoc = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                boolean on = mLoc.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (on) {
                    noGpsRelat.setVisibility(View.GONE);
                } else {
                    noGpsRelat.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 获取排队时间
     */
    private String getQueueTime(String times) {
        // Converts a queue estimate to a number in the unit getTimeType picks. For example,
        // "1小时20分" gives r1 = 1 and r2 = 20, r3 = 0.33333334, and the text "1.3333334" is
        // formatted to "1.3". "3小时" becomes "3.0", "45分" stays "45", and null becomes "0".
        String hours;
        if (times != null) {
            if (times.contains("分") && times.contains("小时")) {
                int r1 = Integer.valueOf(times.split("小时")[0]);
                float r2 = Float.valueOf(times.split("分")[0].split("小时")[1]);
                float r3 = r2 / 60;
                String result = "" + (r1 + r3);
                hours = getTwoResult(result);
            } else if (times.contains("小时")) {
                hours = getTwoResult(times.split("小时")[0]);
            } else {
                hours = times.split("分")[0];
            }
        } else {
            hours = "0";
        }
        return hours;
    }

    /**
     * Chooses the unit that matches getQueueTime: hours whenever "小时" appears, minutes otherwise,
     * and hours for null (paired with its "0").
     */
    private String getTimeType(String times) {
        String type;
        if (times != null) {
            if (times.contains("分") && times.contains("小时"))
                type = "小时";
            else if (times.contains("小时"))
                type = "小时";
            else
                type = "分";
        } else {
            type = "小时";
        }
        return type;
    }

    /**
     * Formats with the default-locale DecimalFormat and pattern "0.0", which rounds half-even.
     * "12.345" becomes "12.3" and "3" becomes "3.0". Only the exact text "0.0" is shortened to
     * "0"; "0" still becomes "0.0".
     */
    private String getTwoResult(String param) {
        String result;
        if ("0.0".equals(param)) {
            result = "0";
        } else {
            DecimalFormat df2 = (DecimalFormat) DecimalFormat.getInstance();
            df2.applyPattern("0.0");
            result = df2.format(Double.valueOf(param));
        }
        return result;
    }

    /**
     * 弹出框
     */
    private void showMoreWindow() {
        // Builds a new popup on every call. Both icons get a MoreClickListener tied to this popup,
        // so picking one closes it before navigating.
        LayoutInflater inflater = (LayoutInflater) getSystemService
                (LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_main_more, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //获取图片
        mIvLocation = (ImageView) view.findViewById(R.id.activity_main_iv_location);
        mIvMsg = (ImageView) view.findViewById(R.id.activity_main_iv_msg);
        //监听
        mIvMsg.setOnClickListener(new MoreClickListener(popupWindow));
        mIvLocation.setOnClickListener(new MoreClickListener(popupWindow));
        //点击popWindow之外的控件，popWindow会消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true); // 设置popWindow外可点击
        // An empty background drawable, together with focusable and outside-touchable, lets a
        // touch outside dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored under the more icon, 10 px to the left and 8 px down.
        popupWindow.showAsDropDown(mIvMore, -10, 8);
        // The message icon only reflects unread notices (Flag > 0) after main data has loaded.
        // Before that, the layout's default image stays.
        if (mainMsg != null) {
            if (mainMsg.noticeInfo.Flag > 0) {
                mIvMsg.setImageResource(R.drawable.icon_msg);
            } else {
                mIvMsg.setImageResource(R.drawable.icon_nomsg);
            }
        }
    }

    /**
     * Keeps the popup it was created for, so it can dismiss that exact popup before starting the
     * next activity.
     */
    private class MoreClickListener implements View.OnClickListener {
        private PopupWindow moreWindow;

        public MoreClickListener(PopupWindow popupWindow) {
            moreWindow = popupWindow;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                //消息
                case R.id.activity_main_iv_msg:
                    moreWindow.dismiss();
                    intent.setClass(MainActivity.this, HistroyMsgActivity.class);
                    startActivity(intent);
                    break;
                //定位
                case R.id.activity_main_iv_location:
                    moreWindow.dismiss();
                    startActivity(new Intent(MainActivity.this, LocationActivity.class));
                    break;
                default:
                    break;
            }
        }
    }

    /** 公共版本更新的回调 */
    private HRetrofitNetHelper.RetrofitCallBack<UpdateActionBean> updateCommonVersionCallBack = new HRetrofitNetHelper.RetrofitCallBack<UpdateActionBean>() {

        // Only UpdateFlag 1 with a link starting with "http" starts the size probe and a prompt.
        // Every other outcome (flag not 1, null data, non-1 status) resets the stored "updatecode"
        // and "updateurl" and ISFORCEUPDATE to 0.
        @Override
        public void onSuccess(BaseResp<UpdateActionBean> baseResp) {
            System.out.println("==========公共版本更新========" + baseResp.toString());
            loadingDialog.dismiss();
            if (baseResp.Status == 1) {
                if (baseResp.Data != null) {
                    if (baseResp.Data.UpdateFlag == 1) {
                        //有更新文件
                        //1.获取下载url
                        if (baseResp.Data.appLink != null
                                && !baseResp.Data.appLink.equals("")
                                && baseResp.Data.appLink.startsWith("http")) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Stays 0 if opening the connection throws. getContentLength
                                    // gives -1 when the server sends no length.
                                    int updateTotalSize = 0;
                                    HttpURLConnection conn = null;
                                    try {
                                        URL url = new URL(baseResp.Data.appLink);
                                        conn = (HttpURLConnection) url.openConnection();
                                        // Reading the content length connects the request. Both
                                        // timeouts are in milliseconds: 10 s to connect, 20 s to
                                        // read.
                                        conn.setRequestProperty("User-Agent", "PacificHttpClient");
                                        conn.setConnectTimeout(10 * 1000);
                                        conn.setReadTimeout(20 * 1000);
                                        updateTotalSize = conn.getContentLength();
                                    } catch (Exception e) {

                                    } finally {
                                        if (conn != null) {
                                            conn.disconnect();
                                        }
                                    }
                                    // The message is built on the worker thread and handled on the
                                    // main thread by commonhandler, which may show dialogs. arg1
                                    // carries the byte size and obj the update bean.
                                    Message message = new Message();
                                    message.arg1 = updateTotalSize;
                                    message.obj = baseResp.Data;
                                    // ForceFlag 1 selects the forced prompt and 0 the optional
                                    // one. Any other value leaves what at 0, which commonhandler
                                    // ignores.
                                    if (baseResp.Data.ForceFlag == 1) {
                                        message.what = DOWNLOAD;//强制更新apk
                                    } else if (baseResp.Data.ForceFlag == 0) {
                                        message.what = DOWNLOAD_FINISH;//不强制更新APK
                                    }
                                    commonhandler.sendMessage(message);
                                    CommonData.ISFORCEUPDATE = baseResp.Data.ForceFlag;
                                }
                            }).start();
                        }
                        //保存当前版本的更新信息
                        SharedPreferences userinfo = getSharedPreferences("userinfo", MODE_PRIVATE);
                        // Stores "updatecode" as the response status (1 on this path) and the
                        // link. This runs even when the link did not start with "http" and no
                        // prompt was shown.
                        SharedPreferences.Editor edit = userinfo.edit();
                        edit.putInt("updatecode", baseResp.Status);
                        edit.putString("updateurl", baseResp.Data.appLink);
                        edit.commit();
                    } else {
                        //无更新文件，清除更新缓存
                        SharedPreferences userinfo = getSharedPreferences("userinfo", MODE_PRIVATE);
                        // No update available: clears the stored update info and the force flag.
                        SharedPreferences.Editor edit = userinfo.edit();
                        edit.putInt("updatecode", 0);
                        edit.putString("updateurl", "");
                        edit.commit();
                        CommonData.ISFORCEUPDATE = 0;
                    }
                } else {
                    // Null data is handled the same way as no update.
                    SharedPreferences userinfo = getSharedPreferences("userinfo", MODE_PRIVATE);
                    SharedPreferences.Editor edit = userinfo.edit();
                    edit.putInt("updatecode", 0);
                    edit.putString("updateurl", "");
                    edit.commit();
                    CommonData.ISFORCEUPDATE = 0;
                }
            } else {
                // A non-1 status is also treated as no update.
                SharedPreferences userinfo = getSharedPreferences("userinfo", MODE_PRIVATE);
                SharedPreferences.Editor edit = userinfo.edit();
                edit.putInt("updatecode", 0);
                edit.putString("updateurl", "");
                edit.commit();
                CommonData.ISFORCEUPDATE = 0;
            }
        }

        @Override
        public void onFailure(String error) {
            loadingDialog.dismiss();
        }

        @Override
        public void onResultFalse() {
            loadingDialog.dismiss();
        }
    };

    /**
     * Runs on the thread that constructs the activity, so the dialogs are built on the UI thread.
     * The size arrives in arg1 as bytes.
     */
    @SuppressLint("HandlerLeak")
    private Handler commonhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            double updateTotalSize = msg.arg1;
            final UpdateActionBean updateEntity = (UpdateActionBean) msg.obj;
            switch (msg.what) {
                //强制更新版本
                case DOWNLOAD:
                    // The forced prompt has one button and cannot be cancelled, so the only way
                    // forward is to start the download.
                    final AlertDialogAddDetails alertDialogUpdate = new AlertDialogAddDetails(MainActivity.this, R.style.alert_dialog);
                    alertDialogUpdate.setMode(AlertDialogAddDetails.MODE_ONE_BUTTON);
                    alertDialogUpdate.show();
                    alertDialogUpdate.setCancelable(false);
                    alertDialogUpdate.setCanceledOnTouchOutside(false);
                    alertDialogUpdate.setTitle("温馨提示");
                    if ((updateEntity != null) && (updateEntity.newFeature != null) && !updateEntity.newFeature.equals("")) {
                        alertDialogUpdate.setMessage("有新版本更新,请务必下载最新版本！" + "\n" + updateEntity.newFeature + "\n安装包大小：" + DataCleanManagerTemp.getFormatSize(updateTotalSize));
                    } else {
                        alertDialogUpdate.setMessage("有新版本更新,请务必下载最新版本！" + "\n安装包大小：" + DataCleanManagerTemp.getFormatSize(updateTotalSize));
                    }
                    alertDialogUpdate.setAlertDialogListener(null, "立即更新", new AlertDialogAddDetails.DialogInterface() {
                        @Override
                        public void OnOkClickListener() {
                            // Offline, the forced dialog stays open and only shows a toast, so the
                            // user must reconnect and tap again.
                            if (NetWorkUtil.isOpenNetwork(MainActivity.this)) {
                                alertDialogUpdate.dismiss();
                                if ((updateEntity != null) && (updateEntity.appLink != null) && !updateEntity.appLink.equals("") && updateEntity.appLink.startsWith("http")) {
                                    String downurl = updateEntity.appLink;
                                    updateAPKAlertDialog.show();
                                    updateAPKAlertDialog.setCancelable(false);
                                    updateAPKAlertDialog.setCanceledOnTouchOutside(false);
                                    // The progress dialog shows the total size followed by "/";
                                    // downloaded bytes are filled in later by
                                    // mApkDownLoadingHandler.
                                    updateAPKAlertDialog.setUpdateApkSize(CommonData.getFormatSize(updateTotalSize) + "/");
                                    new DownloadApkThread(downurl).start();
                                } else {
                                    ToastUtil.showToastMessage(MainActivity.this, "下载链接异常！");
                                }
                            } else {
                                ToastUtil.showToastMessage(MainActivity.this, "网络已断开，请连接可用网络");
                            }
                        }

                        @Override
                        public void OnCancelClickListener() {
                            alertDialogUpdate.dismiss();
                        }
                    });

                    break;

                //不强制更新版本
                case DOWNLOAD_FINISH:
                    // The optional prompt has two buttons. "稍后再说" just closes it.
                    final AlertDialogAddDetails upAlertDialogAddDetails = new AlertDialogAddDetails(MainActivity.this, R.style.alert_dialog);
                    upAlertDialogAddDetails.setMode(AlertDialogAddDetails.MODE_TWO_BUTTON);
                    upAlertDialogAddDetails.show();
                    upAlertDialogAddDetails.setCancelable(false);
                    upAlertDialogAddDetails.setCanceledOnTouchOutside(false);
                    upAlertDialogAddDetails.setTitle("温馨提示");
                    if ((updateEntity != null) && (updateEntity.newFeature != null) && !updateEntity.newFeature.equals("")) {
                        upAlertDialogAddDetails.setMessage("有新版本更新啦..." + "\n" + updateEntity.newFeature + "\n安装包大小：" + DataCleanManagerTemp.getFormatSize(updateTotalSize));
                    } else {
                        upAlertDialogAddDetails.setMessage("有新版本更新啦..." + "\n安装包大小：" + DataCleanManagerTemp.getFormatSize(updateTotalSize));
                    }
                    upAlertDialogAddDetails.setAlertDialogListener("稍后再说", "立即更新", new AlertDialogAddDetails.DialogInterface() {
                        @Override
                        public void OnOkClickListener() {
                            // Unlike the forced path, this dialog closes before the network check,
                            // so going offline here only ends in a toast.
                            upAlertDialogAddDetails.dismiss();
                            if (NetWorkUtil.isOpenNetwork(MainActivity.this)) {
                                if ((updateEntity != null) && (updateEntity.appLink != null) && !updateEntity.appLink.equals("") && updateEntity.appLink.startsWith("http")) {
                                    String downurl = updateEntity.appLink;
                                    updateAPKAlertDialog.show();
                                    updateAPKAlertDialog.setCancelable(false);
                                    updateAPKAlertDialog.setCanceledOnTouchOutside(false);
                                    updateAPKAlertDialog.setUpdateApkSize(CommonData.getFormatSize(updateTotalSize) + "/");
                                    new DownloadApkThread(downurl).start();
                                } else {
                                    ToastUtil.showToastMessage(MainActivity.this, "下载链接异常！");
                                }
                            } else {
                                ToastUtil.showToastMessage(MainActivity.this, "网络已断开，请连接可用网络");
                            }
                        }

                        @Override
                        public void OnCancelClickListener() {
                            upAlertDialogAddDetails.dismiss();
                        }
                    });

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 版本更新
     */
    private HRetrofitNetHelper.RetrofitCallBack<String> updateVersionCallBack = new HRetrofitNetHelper.RetrofitCallBack<String>() {
        // On status 1 it stores "updatecode" and the link (when present), then offers to open the
        // link in a browser. Failures only dismiss the loading dialog.
        @Override
        public void onSuccess(BaseResp<String> baseResp) {
            loadingDialog.dismiss();
            if (baseResp.Status == 1) {
                SharedPreferences userinfo = getSharedPreferences("userinfo", MODE_PRIVATE);
                SharedPreferences.Editor edit = userinfo.edit();
                edit.putInt("updatecode", baseResp.Status);
                if (baseResp.Data != null) {
                    SystemLog.d("版本更新 ", baseResp.Data);
                    edit.putString("updateurl", baseResp.Data);
                }
                edit.commit();
                updateDialog(baseResp.Data, baseResp.Msg);
            }
        }

        @Override
        public void onFailure(String error) {
            loadingDialog.dismiss();
        }

        @Override
        public void onResultFalse() {

        }
    };

    /**
     * 位置上报的回调
     */
    private HRetrofitNetHelper.RetrofitCallBack<String> batchCallBack = new HRetrofitNetHelper.RetrofitCallBack<String>() {
        // Location upload results are only logged; failures are ignored and nothing is retried.
        @Override
        public void onSuccess(BaseResp<String> baseResp) {
            SystemLog.d("上报位置结果", baseResp.toString());
        }

        @Override
        public void onFailure(String error) {

        }

        @Override
        public void onResultFalse() {

        }
    };

    /**
     * Uses its own helper, with a different base address and headers built from UID, VER and
     * TOKEN, instead of the shared retrofitNetHelper. The body names the platform, the app and the
     * current version.
     */
    private void commonUpdateVersion() {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("platForm", "Android");
        map.put("appName", "DriverApp");
        map.put("currentVer", version);
        map.put("thirdVer", "");
        //构造新的HRetrofitNetHelper使用的头部信息map
        Map<String, String> maps = new HashMap<>();
        maps.put("UID", userId);
        maps.put("VER", getVersion());
        maps.put("TOKEN", token);
        //构造新的HRetrofitNetHelper
        HRetrofitNetHelper retrofitNetHelperMan = HRetrofitNetHelper.getInstances(this, "http://webapi.logistics.example/api/TMSApp/AuthUser/", maps, loadingDialog, alreadyLoadHandler, true);
        //构造新的请求平台
        RequestService requestServiceMan = retrofitNetHelperMan.getAPIService(RequestService.class);
        Call<BaseResp<UpdateActionBean>> checkForUpdateCall = requestServiceMan.CheckForUpdate(map);
        retrofitNetHelperMan.enqueueCall(checkForUpdateCall, updateCommonVersionCallBack);
    }

    /**
     * Version check against the shared service, keyed by user, car, device message and the
     * installed version.
     */
    private void updateVersion() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("carId", carId);
        map.put("mobileMsg", mobileMsg);
        map.put("softWareVesion", version);
        retrofitNetHelper.enqueueCall(requestService.updateVersion(map), updateVersionCallBack);
    }

    /**
     * The size probe runs in the background and does not block the dialog. A malformed or null URL
     * is caught and logged, and the dialog is still shown; "更新" hands the URL to whatever app
     * handles ACTION_VIEW.
     */
    private void updateDialog(final String url, String updateMsg) {
        try {
            URL apkUrl = new URL(url);
            getSize(apkUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        final CustomDialog.Builder builder = new CustomDialog.Builder(MainActivity.this);
        builder.setTitle("更新提示");
        StringBuilder stringBuilder = new StringBuilder();
        if (updateMsg != null) {
            stringBuilder.append("有新版本需要更新，是否更新").append(updateMsg);
        } else {
            stringBuilder.append("有新版本需要更新，是否更新");
        }
        builder.setMessage(stringBuilder + "");
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //打开下载链接
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        updateDialog = builder.create();
        updateDialog.show();
    }

    private void getSize(final URL url) {
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) url.openConnection();
                    // Asking for the identity encoding keeps a compressed transfer from hiding the
                    // real content length. A missing length is reported as -1.
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.connect();

                    int length = conn.getContentLength();
                    apkSize = DataCleanManagerTemp.formatFileSize(length);
                    SystemLog.mySystemOutPrint("apk的大小 " + apkSize);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }.start();

    }

    /**
     * Sets isTraceStarted from the codes the trace listeners post: 0, 10006, 10008 and 10009 mean
     * started; 1 and 10004 mean stopped. Every other code, including the -1 used for informational
     * text, is only logged.
     */
    @SuppressLint("HandlerLeak")
    class TrackUploadHandler extends Handler {
        WeakReference<MainActivity> trackUpload;

        TrackUploadHandler(MainActivity main) {
            trackUpload = new WeakReference<>(main);
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.obj is cast to String; every message posted to this handler carries text.
            SystemLog.mySystemOutPrint("===========子线程通知的数据============" + msg.what + "=======消息内容=========" + (String) msg.obj);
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
                default:
                    break;
            }
        }
    }

    /**
     * Polls the trace client once per gatherInterval. refresh is volatile so
     * startRefreshThread(false) on another thread ends the loop after the current sleep.
     */
    protected class RefreshThread extends Thread {

        protected volatile boolean refresh = true;

        @Override
        public void run() {
            Looper.prepare();
            while (refresh) {
                SystemLog.mySystemOutPrint("=======isTraceStarted=======" + isTraceStarted);
                // While the trace is running the entity list is queried; otherwise the realtime
                // location is queried. Results arrive in entityListener.
                if (isTraceStarted) {
                    queryEntityList();
                } else {
                    queryRealtimeLoc();
                }
                try {
                    // With gatherInterval at 30 this sleeps 30000 ms. An interrupt is logged, and
                    // the loop checks refresh again at once.
                    Thread.sleep(gatherInterval * 1000);
                } catch (InterruptedException e) {
                    SystemLog.mySystemOutPrint("线程休眠失败");
                }
            }
            Looper.myLooper().quit();
            Looper.loop();
        }
    }

    /**
     * 启动刷新线程
     *
     * @param isStart
     */
    protected void startRefreshThread(boolean isStart) {
        // With true, a thread is created if needed and started if not alive. With false, the flag
        // is cleared and the reference dropped, so the next true builds a fresh thread, because a
        // finished Thread cannot be restarted.
        if (refreshThread == null) {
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

    /**
     * 查询实体列表
     */
    private void queryEntityList() {
        // Asks for the first page of up to 100 entities named entityName. The reply goes to
        // entityListener.onQueryEntityListCallback.
        String entityNames = entityName;
        String columnKey = "";
        int returnType = 0;
        int activeTime = 0;
        int pageSize = 100;
        int pageIndex = 0;
        SystemLog.mySystemOutPrint("============queryEntityList=============" + entityListener);

        trackApp.getClient().queryEntityList(trackApp.getServiceId(), entityNames, columnKey, returnType, activeTime, pageSize, pageIndex, entityListener);
    }

    /**
     * The reply goes to entityListener.onReceiveLocation, which draws it on the map.
     */
    private void queryRealtimeLoc() {

        trackApp.getClient().queryRealtimeLoc(trackApp.getServiceId(), entityListener);
        SystemLog.mySystemOutPrint("==============trackApp.getServiceId()=============" + trackApp.getServiceId() + "====" + entityListener);
    }

    /**
     * The start and entity listeners are built only once. The stop listener is rebuilt on every
     * call and replaces the static one that stopTrace uses.
     */
    private void initListener() {

        if (startTraceListener == null) {
            initOnStartTraceListener();
        }

        initOnStopTraceListener();

        if (entityListener == null) {
            SystemLog.mySystemOutPrint("=========entityListener==========" + entityListener);
            initOnEntityListener();
        }
    }

    private void initOnStartTraceListener() {
        // 初始化开启轨迹服务监听器
        startTraceListener = new OnStartTraceListener() {

            // 开启轨迹服务回调接口（arg0 : 消息编码，arg1 : 消息内容）
            @Override
            public void onTraceCallback(int arg0, String arg1) {
                // The SDK's code becomes the message's what, which is how TrackUploadHandler
                // decides whether tracing is running.
                mHandler.obtainMessage(arg0, "开启轨迹服务回调接口消息 [消息编码 : " + arg0 + "，消息内容 : " + arg1 + "]").sendToTarget();
                SystemLog.mySystemOutPrint("==============开启轨迹服务回调接口消息 [消息编码 : " + arg0 + "，消息内容 : " + arg1 + "]");
            }

            // 轨迹服务推送接口（arg0 : 消息类型，arg1 : 消息内容）
            @Override
            public void onTracePushCallback(byte arg0, String arg1) {

                // Push types 0x03 and 0x04 are parsed for monitored_person, action, time and
                // fence_id. An action of 1 reads "进入" and anything else "离开". All push text is
                // posted with code -1, which only logs.
                if (0x03 == arg0 || 0x04 == arg0) {
                    try {
                        JSONObject dataJson = new JSONObject(arg1);
                        if (null != dataJson) {
                            String mPerson = dataJson.getString("monitored_person");
                            String actionText = dataJson.getInt("action") == 1 ? "进入" : "离开";
                            String date = DateUtils.getDate(dataJson.getInt("time"));
                            long fenceId = dataJson.getLong("fence_id");
                            mHandler.obtainMessage(-1,
                                    "监控对象[" + mPerson + "]于"
                                            + date + " ["
                                            + actionText + "][" + fenceId + "号]围栏").sendToTarget();
                        }
                    } catch (JSONException e) {
                        mHandler.obtainMessage(-1,
                                "轨迹服务推送接口消息 [消息类型 : " + arg0 + "，消息内容 : " + arg1 + "]").sendToTarget();
                    }
                } else {
                    mHandler.obtainMessage(-1, "轨迹服务推送接口消息 [消息类型 : " + arg0 + "，消息内容 : " + arg1 + "]").sendToTarget();
                }
            }
        };
    }

    private void initOnStopTraceListener() {
        // 初始化停止轨迹服务监听器
        stopTraceListener = new OnStopTraceListener() {

            // 停止轨迹服务成功
            @Override
            public void onStopTraceSuccess() {
                // Posts 1 so isTraceStarted becomes false, stops the poller and tears down the
                // client.
                mHandler.obtainMessage(1, "停止轨迹服务成功").sendToTarget();
                startRefreshThread(false);
                trackApp.getClient().onDestroy();
            }

            // 停止轨迹服务失败（arg0 : 错误编码，arg1 : 消息内容）
            @Override
            public void onStopTraceFailed(int arg0, String arg1) {
                // On failure the poller is still stopped, but the client is not destroyed and
                // isTraceStarted is left unchanged.
                mHandler.obtainMessage(-1, "停止轨迹服务接口消息 [错误编码 : " + arg0 + "，消息内容 : " + arg1 + "]").sendToTarget();
                startRefreshThread(false);
            }
        };
    }

    private void initOnEntityListener() {

        // 初始化实体监听器
        entityListener = new OnEntityListener() {

            // 请求失败回调接口
            @Override
            public void onRequestFailedCallback(String arg0) {

            }

            // 添加entity回调接口
            @Override
            public void onAddEntityCallback(String arg0) {

            }

            // 查询entity列表回调接口（返回实体列表）
            @Override
            public void onQueryEntityListCallback(String message) {
                TraceLocation entityLocation = new TraceLocation();

                try {
                    JSONObject dataJson = new JSONObject(message);
                    SystemLog.mySystemOutPrint("============列表数据回调===========" + dataJson.toString());
                    // Only a status of 0 with a size above 0 is read. The first entity's
                    // realtime_point location array holds longitude at index 0 and latitude at
                    // index 1. It updates the shared coordinates and starts a reverse geocode.
                    if (null != dataJson && dataJson.has("status")
                            && dataJson.getInt("status") == 0
                            && dataJson.has("size")
                            && dataJson.getInt("size") > 0) {
                        JSONObject entity = dataJson.getJSONArray("entities")
                                .getJSONObject(0);
                        JSONObject point = entity.getJSONObject("realtime_point");
                        JSONArray location = point.getJSONArray("location");
                        entityLocation.setLongitude(location.getDouble(0));
                        entityLocation.setLatitude(location.getDouble(1));
                        entityLocation.setSpeed(Float.valueOf(point.get("speed") + ""));
                        entityLocation.setDirection(Float.valueOf(point.get("direction") + ""));
                        entityLocation.setTime(entity.get("modify_time") + "");

                        getAddress(entityLocation.getLatitude(), entityLocation.getLongitude());
                        ToastUtil.latitude = entityLocation.getLatitude();
                        ToastUtil.longitude = entityLocation.getLongitude();
                    }
                } catch (JSONException je) {
                    // A parse failure is reported to the application's handler and returns without
                    // drawing. When the response has no usable entity, the newly created
                    // TraceLocation is still passed on below.
                    trackApp.getmHandler().obtainMessage(0, "解析entityList回调消息失败").sendToTarget();
                    return;
                }
                showRealtimeTrack(entityLocation);
            }

            // 实体状况变化回调接口（返回采集点）
            @Override
            public void onReceiveLocation(TraceLocation location) {
                // Points pushed or returned by queryRealtimeLoc go to the same drawing path as
                // polled entity results.
                SystemLog.mySystemOutPrint("============onReceiveLocation===========" + location);
                showRealtimeTrack(location);
            }
        };
    }

    /**
     * 实时轨迹
     *
     * @param location
     */
    protected void showRealtimeTrack(TraceLocation location) {
        // Stops drawing once the poller is gone or stopped, so callbacks arriving after stopTrace
        // do not touch the map.
        SystemLog.mySystemOutPrint("=========当前的实时轨迹=========" + location.getLatitude() + "==============" + location.getLongitude());
        if (null == refreshThread || !refreshThread.refresh) {
            return;
        }
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        // Both coordinates within 0.000001 of zero count as no point. For example, latitude
        // 0.0000005 with longitude 0 is only reported to the handler.
        if (Math.abs(latitude - 0.0) < 0.000001 && Math.abs(longitude - 0.0) < 0.000001) {
            mHandler.obtainMessage(-1, "当前查询无轨迹点").sendToTarget();
        } else {

            LatLng latLng = new LatLng(latitude, longitude);
            // Coordinate type 1 is converted from GPS to the map's coordinate system before it is
            // stored or drawn.
            if (1 == location.getCoordType()) {
                LatLng sourceLatLng = latLng;
                CoordinateConverter converter = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.GPS);
                converter.coord(sourceLatLng);
                latLng = converter.convert();
            }
            pointList.add(latLng);
            drawRealtimePoint(latLng);
        }
    }


    /**
     * 绘制实时点
     *
     * @param point
     */
    private void drawRealtimePoint(LatLng point) {

        // Removing the previous marker first keeps a single position marker on the map.
        if (null != overlay) {
            overlay.remove();
        }
        // Centres the map on the new point at zoom 19; the move itself happens in addMarker.
        MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(19).build();

        msUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        if (null == realtimeBitmap) {
            realtimeBitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_geo);
        }
        overlayOptions = new MarkerOptions().position(point).icon(realtimeBitmap).zIndex(9).draggable(true);


        // A line needs at least 2 points. Beyond 10000 points the list keeps growing, but the
        // polyline options built last stay in use.
        if (pointList.size() >= 2 && pointList.size() <= 10000) {
            polyline = new PolylineOptions().width(10).color(Color.RED).points(pointList);
        }
        addMarker();
    }

    /**
     * 添加覆盖物
     */
    protected void addMarker() {
        // Applies the saved camera update, then the polyline, then the marker. Each call adds the
        // current polyline as a new overlay; only the marker overlay is kept so it can be removed
        // next time.
        if (null != msUpdate) {
            trackApp.getmBaiduMap().setMapStatus(msUpdate);
        }


        if (null != polyline) {
            trackApp.getmBaiduMap().addOverlay(polyline);
        }

        if (null != overlayOptions) {

            overlay = trackApp.getmBaiduMap().addOverlay(overlayOptions);
        }

    }

    /**
     * The monitor service starts only when its static isRunning flag is false. Both flags are set
     * before the start, so a second call does not start it again.
     */
    private void startTrace() {

        // 通过轨迹服务客户端开启轨迹服务
        trackApp.getClient().startTrace(trace, startTraceListener);
        if (!MonitorService.isRunning) {
            SystemLog.mySystemOutPrint("========MonitorService.isRunning============" + MonitorService.isRunning);
            MonitorService.isCheck = true;
            MonitorService.isRunning = true;
            startMonitorService();
        }
        isBroadReceiveRegister = true;
        // Any previous ChangeState is unregistered before a new one is registered, so repeated
        // startTrace calls leave one registration.
        if (changeState != null) {
            unregisterReceiver(changeState);
        }
        changeState = new ChangeState();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction("changeState");
        registerReceiver(changeState, intentFilter);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A new lock replaces mWakelock on each call. ACQUIRE_CAUSES_WAKEUP makes acquiring it
        // turn the screen on, and SCREEN_DIM keeps the screen on at low brightness.
        mWakelock = powerManager.newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "require");//获取到Wake Lock
    }

    /**
     * Inflates a popup with its own MapView and rebinds the application's shared map to it. If
     * popupWindow already exists (for example from showMoreWindow), that instance is kept and only
     * its flags are reset.
     */
    private void mapViewPopupwindow() {
        final View contentView = getLayoutInflater().inflate(R.layout.popupwindow_map, null);
        MapView mapView = (MapView) contentView.findViewById(R.id.map_bmapView);
        trackApp.initBmap(mapView);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Stores the intent in the static field so stopTrace can stop the same service later.
     */
    public void startMonitorService() {
        serviceIntent = new Intent(trackApp, MonitorService.class);

        trackApp.startService(serviceIntent);
    }

    /**
     * Sets the trace client's protocol type to 0.
     */
    protected void setRequestType() {
        int type = 0;

        trackApp.getClient().setProtocolType(type);
    }

    /**
     * Any failure, such as a missing phone-state permission, gives the text "NULL" instead of an
     * exception.
     */
    private static String getImei(Context context) {
        String mImei = "NULL";
        try {
            //获取deviceID,即IMEI[设备的唯一标识]
            TelephonyManager mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            mImei = mTm.getDeviceId();
            SystemLog.mySystemOutPrint("============设备的IMEI号码===========" + mImei);


        } catch (Exception e) {
            SystemLog.mySystemOutPrint("获取IMEI码失败");
            mImei = "NULL";
        }

        return mImei;
    }

    /**
     * Stops tracing, then unregisters trackReceiver only if initTrace registered it. If
     * unregistering throws, isRegister stays true.
     */
    private void stopTrackService() {
        stopTrace();
        if (isRegister) {
            SystemLog.mySystemOutPrint("========isRegisterisRegister========" + isRegister);
            try {
                trackApp.unregisterReceiver(trackReceiver);
                isRegister = false;
            } catch (Exception e) {

            }
        }

    }

    /**
     * Clears the monitor service flags first, so a later startTrace can start the service again.
     * Needs trackApp and trace from onCreate; the service is stopped only if startMonitorService
     * ran.
     */
    public static void stopTrace() {
        MonitorService.isCheck = false;
        MonitorService.isRunning = false;
        trackApp.getClient().stopTrace(trace, stopTraceListener);
        if (null != serviceIntent) {
            trackApp.stopService(serviceIntent);
        }
    }

    /**
     * Status 2 shows the no-GPS banner; 1 and any other value hide it.
     */
    @Override
    public void gpsCallBack(int gpsStatus) {
        if (gpsStatus == 1) {
            noGpsRelat.setVisibility(View.GONE);
        } else if (gpsStatus == 2) {
            noGpsRelat.setVisibility(View.VISIBLE);
        } else {
            noGpsRelat.setVisibility(View.GONE);
        }
    }

    /**
     * 上报位置
     */
    private void uploadLocations(double latitude, double longitude, String version, String direction, String speed,
                                 String height, String commitTime) {
        // Identity comes from the "userinfo" preferences, not the activity fields. These locals
        // and the version parameter shadow the fields of the same names.
        SharedPreferences userinfo = getSharedPreferences("userinfo", MODE_PRIVATE);
        String userId = userinfo.getString("userId", "");
        String token = userinfo.getString("token", "");
        String carId = userinfo.getString("carId", "");
        String carNum = userinfo.getString("carNum", "");
        String mobileMsg = userinfo.getString("mobileMsg", "");
        //科学计数法表示的经纬度按0处理
        if (String.valueOf(latitude).contains("E")) {
            latitude = 0.0;
        }
        if (String.valueOf(longitude).contains("E")) {
            longitude = 0.0;
        }
        Location location = new Location();
        location.UserId = userId;
        location.CarId = carId;
        location.MobileMsg = mobileMsg;
        location.Lat = latitude;
        location.Lng = longitude;
        location.ReportTime = commitTime;
        location.CarNum = carNum;
        location.Direction = "" + direction;
        location.Speed = "" + speed;
        location.Height = height;
        // A zero latitude or longitude, including one zeroed just above, means nothing is
        // uploaded.
        if (latitude != 0.0 && longitude != 0.0) {
            //头部信息
            Map<String, String> map = new HashMap<>();
            map.put("UID", userId);
            map.put("VER", version);
            map.put("TOKEN", token);
            // The Location object is sent as a UTF-8 JSON body built by Gson, with UID, VER and
            // TOKEN sent as headers.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(location));
            HRetrofitNetHelper retrofitNetHelper = HRetrofitNetHelper.getInstance(getApplicationContext(), "http://webapi.logistics.example/api/DriverApp/", map, false);
            RequestService requestService = retrofitNetHelper.getAPIService(RequestService.class);
            Call<BaseResp<String>> locationCall = requestService.uploadLocation(body);
            retrofitNetHelper.enqueueCall(locationCall, batchCallBack);
        }
    }

    //返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the map detail layout. Otherwise it needs two presses within 2000 ms
        // to exit, and the event is consumed either way.
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mapLayout.getVisibility() == View.VISIBLE) {
                mapLayout.setVisibility(View.GONE);
            } else {
                // For example, a press at 10000 ms with exitTime 0 shows the hint and sets
                // exitTime to 10000. A press at 11500 ms is 1500 ms later, so it stops tracing and
                // finishes.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "再按一次退出程序");
                    exitTime = System.currentTimeMillis();
                } else {
                    stopTrace();
                    finish();
                }
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads user info, hotline and main data only when refreshData holds "refreshData". It
        // is cleared afterwards, so the reload happens once per request.
        if ("refreshData".equals(refreshData)) {
            readUserInfo();
            customerService();
            getMainMsg(true);
            refreshData = "";
        }
    }

    @Override
    protected void onResume() {
        // The shared map view's lifecycle follows this activity through trackApp.
        trackApp.getBmapView().onResume();
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        trackApp.getBmapView().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("主main=====destroy");
        // Stopping the poller first keeps it from drawing on a map that is about to be destroyed.
        startRefreshThread(false);
        if (gpsStatusReceiver != null) {
            getApplicationContext().unregisterReceiver(gpsStatusReceiver);
        }
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        // Both receivers are unregistered only when startTrace has run; trackReceiver was
        // registered on the application context.
        if (isBroadReceiveRegister) {
            trackApp.unregisterReceiver(trackReceiver);
            unregisterReceiver(changeState);
        }

        // Release only if held, because releasing a lock that is not held throws.
        if (null != mWakelock && mWakelock.isHeld()) {
            mWakelock.release();
        }
        trackApp.getBmapView().onDestroy();
        // The geocoder, created lazily by getAddress, is destroyed here.
        if (geocoder != null) {
            geocoder.destroy();
        }
        if (null != mWakelock && mWakelock.isHeld()) {
            mWakelock.release();

            System.out.println("主main=====destroy" + mWakelock.isHeld());
        }
    }

    /**
     * 屏幕不息屏
     */
    public class ChangeState extends BroadcastReceiver {
        /**
         * Acts only on API 23 and up. Screen off closes every activity except this one, shows the
         * map layout and acquires the dim wake lock, which turns the screen back on. Screen on
         * releases the lock.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Build.VERSION.SDK_INT >= 23) {
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {//关屏
                    SystemLog.mySystemOutPrint("screen off,acquire wake lock!" + "11111");
                    Activity taskTop = AppManager.getAppManager().currentActivity();
                    if (taskTop != MainActivity.this) {
                        // 关闭主界面以外的界面
                        AppManager.getAppManager().popOtherActivity(MainActivity.class);
                    }
                    SystemLog.mySystemOutPrint(taskTop + "----主是那个activity=====" + MainActivity.this);
                    //禁止息屏
                    mapLayout.setVisibility(View.VISIBLE);
                    mWakelock.acquire();


                } else if (Intent.ACTION_SCREEN_ON.equals(action)) {//开屏
                    SystemLog.mySystemOutPrint("screen on,release wake lock!" + "111111111");
                    mWakelock.release();

                }
            }
        }
    }

    private class DownloadApkThread extends Thread {
        /**
         * Target URL for the download, set through the constructor.
         */
        private String updateUrl = "";

        private DownloadApkThread(String url) {
            updateUrl = url;
        }

        @Override
        public void run() {
            URL url;
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // Nothing is downloaded unless external storage is mounted.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    url = new URL(updateUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    int length = conn.getContentLength();
                    is = conn.getInputStream();

                    // The APK is always written as DriverApp.apk in CommonData.MSAVEITMSPATH,
                    // replacing any earlier download. packagingApk and installAPK look for this
                    // same name.
                    File file = new File(CommonData.MSAVEITMSPATH);
                    if (!file.exists())
                        file.mkdir();
                    File apkFile = new File(CommonData.MSAVEITMSPATH, "DriverApp.apk");
                    fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte buf[] = new byte[1024];
                    int numread;
                    do {
                        numread = is.read(buf);
                        count += numread;
                        // Percentage of the declared length. For example, 500000 of 2000000 bytes
                        // gives 25. An unknown length (0 or -1) always reports 0.
                        final int progress = length > 0 ? (int) (((float) count / length) * 100) : 0;

                        Message message = new Message();
                        message.arg1 = progress;
                        message.arg2 = count;
                        // read returns -1 at end of stream, which ends the loop with
                        // DOWNLOAD_FINISH. Every chunk of up to 1024 bytes posts a DOWNLOAD
                        // progress message first.
                        if (numread <= 0) {
                            message.what = DOWNLOAD_FINISH;
                            mApkDownLoadingHandler.sendMessage(message);
                            break;
                        } else {
                            message.what = DOWNLOAD;
                            mApkDownLoadingHandler.sendMessage(message);
                        }
                        // 写入文件
                        fos.write(buf, 0, numread);
                    } while (true);
                    fos.close();
                    is.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                notifyDownloadFailed();
            } catch (IOException e) {
                e.printStackTrace();
                notifyDownloadFailed();
            } finally {
                // The finally block closes both streams quietly and disconnects, whether the
                // download ends normally or with an exception.
                FileSizeUtil.closeQuietly(fos);
                FileSizeUtil.closeQuietly(is);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        /**
         * Posted to the main handler because it dismisses a dialog and shows a toast. On a forced
         * update, a failed download closes this screen.
         */
        private void notifyDownloadFailed() {
            mApkDownLoadingHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateAPKAlertDialog.dismiss();
                    ToastUtil.showToastMessage(MainActivity.this, "安装包下载失败，请检查网络后重试");
                    if (CommonData.ISFORCEUPDATE == 1) {//强制更新
                        finish();
                    }
                }
            });
        }
    }

    /**
     * 定位获取地址
     */
    public void getAddress(double lat, double lon) {
        // One geocoder is created and reused. Each call installs a new result listener that
        // replaces the previous one; a non-null address is stored in ToastUtil.locationAddress.
        if (geocoder == null) {
            geocoder = GeoCoder.newInstance();
        }
        SystemLog.mySystemOutPrint(lat + "====经纬度=====" + lon);
        LatLng location = new LatLng(lat, lon);
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        reverseGeoCodeOption.location(location);
        geocoder.reverseGeoCode(reverseGeoCodeOption);
        geocoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                String address = reverseGeoCodeResult.getAddress();
                System.out.println(address + "----地址");
                if (address != null) {
                    ToastUtil.locationAddress = address;
                }
            }
        });
    }

    @Override
    @Subscribe
    public void onEventMainThread(Object event) {

    }

    /**
     * With GPS off, the banner is shown along with a dialog. The dialog is kept in updateDialog so
     * onDestroy dismisses it, unless a later update dialog has replaced that reference.
     */
    private void initGPS() {
        SystemLog.mySystemOutPrint("监听GPS=============");
        boolean gpsOPen = isOPen(MainActivity.this);
        if (!gpsOPen) {
            noGpsRelat.setVisibility(View.VISIBLE);
            CustomDialog.Builder builder = new CustomDialog.Builder(MainActivity.this);
            builder.setTitle("定位未打开");
            builder.setMessage("您需要在系统设置中打开GPS以便于精确定位");
            builder.setPositiveButton("去设置",
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 0);
                        }
                    });
            builder.setNegativeButton("取消",
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            updateDialog = builder.create();
            updateDialog.show();
        } else {
            noGpsRelat.setVisibility(View.GONE);
        }
    }

    /**
     * Only the GPS provider counts. Network-based location being on still returns false.
     */
    public static final boolean isOPen(final Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS定位是否开启
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return gps;
    }

    /**
     * Returning true consumes every touch that reaches the activity itself.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        SystemLog.mySystemOutPrint("main ====== onTouchEventonTouchEvent");
        return true;
    }

    /**
     * handler接收下载进度进行处理
     */
    private Handler mApkDownLoadingHandler = new Handler() {
        // arg1 is the percentage and arg2 the bytes received. Completion swaps the progress dialog
        // for an install prompt. On a forced update, cancelling it finishes the activity.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int downloadApkProgress = msg.arg1;
            double downloadApkSize = msg.arg2;
            switch (msg.what) {
                case DOWNLOAD:
                    updateAPKAlertDialog.setUpdateApkLoadingSize(CommonData.getFormatSize(downloadApkSize));
                    updateAPKAlertDialog.setUpdateApkProgressSize(downloadApkProgress);
                    updateAPKAlertDialog.setUpdateApkPointText(downloadApkProgress + "%");
                    break;
                case DOWNLOAD_FINISH:
                    updateAPKAlertDialog.dismiss();
                    installApkAlertDialog = new InstallApkAlertDialog(MainActivity.this, R.style.alert_dialog);
                    installApkAlertDialog.setMode(InstallApkAlertDialog.MODE_TWO_BUTTON);
                    installApkAlertDialog.show();
                    installApkAlertDialog.setCancelable(false);
                    installApkAlertDialog.setCanceledOnTouchOutside(false);
                    installApkAlertDialog.setTitle("安装提示");
                    installApkAlertDialog.setMessage("智运司机版客户端下载完成");
                    installApkAlertDialog.setAlertDialogListener("取消", "立即安裝", new InstallApkAlertDialog.DialogInterface() {
                        @Override
                        public void OnOkClickListener() {
                            packagingApk();
                        }

                        @Override
                        public void OnCancelClickListener() {
                            if (CommonData.ISFORCEUPDATE == 1) {
                                finish();
                            } else {
                                updateAPKAlertDialog.dismiss();
                                installApkAlertDialog.dismiss();
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The file must exist and pass the signature check before install. A mismatched file is
     * deleted. On a forced update, either failure closes this screen.
     */
    private void packagingApk() {
        File apkfiles = new File(CommonData.MSAVEITMSPATH, "DriverApp.apk");
        if (!apkfiles.exists()) {
            ToastUtil.showToastMessage(MainActivity.this, "安装包不存在，请下载最新版本安装包！");
            if (CommonData.ISFORCEUPDATE == 1) {
                finish();
            }
            return;
        }
        if (!matchesInstalledSignature(apkfiles)) {
            apkfiles.delete();
            ToastUtil.showToastMessage(MainActivity.this, "安装包校验失败，请重新下载最新版本安装包！");
            if (CommonData.ISFORCEUPDATE == 1) {
                finish();
            }
            return;
        }
        installAPK(Uri.parse("file://" + apkfiles.toString()), MainActivity.this);
    }

    /**
     * The archive must declare this app's package and at least one signature. Its signature array
     * must then equal the installed one element by element and in the same order. A missing
     * installed package counts as no match.
     */
    private boolean matchesInstalledSignature(File apk) {
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo archive = packageManager.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Below API 23, the file URI is viewed directly with the package-archive MIME type. From 23
     * the file's existence is checked again and it is opened through openFile.
     */
    private void installAPK(Uri apk, Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(apk, "application/vnd.android.package-archive");
            startActivity(intent);
        } else {
            File file = new File(CommonData.MSAVEITMSPATH, "DriverApp.apk");

            if (file.exists()) {
                openFile(file, context);
            } else {
                ToastUtil.showToastMessage(MainActivity.this, "安装包不存在，请下载最新版本安装包！");
                if (CommonData.ISFORCEUPDATE == 1) {
                    finish();
                }
            }
        }
    }

    /**
     * If no app handles the intent, the exception is caught and a toast says no program was found.
     */
    public void openFile(File file, Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String type = getMIMEType(file);
        intent.setDataAndType(Uri.fromFile(file), type);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToastMessage(MainActivity.this, "没有找到打开此类文件的程序");
        }
    }

    /**
     * Takes the text after the last dot, in lower case. "DriverApp.apk" gives "apk". A name
     * without a dot uses the whole name, and an unknown extension gives null.
     */
    private String getMIMEType(File f) {
        String type = "";
        String fName = f.getName();
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
        return type;
    }

    /**
     * Required by the base class; nothing to do here.
     */
    @Override
    public void notRemind() {

    }
}
