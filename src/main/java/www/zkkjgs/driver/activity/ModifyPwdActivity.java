/*
 * Lets a user change their password. The commit button runs validate, then modifyPwd posts the old
 * and new passwords on a background thread, and handler processes the response text on the main
 * thread. On Status 1, handler saves encrypt's form of the new password under "pwd" in the
 * "userinfo" preferences; otherwise it shows the server's message. modifyPwdCallBack handles a
 * response the same way. It also clears the preferences and moves to LoginActivity when the new
 * password differs from the old one.
 */
package www.zkkjgs.driver.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.entity.MsgBase;
import www.zkkjgs.driver.utils.SystemLog;

public class ModifyPwdActivity extends BaseActivity {
    @BindView(R.id.activity_modifypwd_edt_pwd)
    EditText mEdtPwd;
    @BindView(R.id.activity_modifypwd_edt_newpwd)
    EditText mEdtNewPwd;
    @BindView(R.id.activity_modifypwd_edt_againnewpwd)
    EditText mEdtAgainNewPwd;

    @BindView(R.id.activity_modifypwd_btn_commit)
    Button mBtnCommit;

    /**
     * Opened in init on the private "userinfo" file. editor is the single Editor that both success
     * paths and setCurrentState write through, so init must have run before any response is
     * handled.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * Passed to initTitle for the title bar. Only the back view is handled, and it closes this
     * screen.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.common_title_tv_back:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifypwd);
        initTitle(this, R.id.activity_modifypwd_title, clickListener, "修改密码", noFunction);
    }

    @Override
    public void init() {
        sharedPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initEvents() {
    }

    /**
     * Checks stop at the first failure, which gets focus and an inline error, so at most one field
     * shows an error per tap. The order is: all three fields non-empty, then new and confirmation
     * each at least 6 characters after trimming, then both equal after trimming. For example,
     * "abc12" fails the length check even when the confirmation matches, while "abc123 " and
     * "abc123" pass because both are trimmed.
     */
    private boolean validate() {
        boolean flag = true;
        if (TextUtils.isEmpty(mEdtPwd.getText())) {
            getApplicationContext();
            mEdtPwd.requestFocus();
            mEdtPwd.setError("当前密码不能为空");
            flag = false;
        } else if (TextUtils.isEmpty(mEdtNewPwd.getText())) {
            mEdtNewPwd.requestFocus();
            mEdtNewPwd.setError("新密码不能为空");
            flag = false;
        } else if (TextUtils.isEmpty(mEdtAgainNewPwd.getText())) {
            mEdtAgainNewPwd.requestFocus();
            mEdtAgainNewPwd.setError("新密码确认不能为空");
            flag = false;
        } else if (mEdtNewPwd.getText().toString().trim().length() < 6) {
            mEdtNewPwd.requestFocus();
            mEdtNewPwd.setError("新密码长度至少6个字符,请检查");
            flag = false;
        } else if (mEdtAgainNewPwd.getText().toString().trim().length() < 6) {
            mEdtAgainNewPwd.requestFocus();
            mEdtAgainNewPwd.setError("确认新密码长度至少6个字符,请检查");
            flag = false;
        } else if (!mEdtNewPwd.getText().toString().trim().equals(mEdtAgainNewPwd.getText().toString().trim())) {
            mEdtNewPwd.requestFocus();
            mEdtNewPwd.setError("两次输入的新密码不一致，请检查");
            flag = false;
        } else if (!isNetAvaliable()) {
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "网络已断开，请稍后再试哦~");
            flag = false;
        }

        return flag;
    }

    /**
     * Bound only to the commit button. A request is sent only when validate returns true.
     */
    @OnClick(R.id.activity_modifypwd_btn_commit)
    public void modifyclick(View view) {
        switch (view.getId()) {
            case R.id.activity_modifypwd_btn_commit:
                if(validate()){
                    modifyPwd();
                }
                break;
        }
    }

    private void modifyPwds() {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("oldPwd", mEdtPwd.getText().toString().trim());
        map.put("newPwd1", mEdtNewPwd.getText().toString().trim());
        map.put("newPwd2", mEdtAgainNewPwd.getText().toString().trim());
    }

    /**
     * On Status 1 it shows success, stores the encrypted new password and commits. If the trimmed
     * new password differs from the old one, it also runs setCurrentState, starts LoginActivity
     * and calls exitApp before finishing. Any other Status shows response.Msg.
     */
    private HRetrofitNetHelper.RetrofitCallBack<String> modifyPwdCallBack =
            new HRetrofitNetHelper.RetrofitCallBack<String>() {
                @Override
                public void onSuccess(BaseResp<String> response) {
                    if (response.Status == 1) {
                        commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root),
                                "修改密码成功");
                        try {
                            editor.putString("pwd", encrypt(mEdtNewPwd.getText().toString().trim()));
                        } catch (Exception e) {
                            SystemLog.e("异常---handler-login", e.toString());
                        }
                        editor.commit();
                        // Entering the same password as before keeps the stored preferences and
                        // only closes this screen.
                        if (!mEdtPwd.getText().toString().trim().equals(mEdtNewPwd.getText().toString().trim())){
                            setCurrentState();
                            startActivity(new Intent(ModifyPwdActivity.this, LoginActivity.class));
                            exitApp();
                        }
                        finish();
                    }else {
                        commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root),
                                response.Msg);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root),
                            msg);
                }

                @Override
                public void onResultFalse() {

                }
            };

    /**
     * Created in a field initializer, so it handles messages on the main thread and may dismiss
     * the dialog and update views. msg.obj is the raw response body or null. A null body, JSON
     * that fails to parse, or a null parse result all give the same data-error toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog shown by modifyPwd is dismissed first, whatever the outcome.
            loadingDialog.dismiss();
            String resultData = (String) msg.obj;
            if (resultData != null) {
                MsgBase back = null;
                try {
                    back = new Gson().fromJson(resultData, MsgBase.class);
                } catch (Exception e) {
                    SystemLog.e("异常---handler-modifypwd", e.toString());
                }
                if (back == null) {
                    commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "数据返回异常,请稍后再试");
                } else if (back.Status == 1) {
                    commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "修改密码成功");
                    try {
                        editor.putString("pwd", encrypt(mEdtNewPwd.getText().toString().trim()));
                    } catch (Exception e) {
                        SystemLog.e("异常---handler-login", e.toString());
                    }
                    editor.commit();
                } else {
                    commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), back.Msg);
                }
            } else {
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "数据返回异常,请稍后再试");
            }
        }
    };

    /**
     * clear followed by commit removes every key in the userinfo file, not only "pwd".
     */
    private void setCurrentState() {
        editor.clear();
        editor.commit();
    }

    @Override
    public void notRemind() {
    }

    /**
     * Writes each ISO-8859-1 byte as its signed value plus 27, in decimal, followed by "%". For
     * example, "a" is byte 97 and becomes "124%", so "ab" becomes "124%125%". Bytes of 128 or more
     * are negative in Java: "é" is byte -23 and becomes "4%". Null input throws inside the try,
     * and the caught error leaves the result null.
     */
    public static String encrypt(String ssoToken) { // 加密
        String encryptStr = null;
        try {
            byte[] _ssoToken = ssoToken.getBytes("ISO-8859-1");
            encryptStr = new String();
            for (int i = 0, l = _ssoToken.length; i < l; i++) {
                int asc = _ssoToken[i];
                _ssoToken[i] = (byte) (asc + 27);
                encryptStr += (asc + 27) + "%";
            }
        } catch (Exception e) {
            SystemLog.e("异常---encrypt-login", e.toString());
        }
        return encryptStr;
    }

    /***
     * 修改密码
     */
    private void modifyPwd() {
        // handler always receives a message, because run sends one even when the request returns
        // null, so the dialog is always dismissed.
        showDialog("正在修改密码...");
        // HashMap gives no fixed parameter order in the query string.
        final Map<String, String> map = new HashMap<String, String>();
        map.put("userID", userId);
        map.put("oldPwd", mEdtPwd.getText().toString().trim());
        map.put("newPwd1", mEdtNewPwd.getText().toString().trim());
        map.put("newPwd2", mEdtAgainNewPwd.getText().toString().trim());

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The blocking HTTP call must stay on this worker thread, because Android forbids
                // network access on the main thread.
                String string = httpByPostModifyPwd(getPath(map), userId, getVersion());
                SystemLog.mySystemOutPrint(string + "=====修改密码");
                Message msg = new Message();
                msg.obj = string;
                handler.sendMessage(msg);
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Sends a POST with no body, carrying the values in the query string plus UID and VER headers,
     * with 5-second connect and read timeouts. It returns the whole body for HTTP 200, and null
     * for any other status or any exception. The body is read 1024 chars at a time using the
     * default charset.
     */
    public static String httpByPostModifyPwd(String path, String userID, String version) {
        InputStream inputStream = null;
        String returnString = null;
        try {
            // path is appended as is, so it must already start with "?" and hold encoded values,
            // as getPath produces. serverUrl is applied to the full string.
            URL url = new URL(HRetrofitNetHelper.serverUrl("http://webapi.carrier.example/api/TMSApp/AuthUser/ChangeUserPwd" + path)); // URL实例
            HttpURLConnection conn = (HttpURLConnection) url.openConnection(); // 创建连接

            conn.addRequestProperty("UID", userID);
            conn.addRequestProperty("VER", version);
            conn.setRequestMethod("POST");
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(5000);
            // the query carries the passwords, so only the path is logged
            SystemLog.d("tag -- test111", url.getPath() + "");

            // getResponseCode sends the request. The connection caches the code, so the second
            // call on the next line sends nothing new.
            SystemLog.mySystemOutPrint("======conn.getResponseCode() ========" + conn.getResponseCode());
            if (conn.getResponseCode() == 200) {
                inputStream = conn.getInputStream();
                InputStreamReader reader = new InputStreamReader(inputStream);
                char[] data = new char[1024];
                StringBuilder sb = new StringBuilder();
                int len = 0;
                while ((len = reader.read(data)) != -1) {
                    String s = new String(data, 0, len);
                    sb.append(s);
                    SystemLog.d("result=", "" + s);
                }
                returnString = sb.toString();
            } else {
                conn.disconnect();
            }
        } catch (Exception e) {
            SystemLog.e("异常-httpByPost-NetLogic", e.toString());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    SystemLog.e("异常-httpByPost-NetLogic", e.toString());
                }
            }
        }
        return returnString;
    }


    //拼接字符串
    public String getPath(Map<String, String> map) {
        // Builds "?k1=v1&k2=v2", with each value URL-encoded as UTF-8 and keys left unencoded. For
        // example, oldPwd "a b" becomes "?oldPwd=a+b". A null value is sent as the text "null".
        StringBuffer buf = new StringBuffer();
        buf.append("?");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String value = String.valueOf(entry.getValue());
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                SystemLog.e("异常-getPath", e.toString());
            }
            buf.append(entry.getKey()).append("=").append(value).append("&");
        }
        // Removes the trailing "&", or the lone "?" when the map is empty, so an empty map gives
        // "".
        buf.deleteCharAt(buf.length() - 1);
        return buf.toString();
    }
}
