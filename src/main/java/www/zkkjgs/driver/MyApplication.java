/*
 * Sets up process-wide services once at start: a static application context, TXShareFileUtil, the
 * map SDK, a trace client, a main-thread toast handler, a location service, the image loader and
 * foreground tracking. Other code reaches these through the getters, and the current map view is
 * registered later through initBmap.
 */
package www.zkkjgs.driver;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.trace.LBSTraceClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import www.zkkjgs.driver.qcloud.utils.Foreground;
import www.zkkjgs.driver.utils.LocationService;
import www.zkkjgs.driver.utils.TXShareFileUtil;

/**
 * 应用入口：初始化百度地图/鹰眼轨迹/定位、图片加载、全局 SharedPreferences 和前后台监听
 */
public class MyApplication extends Application {

    /**
     * 鹰眼轨迹服务ID
     */
    private static final long SERVICE_ID = 100001L;
    /**
     * 轨迹服务类型（2：上传位置并保存轨迹）
     */
    private static final int TRACE_TYPE = 2;

    /**
     * It is static so getContext works without an Application reference, and it is null until
     * onCreate has run.
     */
    private static Context context;

    public LocationService locationService;
    private LBSTraceClient client;
    private Handler mHandler;
    private MapView bmapView;
    private BaiduMap mBaiduMap;

    @Override
    public void onCreate() {
        super.onCreate();
        // It is assigned first because the toast handler below shows its messages with this
        // context.
        context = getApplicationContext();
        TXShareFileUtil.getInstance().init(this);
        // 百度地图 SDK
        SDKInitializer.initialize(getApplicationContext());
        // 鹰眼轨迹
        client = new LBSTraceClient(getApplicationContext());
        // The handler is bound to the main looper, so any thread may send it a message. Only a
        // String in msg.obj becomes a short toast, and other messages are dropped.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.obj instanceof String) {
                    Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
                }
            }
        };
        // 定位
        locationService = new LocationService(getApplicationContext());
        // 图片加载
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        // 前后台监听（消息通知用）
        Foreground.init(this);
    }

    public static Context getContext() {
        return context;
    }

    public long getServiceId() {
        return SERVICE_ID;
    }

    public int getTraceType() {
        return TRACE_TYPE;
    }

    public LBSTraceClient getClient() {
        return client;
    }

    public Handler getmHandler() {
        return mHandler;
    }

    /**
     * 设置当前显示的地图
     */
    public void initBmap(MapView mapView) {
        // Keeps the last view passed in, and getBmapView and getmBaiduMap return null until this
        // has been called.
        bmapView = mapView;
        mBaiduMap = mapView.getMap();
    }

    public MapView getBmapView() {
        return bmapView;
    }

    public BaiduMap getmBaiduMap() {
        return mBaiduMap;
    }
}
