// Stand-in for the Tencent TLS SDK's TLSLoginHelper (not served by any registry): password login succeeds for any identifier and issues a user sig.
package tencent.tls.platform;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TLSLoginHelper {
    private static final TLSLoginHelper instance = new TLSLoginHelper();

    private final Map<String, String> userSigs = new HashMap<>();
    private TLSUserInfo lastUserInfo;

    private TLSLoginHelper() {
    }

    public static TLSLoginHelper getInstance() {
        return instance;
    }

    /** Logs in and answers on the main thread; returns 0 (request accepted). */
    public int TLSPwdLogin(String identifier, byte[] password, final TLSPwdLoginListener listener) {
        final TLSUserInfo userInfo = new TLSUserInfo();
        userInfo.identifier = identifier;
        userSigs.put(identifier, UUID.randomUUID().toString());
        lastUserInfo = userInfo;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.OnPwdLoginSuccess(userInfo);
                }
            });
        }
        return 0;
    }

    public String getUserSig(String identifier) {
        return userSigs.get(identifier);
    }

    public boolean needLogin(String identifier) {
        return identifier == null || !userSigs.containsKey(identifier);
    }

    public TLSUserInfo getLastUserInfo() {
        return lastUserInfo;
    }
}
