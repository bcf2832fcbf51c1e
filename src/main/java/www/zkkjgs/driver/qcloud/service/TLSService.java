/*
 * A lazily created single instance wrapping the TLS login helper. It starts password logins,
 * reports the last signed-in account and its signature, and says whether an account must log in
 * again. lastErrno only stores whatever value callers set.
 */
package www.zkkjgs.driver.qcloud.service;

import tencent.tls.platform.TLSLoginHelper;
import tencent.tls.platform.TLSPwdLoginListener;
import tencent.tls.platform.TLSUserInfo;

/**
 * TLS账号登录服务，封装 TLSLoginHelper
 */
public class TLSService {

    private static TLSService instance;

    private TLSLoginHelper loginHelper;
    // 上次登录的结果：0 成功，-1 失败
    private int lastErrno = -1;

    private TLSService() {
        loginHelper = TLSLoginHelper.getInstance();
    }

    /**
     * Synchronized so two threads calling it for the first time cannot create two instances.
     */
    public static synchronized TLSService getInstance() {
        if (instance == null) {
            instance = new TLSService();
        }
        return instance;
    }

    /**
     * 账号密码登录，结果回调到 listener
     */
    public int TLSPwdLogin(String identifier, String password, TLSPwdLoginListener listener) {
        // The password goes to the helper as bytes in the platform default charset, and the helper
        // reports the result to listener.
        return loginHelper.TLSPwdLogin(identifier, password.getBytes(), listener);
    }

    public void setLastErrno(int errno) {
        lastErrno = errno;
    }

    /**
     * 最近一次登录成功的账号，没有则为 null
     */
    public String getLastUserIdentifier() {
        TLSUserInfo userInfo = loginHelper.getLastUserInfo();
        // With no saved user this returns null, which needLogin treats as needing a login.
        return userInfo == null ? null : userInfo.identifier;
    }

    public String getUserSig(String identifier) {
        return loginHelper.getUserSig(identifier);
    }

    /**
     * 该账号是否需要重新登录（没有票据）
     */
    public boolean needLogin(String identifier) {
        // A null account always needs a login and the helper is not asked.
        if (identifier == null) {
            return true;
        }
        return loginHelper.needLogin(identifier);
    }
}
