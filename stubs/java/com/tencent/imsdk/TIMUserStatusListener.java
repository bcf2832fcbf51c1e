// Stand-in for the Tencent IM SDK's TIMUserStatusListener (not served by any registry).
package com.tencent.imsdk;

public interface TIMUserStatusListener {

    void onForceOffline();

    void onUserSigExpired();
}
