/*
 * Main screen activity with three tabs tied to a pager that cannot be swiped. On start it asks the
 * server whether a newer app version exists. If one does, a worker thread reads the package size
 * and a dialog is posted through commonhandler. DownloadApkThread then saves the package and
 * reports progress through mApkDownLoadingHandler, and the install step checks the package's
 * signature before handing it to the system installer. The update check sets
 * CommonData.ISFORCEUPDATE, which later tells the failure and cancel paths whether to close the
 * activity. onCreate also sets the IM friend-request policy and binds the push alias and tag.
 */
package www.zkkjgs.driver.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendAllowType;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.adapter.MainTabsFragmentAdapter;
import www.zkkjgs.driver.api.RequestService;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.entity.UpdateActionBean;
import www.zkkjgs.driver.fragment.HomeFragment;
import www.zkkjgs.driver.getui.DemoIntentService;
import www.zkkjgs.driver.getui.DemoPushService;
import www.zkkjgs.driver.listener.OnPermissionListener;
import www.zkkjgs.driver.qcloud.utils.QcloudConstants;
import www.zkkjgs.driver.utils.CommonData;
import www.zkkjgs.driver.utils.DataCleanManagerTemp;
import www.zkkjgs.driver.utils.FileSizeUtil;
import www.zkkjgs.driver.utils.NetWorkUtil;
import www.zkkjgs.driver.utils.TXShareFileUtil;
import www.zkkjgs.driver.utils.ToastUtil;
import www.zkkjgs.driver.utils.UserFaceUpload;
import www.zkkjgs.driver.view.AlertDialogAddDetails;
import www.zkkjgs.driver.view.InstallApkAlertDialog;
import www.zkkjgs.driver.view.ScrollabeViewPager;
import www.zkkjgs.driver.view.UpdateAPKAlertDialog;

/**
 * 主界面
 */

@SuppressWarnings("deprecation")
public class MainActivityNew extends BaseActivity implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener, View.OnClickListener {
    /**
     * Tab strip kept in step with viewPager both ways: onTabChanged moves the pager and
     * onPageSelected moves the tab back.
     */
    private TabHost tabHost;
    private PagerAdapter pageAdapter;
    /**
     * Swiping is turned off in initViews, so pages change only through tab taps.
     */
    private ScrollabeViewPager viewPager;

    private TextView txtTitle;
    private RelativeLayout rlTitleBar;

    private RelativeLayout noGpsRelatTab;

    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first press always shows the hint.
     */
    private long exitTime = 0;//退出时间

    /**
     * Unread badge found inside the tab indicators in initViews; setMsgUnread needs initViews to
     * have run first.
     */
    private TextView mUnread;//未读消息图标

    private String userFaceUrl = "";//用户头像

    //更新apk
    private static final int DOWNLOAD = 1;
    /**
     * These two codes mean different things in each handler. In commonhandler, DOWNLOAD means a
     * forced update and DOWNLOAD_FINISH a suggested one. In mApkDownLoadingHandler they mean a
     * progress step and a finished download.
     */
    private static final int DOWNLOAD_FINISH = 2;
    private UpdateAPKAlertDialog updateAPKAlertDialog;
    private InstallApkAlertDialog installApkAlertDialog;
    /**
     * Request code sent with the unknown-sources settings screen.
     */
    private static final int INSTALL_PERMISS_CODE = 10;


    /**
     * Handles the update-check reply. Only Status 1 with non-null Data and UpdateFlag 1 counts as
     * an update. Then the link is saved in the userinfo preferences and, if it starts with http, a
     * worker thread reads the package size before a dialog is posted. Every other reply clears
     * updatecode and updateurl and resets ISFORCEUPDATE to 0.
     */
    private HRetrofitNetHelper.RetrofitCallBack<UpdateActionBean> updateCommonVersionCallBack = new HRetrofitNetHelper.RetrofitCallBack<UpdateActionBean>() {

        @Override
        public void onSuccess(final BaseResp<UpdateActionBean> baseResp) {
            System.out.println("==========公共版本更新========" + baseResp.toString());
            // The loading dialog is dismissed in every callback, success or not.
            loadingDialog.dismiss();
            if (baseResp.Status == 1) {
                if (baseResp.Data != null) {
                    System.out.println("========版本更新返回的数据========" + baseResp.Data.toString());
                    if (baseResp.Data.UpdateFlag == 1) {
                        if (baseResp.Data.appLink != null && !baseResp.Data.appLink.equals("") && baseResp.Data.appLink.startsWith("http")) {
                            // The size lookup opens a network connection, which Android forbids on
                            // the main thread, so it runs here and hands its result to
                            // commonhandler.
                            new Thread(new Runnable() { // 开启线程获取服务器安装包文件大小
                                @Override
                                public void run() {
                                    int updateTotalSize = 0;
                                    HttpURLConnection httpConnection = null;
                                    try {
                                        URL url = new URL(baseResp.Data.appLink);
                                        httpConnection = (HttpURLConnection) url.openConnection();
                                        httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
                                        httpConnection.setConnectTimeout(10000);
                                        httpConnection.setReadTimeout(20000);
                                        // getContentLength returns -1 when the server sends no
                                        // length, and updateTotalSize stays 0 if the connection
                                        // throws. Either value is passed on as arg1 unchanged.
                                        updateTotalSize = httpConnection.getContentLength();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        if (httpConnection != null) {
                                            // Only the reported length is used, so the connection
                                            // is closed at once; DownloadApkThread opens a fresh
                                            // one for the real download.
                                            httpConnection.disconnect();
                                        }
                                    }
                                    Message message = new Message();
                                    message.arg1 = updateTotalSize;
                                    message.obj = baseResp.Data;
                                    // ForceFlag 1 posts DOWNLOAD (the forced dialog) and 0 posts
                                    // DOWNLOAD_FINISH (the optional dialog). Any other value
                                    // leaves what at 0, which commonhandler's switch does not
                                    // match, so no dialog appears.
                                    if (baseResp.Data.ForceFlag == 1) {//强制更新
                                        message.what = DOWNLOAD;
                                    } else if (baseResp.Data.ForceFlag == 0) {//建议更新
                                        message.what = DOWNLOAD_FINISH;
                                    }
                                    commonhandler.sendMessage(message);
                                    // Stored globally so the download-failure and install-cancel
                                    // paths can tell whether to finish the activity.
                                    CommonData.ISFORCEUPDATE = baseResp.Data.ForceFlag;
                                }
                            }).start();
                        }
                        SharedPreferences sharedPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Status is 1 on this branch, so updatecode becomes 1. updateurl is saved
                        // even when the link failed the http check above.
                        editor.putInt("updatecode", baseResp.Status);
                        editor.putString("updateurl", baseResp.Data.appLink);

                        editor.commit();
                    } else {
                        // No update is offered here, so the stored update code, URL and force flag
                        // are reset to their empty values.
                        SharedPreferences sharedPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putInt("updatecode", 0);
                        editor.putString("updateurl", "");
                        editor.commit();
                        CommonData.ISFORCEUPDATE = 0;
                    }
                } else {
                    SharedPreferences sharedPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("updatecode", 0);
                    editor.putString("updateurl", "");
                    editor.commit();
                    CommonData.ISFORCEUPDATE = 0;
                }
            } else {
                SharedPreferences sharedPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("updatecode", 0);
                editor.putString("updateurl", "");
                editor.commit();
                CommonData.ISFORCEUPDATE = 0;
            }
        }

        @Override
        public void onFailure(String error) {
            // Failures only close the loading dialog; the stored preferences and ISFORCEUPDATE
            // keep whatever values they had.
            loadingDialog.dismiss();
        }

        @Override
        public void onResultFalse() {
            loadingDialog.dismiss();
        }
    };


    @SuppressLint("HandlerLeak")
    private Handler commonhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The int size is widened to double because both size formatters below are fed this
            // value.
            final double updateFileSize = msg.arg1;
            final UpdateActionBean updateActionBean = (UpdateActionBean) msg.obj;
            switch (msg.what) {
                // 强制更新
                case DOWNLOAD:
                    // Forced-update prompt with one button that cannot be cancelled by back or an
                    // outside touch, so the only way on is to update.
                    final AlertDialogAddDetails alertDialogUpdate = new AlertDialogAddDetails(MainActivityNew.this, R.style.alert_dialog);
                    alertDialogUpdate.setMode(AlertDialogAddDetails.MODE_ONE_BUTTON);
                    alertDialogUpdate.show();
                    alertDialogUpdate.setCancelable(false);
                    alertDialogUpdate.setCanceledOnTouchOutside(false);
                    alertDialogUpdate.setTitle("温馨提示");
                    if (updateActionBean != null && updateActionBean.newFeature != null && !updateActionBean.newFeature.equals("")) {
                        alertDialogUpdate.setMessage("有新版本更新,请务必下载最新版本！" + "\n" + updateActionBean.newFeature + "\n安装包大小：" + DataCleanManagerTemp.getFormatSize(updateFileSize));
                    } else {
                        alertDialogUpdate.setMessage("有新版本更新,请务必下载最新版本！" + "\n安装包大小：" + DataCleanManagerTemp.getFormatSize(updateFileSize));
                    }
                    alertDialogUpdate.setAlertDialogListener(null, "立即更新", new AlertDialogAddDetails.DialogInterface() {
                        @Override
                        public void OnOkClickListener() {
                            // The prompt closes only when the network is up. Offline, it stays
                            // open and a toast asks the user to reconnect, so a forced update
                            // cannot be skipped by going offline.
                            if (NetWorkUtil.isOpenNetwork(MainActivityNew.this)) {
                                alertDialogUpdate.dismiss();
                                // The link is checked again because obj is the same bean. The
                                // total size is shown followed by "/", and mApkDownLoadingHandler
                                // fills in the downloaded amount.
                                if (updateActionBean != null && updateActionBean.appLink != null && !updateActionBean.appLink.equals("") && updateActionBean.appLink.startsWith("http")) {
                                    String url = updateActionBean.appLink;
                                    updateAPKAlertDialog.show();
                                    updateAPKAlertDialog.setCancelable(false);
                                    updateAPKAlertDialog.setCanceledOnTouchOutside(false);
                                    updateAPKAlertDialog.setUpdateApkSize(CommonData.getFormatSize(updateFileSize) + "/");
                                    new DownloadApkThread(url).start();
                                } else {
                                    ToastUtil.showToastMessage(MainActivityNew.this, "下载链接异常！");
                                }
                            } else {
                                ToastUtil.showToastMessage(MainActivityNew.this, "网络已断开，请连接可用网络");
                            }
                        }

                        @Override
                        public void OnCancelClickListener() {

                            alertDialogUpdate.dismiss();
                        }
                    });
                    break;
                // 建议更新
                case DOWNLOAD_FINISH:
                    final AlertDialogAddDetails upAlertDialogAddDetails = new AlertDialogAddDetails(MainActivityNew.this, R.style.alert_dialog);
                    upAlertDialogAddDetails.setMode(AlertDialogAddDetails.MODE_TWO_BUTTON);
                    upAlertDialogAddDetails.show();
                    upAlertDialogAddDetails.setCancelable(false);
                    upAlertDialogAddDetails.setCanceledOnTouchOutside(false);
                    upAlertDialogAddDetails.setTitle("温馨提示");
                    if (updateActionBean != null && updateActionBean.newFeature != null && !updateActionBean.newFeature.equals("")) {
                        upAlertDialogAddDetails.setMessage("有新版本更新啦..." + "\n" + updateActionBean.newFeature + "\n安装包大小：" + DataCleanManagerTemp.getFormatSize(updateFileSize));
                    } else {
                        upAlertDialogAddDetails.setMessage("有新版本更新啦..." + "\n安装包大小：" + DataCleanManagerTemp.getFormatSize(updateFileSize));
                    }
                    upAlertDialogAddDetails.setAlertDialogListener("稍后再说", "立即更新", new AlertDialogAddDetails.DialogInterface() {
                        @Override
                        public void OnOkClickListener() {
                            // Unlike the forced path, this prompt is dismissed before the network
                            // check, so an offline tap just drops the offer for now.
                            upAlertDialogAddDetails.dismiss();
                            if (NetWorkUtil.isOpenNetwork(MainActivityNew.this)) {
                                if (updateActionBean != null && updateActionBean.appLink != null && !updateActionBean.appLink.equals("") && updateActionBean.appLink.startsWith("http")) {
                                    String url = updateActionBean.appLink;
                                    updateAPKAlertDialog.show();
                                    updateAPKAlertDialog.setCancelable(false);
                                    updateAPKAlertDialog.setCanceledOnTouchOutside(false);
                                    updateAPKAlertDialog.setUpdateApkSize(CommonData.getFormatSize(updateFileSize) + "/");
                                    new DownloadApkThread(url).start();
                                } else {
                                    ToastUtil.showToastMessage(MainActivityNew.this, "下载链接异常！");
                                }
                            } else {
                                ToastUtil.showToastMessage(MainActivityNew.this, "网络已断开，请连接可用网络");
                            }
                        }

                        @Override
                        public void OnCancelClickListener() {
                            upAlertDialogAddDetails.dismiss();
                        }
                    });
                    break;
            }
        }

    };

    /**
     * 更新安装包下载进度及下载完成提示的Handler
     */
    private Handler mApkDownLoadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final int updateDownLoadingProgress = msg.arg1;
            final double updateDownLoadingSize = msg.arg2;
            switch (msg.what) {
                case DOWNLOAD:
                    updateAPKAlertDialog.setUpdateApkLoadingSize(CommonData.getFormatSize(updateDownLoadingSize));
                    updateAPKAlertDialog.setUpdateApkProgressSize(updateDownLoadingProgress);
                    updateAPKAlertDialog.setUpdateApkPointText(updateDownLoadingProgress + "%");
                    break;
                case DOWNLOAD_FINISH:
                    updateAPKAlertDialog.dismiss();
                    // A new install dialog is built for each finished download and kept in the
                    // field so the cancel listener can dismiss it.
                    installApkAlertDialog = new InstallApkAlertDialog(MainActivityNew.this, R.style.alert_dialog);
                    installApkAlertDialog.setMode(InstallApkAlertDialog.MODE_TWO_BUTTON);
                    installApkAlertDialog.show();
                    installApkAlertDialog.setCancelable(false);
                    installApkAlertDialog.setCanceledOnTouchOutside(false);
                    installApkAlertDialog.setTitle("安装提示");
                    installApkAlertDialog.setMessage("智运司机版客户端下载完成");
                    installApkAlertDialog.setAlertDialogListener("取消", "立即安装", new InstallApkAlertDialog.DialogInterface() {
                        @Override
                        public void OnOkClickListener() {
                            // From Android 8.0, installing needs this app's unknown-sources grant.
                            // Without it the user is sent to the settings screen, and this
                            // listener does not dismiss the prompt.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                if (getPackageManager().canRequestPackageInstalls()) {
                                    installAPK(MainActivityNew.this);
                                } else {
                                    toInstallPermissionSettingIntent();
                                }
                            } else {
                                installAPK(MainActivityNew.this);
                            }
                        }

                        @Override
                        public void OnCancelClickListener() {
                            // Cancelling a forced update closes the activity; cancelling a
                            // suggested one only closes both dialogs.
                            if (CommonData.ISFORCEUPDATE == 1) {//强制更新
                                MainActivityNew.this.finish();
                            } else {
                                updateAPKAlertDialog.dismiss();
                                installApkAlertDialog.dismiss();
                            }

                        }
                    });
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        //非任务栈根部且由桌面启动时直接关闭，避免重复启动
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    // Returning here skips the rest of onCreate, so the duplicate instance runs no
                    // update check and no push binding.
                    return;
                }
            }
        }

        // Lets the layout draw under the status bar and the navigation bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        //清楚当前固化的消息音频id
        QcloudConstants.IsNewMessageSoundID = "";
        tabHost.setBackgroundColor(getResources().getColor(R.color.color_27282d));
        setAddFriendsAllowType();//设置添加好友时的验证类型

        // Only a non-empty stored avatar URL is applied to the IM profile.
        userFaceUrl = TXShareFileUtil.getInstance().getString("USER_PIC", "");
        //设置用户头像
        if (userFaceUrl != null && !userFaceUrl.equals("")) {
            new UserFaceUpload().setMyFaceFun(userFaceUrl);
        }
        // Must exist before commonUpdateVersion, because both handlers call show and dismiss on it
        // once a reply arrives.
        updateAPKAlertDialog = new UpdateAPKAlertDialog(this, R.style.alert_dialog);
        commonUpdateVersion();//公共版本更新
        bindAlias();
    }

    private void setAddFriendsAllowType() {
        // Other users must get confirmation before adding this user as a friend. Both the success
        // and error results are ignored.
        FriendshipManagerPresenter.setFriendAllowType(TIMFriendAllowType.TIM_FRIEND_NEED_CONFIRM, new TIMCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    //*********个推********
    private void bindAlias() {
        // 初始化 SDK
        PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
        // 注册自定义接收消息的 IntentService
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);
        // The alias is the logged-in userId. It is bound here with the application context, then
        // again below with the activity, but only if it is non-empty, and that second result is
        // logged.
        PushManager.getInstance().bindAlias(this.getApplicationContext(), userId);
        String alias = userId;
        //个推设置别名与cid绑定
        if (alias != null && alias.length() > 0) {
            boolean result = PushManager.getInstance().bindAlias(this, alias);
            System.out.println("=======这是设置别名=======" + alias + "========" + result);
        }
        //设置标签
        String[] tags = {"driver"};
        // Wraps each tag string in a Tag object as setTag expects. The array holds a single tag,
        // "driver".
        Tag[] tagParam = new Tag[tags.length];
        for (int i = 0; i < tags.length; i++) {
            Tag t = new Tag();
            t.setName(tags[i]);
            tagParam[i] = t;
        }
        PushManager.getInstance().setTag(this, tagParam, null);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.noGpsRelatTab://点击未开启GPS（gps和网络定位均未开启的文字提示）
                // Opens the system location settings so the user can turn on location services.
                Intent intentOpenGps = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intentOpenGps, 0);
                break;
        }
    }

    @Override
    public void init() {
        // Requests location and storage permissions as part of the base activity's init step.
        getPermission();
    }

    @Override
    public void initViews() {
        noGpsRelatTab = (RelativeLayout) findViewById(R.id.noGpsRelatTab);
        noGpsRelatTab.setOnClickListener(this);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        viewPager = (ScrollabeViewPager) findViewById(R.id.pager);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        rlTitleBar = (RelativeLayout) findViewById(R.id.rlTitleBar);
        // With swiping off, only onTabChanged moves the pager.
        viewPager.setScrollble(false);//禁止滑动
        pageAdapter = new MainTabsFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pageAdapter);
        viewPager.setOnPageChangeListener(this);
        // Keeps up to three pages on each side of the current one alive. With three tabs, no page
        // is torn down when switching.
        viewPager.setOffscreenPageLimit(3);
        tabHost.setup();
        tabHost.setOnTabChangedListener(this);
        // Tab indexes 0 to 2 are used directly as pager positions in onTabChanged and
        // onPageSelected, so this order sets which page each tab shows.
        tabHost.addTab(tabHost.newTabSpec("任务").setIndicator(getLayoutInflater().inflate(R.layout.tab_home, null)).setContent(android.R.id.tabcontent));
        tabHost.addTab(tabHost.newTabSpec("消息列表").setIndicator(getLayoutInflater().inflate(R.layout.tab_message, null)).setContent(android.R.id.tabcontent));
        tabHost.addTab(tabHost.newTabSpec("我的").setIndicator(getLayoutInflater().inflate(R.layout.tab_mine, null)).setContent(android.R.id.tabcontent));
        tabHost.setCurrentTab(0);
        rlTitleBar.setVisibility(View.GONE);
        // Searching from tabHost reaches the inflated indicator views, where the badge with this
        // id lives.
        mUnread = (TextView) tabHost.findViewById(R.id.unread);
    }

    @Override
    public void notRemind() {

    }

    @Override
    public void initEvents() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only page 0 uses the dark background; pages 1 and 2 share the orange one.
        switch (position) {
            case 0:
                tabHost.setBackgroundColor(getResources().getColor(R.color.color_27282d));
                rlTitleBar.setVisibility(View.GONE);
                txtTitle.setText("任务");
                break;
            case 1:
                tabHost.setBackgroundColor(getResources().getColor(R.color.color_fb9c01));
                rlTitleBar.setVisibility(View.GONE);
                txtTitle.setText("消息列表");
                break;
            case 2:
                tabHost.setBackgroundColor(getResources().getColor(R.color.color_fb9c01));
                rlTitleBar.setVisibility(View.GONE);
                txtTitle.setText("我的");
                // Posts a plain String event on the default EventBus; only subscribers that take a
                // String receive it.
                EventBus.getDefault().post("refreshmineupversion");
                break;
        }
        // TabHost ignores setCurrentTab for the tab already selected, and the pager does not
        // report a page that is already current. So this call and onTabChanged do not trigger each
        // other endlessly.
        tabHost.setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabChanged(String tabId) {
        // Passing false jumps straight to the page with no scroll animation.
        viewPager.setCurrentItem(tabHost.getCurrentTab(), false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 公共地址版本更新
     */
    private void commonUpdateVersion() {
        // Request body for the update check: user, platform, app name and current version, with
        // thirdVer sent empty.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userID", userId);
        map.put("platForm", "Android");
        map.put("appName", "DriverApp");
        map.put("currentVer", version);
        map.put("thirdVer", "");
        //视调用接口定
        Map<String, String> maps = new HashMap<>();
        maps.put("UID", userId);
        maps.put("VER", getVersion());
        maps.put("TOKEN", token);
        HRetrofitNetHelper retrofitNetHelperMan = HRetrofitNetHelper.getInstances(this, "http://webapi.logistics.example/api/TMSApp/AuthUser/", maps, loadingDialog, alreadyLoadHandler, true);
        RequestService requestServiceMan = retrofitNetHelperMan.getAPIService(RequestService.class);
        Call<BaseResp<UpdateActionBean>> checkForUpdateCall = requestServiceMan.CheckForUpdate(map);
        // Runs asynchronously; updateCommonVersionCallBack receives the reply.
        retrofitNetHelperMan.enqueueCall(checkForUpdateCall, updateCommonVersionCallBack);
    }


    /**
     * 安装apk
     *
     * @param context 上下文
     */
    private void installAPK(Context context) {
        // The signature check runs only when the file exists. A failed check stops before any
        // install intent is sent, and under a forced update the activity also finishes.
        File apkfiles = new File(CommonData.MSAVEITMSPATH, "DriverApp.apk");
        if (apkfiles.exists() && !hasSameSignature(apkfiles)) {
            ToastUtil.showToastMessage(this, "安装包校验失败，请重新下载最新版本安装包！");
            if (CommonData.ISFORCEUPDATE == 1) {
                finish();
            }
            return;
        }
        if (Build.VERSION.SDK_INT < 23) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + apkfiles.toString()), "application/vnd.android.package-archive");
            startActivity(intent);
        } else {
            File file = new File(CommonData.MSAVEITMSPATH, "DriverApp.apk");
            if (file.exists()) {
                openFile(file, context);
            } else {
                ToastUtil.showToastMessage(this, "安装包不存在，请下载最新版本安装包！");
                if (CommonData.ISFORCEUPDATE == 1) {
                    finish();
                }

            }
        }
    }

    /**
     * 判断安装包的包名和签名是否与当前应用一致
     *
     * @param apkFile 安装包文件
     */
    private boolean hasSameSignature(File apkFile) {
        PackageManager pm = getPackageManager();
        // Reads the package name and signing certificates from the downloaded archive. A null
        // result, missing signatures or a different package name fails at once.
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the certificate arrays element by element in order, so the
            // count and each signature must all match the installed app.
            return Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 用系统程序打开文件（安装 apk），7.0以上通过 FileProvider 提供 Uri
     *
     * @param file    文件
     * @param context 上下文
     */
    public void openFile(File file, Context context) {
        Intent intent = new Intent();
        //执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型
        String type = getMIMEType(file);
        Uri uri;  //android 7.0需要改变的地方
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "www.zkkjgs.driver.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, type);
        // If no app can handle the intent, the exception is caught and a toast is shown instead of
        // crashing.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToastMessage(this, "没有找到打开此类文件的程序");
        }

    }

    /**
     * 根据文件后缀名获得对应的MIME类型。
     *
     * @param file 文件
     */
    private String getMIMEType(File file) {
        String fName = file.getName();
        /* 获取文件的后缀名*/
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
        // Returns null for an extension the map does not know.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
    }

    /**
     * 下载apk
     */
    private class DownloadApkThread extends Thread {
        private String updateUrl = "";

        /**
         * The URL has already passed the http-prefix check in commonhandler before this thread is
         * created.
         */
        private DownloadApkThread(String updateUrl) {
            this.updateUrl = updateUrl;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // The download runs only when external storage is mounted.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    URL url = new URL(updateUrl);
                    // 创建连接
                    conn = (HttpURLConnection) url
                            .openConnection();
                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流
                    is = conn.getInputStream();
                    File file = new File(CommonData.MSAVEITMSPATH);
                    if (!file.exists()) {
                        // mkdir creates only the last directory level of the save path.
                        file.mkdir();
                    }
                    File apkFile = new File(CommonData.MSAVEITMSPATH, "DriverApp.apk");
                    // Overwrites any earlier DriverApp.apk, the same path that installAPK and
                    // hasSameSignature read.
                    fos = new FileOutputStream(apkFile);
                    int count = 0;
                    // 缓存
                    byte buf[] = new byte[1024];
                    // 写入到文件中
                    do {
                        // read returns -1 at the end of the stream, which posts DOWNLOAD_FINISH
                        // and leaves the loop.
                        int numread = is.read(buf);
                        count += numread;
                        // 计算进度条的当前位置
                        int progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
                        // 更新进度条
                        Message message = new Message();
                        // Example: length 2,000,000 and count 500,000 gives 0.25 × 100 = 25. The
                        // float cast avoids integer division, which would give 0. When the server
                        // reports no length, the progress stays 0.
                        message.arg1 = progress;
                        // arg2 is an int, so byte counts fit only up to about 2 GB.
                        message.arg2 = count;
                        if (numread <= 0) {
                            message.what = DOWNLOAD_FINISH;
                            mApkDownLoadingHandler.sendMessage(message);
                            // 下载完成
                            break;
                        }
                        // One progress message goes to the main-thread queue for each chunk read,
                        // and each chunk is at most 1024 bytes.
                        message.what = DOWNLOAD;
                        mApkDownLoadingHandler.sendMessage(message);
                        // 写入文件
                        fos.write(buf, 0, numread);
                    } while (true);
                    // Closed here on success; the finally block closes both streams again quietly
                    // in case an exception skipped these lines.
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
                FileSizeUtil.closeQuietly(fos);
                FileSizeUtil.closeQuietly(is);
                // Runs after success and failure alike, releasing the connection.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        /**
         * Errors happen on this worker thread, so the dialog and toast work is posted to the
         * main-thread handler.
         */
        private void notifyDownloadFailed() {
            mApkDownLoadingHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateAPKAlertDialog.dismiss();
                    ToastUtil.showToastMessage(MainActivityNew.this, "安装包下载失败，请检查网络后重试");
                    // A failed forced update closes the activity instead of leaving the old
                    // version usable.
                    if (CommonData.ISFORCEUPDATE == 1) {//强制更新
                        finish();
                    }
                }
            });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 如果点击退出键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10,000 ms shows the hint and records that time. A second press
            // at 11,500 ms (1,500 ms later) exits, while one at 12,500 ms shows the hint again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                //  关闭轨迹鹰眼服务
                if (HomeFragment.isTraceStarted) {
                    HomeFragment.stopTrace();
                }
                finish();
            }
            // Returning true consumes each back press, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        System.out.println("=====数据需要保存======");
    }

    /**
     * 设置未读消息的个数
     *
     * @param num 未读消息的个数
     */
    public void setMsgUnread(long num) {
        // Example: 5 shows "5", 99 shows "99", 100 or more shows "99+", and 0 or any negative
        // count hides the badge.
        if (num > 0) {
            mUnread.setVisibility(View.VISIBLE);
            // 超过99条显示99+
            if (num < 100) {
                mUnread.setText(num + "");
            } else {
                mUnread.setText("99+");
            }
        } else {
            mUnread.setVisibility(View.GONE);
        }
    }

    private void getPermission() {
        // The four permissions are requested together through the base activity's reqPermission.
        reqPermission(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE},
                new OnPermissionListener() {
                    @Override
                    public void onGranted() {
                    }

                    @Override
                    public void onDenied() {
                        Toast.makeText(MainActivityNew.this, "请允许添加存储、定位权限以访问车辆信息", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 跳转到设置-允许安装未知来源-页面
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void toInstallPermissionSettingIntent() {
        // The package: Uri opens the unknown-sources setting for this app only.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        // Started for a result with INSTALL_PERMISS_CODE so the return from settings can be told
        // apart.
        startActivityForResult(intent, INSTALL_PERMISS_CODE);
    }

}
