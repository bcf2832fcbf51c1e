/*
 * Runs the personal-center screen: it shows the user name and plate, version and cache size, opens
 * other screens from menu taps, clears the cache once storage permission is granted, and runs the
 * in-app update. Tapping the version row starts a background thread that reads only the package's
 * Content-Length. It then hands size and URL to calculateHandler, which shows the progress dialog
 * and starts DownloadApkThread. That thread writes DriverApp.apk under CommonData.MSAVEITMSPATH
 * and posts DOWNLOAD and DOWNLOAD_FINISH messages to mApkDownLoadingHandler, which updates the
 * dialog and then offers packagingApk, installAPK and openFile to launch the installer. Both
 * handlers and the download thread share updateAPKAlertDialog, which onCreate builds.
 */
package www.zkkjgs.driver.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.listener.OnPermissionListener;
import www.zkkjgs.driver.utils.CommonData;
import www.zkkjgs.driver.utils.DataCleanManager;
import www.zkkjgs.driver.utils.DataCleanManagerTemp;
import www.zkkjgs.driver.utils.FileSizeUtil;
import www.zkkjgs.driver.utils.SystemLog;
import www.zkkjgs.driver.utils.ToastUtil;
import www.zkkjgs.driver.view.InstallApkAlertDialog;
import www.zkkjgs.driver.view.UpdateAPKAlertDialog;

///个人中心页面
public class MyCenterActivity  extends BaseActivity {
    //全局--------------------------------------------------------------------------

    //下载进度消息
    private static final int DOWNLOAD = 1;
    //下载完成消息
    private static final int DOWNLOAD_FINISH = 2;
    //控件----------------------------------------------------------------------
    /*** 用户名/车牌号 */
    @BindView(R.id.activity_mycenter_tv_name)
    TextView mTvUserName;
    /*** 版本号 */
    @BindView(R.id.activity_mycenter_tv_versionname)
    TextView mTvVersion;
    ///历史回顾
    @BindView(R.id.activity_mycenter_tv_histroyevent)
    TextView mTvHistroyEvent;
    ///修改密码
    @BindView(R.id.activity_mycenter_tv_modifypwd)
    TextView mTvModifyPwd;
    ///缓存大小
    @BindView(R.id.activity_mycenter_tv_cachesize)
    TextView mTvCacheSize;
    ///清除缓存
    @BindView(R.id.activity_mycenter_tv_cleancache)
    TextView mTvCleanCache;
    ///意见反馈
    @BindView(R.id.activity_mycenter_tv_feedback)
    TextView mTvFeedBack;
    ///退出登录
    @BindView(R.id.activity_mycenter_tv_exit)
    TextView mTvExit;
    //邀请注册
    @BindView(R.id.activity_mycenter_tv_inviteregistered)
    TextView myInviteRegistered;
    //版本升级
    @BindView(R.id.activity_mycenter_ll_version)
    RelativeLayout mLlVersion;
    //有新版本时显示的提示图标
    @BindView(R.id.activity_mycenter_iv_updateicon)
    ImageView updateicon;

    //------------------------------------------------------------------
    private UpdateAPKAlertDialog updateAPKAlertDialog;
    /**
     * Rebuilt on every DOWNLOAD_FINISH message; its cancel callback dismisses this instance
     * together with the progress dialog.
     */
    private InstallApkAlertDialog installApkAlertDialog;
    @BindView(R.id.activity_mycenter_btn_talk)
    TextView talk;
    //联系客服
    @BindView(R.id.activity_mycenter_btn_tontact)
    TextView contact;
    private Dialog updateDialog;
    private int versionCodestatus;
    //--请求安装权限的请求码
    private static final int INSTALL_PERMISS_CODE = 10;
    //点击事件-----------------------------------------------------------------------------
    private View.OnClickListener clickListener = new View.OnClickListener() {
        // Title-bar listener passed to initTitle in onCreate; only the back view is handled, and
        // it closes this screen.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.common_title_tv_back:
                    finish();
                    break;
            }
        }
    };
    //-------------------------------------------------------------------------------
    /// 清除缓存结果提示
    private  Handler cleanHandler = new Handler(){
        // Maps what 0 to a failure toast and what 1 to a success toast; the success case also
        // resets the size label to 0KB.
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 0:
                    commom.ToastShow(getApplicationContext(), (ViewGroup)findViewById(R.id.toast_layout_root), "清除失败");
                    break;
                case 1:
                    commom.ToastShow(getApplicationContext(), (ViewGroup)findViewById(R.id.toast_layout_root), "清除成功");
                    mTvCacheSize.setText("0KB");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycenter);
        initTitle(this, R.id.activity_mycenter_title, clickListener, "个人中心", noFunction);

        // Created once here so calculateHandler and mApkDownLoadingHandler can show, update and
        // dismiss the same dialog for the whole download.
        updateAPKAlertDialog = new UpdateAPKAlertDialog(MyCenterActivity.this,R.style.alert_dialog);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void init() {
        //设置显示信息
        mTvUserName.setText(username + "/" + carNum);
        // username, carNum, version and updateCode are inherited fields, so their values must be
        // set before init runs.
        mTvVersion.setText("Version:" + version);

        // updateCode 1 marks a newer version; INVISIBLE rather than GONE keeps the icon's space in
        // the row, so the layout does not shift.
        if (updateCode == 1) {
            updateicon.setVisibility(View.VISIBLE);
        } else {
            updateicon.setVisibility(View.INVISIBLE);
        }

        // Both calls write the same label, so the second, DataCleanManager's total, is what stays
        // shown; if either throws, the label keeps its earlier text.
        try {
            mTvCacheSize.setText(DataCleanManagerTemp.getTotalCacheSize(this));
            mTvCacheSize.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initEvents() {

    }

    /**
     * ButterKnife binds every listed id to this one method, and the switch below picks the action
     * by the tapped view's id.
     */
    @OnClick({R.id.activity_mycenter_tv_inviteregistered, R.id.activity_mycenter_tv_histroyevent, R.id.activity_mycenter_tv_modifypwd, R.id.activity_mycenter_tv_feedback, R.id.activity_mycenter_tv_exit, R.id.activity_mycenter_tv_cleancache, R.id.activity_mycenter_ll_version, R.id.activity_mycenter_btn_tontact, R.id.activity_mycenter_btn_talk})
    public void mycenterclick(View v) {
        switch (v.getId()) {
            case R.id.activity_mycenter_tv_inviteregistered: //邀请注册
                startActivity(new Intent(this, InviteRegistActivity.class));
                break;
            case R.id.activity_mycenter_tv_histroyevent: //历史回顾
                startActivity(new Intent(this, EventReviewActivity.class));
                break;
            case R.id.activity_mycenter_tv_modifypwd: //修改密码
                startActivity(new Intent(this, ModifyPwdActivity.class));
                break;
            case R.id.activity_mycenter_tv_feedback: //意见反馈
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.activity_mycenter_ll_version: //版本升级
                // Any updateCode other than 1 only reports that the app is up to date and starts
                // no network work.
                if(updateCode != 1){
                    commom.ToastShow(getApplicationContext(), (ViewGroup)findViewById(R.id.toast_layout_root), "当前已是最新版本");
                }else {
                    System.out.println("===========获取保存的连接地址=========" + updateUrl);
                    //判断下载地址是否有效
                    if (updateUrl == null || "".equals(updateUrl) || !updateUrl.startsWith("http")) {
                        ToastUtil.showToastMessage(this,"下载链接出错！");
                    } else {
                        // Network access runs off the main thread, which Android requires. This
                        // thread opens a connection only to read Content-Length, with a 10 s
                        // connect and 20 s read timeout.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                int updateTotalSize = 0;
                                HttpURLConnection httpConnection = null;
                                try {
                                    URL url = new URL(updateUrl);
                                    httpConnection = (HttpURLConnection) url.openConnection();
                                    httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
                                    httpConnection.setConnectTimeout(10 * 1000);
                                    httpConnection.setReadTimeout(20 * 1000);
                                    // getContentLength returns -1 when the server sends no length;
                                    // if an exception happens first, updateTotalSize stays 0.
                                    updateTotalSize = httpConnection.getContentLength();
                                } catch (Exception e) {
                                    e.printStackTrace();

                                } finally {
                                    if (httpConnection != null) {
                                        httpConnection.disconnect();
                                    }
                                }
                                // Size travels in arg1 and the URL in obj. calculateHandler was
                                // created on the main thread, so its dialog work runs there.
                                // Example: a 5242880-byte package arrives as arg1 = 5242880.
                                Message msg = new Message();
                                msg.arg1 = updateTotalSize;
                                msg.obj = updateUrl;
                                calculateHandler.sendMessage(msg);
                            }
                        }).start();
                    }
                }
                break;
            case R.id.activity_mycenter_tv_cleancache: //清除缓存
                // reqPermission asks for both storage permissions; onGranted runs the cleanup and
                // onDenied only shows a toast.
                reqPermission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, new OnPermissionListener() {
                    @Override
                    public void onGranted() {
                        try{
                            // Cleans only when the measured total is above 0, so an empty cache
                            // gets the "already clean" message and nothing is deleted.
                            if (DataCleanManager.getTotalCacheFileSize(MyCenterActivity.this) > 0) {
                                DataCleanManager.clearAllCache(MyCenterActivity.this);
                                DataCleanManager.cleanCustomCache(DataCleanManager.CACHE_DIR);
                                ToastUtil.showToastMessage(MyCenterActivity.this,"清除成功");
                                mTvCacheSize.setText("0kb");
                            } else {
                                ToastUtil.showToastMessage(MyCenterActivity.this,"已经很干净了,暂时不需要清理哦");
                            }
                        }catch (Exception e){
                            ToastUtil.showToastMessage(MyCenterActivity.this,"清理缓存失败");

                        }

                    }

                    @Override
                    public void onDenied() {

                        Toast.makeText(MyCenterActivity.this, "请允许添加存储权限以访问缓存", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.activity_mycenter_tv_exit:  //退出登录
                startActivity(new Intent(this, ExitActivity.class));
                break;
        }
    }

    //自定义方法------------------------------------------------------------------------------------
    /*** 检查安装包并安装 */
    private void packagingApk() {
        // Uses the same directory and file name that DownloadApkThread writes, so it finds exactly
        // the package that was just downloaded.
        File apkfiles = new File(CommonData.MSAVEITMSPATH, "DriverApp.apk");
        if (!apkfiles.exists()) {
            ToastUtil.showToastMessage(this,"安装包不存在，请下载最新版本安装包！");
            // Under a forced update (ISFORCEUPDATE 1), a missing package closes this screen
            // instead of leaving the user on it.
            if (CommonData.ISFORCEUPDATE == 1){
                finish();
            }
        } else {
            installAPK(Uri.parse("file://" + apkfiles.toString()), this);
        }
    }

    /*** 安装APK */
    private void installAPK(Uri apkUri, Context context) {
        // Below API 23 the package is opened directly with ACTION_VIEW and the package-archive
        // MIME type.
        if (Build.VERSION.SDK_INT <23){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            startActivity(intent);
        }else{
            // 通过Intent安装APK文件 
            File file = new File(CommonData.MSAVEITMSPATH, "DriverApp.apk");
            if (file.exists()) {
                openFile(file, context);
            } else {
                ToastUtil.showToastMessage(this,"安装包不存在，请下载最新版本安装包！");
                if (CommonData.ISFORCEUPDATE == 1){
                    finish();
                }
            }

        }
    }

    /**
     * 打开文件
     *
     * @param file
     */
    public void openFile(File file, Context context) {
        // NEW_TASK lets startActivity work from whatever Context the caller passes, not just an
        // Activity.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 设置intent的Action属性
        intent.setAction(Intent.ACTION_VIEW);
        // 获取文件file的MIME类型
        String type = getMIMEType(file);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "www.zkkjgs.driver.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // 设置intent的data和Type属性。
        intent.setDataAndType(uri, type);
        // 跳转
        try {
            // If no app handles the MIME type, startActivity throws ActivityNotFoundException,
            // which this catch turns into a toast.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToastMessage(this,"没有找到打开此类文件的程序");
        }
    }

    /**
     * 获取文件mimetype
     */
    private String getMIMEType(File file) {
        // Takes the text after the last dot and lowercases it, so "DriverApp.apk" gives "apk".
        // With no dot, lastIndexOf is -1 and the whole name is used. An unknown extension makes
        // getMimeTypeFromExtension return null.
        String name = file.getName();
        /* 获取文件的后缀名*/
        String end = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();
        // 根据扩展名(小写 ASCII)获取对应的 MIME 类型
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
    }

    /***
     * 升级-版本检测
     */
    private void updateVersion() {
        // Checks connectivity first, so the loading dialog is shown only when a request is really
        // sent; updateVersionCallBack dismisses it in both onSuccess and onFailure.
        if (!isNetAvaliable()) {
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "网络已断开，请稍后再试哦~");
        } else {

            loadingDialog.setMessage("");
            loadingDialog.show();

            Map<String, String> params = new HashMap<>();
            params.put("userId", userId);
            params.put("carId", carId);
            params.put("mobileMsg", mobileMsg);
            params.put("softWareVesion", version);
            retrofitNetHelper.enqueueCall(requestService.updateVersion(params), updateVersionCallBack);

        }


    }

    //回调方法---------------------------------------------------------------------------------
    //更新版本
    private HRetrofitNetHelper.RetrofitCallBack<String> updateVersionCallBack = new HRetrofitNetHelper.RetrofitCallBack<String>() {

        // Status 1 means an update exists. The code stores "updatecode" in the "userinfo"
        // preferences, and "updateurl" only when Data is non-null, so a null Data keeps the
        // previously saved URL.
        @Override
        public void onSuccess(BaseResp<String> baseResp) {
            loadingDialog.dismiss();
            if (baseResp.Status == 1) {
                Intent intent = new Intent(MyCenterActivity.this, UpdateSoftActivity.class);
                startActivity(intent);
                SharedPreferences setting = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = setting.edit();
                edit.putInt("updatecode",baseResp.Status);
                if(baseResp.Data!=null) {
                    SystemLog.d("版本更新 ", baseResp.Data);
                    edit.putString("updateurl",baseResp.Data);
                }
                // commit writes synchronously on the main thread and returns whether the write
                // succeeded.
                edit.commit();
            }

            System.out.println("========是否更新===="+baseResp);
            if (baseResp.Status==1){
                Intent intent = new Intent(MyCenterActivity.this, UpdateSoftActivity.class);
                startActivity(intent);
            }



        }

        @Override
        public void onResultFalse() {
        }

        // A null or empty error is read as "no update" and shows the up-to-date message; any other
        // text is shown as it is.
        @Override
        public void onFailure(String error) {
            loadingDialog.dismiss();
            if(error==null||"".equals(error)){
                ToastUtil.showToastMessage(MyCenterActivity.this,"当前已是最新版本");
            }else{
                ToastUtil.showToastMessage(MyCenterActivity.this,error);
            }
        }
    };

    //----------------------------------------------------
    private Handler calculateHandler = new Handler(){
        // Runs on the main thread with the size from the probe thread. arg1 becomes a double for
        // getFormatSize, and -1 or 0 is formatted as given.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //从msg对象接收参数
            double updateFileSize = msg.arg1;
            String downloadUrl = (String) msg.obj;
            //在这里处理UI更新
            //显示更新表单
            updateAPKAlertDialog.show();
            // The dialog cannot be cancelled by the back key or an outside touch, so it stays up
            // until the download finishes or fails.
            updateAPKAlertDialog.setCancelable(false);
            updateAPKAlertDialog.setCanceledOnTouchOutside(false);
            // The trailing "/" separates the total from the loaded size that
            // mApkDownLoadingHandler fills in as bytes arrive.
            updateAPKAlertDialog.setUpdateApkSize(CommonData.getFormatSize(updateFileSize) + "/");
            //启动线程开始下载
            new DownloadApkThread(downloadUrl).start();
        }
    };
    //动态显示下载进度和下载文件的大小的handler
    private Handler mApkDownLoadingHandler = new Handler() {
        // arg1 carries the percent and arg2 the bytes received so far, both set per 1 KB chunk by
        // DownloadApkThread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            //接收进度信息和下载文件的大小信息！
            int updateDownLoadingProgress = msg.arg1;
            double updateDownLoadingSize = msg.arg2;
            //在这里处理UI更新
            switch (msg.what) {
                // Updates the loaded-size text, the progress bar and the percent label together.
                // Example: progress 50 shows "50%".
                case DOWNLOAD:
                    // 表示软件更新中
                    updateAPKAlertDialog.setUpdateApkLoadingSize(CommonData.getFormatSize(updateDownLoadingSize));
                    updateAPKAlertDialog.setUpdateApkProgressSize(updateDownLoadingProgress);
                    updateAPKAlertDialog.setUpdateApkPointText(updateDownLoadingProgress + "%");
                    break;

                // Closes the progress dialog and builds a fresh two-button install dialog that
                // cannot be cancelled.
                case DOWNLOAD_FINISH:
                    updateAPKAlertDialog.dismiss();

                    installApkAlertDialog =  new InstallApkAlertDialog(MyCenterActivity.this, R.style.alert_dialog);
                    installApkAlertDialog.setMode(InstallApkAlertDialog.MODE_TWO_BUTTON);
                    installApkAlertDialog.show();
                    installApkAlertDialog.setCancelable(false);
                    installApkAlertDialog.setCanceledOnTouchOutside(false);
                    //设置标题
                    installApkAlertDialog.setTitle("安装提示");
                    //设置提示消息体
                    installApkAlertDialog.setMessage("智运司机版客户端下载完成");
                    installApkAlertDialog.setAlertDialogListener("取消", "立即安裝", new InstallApkAlertDialog.DialogInterface() {
                        @Override
                        public void OnOkClickListener() {
                            //8.0及以上需要允许安装未知来源应用
                            if (Build.VERSION.SDK_INT >= 26) {
                                if (getPackageManager().canRequestPackageInstalls()) {
                                    packagingApk();
                                } else {
                                    toInstallPermissionSettingIntent();
                                }
                            } else {
                                packagingApk();
                            }
                        }

                        @Override
                        public void OnCancelClickListener() {
                            // Under a forced update, cancelling closes this screen; otherwise both
                            // dialogs are just dismissed.
                            if (CommonData.ISFORCEUPDATE == 1){
                                finish();
                            }else{
                                updateAPKAlertDialog.dismiss();
                                installApkAlertDialog.dismiss();
                            }

                        }
                    });



                    break;
            }
        }
    };

    //下载安装包的线程
    private class DownloadApkThread extends Thread {
        /**
         * Holds the URL passed from calculateHandler's message; it shadows the activity's
         * inherited updateUrl inside this thread.
         */
        private String updateUrl = "";

        private DownloadApkThread(String updateUrl) {
            this.updateUrl = updateUrl;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // Downloads only when external storage is mounted; otherwise run ends without
                // posting any message.
                if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                    URL url = new URL(updateUrl);
                    //打开网络连接对象
                    conn = (HttpURLConnection) url.openConnection();
                    //打开连接
                    conn.connect();
                    //获取文件大小
                    int length = conn.getContentLength();
                    //创建输入流
                    is = conn.getInputStream();
                    //创建本地的文件夹目录
                    File file = new File(CommonData.MSAVEITMSPATH);
                    if (!file.exists()) {
                        // mkdir creates only the last path level, so this succeeds only if the
                        // parent directory already exists.
                        file.mkdir();
                    }
                    //创建本地的文件
                    File apkFile = new File(CommonData.MSAVEITMSPATH, "DriverApp.apk");
                    // FileOutputStream truncates any existing DriverApp.apk, so each download
                    // starts from an empty file.
                    fos = new FileOutputStream(apkFile);
                    int count = 0;
                    // Progress is count / length * 100 in float, cast to int. Example: 512000 of
                    // 1024000 bytes gives 50. When the length is unknown (≤ 0) it stays 0.
                    byte[] buf = new byte[1024];
                    while (true) {
                        int numread = is.read(buf);
                        count += numread;
                        //计算下载进度百分比
                        int progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
                        //创建Message对象
                        Message msg = new Message();
                        // One message is posted for each buffer read; arg2 carries the running
                        // byte count used for the loaded-size text.
                        msg.arg1 = progress;
                        msg.arg2 = count;
                        //如果读取的数量不大于0 表示下载文件完成
                        if (numread <= 0) {
                            //下载完成
                            msg.what = DOWNLOAD_FINISH;
                            mApkDownLoadingHandler.sendMessage(msg);
                            //关闭文件流
                            fos.close();
                            //关闭输入流
                            is.close();
                            break;
                        } else {
                            msg.what = DOWNLOAD;
                            mApkDownLoadingHandler.sendMessage(msg);
                            fos.write(buf, 0, numread);
                        }
                    }
                }
            } catch (MalformedURLException e) {
                // Both failure paths post onDownloadFailed, so the progress dialog is closed on
                // the main thread.
                e.printStackTrace();
                onDownloadFailed();
            } catch (IOException e) {
                e.printStackTrace();
                onDownloadFailed();
            } finally {
                // Closes quietly again in finally to cover paths that threw before the explicit
                // closes.
                FileSizeUtil.closeQuietly(fos);
                FileSizeUtil.closeQuietly(is);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    //下载失败时关闭下载进度框并提示
    private void onDownloadFailed() {
        // post runs the Runnable on the handler's main-thread looper, because this is called from
        // the download thread and dialogs must be touched on the UI thread.
        mApkDownLoadingHandler.post(new Runnable() {
            @Override
            public void run() {
                updateAPKAlertDialog.dismiss();
                ToastUtil.showToastMessage(MyCenterActivity.this, "下载失败，请稍后重试");
            }
        });
    }

    @Override
    public void notRemind() {

    }
    //-----------------------------------------------------
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*** 打开安装包设置 */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void toInstallPermissionSettingIntent() {
        // The package: URI makes the settings screen open directly on this app's unknown-sources
        // switch.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        // Opened with request code INSTALL_PERMISS_CODE (10).
        startActivityForResult(intent, INSTALL_PERMISS_CODE);
    }
    //-----------------------------------------------------

}
