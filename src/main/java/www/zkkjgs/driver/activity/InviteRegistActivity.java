/*
 * Shows the signed-in driver as inviter, with a QR code whose text is a JSON object of that
 * driver's user id, name and phone and the corp id read from TXShareFileUtil under USER_CORPID.
 * All the work is done in initEvents, which runs inside setContentView, before the title is set
 * up.
 */
package www.zkkjgs.driver.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.scan.encode.EncodingHandler;
import www.zkkjgs.driver.utils.SystemLog;
import www.zkkjgs.driver.utils.TXShareFileUtil;

/**
 * 邀请注册：显示带有当前司机信息的邀请二维码，好友扫码注册
 */
public class InviteRegistActivity extends BaseActivity {

    private ImageView mIvCode;
    private TextView mTvInviter;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.common_title_tv_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_regist);
        initTitle(this, R.id.activity_invite_regist_title, clickListener, "邀请注册", noFunction);
    }

    @Override
    public void init() {
    }

    @Override
    public void initViews() {
        mIvCode = (ImageView) findViewById(R.id.activity_invite_regist_iv_code);
        mTvInviter = (TextView) findViewById(R.id.activity_invite_regist_tv_inviter);
    }

    @Override
    public void initEvents() {
        mTvInviter.setText("邀请人：" + username + "  " + phone);
        // 二维码内容：邀请人的账号信息
        Map<String, String> invite = new LinkedHashMap<>();
        // The LinkedHashMap keeps the JSON keys in insertion order: InviteUserId, InviteName,
        // InvitePhone, CorpID.
        invite.put("InviteUserId", userId);
        invite.put("InviteName", username);
        invite.put("InvitePhone", phone);
        invite.put("CorpID", TXShareFileUtil.getInstance().getString("USER_CORPID", ""));
        // The size is three fifths of mWidth, so 1080 gives 648 pixels, and 400 is used when
        // mWidth is not positive.
        int size = mWidth > 0 ? mWidth * 3 / 5 : 400;
        try {
            Bitmap bitmap = EncodingHandler.create2Code(new Gson().toJson(invite), size);
            mIvCode.setImageBitmap(bitmap);
        } catch (Exception e) {
            // On failure the error is logged and the image stays empty, while the inviter text has
            // already been set.
            SystemLog.mySystemOutPrint(e.toString() + "----生成二维码异常");
        }
    }

    @Override
    public void notRemind() {
    }
}
