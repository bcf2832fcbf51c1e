/*
 * First step of password recovery: it collects the account, the phone number and a verification
 * code. The phone-verify text checks the number and asks the server to send a code, then shows the
 * server's message. The next button checks all three fields and passes them as the "account",
 * "phone" and "code" extras to FindPwdActivity, which submits the new password. The code itself is
 * not checked on this screen.
 */
package www.zkkjgs.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.utils.ToastUtil;

public class FindBackPwdActivity extends BaseActivity {
    @BindView(R.id.activity_findbackpwd_edt_account)
    EditText mEdtAccount;
    @BindView(R.id.activity_findbackpwd_edt_phonenum)
    EditText mEdtPhoneNum;
    @BindView(R.id.activity_findbackpwd_edt_verify)
    EditText mEdtVerify;
    @BindView(R.id.activity_findbackpwd_tv_phoneverify)
    TextView mTvVerify;
    @BindView(R.id.activity_findbackpwd_btn_next)
    Button mBtnNext;


    /**
     * Listener for the shared title bar; it handles only the back control, which closes the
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
        setContentView(R.layout.activity_findbackpwd);
        initTitle(this, R.id.activity_findbackpwd_title, clickListener, "找回密码", noFunction);

    }

    @Override
    public void init() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initEvents() {

    }
    @OnClick({R.id.activity_findbackpwd_tv_phoneverify,R.id.activity_findbackpwd_btn_next})
    public void findBackPwdClick(View view){
        switch (view.getId()) {
            case R.id.activity_findbackpwd_tv_phoneverify:
                // The code request goes out only after the phone number passes validatePhoneNum.
                // The account is sent as typed, even when it is empty.
                if (validatePhoneNum()) {
                    getVerifyCode();
                }
                break;
            case R.id.activity_findbackpwd_btn_next:
                if (validate()) {
                    // Each value is trimmed before it is put into the extras.
                    Intent intent = new Intent(FindBackPwdActivity.this, FindPwdActivity.class);
                    intent.putExtra("account", mEdtAccount.getText().toString().trim());
                    intent.putExtra("phone", mEdtPhoneNum.getText().toString().trim());
                    intent.putExtra("code", mEdtVerify.getText().toString().trim());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Checks the account, then the phone, then the code, and stops at the first failure: that
     * field gets focus and an error, and the method returns false. The phone rule rejects more
     * than 11 trimmed characters only, so 12 digits fail and 11 or fewer pass.
     */
    private boolean validate() {
        if (TextUtils.isEmpty(mEdtAccount.getText())) {
            mEdtAccount.requestFocus();
            mEdtAccount.setError("请输入用户名");
        } else if (TextUtils.isEmpty(mEdtPhoneNum.getText())) {
            mEdtPhoneNum.requestFocus();
            mEdtPhoneNum.setError("请输入手机号");
        } else if (mEdtPhoneNum.getText().toString().trim().length() > 11) {
            mEdtPhoneNum.requestFocus();
            mEdtPhoneNum.setError("请输入正确的手机号");
        } else if (TextUtils.isEmpty(mEdtVerify.getText())) {
            mEdtVerify.requestFocus();
            mEdtVerify.setError("请输入验证码");
        } else {
            return true;
        }
        return false;
    }


    /**
     * 请求向该账号的手机号发送验证码
     */
    private void getVerifyCode() {
        // Sends loginName and phone as the request map; the reply arrives later in
        // verifyCodeCallBack.
        Map<String, String> map = new HashMap<>();
        map.put("loginName", mEdtAccount.getText().toString().trim());
        map.put("phone", mEdtPhoneNum.getText().toString().trim());
        retrofitNetHelper.enqueueCall(requestService.getVerifyCode(map), verifyCodeCallBack);
    }

    /**
     * Shows the server's Msg on success and the error text on failure. onResultFalse does nothing,
     * so that case gives the user no feedback.
     */
    private HRetrofitNetHelper.RetrofitCallBack<String> verifyCodeCallBack = new HRetrofitNetHelper.RetrofitCallBack<String>() {
        @Override
        public void onSuccess(BaseResp<String> baseResp) {
            ToastUtil.showToastMessage(getApplicationContext(), baseResp.Msg);
        }

        @Override
        public void onFailure(String error) {
            ToastUtil.showToastMessage(getApplicationContext(), error);
        }

        @Override
        public void onResultFalse() {

        }
    };

    /**
     * 校验手机号
     */
    private boolean validatePhoneNum() {
        // Same phone rule as in validate: an empty value, or more than 11 trimmed characters,
        // fails with focus and an error on the field.
        if (TextUtils.isEmpty(mEdtPhoneNum.getText())) {
            mEdtPhoneNum.requestFocus();
            mEdtPhoneNum.setError("请输入手机号");
        } else if (mEdtPhoneNum.getText().toString().trim().length() > 11) {
            mEdtPhoneNum.requestFocus();
            mEdtPhoneNum.setError("请输入正确的手机号");
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void notRemind() {

    }
}
