/*
 * Second step of password recovery: it takes the account, phone and code passed from
 * FindBackPwdActivity, asks for the new password twice, and submits all four to the server. A
 * loading dialog shows while the request runs, and every callback dismisses it. On a Status of 1
 * the user goes back to LoginActivity with the activities above it cleared.
 */
package www.zkkjgs.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.utils.ToastUtil;

public class FindPwdActivity extends BaseActivity {

    @BindView(R.id.activity_findpwd_edt_newpwd)
    EditText mEdtNewPwd;
    @BindView(R.id.activity_findpwd_edt_againnewpwd)
    EditText mEdtAgainNewPwd;
    @BindView(R.id.activity_findpwd_btn_commit)
    Button mBtnCommit;

    /**
     * Set in init from the previous screen's extras; each is null if its extra was absent.
     */
    private String account;
    private String phone;
    private String code;

    /**
     * Title-bar listener; only the back control is handled.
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
        setContentView(R.layout.activity_findpwd);
        initTitle(this, R.id.activity_findpwd_title, clickListener, "找回密码", noFunction);
    }

    @Override
    public void init() {
        account = getIntent().getStringExtra("account");
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initEvents() {

    }

    @OnClick({R.id.activity_findpwd_btn_commit})
    public void findPwdClick(View view) {
        switch (view.getId()) {
            case R.id.activity_findpwd_btn_commit:
                if (validate()) {
                    findPwd();
                }
                break;
        }
    }

    /**
     * 用验证码重设密码
     */
    private void findPwd() {
        // The dialog opened here is dismissed in each branch of findPwdCallBack.
        showDialog("正在提交，请稍候...");
        Map<String, String> map = new HashMap<>();
        map.put("loginName", account);
        map.put("phone", phone);
        map.put("code", code);
        // Only the first password field is sent; the confirm field matters only to validate.
        map.put("newPwd", mEdtNewPwd.getText().toString().trim());
        retrofitNetHelper.enqueueCall(requestService.findPwd(map), findPwdCallBack);
    }

    private HRetrofitNetHelper.RetrofitCallBack<String> findPwdCallBack = new HRetrofitNetHelper.RetrofitCallBack<String>() {
        @Override
        public void onSuccess(BaseResp<String> baseResp) {
            loadingDialog.dismiss();
            ToastUtil.showToastMessage(getApplicationContext(), baseResp.Msg);
            // Status 1 counts as success. Any other status leaves the user on this screen, with
            // the server's message shown.
            if (baseResp.Status == 1) {
                Intent intent = new Intent(FindPwdActivity.this, LoginActivity.class);
                // CLEAR_TOP brings back an existing LoginActivity and finishes the activities
                // above it; finish() closes this screen as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }

        @Override
        public void onFailure(String error) {
            loadingDialog.dismiss();
            ToastUtil.showToastMessage(getApplicationContext(), error);
        }

        @Override
        public void onResultFalse() {
            loadingDialog.dismiss();
        }
    };

    /**
     * Checks that both fields are non-empty, then that each has at least 6 trimmed characters,
     * then that they are equal after trimming; the first failure gets focus and an error. For
     * example, "abc123" and "abc124" pass the length checks but fail the match, which flags the
     * first field.
     */
    private boolean validate() {
        if (TextUtils.isEmpty(mEdtNewPwd.getText())) {
            mEdtNewPwd.requestFocus();
            mEdtNewPwd.setError("新密码不能为空");
        } else if (TextUtils.isEmpty(mEdtAgainNewPwd.getText())) {
            mEdtAgainNewPwd.requestFocus();
            mEdtAgainNewPwd.setError("新密码确认不能为空");
        } else if (mEdtNewPwd.getText().toString().trim().length() < 6) {
            mEdtNewPwd.requestFocus();
            mEdtNewPwd.setError("新密码长度至少6个字符,请检查");
        } else if (mEdtAgainNewPwd.getText().toString().trim().length() < 6) {
            mEdtAgainNewPwd.requestFocus();
            mEdtAgainNewPwd.setError("确认新密码长度至少6个字符,请检查");
        } else if (!mEdtNewPwd.getText().toString().trim().equals(mEdtAgainNewPwd.getText().toString().trim())) {
            mEdtNewPwd.requestFocus();
            mEdtNewPwd.setError("两次输入的新密码不一致，请检查");
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void notRemind() {

    }
}
