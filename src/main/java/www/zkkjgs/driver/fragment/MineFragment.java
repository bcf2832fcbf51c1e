/*
 * Builds the driver's personal-center screen: it shows name, plate, app version, cache size,
 * reminder state and notification state, and it sends taps to other screens or into three flows
 * handled here. The avatar flow goes from a picker dialog to the gallery or camera, then the
 * system crop screen, then sentPicToNext(), which saves a JPEG and uploads it on a worker thread
 * whose reply is handled by handler. The update flow goes from the version row through runnable2
 * (size probe), calculateHandler, DownloadApkThread and mApkDownLoadingHandler to packagingApk(),
 * which checks package name and signatures before installing. Worker threads never touch views;
 * they post Messages or Runnables to Handlers created with the fragment, and tempFile is shared by
 * the camera launch, its result and the crop request.
 */
package www.zkkjgs.driver.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;

import org.greenrobot.eventbus.Subscribe;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.activity.EventReviewActivity;
import www.zkkjgs.driver.activity.ExitActivity;
import www.zkkjgs.driver.activity.FeedBackActivity;
import www.zkkjgs.driver.activity.FinishWBActivity;
import www.zkkjgs.driver.activity.MainActivityNew;
import www.zkkjgs.driver.activity.ModifyPwdActivity;
import www.zkkjgs.driver.activity.StatisticsActivity;
import www.zkkjgs.driver.activity.TakeBillActivity;
import www.zkkjgs.driver.listener.OnPermissionListener;
import www.zkkjgs.driver.utils.CommonData;
import www.zkkjgs.driver.utils.Constants;
import www.zkkjgs.driver.utils.DataCleanManager;
import www.zkkjgs.driver.utils.DataCleanManagerTemp;
import www.zkkjgs.driver.utils.DataSaveUtils;
import www.zkkjgs.driver.utils.FileSizeUtil;
import www.zkkjgs.driver.utils.TXShareFileUtil;
import www.zkkjgs.driver.utils.ToastUtil;
import www.zkkjgs.driver.utils.UploadUtils;
import www.zkkjgs.driver.utils.UserFaceUpload;
import www.zkkjgs.driver.view.CircleImageView;
import www.zkkjgs.driver.view.InstallApkAlertDialog;
import www.zkkjgs.driver.view.LoadingDialog;
import www.zkkjgs.driver.view.UpdateAPKAlertDialog;

/**
 * Acts as its own click listener for every row on the screen and for the avatar picker dialog's
 * buttons.
 */
public class MineFragment extends FragmentUtil implements View.OnClickListener {

    /**
     * Request codes that tell onActivityResult() which step returned: gallery (2) and camera (1)
     * both lead to the crop request (3), whose result is saved and uploaded.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择 
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    
    private CircleImageView activity_mycenter_iv_userheader;
    private TextView activity_mycenter_tv_username;
    private TextView activity_mycenter_tv_usercarnum;
    private LinearLayout mine_dispatchlist_linear, mine_accountlist_linear, mine_historyevent_linear;// 调度清单，账单，历史事件
    private TextView activity_mycenter_changePassTxt, activity_mycenter_feedBackTxt;// 修改密码，意见反馈
    private RelativeLayout activity_mycenter_Real_Version;
    private TextView notify_isenabledTxt;// 是否开启通知栏消息
    private ImageView activity_mycenter_iv_updateicon_new;// 新版本图标
    private TextView activity_mycenter_tv_versionname_new;// 版本名
    private TextView activity_mycenter_tv_cleancache_new, activity_mycenter_tv_cachesize_new;// 清除缓存
    private ImageView mine_msgPlayer_remind_switch;// 消息提醒
    private TextView mine_loginout_Txt;// 退出登录
    private TextView activity_mycenter_finishdispatch;// 完成调度
    private TextView galleryBtn, takePhotosBtn, headerImgCancelBtn;
    private Dialog dialog;

    private Bitmap photo;// 存放图片
    /**
     * Given a timestamped name when the fragment is constructed; openCamera() replaces it before
     * each shot, and the camera-result and N+ crop steps read it back, so it must still point at
     * that file when onActivityResult() runs.
     */
    private File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());// 默认拍照后的保存路径
    /**
     * Must name the same file sentPicToNext() writes (user.jpg in the HTH folder of external
     * storage); the upload thread checks and sends this path.
     */
    private String user_icons_path = Environment.getExternalStorageDirectory() + "/HTH/user.jpg";
    /**
     * Holds the saved USER_PIC value; empty means no avatar is loaded and the layout's default
     * image stays.
     */
    private String userFaceUrl = "";
    private UpdateAPKAlertDialog updateAPKAlertDialog;// 升级对话框
    private InstallApkAlertDialog installApkAlertDialog;// 安装对话框
    private LoadingDialog loadingUserImageDialog;

    // 权限请求
    private static final int PERMISSION_REQ = 10;
    private static final int MY_PERMISSIONS_REQUEST_CALL_CAMERA = 1;
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 2;
    private OnPermissionListener permissionListener = null;

    public final int REQUEST_CODE = 1;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView must be inflated before initView() and initEvent(), since both look up views
        // through it; readUserInfo() runs before initView(), which reads username, carNum, version
        // and updateCode.
        mView = inflater.inflate(R.layout.mine_fragment_new, container, false);
        readUserInfo();
        initView();
        initEvent();
        return mView;
    }

    private void initView() {       
        notify_isenabledTxt = (TextView) mView.findViewById(R.id.notify_isenabledTxt);

        // Created once here and reused by calculateHandler, the download handlers and the cancel
        // path, which all show or dismiss this same instance.
        updateAPKAlertDialog = new UpdateAPKAlertDialog(getActivity(), R.style.alert_dialog);
        activity_mycenter_iv_userheader = (CircleImageView) mView.findViewById(R.id.activity_mycenter_iv_userheader);
        // 用户名
        activity_mycenter_tv_username = (TextView) mView.findViewById(R.id.activity_mycenter_tv_username);
        // 车牌号
        activity_mycenter_tv_usercarnum = (TextView) mView.findViewById(R.id.activity_mycenter_tv_usercarnum);
        mine_dispatchlist_linear = (LinearLayout) mView.findViewById(R.id.mine_dispatchlist_linear);// 调度清单
        mine_accountlist_linear = (LinearLayout) mView.findViewById(R.id.mine_accountlist_linear);// 账单
        mine_historyevent_linear = (LinearLayout) mView.findViewById(R.id.mine_historyevent_linear);// 历史事件
        activity_mycenter_changePassTxt = (TextView) mView.findViewById(R.id.activity_mycenter_changePassTxt);// 修改密码
        activity_mycenter_feedBackTxt = (TextView) mView.findViewById(R.id.activity_mycenter_feedBackTxt);// 意见反馈
        activity_mycenter_Real_Version = (RelativeLayout) mView.findViewById(R.id.activity_mycenter_Real_Version);// 版本更新
        activity_mycenter_iv_updateicon_new = (ImageView) mView.findViewById(R.id.activity_mycenter_iv_updateicon_new);// 是否有新版本
        activity_mycenter_tv_versionname_new = (TextView) mView.findViewById(R.id.activity_mycenter_tv_versionname_new);// 当前版本
        activity_mycenter_tv_cleancache_new = (TextView) mView.findViewById(R.id.activity_mycenter_tv_cleancache_new);// 清除缓存
        activity_mycenter_tv_cachesize_new = (TextView) mView.findViewById(R.id.activity_mycenter_tv_cachesize_new);// 缓存大小
        mine_msgPlayer_remind_switch = (ImageView) mView.findViewById(R.id.mine_msgPlayer_remind_switch);// 消息提醒
        mine_loginout_Txt = (TextView) mView.findViewById(R.id.mine_loginout_Txt);// 退出登录
        activity_mycenter_finishdispatch = (TextView) mView.findViewById(R.id.activity_mycenter_finishdispatch);
        
        activity_mycenter_tv_username.setText(username);
        activity_mycenter_tv_usercarnum.setText(carNum);
        // 更新代码=1 提示可更新
        activity_mycenter_tv_versionname_new.setText("Version:" + version);
        activity_mycenter_tv_versionname_new.setTextColor(getResources().getColor(R.color.font_black_6));
        if (updateCode == 1) {
            activity_mycenter_tv_versionname_new.setText("点击下载最新版本");
            activity_mycenter_tv_versionname_new.setTextColor(getResources().getColor(R.color.btn_red));
            activity_mycenter_iv_updateicon_new.setVisibility(View.VISIBLE);
        } else {
            activity_mycenter_iv_updateicon_new.setVisibility(View.INVISIBLE);
            activity_mycenter_tv_versionname_new.setTextColor(getResources().getColor(R.color.font_black_6));
            activity_mycenter_tv_versionname_new.setText("Version:" + version);
        }
        
        // Both calls run, but the label ends with the DataCleanManager total because it is set
        // last; if the first call throws, the second is skipped and the label keeps its layout
        // text.
        try {
            activity_mycenter_tv_cachesize_new.setText(DataCleanManagerTemp.getTotalCacheSize(getActivity()));
            activity_mycenter_tv_cachesize_new.setText(DataCleanManager.getTotalCacheSize(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 消息提醒是否选中
        Constants.dispatchIsPlayer = DataSaveUtils.getMineDisaptchMsgPlayer(getActivity());
        if (Constants.dispatchIsPlayer) {
            mine_msgPlayer_remind_switch.setImageResource(R.drawable.on_switch);
        } else {
            mine_msgPlayer_remind_switch.setImageResource(R.drawable.off_switch);
        }
        // 用户头像
        userFaceUrl = TXShareFileUtil.getInstance().getString("USER_PIC", "");
        if (userFaceUrl != null && !userFaceUrl.equals("")) {
            ImageLoader.getInstance().displayImage(userFaceUrl, activity_mycenter_iv_userheader);
        }
    }

    /**
     * Left empty; click listeners are wired by initEvent(), which onCreateView() calls after
     * initView().
     */
    @Override
    protected void initEvents() {}

    /**
     * 数据接收
     */
    @Override
    @Subscribe
    public void onEventMainThread(Object evt) {
        // Every event reloads user info first. "refreshminedata" only rewrites the plate number;
        // "refreshmineupversion" reapplies the same version-row rules as initView(); any other
        // event changes nothing visible. The first test uses toString(), so any object printing as
        // that text matches.
        readUserInfo();
        if (evt.toString().equals("refreshminedata")) {
            activity_mycenter_tv_usercarnum.setText(carNum);
        }else if(evt.equals("refreshmineupversion")){
            if (updateCode == 1) {
                activity_mycenter_tv_versionname_new.setText("点击下载最新版本");
                activity_mycenter_tv_versionname_new.setTextColor(getResources().getColor(R.color.btn_red));
                activity_mycenter_iv_updateicon_new.setVisibility(View.VISIBLE);
            } else {
                activity_mycenter_iv_updateicon_new.setVisibility(View.INVISIBLE);
                activity_mycenter_tv_versionname_new.setTextColor(getResources().getColor(R.color.font_black_6));
                activity_mycenter_tv_versionname_new.setText("Version:" + version);
            }
        }
    }

    protected void initEvent() {
        // The upload progress dialog is built once here and ignores Back and outside taps, so it
        // stays up until handler dismisses it when the upload reply arrives.
        loadingUserImageDialog = new LoadingDialog(getActivity());
        loadingUserImageDialog.setCancelable(false);        // 按返回无响应
        loadingUserImageDialog.setCanceledOnTouchOutside(false);
        
        // All tappable rows share this fragment as listener and onClick() tells them apart by view
        // id. The three picker-dialog buttons are registered later, in showImageDialog().
        activity_mycenter_iv_userheader.setOnClickListener(this);
        mine_dispatchlist_linear.setOnClickListener(this);
        mine_accountlist_linear.setOnClickListener(this);
        mine_historyevent_linear.setOnClickListener(this);
        activity_mycenter_changePassTxt.setOnClickListener(this);
        activity_mycenter_feedBackTxt.setOnClickListener(this);
        activity_mycenter_Real_Version.setOnClickListener(this);
        activity_mycenter_tv_cleancache_new.setOnClickListener(this);
        mine_msgPlayer_remind_switch.setOnClickListener(this);
        mine_loginout_Txt.setOnClickListener(this);
        activity_mycenter_finishdispatch.setOnClickListener(this);
    }

    // 点击
    @Override
    public void onClick(View v) {
        // The cast runs before the switch for every click, so the host activity must be
        // MainActivityNew or any tap throws ClassCastException; the permission cases need its
        // reqPermission().
        MainActivityNew mainActivityNew = (MainActivityNew)getActivity();
        switch (v.getId()){
            case R.id.activity_mycenter_iv_userheader:// 用户上传图像
                showImageDialog();
                break;
            case R.id.mine_dispatchlist_linear:// 报表统计
                startActivity(new Intent(getActivity(), StatisticsActivity.class));
                break;
            case R.id.mine_accountlist_linear:// 账单
                startActivity(new Intent(getActivity(), TakeBillActivity.class));
                break;
            case R.id.mine_historyevent_linear:// 历史事件
                startActivity(new Intent(getActivity(), EventReviewActivity.class));
                break;
            case R.id.activity_mycenter_finishdispatch:// 完成调度
                startActivity(new Intent(getActivity(), FinishWBActivity.class));
                break;
            case R.id.activity_mycenter_changePassTxt:// 修改密码
                startActivity(new Intent(getActivity(), ModifyPwdActivity.class));
                break;
            case R.id.mine_msgPlayer_remind_switch:// 消息提醒
                // The toggle re-reads the stored flag rather than trusting the icon, stores the
                // opposite value and swaps the icon to match: stored true becomes false with the
                // off icon, and the reverse.
                Constants.dispatchIsPlayer = DataSaveUtils.getMineDisaptchMsgPlayer(getActivity());
                if (Constants.dispatchIsPlayer) {
                    DataSaveUtils.setMineDisaptchMsgPlayer(getActivity(), false);
                    mine_msgPlayer_remind_switch.setImageResource(R.drawable.off_switch);
                } else {
                    DataSaveUtils.setMineDisaptchMsgPlayer(getActivity(), true);
                    mine_msgPlayer_remind_switch.setImageResource(R.drawable.on_switch);
                }
                break;
            case R.id.activity_mycenter_feedBackTxt:// 意见反馈
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.activity_mycenter_Real_Version:// 版本更新
                // Only with updateCode 1 does anything download. The URL must be non-empty and
                // start with "http", which also admits https; otherwise a toast is shown and
                // nothing starts. runnable2 then probes the package size off the main thread, and
                // its message starts the actual download.
                if (updateCode == 1) {// 提示可更新
                    System.out.println("===========获取保存的连接地址========="+updateUrl);
                    if(updateUrl==null||updateUrl.equals("")||!updateUrl.startsWith("http")){
                        ToastUtil.showToastMessage(getActivity(), "下载链接出错！");
                        return;
                    }
                    new Thread(runnable2).start();// 启动运行计算安装包大小
                } else {
                    ToastUtil.showToastMessage(getActivity(), "当前已是最新版本");
                }
                break;
            case R.id.activity_mycenter_tv_cleancache_new:// 清除缓存
                // Cleaning needs storage permission, requested through the host activity; the
                // callbacks run later. Only a positive total triggers clearing, after which the
                // label is set straight to 0KB instead of being recomputed. A zero total only
                // shows a message, and any exception shows a failure toast.
                mainActivityNew.reqPermission(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, new OnPermissionListener() {
                    @Override
                    public void onGranted() {
                        try {
                            if (DataCleanManager.getTotalCacheFileSize(getActivity()) > 0) {
                                DataCleanManager.clearAllCache(getActivity());
                                DataCleanManager.cleanCustomCache(DataCleanManager.CACHE_DIR);
                                ToastUtil.showToastMessage(getActivity(), "清除成功");
                                activity_mycenter_tv_cachesize_new.setText("0KB");
                            } else {
                                ToastUtil.showToastMessage(getActivity(), "已经很干净了，暂时不需要清理哦！");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToastMessage(getActivity(), "清除缓存文件失败！");
                        }
                    }

                    @Override
                    public void onDenied() {
                        Toast.makeText(getActivity(), "请允许添加存储权限以访问缓存", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.mine_loginout_Txt:// 安全退出
                startActivity(new Intent(getActivity(), ExitActivity.class));
                break;
            // The three cases below belong to the picker dialog built in showImageDialog().
            // Gallery needs storage permission; the camera also needs CAMERA, because openCamera()
            // writes the shot to external storage. A denial shows a toast and leaves the dialog
            // open.
            case R.id.galleryBtn://从相册中选取，打开本地相册
                mainActivityNew.reqPermission(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE }, new OnPermissionListener() {
                    @Override
                    public void onGranted() {
                        openGallery();
                    }
                    @Override
                    public void onDenied() {
                        Toast.makeText(getActivity(), "请允许添加存储权限以访问相册、图库", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id. takePhotosBtn://用户拍照,打开相机
                mainActivityNew.reqPermission(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA }, new OnPermissionListener() {
                    @Override
                    public void onGranted() {
                        openCamera();
                    }
                    @Override
                    public void onDenied() {
                        Toast.makeText(getActivity(), "请允许添加存储、相机权限以拍照上传", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.headerImgCancelBtn:
                dialogImageDismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 打开相册
     */
    private void openGallery() {
        // ACTION_PICK on the external image collection returns the chosen image's content Uri in
        // the result Intent, which onActivityResult() passes to startPhotoZoom(). The dialog is
        // dismissed right after launching.
        Intent intentGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intentGallery, PHOTO_REQUEST_GALLERY);
        dialogImageDismiss();
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
        Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getContext(), "www.zkkjgs.driver.fileprovider", tempFile);
        } else {
            uri = Uri.fromFile(tempFile);
        }
        cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(cameraintent, PHOTO_REQUEST_TAKEPHOTO);
        dialogImageDismiss();
    }

    /**
     * 显示选择图片来源对话框
     */
    private void showImageDialog() {
        // Builds a new dialog on every call and replaces the dialog field, which
        // dialogImageDismiss() uses. The buttons use this fragment as listener, so their taps
        // arrive in onClick().
        View view = getActivity().getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        galleryBtn = (TextView) view.findViewById(R.id.galleryBtn);
        galleryBtn.setOnClickListener(this);
        takePhotosBtn = (TextView) view.findViewById(R.id.takePhotosBtn);
        takePhotosBtn.setOnClickListener(this);
        headerImgCancelBtn = (TextView) view.findViewById(R.id.headerImgCancelBtn);
        headerImgCancelBtn.setOnClickListener(this);
        dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // The window spans the full width and wraps its content height, with its y offset set to
        // the display height in pixels.
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 隐藏选择图片来源对话框
     */
    private void dialogImageDismiss(){
        // Can be called at any time: it does nothing before the first showImageDialog() or once
        // the dialog is already gone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 照片命名
     */
    private String getPhotoFileName() {
        // Produces IMG, an underscore, eight digits of year, month and day, an underscore, six
        // digits of hour, minute and second, then .jpg; the quoted IMG is literal text. Two shots
        // in the same second get the same name, so the later one overwrites the earlier file.
        // java.sql.Date can be formatted here because it extends java.util.Date.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    // 关键--回调相册或拍照后的活动
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("====得到的图片结果====" + requestCode + "====" + resultCode);
        // Only RESULT_OK results are handled; a cancelled gallery, camera or crop screen leaves
        // everything as it was. Gallery and camera results both go to the crop step, and the crop
        // result is saved and uploaded.
        if (resultCode == Activity.RESULT_OK) {
            if(20 == resultCode) {
                String nick = data.getExtras().getString("nick");
                System.out.println("nick::"+nick);
            }
            switch (requestCode) {
                case PHOTO_REQUEST_GALLERY:// 图库
                    // A gallery result without an Intent is ignored.
                    if (data != null) {
                        startPhotoZoom(data.getData());
                    }
                    break;
                case PHOTO_REQUEST_TAKEPHOTO:// 拍照
                    // The camera result carries no Uri to rely on, so it is rebuilt from tempFile
                    // exactly as openCamera() built it, with the FileProvider authority on N and
                    // later.
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(getContext(), "www.zkkjgs.driver.fileprovider", tempFile);
                    } else {
                        uri = Uri.fromFile(tempFile);
                    }
                    startPhotoZoom(uri);
                    break;
                case PHOTO_REQUEST_CUT:// 处理结果
                    if (data != null && resultCode == Activity.RESULT_OK)
                        sentPicToNext(data);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 保存裁剪之后的图片数据
     * @param picdata
     */
    private void sentPicToNext(Intent picdata) {
        // The crop screen was asked for return-data, so the cropped bitmap arrives as the "data"
        // extra; a missing Intent or extras bundle ends here without any message.
        if (picdata != null) {
            Bundle bundle = picdata.getExtras();
            if (bundle != null) {
                // If there is no "data" bitmap, photo is null and compress() below throws
                // NullPointerException, which the inner catch turns into the save-failed toast.
                photo = (Bitmap) bundle.getParcelable("data");
                try {
                    File file = new File(Environment.getExternalStorageDirectory() + "/HTH");
                    // 如果文件路径不存在，就创建一个文件夹
                    if (!file.exists()) {
                        // mkdirs() also creates any missing parent folders.
                        file.mkdirs();
                    }
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(file.getPath() + "/user.jpg");
                        System.out.println("=======================" + file.getPath() + "/user.jpg");
                        // JPEG quality 50 is written to HTH/user.jpg, the file user_icons_path
                        // names, replacing any earlier avatar. On failure the stream is closed and
                        // the method returns before any upload starts.
                        photo.compress(Bitmap.CompressFormat.JPEG, 50, fileOutputStream);
                        fileOutputStream.close();
                        System.out.println("saveBmp is here");
                    } catch (Exception saveException) {
                        saveException.printStackTrace();
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                        ToastUtil.showToastMessage(getActivity(), "头像保存失败，请重试！");
                        return;
                    }
                    final File icons_file = new File(user_icons_path);
                    // Upload runs only when the file exists and a bitmap was read; the loading
                    // dialog is shown first and handler dismisses it whatever the reply.
                    if (icons_file.exists()) {
                        if (photo != null) {
                            showDialog("头像正在上传...");
                            System.out.println("======图片的地址=====" + user_icons_path);
                            new Thread(new Runnable() {
                                public void run() {
                                    // Runs on a worker thread so the network call does not block
                                    // the UI. USER_ID defaults to 0 and USER_TOKEN to empty when
                                    // not stored; the raw response string is passed to handler,
                                    // which parses it on the main thread.
                                    int userId = TXShareFileUtil.getInstance().getInt("USER_ID", 0);
                                    String token = TXShareFileUtil.getInstance().getString("USER_TOKEN", "");
                                    // 文件上传
                                    String request = UploadUtils.uploadFile(icons_file, "http://webapi.example/api/TMSApp/AuthUser/ImgUpload", "" + userId, "" + token, "" + getVersion());
                                    System.out.println("========requestrequest111111========" + request);
                                    Message message = new Message();
                                    message.obj = request;
                                    handler.sendMessage(message);
                                }
                            }).start();
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    ToastUtil.showToastMessage(getActivity(), "头像上传失败，请重试！");
                }
            }
        }
    }

    private void showDialog(String message) {
        // Sets the message before show() so the dialog opens with the new text.
        loadingUserImageDialog.setMessage(message);
        loadingUserImageDialog.show();
    }

    // 关键--调用android自带的图片剪切功能
    private void startPhotoZoom(Uri uri) {
        // Asks for a 1:1 crop scaled to 300 by 300 pixels and returned as a bitmap in the result
        // ("return-data"), which sentPicToNext() reads. On N and later the read and write URI
        // grants let the crop screen open the FileProvider Uri from the camera, and EXTRA_OUTPUT
        // names tempFile as a file Uri. setFlags() replaces earlier flags, so it must come before
        // addFlags().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            Uri resultUri = Uri.fromFile(tempFile);

            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("return-data", true);
            intent.putExtra("noFaceDetection", true);
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, resultUri);
            startActivityForResult(intent, PHOTO_REQUEST_CUT);
        } else {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("return-data", true);
            intent.putExtra("noFaceDetection", true);
            startActivityForResult(intent, PHOTO_REQUEST_CUT);
        }
    }

    // 1 上传头像返回消息
    private Handler handler = new Handler() {
        // Created on the thread that constructs the fragment, normally the main thread, so
        // handleMessage() may touch views; msg.obj is the upload thread's response string.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog is closed first so it goes away on every outcome. Unparsable JSON
            // leaves base null; a null base or a Status other than 1 gives one failure toast.
            loadingUserImageDialog.dismiss();
            Gson gson = new Gson();
            UpLoadUserFace base = null;
            try {
                base = gson.fromJson((String) msg.obj, UpLoadUserFace.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (base == null || base.Status != 1) {
                ToastUtil.showToastMessage(getActivity(), "头像上传失败，请检查网络后重试！");
                return;
            }
            // On success with a non-empty Data URL, the URL is stored under USER_PIC so initView()
            // shows it next time, passed to UserFaceUpload and displayed at once. Status 1 with
            // empty Data closes the dialog and shows nothing more.
            if (base.Data != null && !base.Data.equals("")) {
                TXShareFileUtil.getInstance().putString("USER_PIC", base.Data);
                UserFaceUpload mFacePic = new UserFaceUpload();
                mFacePic.setMyFaceFun(base.Data);
                ImageLoader.getInstance().displayImage(base.Data, activity_mycenter_iv_userheader);
                ToastUtil.showToastMessage(getActivity(), "头像上传成功！");
            }
        }
    };

    // 2 计算安装包所需大小
    private Handler calculateHandler = new Handler() {
        // Runs on the main thread with the size from runnable2 in arg1: a byte count such as
        // 5242880, -1 when the server sends no length, or 0 when the probe failed. The dialog is
        // made non-cancelable before the download thread starts, so the user cannot dismiss it
        // during the transfer.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            double updateFileSize = msg.arg1;
            String downloadUrl = (String) msg.obj;
            updateAPKAlertDialog.show();
            updateAPKAlertDialog.setCancelable(false);// 按返回无响应
            updateAPKAlertDialog.setCanceledOnTouchOutside(false);// 点击外部无效
            updateAPKAlertDialog.setUpdateApkSize(CommonData.getFormatSize(updateFileSize) + "/");
            // The thread downloads the URL carried in msg.obj, the same one whose size was probed.
            new DownloadApkThread(downloadUrl).start();
        }
    };

    // 3 下载进度与完成
    private Handler mApkDownLoadingHandler = new Handler() {
        // Messages come from DownloadApkThread: arg1 is the percent (0 to 100) and arg2 the bytes
        // counted so far, turned into a double for formatting. DOWNLOAD updates the progress text
        // and bar for each chunk; DOWNLOAD_FINISH swaps the progress dialog for an install prompt.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int updateDownLoadingProgress = msg.arg1;
            double updateDownLoadingSize = msg.arg2;
            switch (msg.what) {
                case DOWNLOAD:
                    updateAPKAlertDialog.setUpdateApkLoadingSize(CommonData.getFormatSize(updateDownLoadingSize));// 正在下载中
                    updateAPKAlertDialog.setUpdateApkProgressSize(updateDownLoadingProgress);// 下载进度
                    updateAPKAlertDialog.setUpdateApkPointText(updateDownLoadingProgress + "%");
                    break;
                case DOWNLOAD_FINISH:
                    updateAPKAlertDialog.dismiss();
                    // A new install dialog is built for each finished download, with Back and
                    // outside taps disabled so the user must choose. Confirm leads to
                    // packagingApk(); cancel closes the activity when CommonData.ISFORCEUPDATE is
                    // 1, otherwise it just closes both dialogs.
                    installApkAlertDialog = new InstallApkAlertDialog(getActivity(), R.style.alert_dialog);
                    installApkAlertDialog.setMode(InstallApkAlertDialog.MODE_TWO_BUTTON);
                    installApkAlertDialog.show();
                    installApkAlertDialog.setCancelable(false); // 返回键无效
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
                                getActivity().finish();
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

    // 4 调用安装
    private void packagingApk() {
        // Three outcomes: a missing file only warns; a file whose package or signatures differ
        // from this app is deleted, so the next try needs a new download; anything else is handed
        // to the installer. In the first two cases a forced update (ISFORCEUPDATE 1) closes the
        // activity.
        File apkfiles = new File(CommonData.MSAVEITMSPATH, "DriverApp.apk");
        if (!apkfiles.exists()) {// 如果安装包不存在
            ToastUtil.showToastMessage(getActivity(), "安装包不存在，请下载最新版本安装包！");// 提示先下载安装包
            if (CommonData.ISFORCEUPDATE == 1) {
                getActivity().finish();// 直接结束app
            }
        } else if (!isSignedAsThisApp(apkfiles, getActivity())) {// 安装包签名与当前应用不一致
            apkfiles.delete();
            ToastUtil.showToastMessage(getActivity(), "安装包校验失败，请重新下载最新版本安装包！");
            if (CommonData.ISFORCEUPDATE == 1) {
                getActivity().finish();
            }
        } else {
            File apkFile = new File(apkfiles.toString());
            Uri apkUri = Uri.parse("file://" + apkFile.toString());
            installAPK(apkUri, getActivity());
        }
    }

    // 校验安装包的包名与签名是否与当前应用一致
    private boolean isSignedAsThisApp(File apk, Context context) {
        // Reads the signers of the downloaded archive and of the installed app. Any missing or
        // empty signer list, a different package name, or any exception, such as an unreadable
        // archive, yields false. The signers are compared as sets, so order does not matter but
        // both must hold exactly the same signatures; one matching signer plus an extra one fails.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || installedInfo.signatures == null || installedInfo.signatures.length == 0) {
                return false;
            }
            if (!context.getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            return new HashSet<>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<>(Arrays.asList(installedInfo.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // 安装安装包
    private void installAPK(Uri apkUri, Context context) {
        // Below API 23 the given file Uri is opened directly. From 23 the argument is not used;
        // the file is looked up again and opened through openFile(), which also covers the
        // FileProvider needed from N.
        if (Build.VERSION.SDK_INT < 23) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            startActivity(intent);
        } else {
            File saveimpfiles = new File(CommonData.MSAVEITMSPATH, "DriverApp.apk");
            if (saveimpfiles.exists()) {
                openFile(saveimpfiles, context);
            } else {
                ToastUtil.showToastMessage(getActivity(), "安装包不存在，请下载最新版本安装包！");
                if (CommonData.ISFORCEUPDATE == 1) {
                    getActivity().finish();
                }
            }
        }
    }

    public void openFile(File file, Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity Context. From N the
        // FileProvider Uri needs FLAG_GRANT_READ_URI_PERMISSION so the installer may read the
        // file. If no app handles the Uri and type, the exception is caught and a toast is shown.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);// 设置intent的Action属性
        String type = getMIMEType(file);// 获取文件file的MIME类型
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, "www.zkkjgs.driver.fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, type);// 设置intent的data和Type属性。
            context.startActivity(intent);// 跳转
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToastMessage(getActivity(), "没有找到打开此类文件的程序");
        }
    }

    private String getMIMEType(File file) {
        // Takes the text after the last dot, lowercased: DriverApp.apk gives apk. With no dot,
        // lastIndexOf returns -1, so the whole name is used. The result is null when MimeTypeMap
        // knows no such extension.
        String filename = file.getName();
        String end = filename.substring(filename.lastIndexOf(".") + 1, filename.length()).toLowerCase();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
    }

    // 5下载线程
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;

    // 5.1下载子线程
    private class DownloadApkThread extends Thread {
        /**
         * Hides the outer updateUrl; the thread downloads whatever URL calculateHandler passes in.
         */
        private String updateUrl = "";

        private DownloadApkThread(String updateUrl) {
            this.updateUrl = updateUrl;
        }

        @Override
        public void run() {
            try {
                // Nothing runs unless external storage is mounted; otherwise the thread ends
                // without posting any message.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断sd卡是存在
                    URL url = new URL(updateUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        conn.connect();
                        // getContentLength() returns -1 when the length is unknown; progress then
                        // stays 0.
                        int length = conn.getContentLength();
                        is = conn.getInputStream();
                        File file = new File(CommonData.MSAVEITMSPATH);
                        if (!file.exists()) {
                            // mkdir() creates only the last folder; if its parent is missing,
                            // opening the output stream throws and the failure path runs.
                            file.mkdir();
                        }
                        File apkFile = new File(CommonData.MSAVEITMSPATH, "DriverApp.apk");
                        fos = new FileOutputStream(apkFile);
                        // Each pass reads up to 1024 bytes and posts one progress message before
                        // writing them. Example: length 4096 with 1024 counted gives (1024 / 4096)
                        // * 100 = 25. A read of -1 marks the end: the finish message is posted and
                        // the streams are closed before leaving the loop.
                        int count = 0;
                        byte buf[] = new byte[1024];
                        while (true) {
                            int numread = is.read(buf);
                            count += numread;
                            int progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
                            // 下载进度
                            Message message = new Message();
                            message.arg1 = progress;
                            message.arg2 = count;
                            // 下载完成
                            if (numread <= 0) {
                                message.what = DOWNLOAD_FINISH;
                                mApkDownLoadingHandler.sendMessage(message);
                                fos.close();
                                is.close();
                                break;
                            } else {
                                message.what = DOWNLOAD;
                                mApkDownLoadingHandler.sendMessage(message);
                            }
                            fos.write(buf, 0, numread);
                        }
                    } finally {
                        // Runs on every exit from the inner try, after the explicit closes above
                        // or after an exception.
                        FileSizeUtil.closeQuietly(fos);
                        FileSizeUtil.closeQuietly(is);
                        conn.disconnect();
                    }
                }
            } catch (MalformedURLException e) {
                // Only URL and I/O failures reach the failure path, which reports back on the main
                // thread.
                e.printStackTrace();
                notifyDownloadFailed();
            } catch (IOException e) {
                e.printStackTrace();
                notifyDownloadFailed();
            }
        }

        private void notifyDownloadFailed() {
            // Posted to the main-thread handler because dialogs and toasts must be touched on the
            // UI thread: it closes the progress dialog, shows a toast and, for a forced update,
            // closes the activity.
            mApkDownLoadingHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateAPKAlertDialog.dismiss();
                    ToastUtil.showToastMessage(getActivity(), "下载失败，请检查网络后重试！");
                    if (CommonData.ISFORCEUPDATE == 1) {
                        getActivity().finish();
                    }
                }
            });
        }
    }

    // 5.2安装包大小计算
    private Runnable runnable2 = new Runnable() {
        public void run() {
            // fileSize stays 0 if opening the connection or reading the header throws;
            // getContentLength() connects on its own and gives -1 when the server omits the
            // length. The message is sent either way, so the download is started even after a
            // failed probe. Connecting times out after 10 seconds and reading after 20.
            int fileSize = 0;
            HttpURLConnection httpConnection = null;
            try {
                URL url = new URL(updateUrl); // URL地址
                httpConnection = (HttpURLConnection) url.openConnection();
                httpConnection.setRequestProperty("User-Agent", "PacificHttpClient"); // 设置User-Agent
                httpConnection.setConnectTimeout(10 * 1000);// 超时时间
                httpConnection.setReadTimeout(20 * 1000);
                fileSize = httpConnection.getContentLength(); // 根据响应获取文件大小
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (httpConnection != null) {
                    httpConnection.disconnect();
                }
            }
            Message message = new Message();
            message.arg1 = fileSize;
            message.obj = updateUrl;
            calculateHandler.sendMessage(message);
        }
    };

    // 上传头像实体
    class UpLoadUserFace {
        /**
         * Gson fills these fields by their exact, case-sensitive JSON names; handler treats Status
         * 1 as success and uses Data as the new avatar URL, while Msg is not read here.
         */
        public int Status;
        public String Msg;
        public String Data;
    }


    // 返回监听
    @Override
    public void onResume() {
        // Rechecked on every resume, so a change made in the system notification settings while
        // away shows on return.
        super.onResume();
        // 消息提醒
        if (Constants.isNotificationEnabled(getActivity())) {
            notify_isenabledTxt.setText("已开启");
        } else {
            notify_isenabledTxt.setText("未开启");
        }
    }
}
