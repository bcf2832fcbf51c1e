/*
 * Signs a driver in through two stages: an HTTP login against the app's own API, then a password
 * login to the TLS service followed by an IM login. The main screen opens only after the IM login
 * reports success. onCreate restores saved credentials and may start the chain at once, and the
 * login button starts it by hand. Control passes through userInfoRetrofitCallBack,
 * PwdLoginListener and navToHome to the TIMCallBack methods, and the intent field set in the first
 * stage is what the last stage launches. Login state lives in the "userinfo" preferences file,
 * which a forced sign-out resets.
 */
package www.zkkjgs.driver.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.qcloud.presentation.business.InitBusiness;
import com.tencent.qcloud.presentation.business.LoginBusiness;
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.tencent.qcloud.presentation.event.GroupEvent;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;
import com.tencent.qcloud.presentation.viewfeatures.SplashView;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import retrofit2.Call;

import tencent.tls.platform.TLSErrInfo;
import tencent.tls.platform.TLSPwdLoginListener;
import tencent.tls.platform.TLSUserInfo;

import www.zkkjgs.driver.LoginBaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.api.RequestService;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.entity.UserInfo;
import www.zkkjgs.driver.qcloud.helper.Util;
import www.zkkjgs.driver.qcloud.model.UserInfoQcloud;
import www.zkkjgs.driver.qcloud.service.TLSService;
import www.zkkjgs.driver.qcloud.service.TlsBusiness;
import www.zkkjgs.driver.qcloud.utils.PushUtil;
import www.zkkjgs.driver.qcloud.utils.QcloudConstants;
import www.zkkjgs.driver.utils.DeviceUuidFactory;
import www.zkkjgs.driver.utils.SystemLog;
import www.zkkjgs.driver.utils.TXShareFileUtil;
import www.zkkjgs.driver.utils.ToastUtil;

/**
 * Serves as the SplashView the IM helpers call back into and as the TIMCallBack for the final IM
 * login, so onSuccess and onError here answer LoginBusiness.loginIm.
 */
public class LoginActivity extends LoginBaseActivity implements SplashView, TIMCallBack {
    @BindView(R.id.activity_login_edt_name)
    EditText mEdtName;
    @BindView(R.id.activity_login_edt_pwd)
    EditText mEdtPwd;
    @BindView(R.id.activity_login_btn_login)
    Button mBtnLogin;
    @BindView(R.id.activity_login_iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.activity_login_tv_forgetpwd)
    TextView mTv;
    /**
     * The "userinfo" preferences and their editor are opened once in onCreate and reused by the
     * login-result callback to save credentials and flags.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * The target screen is prepared when the API login succeeds and started by onSuccess, so it
     * stays null unless that stage ran first.
     */
    private Intent intent;
    /**
     * Holds the most recently created instance for static access; onDestroy clears it only when it
     * still points at the same object.
     */
    public static LoginActivity loginActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When a launcher MAIN intent arrives while other activities already sit below this one in
        // the task, finishing here returns the user to the running task instead of showing a
        // second login screen.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {

                    finish();
                    return;
                }
            }
        }

        setContentView(R.layout.activity_login);

        System.out.println("============登录界面初始化=========" + System.currentTimeMillis());
        sharedPreferences = this.getSharedPreferences("userinfo", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // These common headers go to the network helper for its requests: the user id, the app
        // version and a fixed token value.
        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("UID", userId);
        map1.put("VER", getVersion());//版本号
        map1.put("TOKEN", "11");
        retrofitNetHelper = HRetrofitNetHelper.getInstance(LoginActivity.this, "http://driver-api.example/api/DriverApp/", map1,
                loadingDialog, alreadyLoadHandler, true, false);
        requestService = retrofitNetHelper.getAPIService(RequestService.class);

        // Records isOnly before autoLogin can start a request.
        writeinfoData(true);
        // Must come after setContentView, since it writes saved values into the text fields.
        autoLogin();
        loginActivity = this;

    }

    public void init() {

    }

    //登录
    @OnClick({R.id.activity_login_btn_login, R.id.activity_login_tv_forgetpwd})
    public void loginClick(View view) {
        // Forgot-password opens FindBackPwdActivity. The login button calls login, which validates
        // the input before sending anything.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.activity_login_tv_forgetpwd:
                intent = new Intent(LoginActivity.this, FindBackPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_login_btn_login:
                login();
                break;

            default:
                break;

        }

    }

    //获取本地存储的用户信息
    private void autoLogin() {
        // Fills the name and password fields from saved values, decoding the stored password with
        // decrypt. It then starts login when either the autoLogin or the select flag is set.
        readUserInfo();
        String username = sharedPreferences.getString("username", "");
        String userpwd = sharedPreferences.getString("pwd", "");
        boolean autoLogin = sharedPreferences.getBoolean("autoLogin", false);
        boolean login = sharedPreferences.getBoolean("login", false);
        boolean select = sharedPreferences.getBoolean("select", false);
        SystemLog.mySystemOutPrint(autoLogin + "---自动登录----" + login);
        mEdtName.setText(username);
        mEdtPwd.setText(decrypt(userpwd));
        // autoLogin is set only after a successful API login and cleared by setCurrentState, so a
        // forced sign-out stops the next launch from logging in by itself.
        if (autoLogin) {
            login();
        } else if (select) {
            login();
        }
    }

    // 登录
    private void login() {
        System.out.println("开始登录本地............................" + System.currentTimeMillis());
        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(LoginActivity.this);
        // Nothing is sent unless validate passes. The request carries the trimmed name, the
        // trimmed password and the device UUID as mobileMsg, and the reply arrives in
        // userInfoRetrofitCallBack.
        if (validate()) {
            showDialog("正在登录，请稍候...");
            String name = mEdtName.getText().toString().trim();

            String pwd = mEdtPwd.getText().toString().trim();
            Map<String, String> map = new HashMap<>();

            map.put("loginName", name);
            map.put("pwd", pwd);
            map.put("mobileMsg", deviceUuidFactory.getDeviceUuid().toString());
            RequestService requestService = retrofitNetHelper.getAPIService(RequestService.class);
            Call<BaseResp<UserInfo>> loginCall = requestService.login(map);
            retrofitNetHelper.enqueueCall(loginCall, userInfoRetrofitCallBack);

        }
    }

    /**
     * 登录结果
     */
    private HRetrofitNetHelper.RetrofitCallBack<UserInfo> userInfoRetrofitCallBack = new HRetrofitNetHelper.RetrofitCallBack<UserInfo>() {
        @Override
        public void onSuccess(BaseResp<UserInfo> baseResp) {
            System.out.println("本地登录结果.......................=====" + baseResp);
            // Status 1 counts as success. Any other status shows the server's Msg and ends the
            // attempt.
            if (baseResp.Status == 1) {

                editor.putString("username", mEdtName.getText().toString().trim());
                try {
                    // Saved through encrypt so autoLogin can restore the field text with decrypt.
                    editor.putString("pwd", encrypt(mEdtPwd.getText().toString().trim()));
                } catch (Exception e) {
                    SystemLog.e("异常---handler-login", e.toString());
                }
                // These two flags make the next launch log in automatically through autoLogin.
                editor.putBoolean("autoLogin", true);
                editor.putBoolean("login", true);
                editor.commit();

                Log.d("登录信息 ", "" + baseResp.Data);
                final UserInfo userInfo = baseResp.Data;
                TXShareFileUtil.getInstance().putString("USER_NAME", mEdtName.getText().toString().trim() + "");//用户名
                TXShareFileUtil.getInstance().putString("USER_PW", "");//密码
                TXShareFileUtil.getInstance().putString("USER_PIC", userInfo.UserPic);//头像
                // A driver with no cars cannot go further: the dialog closes and the attempt stops
                // here, though the credentials above are already saved.
                if (userInfo.Cars == null || userInfo.Cars.size() <= 0) {
                    loadingDialog.dismiss();
                    ToastUtil.showToastMessage(getApplicationContext(), "您当前没有车辆，请联系管理员");
                } else {
                    intent = new Intent();
                    DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(LoginActivity.this);
                    // Picks the car whose plateNum equals the "license" extra of the launching
                    // intent. With no match or no extra, index 0 is used, and with several matches
                    // the last one wins. For plates A, B and C with license B, car becomes 1.
                    int car = 0;    // 新运单推送要求重新选择的车辆，没有则第一辆
                    for (int i = 0; i < userInfo.Cars.size(); i++) {
                        if (userInfo.Cars.get(i).plateNum.equals(getIntent().getStringExtra("license"))) {
                            car = i;
                        }
                    }
                    // Saves the chosen car's id and plate with the device UUID before the IM stage
                    // starts.
                    writeUserInfo(userInfo, deviceUuidFactory.getDeviceUuid().toString(), userInfo.Cars.get(car).Id, userInfo.Cars.get(car).plateNum, 1);
                    intent.setClass(LoginActivity.this, MainActivityNew.class);
                    // The IM account name is the login name with the prefix "itms". The loading
                    // dialog stays open until the IM stage ends.
                    loginQcloudIM("itms" + mEdtName.getText().toString().trim(), "IM_PASSWORD_PLACEHOLDER");
                }
            } else {
                ToastUtil.showToastMessage(getApplicationContext(), baseResp.Msg);
                loadingDialog.dismiss();
            }

        }

        @Override
        public void onFailure(String error) {
            // A transport failure closes the dialog and asks the user to check the network.
            loadingDialog.dismiss();
            ToastUtil.showToastMessage(LoginActivity.this, "登录失败，请检查网络后重试！");
        }

        @Override
        public void onResultFalse() {
            // Only closes the dialog; no message is shown.
            loadingDialog.dismiss();
        }
    };

    /**
     * Stores isOnly in the same "userinfo" file through a separate editor. commit writes
     * synchronously.
     */
    public void writeinfoData(boolean isonly) {
        SharedPreferences mySharedPreferences = this.getSharedPreferences("userinfo",
                this.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();

        editor.putBoolean("isOnly", isonly);
        // 提交当前数据
        editor.commit();
    }

    /**
     * 登录QcloudIM
     *
     * @param userName
     * @param passWord
     */

    private void loginQcloudIM(String userName, String passWord) {
        System.out.println("========登录qcloud的账号和密码.....................======" + userName);
        // The log level comes from the "data" preferences and defaults to the DEBUG ordinal. The
        // IM SDK and the TLS helper are set up on each attempt, before the password login is
        // issued.
        SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
        int loglvl = pref.getInt("loglvl", TIMLogLevel.DEBUG.ordinal());
        System.out.println("======loglvlloglvl======" + loglvl);
        InitBusiness.start(getApplicationContext(), loglvl);
        TlsBusiness.init(getApplicationContext());

        TLSService.getInstance().TLSPwdLogin(userName, passWord, new PwdLoginListener());
    }

    /**
     * Receives the TLS password-login outcome. Success moves on to navToHome; every other callback
     * closes the loading dialog so the screen is usable again.
     */
    class PwdLoginListener implements TLSPwdLoginListener {

        @Override
        public void OnPwdLoginSuccess(TLSUserInfo userInfo) {
            // Success resets the last error number, then stores the identifier and its signature
            // in UserInfoQcloud, where navToHome reads them for the IM login.
            TLSService.getInstance().setLastErrno(0);
            String id = TLSService.getInstance().getLastUserIdentifier();
            System.out.println("=======登录返回onActivityResult................==========" + id);
            UserInfoQcloud.getInstance().setId(id);
            UserInfoQcloud.getInstance().setUserSig(TLSService.getInstance().getUserSig(id));
            navToHome();
        }

        @Override
        public void OnPwdLoginReaskImgcodeSuccess(byte[] picData) {
            // The image-code callbacks only close the dialog; no code entry is offered.
            loadingDialog.dismiss();
        }

        @Override
        public void OnPwdLoginNeedImgcode(byte[] picData, TLSErrInfo errInfo) {
            loadingDialog.dismiss();
        }

        @Override
        public void OnPwdLoginFail(TLSErrInfo errInfo) {

            System.out.println("========OnPwdLoginFail=========" + errInfo);
            // Failure and timeout both record -1 as the last error and show the error through
            // Util.notOK.
            TLSService.getInstance().setLastErrno(-1);
            Util.notOK(LoginActivity.this, errInfo);
            loadingDialog.dismiss();
        }

        @Override
        public void OnPwdLoginTimeout(TLSErrInfo errInfo) {
            System.out.println("========OnPwdLoginTimeout=========" + errInfo);
            TLSService.getInstance().setLastErrno(-1);
            Util.notOK(LoginActivity.this, errInfo);
            loadingDialog.dismiss();
        }
    }

    @Override
    public void navToHome() {
        System.out.println("navToHome.................................");
        // Builds the user config before the IM login: status listeners for forced sign-out and
        // signature expiry, empty connection callbacks, then each event helper's additions.
        TIMUserConfig userConfig = new TIMUserConfig();
        userConfig.setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                // The saved flags are cleared first so the restarted login screen does not sign in
                // again automatically. Then the IM session is closed and a fresh LoginActivity
                // replaces the whole task.
                loadingDialog.dismiss();
                setCurrentState();
                QcloudConstants.loginOutCloudIM();
                ToastUtil.showToastMessage(getApplicationContext(), "您的账号已在别处登录，请重新登录！");
                Intent intentLoginOut = new Intent(getApplicationContext(),
                        LoginActivity.class);
                intentLoginOut.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentLoginOut);
            }

            @Override
            public void onUserSigExpired() {
                // Follows the same path as a forced sign-out, with an expiry message.
                loadingDialog.dismiss();
                setCurrentState();
                QcloudConstants.loginOutCloudIM();
                ToastUtil.showToastMessage(getApplicationContext(), "账号登录已过期，请重新登录！");
                Intent intentLoginOut = new Intent(getApplicationContext(),
                        LoginActivity.class);
                intentLoginOut.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentLoginOut);
            }
        }).setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {

            }

            @Override
            public void onDisconnected(int code, String desc) {

            }

            @Override
            public void onWifiNeedAuth(String name) {

            }
        });
        RefreshEvent.getInstance().init(userConfig);
        // The friendship, group and message helpers each return the config they extended, and that
        // config is passed on to the next helper.
        userConfig = FriendshipEvent.getInstance().init(userConfig);
        userConfig = GroupEvent.getInstance().init(userConfig);
        userConfig = MessageEvent.getInstance().init(userConfig);
        // The config is set on TIMManager before loginIm runs. loginIm reports back to onSuccess
        // or onError in this class.
        TIMManager.getInstance().setUserConfig(userConfig);
        LoginBusiness.loginIm(UserInfoQcloud.getInstance().getId(), UserInfoQcloud.getInstance().getUserSig(), this);

    }

    @Override
    public void navToLogin() {
        System.out.println("navToLogin...............");

    }

    @Override
    public boolean isUserLogin() {

        // True only when an IM identifier is stored and TLSService reports that this identifier
        // needs no fresh login.
        return UserInfoQcloud.getInstance().getId() != null && !TLSService.getInstance().needLogin(UserInfoQcloud.getInstance().getId());

    }


    @Override
    public void onError(int errCode, String errMsg) {
        System.out.println("======登录失败的结果.............======" + errMsg);
        loadingDialog.dismiss();
        // Code 6200 shows the timeout text resource and 6208 the signed-in-elsewhere message. Any
        // other code shows the generic login error text.
        switch (errCode) {
            case 6200:
                ToastUtil.showToastMessage(this, getString(R.string.login_error_timeout));
                break;
            case 6208:
                ToastUtil.showToastMessage(this, "您的账号已在别处登录，请重新登录！");
                break;
            default:
                ToastUtil.showToastMessage(this, getString(R.string.login_error));
                break;
        }
    }

    @Override
    public void onSuccess() {
        PushUtil.getInstance();
        MessageEvent.getInstance();
        String manufacturer = Build.MANUFACTURER;
        System.out.println("登录成功........................");
        loadingDialog.dismiss();
        ToastUtil.showToastMessage(this, "登录成功！");
        // Launches the intent prepared by the API-login callback and closes the login screen.
        startActivity(intent);
        finish();

    }

    private boolean shouldMiInit() {
        // Returns true only when a running process has this process id and the package name as its
        // process name, that is, when the code runs in the app's main process.
        ActivityManager am = ((ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = this.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    //MD5加密
    public String encode(String password) {
        //MessageDigest实现安全的单向哈希算法，如：MD层加密(MessageDigest类用于为应用程序提供安全的信息摘要算法)

        try {
            // Hashes the platform-default bytes of the password with MD5 and returns lowercase
            // hex. It returns "" if anything throws.
            MessageDigest digest = MessageDigest.getInstance("md5");//参数：信息摘要名称

            byte[] results = digest.digest(password.getBytes());//加密 参数：要加密的数据的字节
            StringBuilder sb = new StringBuilder();

            //处理加密结果
            for (byte b : results) {
                //可能是负数的解决办法
                int number = b & 0xff;
                // Masking with 0xff maps a negative byte into 0–255, so byte -1 becomes 255 and
                // then "ff".
                String hex = Integer.toHexString(number);//转为hex格式

                // Single-digit values get a leading zero, so byte 5 gives "05" and a successful
                // result is always 32 characters.
                if (hex.length() == 1) {
                    sb.append("0");//补0
                }
                sb.append(hex);
            }
            SystemLog.mySystemOutPrint(sb.toString() + "---=-加密的密码");
            return sb.toString();
        } catch (Exception e) {
            SystemLog.e("异常---encode-login", e.toString());
            return "";
        }
    }

    //加密解密
    public String decrypt(String ssoToken)   //解密
    {
        try {
            String strSrc = new String();
            // Reverses encrypt: each '%'-separated decimal token minus 27 becomes one char, so
            // "124%125%" gives "ab". A non-numeric token makes parseInt throw, and the method then
            // returns null.
            StringTokenizer st = new StringTokenizer(ssoToken, "%");
            while(st.hasMoreElements())
            {
                int asc =  Integer.parseInt((String)st.nextElement())-27;
                strSrc = strSrc + (char)asc;
            }
            return strSrc;
        } catch (Exception e) {
            SystemLog.e("异常--decrypt-login", e.toString());
            return null;
        }
    }

    public static String encrypt(String ssoToken)     //加密
    {
        try {
            // Turns each ISO-8859-1 byte into its value plus 27 followed by '%'. For example, "ab"
            // (97, 98) becomes "124%125%".
            byte[] b_src = ssoToken.getBytes("ISO-8859-1");
            String strDes = new String();
            for(int i=0;i<b_src.length;i++){
                int asc = b_src[i];
                b_src[i] = (byte) (asc + 27);
                strDes = strDes+(asc + 27)+"%";
            }
            return strDes;
        } catch (Exception e) {
            SystemLog.e("异常---encrypt-login",e.toString());
            return null;
        }
    }
    //校验
    private boolean validate() {

        // Checks run in order and stop at the first failure: empty name, empty password, a trimmed
        // name longer than 11 characters (12 fails), then network availability. A failing field
        // gets focus and an inline error.
        boolean valid = true;


        if (TextUtils.isEmpty(mEdtName.getText().toString())) {

            mEdtName.requestFocus();
            mEdtName.setError("请输入用户名");
            valid = false;

        } else if (TextUtils.isEmpty(mEdtPwd.getText().toString())) {

            mEdtPwd.requestFocus();
            mEdtPwd.setError("请输入密码");
            valid = false;

        } else if (mEdtName.getText().toString().trim().length() > 11) {

            mEdtName.requestFocus();
            mEdtName.setError("请输入正确的用户名");
            valid = false;

        } else if (!isNetAvaliable()) {
            commom.ToastShow(
                    getApplicationContext(),
                    (ViewGroup) findViewById(R.id.toast_layout_root),
                    "网络已断开，请稍后再试哦~");
            valid = false;
        }
        return valid;
    }

    @Override
    protected void onDestroy() {
        // If an older instance is destroyed after a newer one was created, it must not wipe the
        // newer reference.
        if (loginActivity == this) {
            loginActivity = null;
        }

        super.onDestroy();
    }

    private void setCurrentState() {
        //保存用户登录状态相关信息
        SharedPreferences sharedPreferences = this.getSharedPreferences("userinfo", MODE_PRIVATE);
        // Clears the autoLogin, login and select flags and sets token to "1" in "userinfo", so
        // autoLogin will not start a login on the next launch.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("autoLogin", false);
        editor.putBoolean("login", false);
        editor.putBoolean("select", false);
        editor.putString("token", "1");
        // 提交当前数据
        editor.commit();
    }


}
