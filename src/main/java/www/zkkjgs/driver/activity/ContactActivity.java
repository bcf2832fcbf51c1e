/*
 * Sets the activity_contact layout on creation and leaves the four BaseActivity hooks empty. It
 * also holds three public string constants.
 */
package www.zkkjgs.driver.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;

public class ContactActivity extends BaseActivity {

    /**
     * 系统好友添加请求会话ID
     */
    public static final String  SYSTEM_FRIEND_REQ_CONVERSATION = "sysfrdreq";
    /**
     * A public key string, like the two conversation ids beside it, that other classes read as
     * ContactActivity.RELATED_ACCOUNT.
     */
    public static final String  RELATED_ACCOUNT = "relatedAccount";
    public static final String  SYSTEM_TRIBE_CONVERSATION = "sysTribe";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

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

    @Override
    public void notRemind() {

    }
}
