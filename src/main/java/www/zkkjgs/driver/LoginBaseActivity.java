/*
 * Base activity for the driver app's logged-in screens. It records the screen size, registers the
 * receivers and the loading dialog, and wires a shared HRetrofitNetHelper and RequestService once
 * a subclass calls setContentView(int). Login state lives in the "userinfo" SharedPreferences:
 * writeUserInfo fills it and readUserInfo loads it into public fields, which then go out as the
 * UID, VER and TOKEN request parameters. A LOAD message on alreadyLoadHandler, or a new-waybill
 * broadcast for another car, resets that state and returns every screen to LoginActivity. The rest
 * are shared helpers for time strings, images, permissions, titles and network checks.
 */
package www.zkkjgs.driver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bugtags.library.Bugtags;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.zkkjgs.driver.activity.LoginActivity;
import www.zkkjgs.driver.api.RequestService;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.entity.HistoryMessageInfo;
import www.zkkjgs.driver.entity.UserInfo;
import www.zkkjgs.driver.timeselect.MyTimerPicker;
import www.zkkjgs.driver.utils.AllLocationService;
import www.zkkjgs.driver.utils.AppManager;
import www.zkkjgs.driver.utils.FileSizeUtil;
import www.zkkjgs.driver.utils.NetBroadcast;
import www.zkkjgs.driver.utils.SystemLog;
import www.zkkjgs.driver.utils.TXShareFileUtil;
import www.zkkjgs.driver.utils.ToastCommom;
import www.zkkjgs.driver.utils.ToastUtil;
import www.zkkjgs.driver.utils.UploadLocationService;
import www.zkkjgs.driver.utils.WakelockService;
import www.zkkjgs.driver.view.CustomDialog;
import www.zkkjgs.driver.view.LoadingDialog;
import www.zkkjgs.driver.view.OrderReceivingView;

/**
 * 带网络请求数据的baseActivity
 */
abstract public class LoginBaseActivity extends FragmentActivity {

    /**
     * Action of the app-wide exit broadcast. Every instance registers exitReceiver for it in
     * onCreate, and exitApp sends it, so each open screen of this type finishes itself.
     */
    public final static String EXIT_APP_ACTION = "com.zkkjgs.exit_app";
    public TextView tvFunction;
    public String token;
    public String mobileMsg;
    public String updateUrl;
    /**
     * Starts as "1", the same default readUserInfo uses when nothing is stored, so the UID
     * parameter and the push alias are never null before login data exists.
     */
    public String userId = "1";
    public String username;
    public String pwd;
    public String carNum;
    public String carId;
    public String version;
    public String phone;
    public int updateCode = 0;
    public int pageIndex = 0;
    public int pageSize = 10;
    public int carSize;
    public String categoryData;
    /**
     * Screen size in pixels, filled by getSize in onCreate; compressBmpToFile uses it to decide
     * whether an image is larger than the screen.
     */
    public int mWidth;
    public int mHeight;
    /**
     * Built in onCreate; RefreshReceiver starts uploadLocation when a new waybill belongs to the
     * current car.
     */
    public Intent allLocation;
    public Intent uploadLocation;
    public Intent wakeLockService;
    public ToastCommom commom;
    /**
     * Sentinel for initTitle: passing 0 as the drawable id means the function button gets no icon.
     */
    public int noFunction = 0;
    public LoadingDialog loadingDialog;
    public RequestService requestService;
    public HRetrofitNetHelper retrofitNetHelper;
    /**
     * Created at field initialisation so that the instance registered in onCreate is the same one
     * unregistered in onDestroy.
     */
    private ExitAppReceiver exitReceiver = new ExitAppReceiver();
    private NetBroadcast netBroadcast;
    private CustomDialog changeLicenseDialog;
    private CustomDialog permissionDialog;
    /**
     * Message code handled by alreadyLoadHandler; msg.obj must then be a BaseResp.
     */
    public final static int LOAD = 11;
    public String saveFilePath = Environment.getExternalStorageDirectory() + File.separator + "cameras" + File.separator;//这个是图片保存在sd上的地址

    private OrderReceivingView orderReceivingView;
    /**
     * Given to HRetrofitNetHelper in setContentView. On LOAD it closes the loading dialog, clears
     * the stored login flags, unbinds push and analytics, opens LoginActivity from the top
     * activity and closes every other screen.
     */
    public Handler alreadyLoadHandler = new Handler() {//已经登陆了
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case LOAD://被踢下线，需要切换到登录页面
                    loadingDialog.dismiss();//关闭dialog
                    BaseResp base = (BaseResp) msg.obj;
                    SystemLog.d("dev",base+"---被踢");
                    // The reset must happen before LoginActivity starts, so that it reads
                    // autoLogin and login as false.
                    setCurrentState(base.Msg);
                    // The top activity per AppManager may not be this instance, so the login
                    // screen is launched from it; popOtherActivity then finishes everything except
                    // LoginActivity.
                    Activity taskTop = AppManager.getAppManager().currentActivity();
                    SystemLog.mySystemOutPrint(taskTop + "----是那个activity");
                    unbind(taskTop);
                    Intent intent = new Intent(getApplicationContext(),
                            LoginActivity.class);
                    taskTop.startActivity(intent);
                    AppManager.getAppManager().popOtherActivity(LoginActivity.class);
                    // A null Msg makes the equals test pass but then fails the null check, so a
                    // toast only appears for a non-empty message.
                    if (!"".equals(base.Msg)&&base.Msg!=null)//有返回的msg才提示
                        ToastUtil.showToastMessage(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), base.Msg);//提示用户的文件信息
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Request codes for runtime permission requests; subclasses match them in their result
     * callbacks and can pass the grant results to isNeed.
     */
    public final int CAMERA_PERMISSION_REQUEST = 0;
    public final int PHONE_PERMISSION_REQUEST = 1;
    public final int LOCATION_PERMISSION_REQUEST = 3;
    public final int STORAGE_PERMISSION_REQUEST = 5;
    public final int SDK_PERMISSION_REQUEST = 2;

    /**
     * Needs loadingDialog, which exists only after onCreate has run.
     */
    public void showDialog(String str) {
        loadingDialog.setMessage(str);
        loadingDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The size must be known before any image compression. The receivers registered here are
        // unregistered in onDestroy, so both calls must stay paired.
        getSize();//获取高度
        registerExitReceiver();
        registerBroadcast();

        commom = ToastCommom.createToastConfig();//解决toast多次点击不消失


        version = getVersion();
        // loadingDialog must exist before dialogDismiss attaches its cancel listener, and before
        // setContentView passes it to the network helper.
        loadingDialog = new LoadingDialog(this);
        dialogDismiss();
        // 应用程序结束等操作，释放所有Activity
        AppManager.getAppManager().addActivity(this);

        //获取后台上传位置的service
        uploadLocation = new Intent(getApplicationContext(), UploadLocationService.class);
        //获取后台全参位置上传的service
        allLocation = new Intent(getApplicationContext(), AllLocationService.class);
        //获取保持唤醒的service
        wakeLockService = new Intent(getApplicationContext(), WakelockService.class);
        // Created up front so showOrderReceivingView and onDestroy find an instance; the show,
        // hide and set methods still recreate it if it is null.
        orderReceivingView = new OrderReceivingView(this, R.style.DialogStyle);
        registerUpdateExitReceiver();
    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
        readUserInfo();
        Map<String, String> params = new HashMap<>();
        //封装参数
        params.put("UID", userId);
        params.put("VER", getVersion());
        params.put("TOKEN", token);

        SystemLog.d("dev", userId+"===登录==");
        // The loading dialog and alreadyLoadHandler are handed over here, which is how a
        // kicked-off response can reach the LOAD case.
        retrofitNetHelper = HRetrofitNetHelper.getInstance(this, "http://webapi.driverapp.example/api/DriverApp/", params, loadingDialog, alreadyLoadHandler, true, false);
        requestService = retrofitNetHelper.getAPIService(RequestService.class);
    }


    /**
     * @Description 将登录状态写入sp，重置为未登录
     */
    private void setCurrentState(String str) {
        //写进SharedPreferences
        SharedPreferences user = getSharedPreferences("userinfo", 0);
        SharedPreferences.Editor editor = user.edit();// 获取编辑器
        editor.putBoolean("autoLogin", false);//自动登录设为flase
        editor.putBoolean("login", false);//表示未登录
        editor.putBoolean("select", false);//表示未选择车辆
        editor.putString("token", "1");
        // commit writes synchronously, so the LoginActivity started right after this call reads
        // the reset values.
        editor.commit();

    }

    /**
     * The push alias is the stored userId; unbinding is skipped when it is null or empty.
     * Analytics sign-off and clearing all notifications always run.
     */
    public void unbind(Activity mBaseAct) {
        String mAlias = userId;
        if (mAlias != null && mAlias.length() > 0) {
            PushManager.getInstance().unBindAlias(mBaseAct, mAlias, true);
        }
        //登录注销
        MobclickAgent.onProfileSignOff();
        NotificationManager notiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notiManager.cancelAll();
    }

    /**
     * Uses the default display's metrics, so the values are the window area the display reports,
     * not the physical panel size.
     */
    private void getSize() {
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕宽高
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
    }

    /**
     * 获取当前版本号
     *
     * @return
     */
    public String getVersion() {
        String st = "";
        PackageManager pm = this.getPackageManager();
        PackageInfo pinfo;

        try {
            pinfo = pm.getPackageInfo(this.getPackageName(), 0);
            st = pinfo.versionName;
        } catch (Exception e) {

        }
        return st;
    }

    /**
     * 公用拨打电话逻辑
     *
     * @param phone
     */
    public void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * 以下两个方法会回调 bugtags 的生命周期监听方法，请务必添加，否则会出现基础数据不正确等问题。
     */
    @Override
    protected void onPause() {
        // Closes any pending toast from commom before the Bugtags pause hook runs.
        commom.closeToast();//解决点击多次，一直出现toast的问题
        Bugtags.onPause(this);
        super.onPause();
    }


    @Override
    protected void onResume() {
        Bugtags.onResume(this);
        super.onResume();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 同样，在分发触摸事件时也需要回调上面的代码，否则会导致触摸记录查看不正确
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Bugtags.onDispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // these three calls rely on onCreate having completed. Dialogs are dismissed so their
        // windows do not outlive the activity.
        super.onDestroy();
        unregisterReceiver(netBroadcast);
        unRegisterExitReceiver();
        unRegisterUpdateExitReceiver();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (changeLicenseDialog != null) {
            changeLicenseDialog.dismiss();
        }
        if (orderReceivingView != null) {
            orderReceivingView.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }


    /**
     * layoutid is the included title bar. The same listener serves the back and function buttons,
     * so it must tell them apart by view id. left is a drawable resource id, or noFunction for
     * none.
     */
    public void initTitle(Context cont, int layoutid, View.OnClickListener cli, String title, int left) {
        View title_layout = this.findViewById(layoutid);
        TextView tv = (TextView) title_layout.findViewById(R.id.common_title_tv_back);
        //返回按钮的点击事件
        tv.setOnClickListener(cli);
        //中间显示内容
        TextView tv_l = (TextView) title_layout.findViewById(R.id.common_title_tv_title);
        tv_l.setText(title);
        tvFunction = (TextView) title_layout.findViewById(R.id.common_title_tv_function);
        if (left != noFunction) {
            Drawable drawableTemp = getResources().getDrawable(left);  //获取图片资源
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are
            // set to the minimum size here first.
            drawableTemp.setBounds(0, 0, drawableTemp.getMinimumWidth(),
                    drawableTemp.getMinimumHeight());  //设置左边图片显示的大小(这里很关键!!!)
            tvFunction.setCompoundDrawables(drawableTemp, null, null, null);  //显示图片
        }
        //功能按钮的点击事件
        tvFunction.setOnClickListener(cli);
    }

    /**
     * 离线存储 userInfo
     *
     * @param userInfo
     */

    public void writeUserInfo(UserInfo userInfo, String mobileMsg, int carId, String carNum, int cout) {
        //写进SharedPreferences
        SharedPreferences user = getSharedPreferences("userinfo", 0);
        SharedPreferences.Editor editor = user.edit();// 获取编辑器
        editor.putString("userId", userInfo.ID + "");
        editor.putString("carId", carId + "");
        editor.putString("carNum", carNum);
        editor.putString("mobileMsg", mobileMsg);
        editor.putString("name", userInfo.NickName);
        editor.putString("token", userInfo.Token);
        editor.putString("phone", userInfo.Phone);
        editor.putInt("num", cout);
        editor.commit();
        TXShareFileUtil.getInstance().putInt("USER_ID", userInfo.ID);
        TXShareFileUtil.getInstance().putString("CAR_ID", carId + "");
        TXShareFileUtil.getInstance().putString("CAR_NUM", carNum + "");
        TXShareFileUtil.getInstance().putString("MOBILE_MSG", mobileMsg + "");
        TXShareFileUtil.getInstance().putString("USER_NICKNAME", userInfo.NickName);
        TXShareFileUtil.getInstance().putString("USER_TOKEN", userInfo.Token);
        TXShareFileUtil.getInstance().putString("PHONE", userInfo.Phone);
        TXShareFileUtil.getInstance().putString("USER_CORPID", userInfo.CorpID);
        TXShareFileUtil.getInstance().putInt("NUM", cout);
    }

    /**
     * 读取用户信息
     */

    public void readUserInfo() {
        //读取SharedPreferences里的数据
        SharedPreferences user = getSharedPreferences("userinfo", 0);
        userId = user.getString("userId", "1");
        carId = user.getString("carId", "");
        carNum = user.getString("carNum", "");
        mobileMsg = user.getString("mobileMsg", "");
        username = user.getString("name", "");
        pwd = user.getString("pwd", "");
        token = user.getString("token", " ");
        phone = user.getString("phone", "");
        carSize = user.getInt("num", 0);
        updateUrl = user.getString("updateurl", "");
        updateCode = user.getInt("updatecode", 0);

    }

    /**
     * The category string is kept in a separate "eventCategory" preferences file; readReportData
     * loads it into categoryData.
     */
    public void writeReportData(String zt) {
        //写进SharedPreferences
        SharedPreferences mySharedPreferences = getSharedPreferences("eventCategory", 0);
        SharedPreferences.Editor editor = mySharedPreferences.edit();// 获取编辑器
        editor.putString("category", zt);
        editor.commit();
    }

    public void readReportData() {
        //读取SharedPreferences里的数据
        SharedPreferences mySharedPreferences = getSharedPreferences("eventCategory", 0);
        categoryData = mySharedPreferences.getString("category", "");
        SystemLog.mySystemOutPrint(categoryData + "----获取到的数据");
    }

    /**
     * @Description 取消加载框时关闭当前页面
     */
    private void dialogDismiss() {
        // Cancelling the loading dialog, for example with the back key, also finishes the
        // activity, so a request cannot be left running behind a screen the user tried to leave.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Each instance registers its own NetBroadcast for connectivity changes; onDestroy unregisters
     * it.
     */
    private void registerBroadcast() {
        if (netBroadcast == null) {
            netBroadcast = new NetBroadcast();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(netBroadcast, filter);
    }

    /**
     * @Description 注册退出的广播，所有的activity都要收到退出的广播
     */
    private void registerExitReceiver() {
        IntentFilter exitFilter = new IntentFilter();
        exitFilter.addAction(EXIT_APP_ACTION);
        // The permission argument means only senders that hold the app's APP_BROADCAST permission
        // can deliver this action to exitReceiver.
        registerReceiver(exitReceiver, exitFilter, Manifest.permission.APP_BROADCAST, null);
    }

    /**
     * @Description 退出应用，发送广播
     */
    public void exitApp() {
        Intent intent = new Intent();
        intent.setAction(EXIT_APP_ACTION);
        sendBroadcast(intent);
    }

    /**
     * @Description 注销退出广播
     */
    private void unRegisterExitReceiver() {
        unregisterReceiver(exitReceiver);
    }

    /**
     * 将2020-02-12T16:50:04转为16:50
     *
     * @param time
     * @return
     */
    public String getTimeStr(String time) {
        String a = time.replace("T", " ");
        String[] b = a.split(" ");
        String c = b[1];
        String f = c.split(":")[0] + ":" + c.split(":")[1];
        return f;
    }

    /**
     * 将2020-02-12T16:50:04转为02/12
     *
     * @param time
     * @return
     */
    public String getTimeDate(String time) {
        String a = time.replace("T", " ");
        String[] b = a.split(" ");
        String c = b[0];
        String f = c.split("-")[1] + "/" + c.split("-")[2];
        return f;
    }

    /**
     * 获取当前系统时间
     *
     * @return
     */
    public String getTodayDate() {
        // Minute precision, in the device's default time zone.
        String time = (new SimpleDateFormat("yyyy-MM-dd HH:mm")).format(new Date(System.currentTimeMillis()));
        return time;
    }

    /**
     * 获取当前系统时间（含秒）
     *
     * @return
     */
    public String getTodayDateTime() {
        String time = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date(System.currentTimeMillis()));
        return time;
    }


    /**
     * @Title minConvertDayHourMin
     * @param: @param min
     * @param: @return
     * @Description: 将时间分钟格式化为X天X时X分
     */
    public String minConvertDayHourMin(Double min) {
        String result = "0分";
        if (min != null) {
            Integer day, hour, minute;
            Double dmin = min;
            day = (int) (dmin / (24 * 60));
            // 天
            hour = (int) (dmin / 60 - 24 * day);
            // 小时
            minute = (int) (dmin - hour * 60 - day * 24 * 60);
            // 分钟
            if (day > 0) {
                result = String.format("%1$,d天%2$,d时%3$,d分", day, hour, minute);
            } else if (hour > 0) {
                result = String.format("%1$,d时%2$,d分", hour, minute);
            } else {
                result = String.format("%1$,d分", minute);
            }
        }
        return result;
    }

    /**
     * 将2020-02-12T16:50:04转为16:50
     *
     * @param time
     * @return
     */
    public String getTodayTime(String time) {
        String a = time.split("T")[1];
        String b = a.split(":")[0];
        String c = b + ":" + time.split(":")[1];
        return c;
    }

    /**
     * 将逗号分隔的图片字符串解析为列表
     *
     * @param carIds 图片名
     * @return
     */
    public ArrayList<String> getPicList(String carIds) {
        ArrayList<String> pics = new ArrayList<String>();
        String[] image = carIds.split(",");
        int c = image.length;
        for (int i = 0; i < c; i++) {
            pics.add(image[i]);
        }
        return pics;
    }

    /**
     * Names have second resolution (yyyyMMdd_HHmmss.jpg), so two photos taken in the same second
     * get the same name, and storeImage replaces the existing file.
     */
    public String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * 通过文件路径读取文件，并生成缩略图Bitmap
     */
    public Bitmap getImageThumbnail(String path, int width, int height) {
        Bitmap bitmap = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inJustDecodeBounds = false;
        //原图宽高
        int w = opts.outWidth;
        int h = opts.outHeight;
        //压缩比例
        int beWidth = w / width;
        int beHeight = h / height;
        int be;
        if (beWidth < beHeight) {
            be = beWidth;
        } else {
            be = beHeight;
        }
        opts.inSampleSize = be;
        bitmap = BitmapFactory.decodeFile(path, opts);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * Images wider or taller than the screen are sampled by their long side divided by 250. For a
     * 4000x3000 photo on a 1080-pixel-wide screen, be = 16. Square images and images within the
     * screen keep be = 1. The result is written as a quality-100 JPEG named path inside the
     * receiptPath directory.
     */
    public void compressBmpToFile(String srcPath, String receiptPath, String path) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;//只读边,不读内容
        BitmapFactory.decodeFile(srcPath, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        float hh = mHeight;
        float ww = mWidth;
        int be = 1;
        if (w > h && w > ww) {
            be = newOpts.outWidth / 250;
        } else if (w < h && h > hh) {
            be = newOpts.outHeight / 250;
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;//设置采样率

        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;//该模式是默认的,可不设
        newOpts.inPurgeable = true;// 同时设置才会有效
        newOpts.inInputShareable = true;//当系统内存不够时候图片自动被回收

        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        storeImage(bitmap, receiptPath, path, 100);
    }

    /**
     * mkdir creates only the last directory level, so the parent of path must already exist. A
     * file with the same name is deleted first. Returns the image file's path, or null when an
     * IOException occurs.
     */
    public String storeImage(Bitmap bmp, String path, String imageName, int rate) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        File imageFile = new File(file, imageName);
        if (imageFile.exists()) {
            imageFile.delete();
        }
        FileOutputStream fos = null;
        try {
            imageFile.createNewFile();
            fos = new FileOutputStream(imageFile);
            // rate is the JPEG quality from 0 to 100.
            bmp.compress(Bitmap.CompressFormat.JPEG, rate, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            FileSizeUtil.closeQuietly(fos);
        }
        return imageFile.toString();
    }

    /**
     * @Description 可点动 时间 监听设置
     */

    public void listener(MyTimerPicker timePickerView, final TextView timePicker) {
        timePickerView.setOnTimeSelectListener(new MyTimerPicker.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Date now = new Date();
                SimpleDateFormat dateFormat3 = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                //必须捕获异常
                try {
                    Date start = df.parse(dateFormat3.format(date));
                    Date end = df.parse(dateFormat3.format(now));
                    long cha = start.getTime() - end.getTime();
                    if (cha <= 0) {
                        timePicker.setText(getTime(date));
                    } else {
                        commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "您选择的日期超过今日的时间，请重新选择");
                        timePicker.setText(getTime(now));
                    }

                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Matches the minute-precision format of getTodayDate.
     */
    @SuppressLint("SimpleDateFormat")
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * 判断网络是否可用
     */
    public boolean isNetAvaliable() {
        ConnectivityManager connectMgr = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // 设备可能没有移动网络或wifi，此时对应信息为null
        return (mobNetInfo != null && mobNetInfo.isConnected()) || (wifiNetInfo != null && wifiNetInfo.isConnected());
    }


    /**
     * 判断第一个请求的权限是否已授予
     */
    public boolean isNeed(int[] paramArrayOfInt) {
        if (paramArrayOfInt.length > 0) {
            return paramArrayOfInt[0] == PackageManager.PERMISSION_GRANTED;
        }
        return false;
    }

    /**
     * The positive button opens this app's details page in system settings, where the user can
     * grant the permission by hand; the dialog stays in permissionDialog.
     */
    public void permissionDialog(String permission) {
        CustomDialog.Builder builder = new CustomDialog.Builder(LoginBaseActivity.this);
        builder.setTitle("提示信息");
        builder.setMessage("当前应用缺少" + permission + "权限，该功能暂时无法使用。"
                + "如若需要，请单击【确定】按钮前往设置中心,点击\"设置\"-\"权限\"-打开所需权限进行权限授权。");
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                });

        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        permissionDialog = builder.create();
        permissionDialog.show();
    }


    /**
     * Scans up to 30 running services and compares each one's full class name, so className must
     * be fully qualified. Newer Android releases return only the caller's own services from
     * getRunningServices.
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;

        ActivityManager activityManager =
                (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(30);

        if (serviceList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
    /**
     * 显示订单消息通知
     */
    public void showOrderReceivingView(String Message) {
        SystemLog.mySystemOutPrint("========Message========="+Message);
        if (orderReceivingView == null) {
            orderReceivingView = new OrderReceivingView(this, R.style.DialogStyle);
        }
        if (!orderReceivingView.isShowing()) {
            orderReceivingView.show();

        }
        setOrderMessages(Message);
    }

    /**
     * 隐藏订单消息通知
     */
    public void hideOrderReceivingView() {
        if (orderReceivingView == null) {
            orderReceivingView = new OrderReceivingView(this, R.style.DialogStyle);
        }
        if (orderReceivingView.isShowing()) {
            orderReceivingView.dismiss();
        }
    }

    /**
     * 设置订单消息
     */
    private void setOrderMessages(String Message) {
        if (orderReceivingView == null) {
            orderReceivingView = new OrderReceivingView(this, R.style.DialogStyle);
        }
        orderReceivingView.setOrderMessage(Message);

    }
    /**
     * Offers only a confirm button. It sets select to true and autoLogin to false, then opens
     * LoginActivity from the top activity with the autologin and license extras and closes every
     * other screen.
     */
    private void changeLicense(final String license) {
        CustomDialog.Builder builder = new CustomDialog.Builder(LoginBaseActivity.this);
        builder.setTitle("提示");
        StringBuilder mStringBuilder = new StringBuilder();
        mStringBuilder.append("您好,车辆").append(license).append("有新运单，您需要重新选择车辆").append(license);
        mStringBuilder.append("进行操作");
        builder.setMessage(mStringBuilder + "");
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Activity taskTop = AppManager.getAppManager().currentActivity();
                        SystemLog.mySystemOutPrint(taskTop + "----是那个activity");
                        SharedPreferences user = getSharedPreferences("userinfo", 0);
                        SharedPreferences.Editor editor = user.edit();// 获取编辑器
                        editor.putBoolean("autoLogin", false);
                        editor.putBoolean("select", true);
                        editor.commit();
                        Intent intents = new Intent(getApplicationContext(), LoginActivity.class);
                        intents.putExtra("autologin", true);
                        intents.putExtra("license", license);
                        taskTop.startActivity(intents);
                        AppManager.getAppManager().popOtherActivity(LoginActivity.class);
                    }
                });
        changeLicenseDialog = builder.create();
        changeLicenseDialog.show();
    }
    /**
     * Registered in onCreate for updateAction with the same permission requirement as the exit
     * receiver, and unregistered in onDestroy.
     */
    private RefreshReceiver refreshReceiver = new RefreshReceiver();
    public final static String updateAction = "receive_disp_msg";
    private void registerUpdateExitReceiver() {
        IntentFilter exitFilter = new IntentFilter();
        exitFilter.addAction(updateAction);
        registerReceiver(refreshReceiver, exitFilter, Manifest.permission.APP_BROADCAST, null);
    }

    private void unRegisterUpdateExitReceiver() {
        unregisterReceiver(refreshReceiver);
    }

    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent newintent) {
            SystemLog.mySystemOutPrint("广播更新数据---------");
           String msg = newintent.getStringExtra("newdisp");
            if (msg != null) {
                HistoryMessageInfo newmsg = new Gson().fromJson(msg, HistoryMessageInfo.class);
                System.out.println(newmsg + "----新增运单");
                if (newmsg.OParameter.equals(carNum)) {
                    startService(uploadLocation);
                } else {
                    changeLicense(newmsg.OParameter);
                }
            }
        }
    }

    /**
     * For a receiver registered from an activity, the context passed in is that activity, so each
     * registered screen finishes itself; a Service context is stopped instead.
     */
    public class ExitAppReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                } else if (context instanceof FragmentActivity) {
                    ((FragmentActivity) context).finish();
                } else if (context instanceof Service) {
                    ((Service) context).stopSelf();
                } else if (context instanceof TabActivity) {
                    ((TabActivity) context).finish();
                }
            }
        }
    }
}
