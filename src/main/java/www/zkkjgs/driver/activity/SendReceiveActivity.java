/*
 * Provides a base activity for screens that show photos kept in the
 * FeedBackActivity.feedUploadPath directory, load the waybill in progress and submit data.
 * Subclasses fill in resetPhoto, getExeTaskResult, resetTime and submitSuccess. onResume and
 * onRestart list the directory and hand the paths to resetPhoto. getMsg sends a request whose
 * callback passes the parsed WayBillDetails to getExeTaskResult. submitCallBack shows
 * successDialog on Status 1, and a click on that dialog calls submitSuccess. The timer task posts
 * to a handler that calls resetTime on the main thread, and onDestroy releases the dialog, the
 * timer and the QR bitmap.
 */
package www.zkkjgs.driver.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import www.zkkjgs.driver.scan.encode.EncodingHandler;
import com.google.zxing.WriterException;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.adapter.SendReceiveGridAdapter;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.entity.WayBillDetails;
import www.zkkjgs.driver.listener.OnPermissionListener;
import www.zkkjgs.driver.utils.SystemLog;
import www.zkkjgs.driver.utils.ToastUtil;
import www.zkkjgs.driver.view.SubmitSuccessDialog;

public abstract class SendReceiveActivity extends BaseActivity implements SendReceiveGridAdapter.CallGridBack {

    /**
     * Request code checked in onRequestPermissionsResult; a grant arriving under this code runs
     * changePhotoName.
     */
    private final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 3;

    public SendReceiveGridAdapter gridAdapter;
    public List<String> photos = new ArrayList<String>();

    /**
     * Called on every reload with absolute paths of the directory entries, or with an empty list
     * when there are none.
     */
    public abstract void resetPhoto(ArrayList<String> photos);

    @Override
    public void notRemind() {

    }

    //下面是操作计时器的代码
    /**
     * 计时器
     * 剩余倒计时时间
     */
    public int time = 60000;
    /**
     * 声明计时器
     */
    public Timer timer = new Timer();
    /**
     * Runs on the Timer's own thread, so it only posts message 1 and leaves the UI work to
     * timeHandler.
     */
    public TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            timeHandler.sendEmptyMessage(1);
        }
    };

    /**
     * Bound to the looper of the thread that builds the activity, which is the main thread, so
     * resetTime runs there. Every message triggers it whatever its what value.
     */
    @SuppressLint("HandlerLeak")
    Handler timeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            resetTime();
        }
    };

    /**
     * Built in onCreate, shown by submitCallBack on success, and dismissed in onStop and
     * onDestroy.
     */
    public SubmitSuccessDialog successDialog;

    //提交成功弹窗的点击监听
    private SubmitSuccessDialog.SubmitSuccessDialogListener successDialogListener = new SubmitSuccessDialog.SubmitSuccessDialogListener() {

        @Override
        public void onClick(View v) {
            submitSuccess();
        }
    };

    public abstract void getExeTaskResult(WayBillDetails details);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        successDialog = new SubmitSuccessDialog(this, successDialogListener);
        // Cancelling the dialog, as opposed to clicking it, closes both the dialog and the
        // activity without calling submitSuccess.
        successDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * 关闭计时器
     */
    private void clearTimer() {
        // Both references are nulled after cancel, so later calls, such as a second onDestroy
        // path, do nothing.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (successDialog != null) {
            successDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (successDialog != null) {
            successDialog.dismiss();
        }
        clearTimer();

        // The isRecycled check avoids a second recycle, and nulling the field keeps the recycled
        // bitmap from being returned or reused.
        if (qrCode != null && !qrCode.isRecycled()) {
            qrCode.recycle();
            qrCode = null;
        }

        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();

        reloadPhoto();
    }

    /**
     * Android always follows onRestart with onStart and onResume, so a return from the stopped
     * state reloads the list here and again in onResume.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        reloadPhoto();
    }

    /**
     * Builds the list in the order listFiles returns it, which the platform does not sort. A
     * missing or empty directory yields an empty list, so resetPhoto is always called.
     */
    private void reloadPhoto() {
        //刷新图片数据
        ArrayList<String> photo = new ArrayList<String>();
        //若是有图片，则获取图片列表，重新设置并刷新,若是没有图片，则直接设置并刷新
        if (hasPhoto()) {
            // The directory is listed a second time here, and an empty listing leaves photo empty.
            File dirFile = new File(FeedBackActivity.feedUploadPath);
            File[] files = dirFile.listFiles();
            if (null != files && files.length > 0) {
                photo = getPhotos(files);
            }
        }
        resetPhoto(photo);
    }

    /**
     * Returns true for an existing directory whose listing succeeds, even when it holds no files.
     * Returns false when the path is missing, is a plain file, or cannot be listed.
     */
    private boolean hasPhoto() {
        File dirFile = new File(FeedBackActivity.feedUploadPath);
        if (dirFile.exists() && !dirFile.isFile()) {
            if (dirFile.isDirectory()) {
                File[] files = dirFile.listFiles();
                if (null != files) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Keeps the array order and stores absolute paths, so two entries named a.png and b.png give
     * two full paths in listing order.
     */
    private ArrayList<String> getPhotos(File[] files) {
        ArrayList<String> list = new ArrayList<>();
        int len = files.length;
        for (int i = 0; i < len; i++) {
            list.add(files[i].getAbsolutePath());
        }
        return list;
    }

    /**
     * Returns zero when the directory is missing, is not a directory, cannot be listed or is
     * empty. Otherwise it counts every entry, subdirectories included.
     */
    public int getPhotoCount() {
        int count = 0;
        File dirFile = new File(FeedBackActivity.feedUploadPath);
        if (dirFile.exists() && dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            if (null != files && files.length > 0) {
                count = files.length;
            }
        }
        return count;
    }

    //清空图片
    public void clearPhoto() {
        // Results of delete are ignored. A non-empty subdirectory stays, because File.delete
        // removes only files and empty directories.
        if (hasPhoto()) {
            File dirFile = new File(FeedBackActivity.feedUploadPath);
            File[] files = dirFile.listFiles();
            int len = files.length;
            for (int i = 0; i < len; i++) {
                files[i].delete();
            }
        }
    }

    public void modifyPhoto() {
        // Asks for both storage permissions and renames the photos only on a grant. A denial
        // leaves file names unchanged and shows a toast.
        reqPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new OnPermissionListener() {
                    @Override
                    public void onGranted() {
                        changePhotoName();
                    }

                    @Override
                    public void onDenied() {
                        Toast.makeText(SendReceiveActivity.this, "请允许存储权限以访问图片", Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    //重命名文件夹里的图片
    public void changePhotoName() {
        // Renames every file to upload<index>.png by listing order; three files become
        // upload0.png, upload1.png and upload2.png. Files are first moved to unique temporary
        // names, and no rename replaces a file that already exists.
        File dirFile = new File(FeedBackActivity.feedUploadPath);
        // Holds the final target names, one per listed file, filled in the second pass.
        File[] tempFile = null;
        if (dirFile.exists() && dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            tempFile = new File[files.length];
            // staged[i] tracks where file i currently is. It keeps the original File when the
            // temporary step fails, so the second pass still renames that file.
            File[] staged = new File[files.length];
            for (int i = 0; i < files.length; i++) {
                staged[i] = files[i];
                try {
                    // createTempFile reserves a unique empty name in the same directory, and the
                    // original is then renamed onto it. If that rename fails, the placeholder is
                    // deleted.
                    File temp = File.createTempFile("upload", ".tmp", dirFile);
                    if (files[i].renameTo(temp)) {
                        staged[i] = temp;
                    } else {
                        temp.delete();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The index i gives the target name, so the first listed file becomes upload0.png
            // whatever its old name was.
            for (int i = 0; i < files.length; i++) {
                tempFile[i] = new File(FeedBackActivity.feedUploadPath, "upload" + i + ".png");
                // A file already at its target name, or whose target is taken, keeps its staged or
                // original name.
                if (!staged[i].equals(tempFile[i]) && !tempFile[i].exists()) {
                    staged[i].renameTo(tempFile[i]);
                }
            }

        }
    }

    //重置计时器时间
    public abstract void resetTime();

    /**
     * Last bitmap produced by create2Code, recycled in onDestroy.
     */
    Bitmap qrCode = null;

    /**
     * The side length is mWidth / 1.5 truncated to int, for example 1080 gives 720. If encoding
     * throws, the assignment is skipped, so the previous qrCode is returned, which is null on the
     * first call.
     */
    public Bitmap create2Code(String key) {
        try {
            qrCode = EncodingHandler.create2Code(key, (int) (mWidth / 1.5));
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            SystemLog.mySystemOutPrint(e.toString() + "----生成二维码异常");
        }
        return qrCode;
    }

    public void getMsg() {
        // The loading dialog shown here is dismissed by wayBillDetailsRetrofitCallBack on both
        // success and failure. userId, carId and mobileMsg are inherited fields sent as form
        // parameters.
        showDialog("正在加载，请稍候...");
        //参数集合添加
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("carId", carId);
        map.put("mobileMsg", mobileMsg);
        Call<BaseResp<WayBillDetails>> exeWBCall = requestService.exeWB(map);
        retrofitNetHelper.enqueueCall(exeWBCall, wayBillDetailsRetrofitCallBack);
    }

    //解析图片信息
    public String getSavePhoto(List<String> photos) {
        // Joins paths with commas and drops the trailing one, so a and b give "a,b" and an empty
        // list gives "".
        StringBuffer path = new StringBuffer();
        for (int i = 0; i < photos.size(); i++) {
            path.append(photos.get(i)).append(",");
        }
        if (path.length() > 0) {
            path.deleteCharAt(path.length() - 1);
        }
        return path + "";
    }

    //图片数据合并
    public ArrayList<String> getAllPhoto(List<String> selectphotos, List<String> photos) {
        // Puts the selected entries first, then the existing ones, and keeps duplicates.
        ArrayList<String> tempPhotos = new ArrayList<String>();
        tempPhotos.addAll(selectphotos);
        tempPhotos.addAll(photos);
        return tempPhotos;
    }

    //删除某一张图片
    public void delePhoto(int position) {
        // position indexes the current directory listing order. The result of delete is ignored.
        File dirFile = new File(FeedBackActivity.feedUploadPath);
        if (dirFile.exists() && dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            files[position].delete();
        }
    }

    //返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always finishes the activity and is consumed; other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取执行中的运单
     */
    public WayBillDetails execution;

    /**
     * Status 1 stores Data in execution and passes it to the subclass. Any other status shows the
     * server's Msg in the custom toast layout.
     */
    private HRetrofitNetHelper.RetrofitCallBack<WayBillDetails> wayBillDetailsRetrofitCallBack = new HRetrofitNetHelper.RetrofitCallBack<WayBillDetails>() {
        @Override
        public void onSuccess(BaseResp<WayBillDetails> t) {
            loadingDialog.dismiss();
            if (t.Status == 1) {
                execution = t.Data;
                SystemLog.d("执行中运单 ", execution.toString());
                getExeTaskResult(execution);

            } else {
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), t.Msg);
            }
        }

        @Override
        public void onFailure(String errorEvent) {
            loadingDialog.dismiss();
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), errorEvent);
        }

        @Override
        public void onResultFalse() {

        }
    };

    /**
     * 点击提交成功弹窗后的处理
     */
    public abstract void submitSuccess();

    /**
     * 数据提交的回调
     */
    public HRetrofitNetHelper.RetrofitCallBack<String> submitCallBack = new HRetrofitNetHelper.RetrofitCallBack<String>() {
        @Override
        public void onSuccess(BaseResp<String> t) {
            // The success line is printed before Status is checked, so it also appears when the
            // server rejects the data.
            System.out.println("========数据提交成功========");
            loadingDialog.dismiss();
            // Only Status 1 opens successDialog. Otherwise the server message is shown and the
            // activity stays open.
            if (t.Status == 1) {
               successDialog.show();
            } else {
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), t.Msg);
            }
        }

        @Override
        public void onFailure(String errorEvent) {
            System.out.println("========数据提交失败========");
            loadingDialog.dismiss();
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), errorEvent);
        }

        @Override
        public void onResultFalse() {

        }
    };

    /**
     * 处理权限请求的响应结果
     *
     * @param requestCode  请求码
     * @param permissions  权限集
     * @param grantResults 授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                // Only the first grant result is checked, so changePhotoName runs when the first
                // requested permission was granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    changePhotoName();
                } else {
                    ToastUtil.showToastMessage(SendReceiveActivity.this, "SD卡读写权限获取失败，请重新授权！");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * The exact string "0.00" becomes "0". Other values are formatted to two decimals, so "3.1"
     * gives "3.10" and "12" gives "12.00". The default-locale instance follows that locale's
     * decimal separator. Text that is not a number makes Double.valueOf throw.
     */
    public String getTwoResult(String s) {
        String result = null;
        if ("0.00".equals(s)) {
            result = "0";
        } else {
            //转换成小数点后面两位
            DecimalFormat df2 = (DecimalFormat) DecimalFormat.getInstance();
            df2.applyPattern("0.00");
            result = df2.format(Double.valueOf(s));
        }
        return result;
    }
}
