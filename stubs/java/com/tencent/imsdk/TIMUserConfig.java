// Stand-in for the Tencent IM SDK's TIMUserConfig (not served by any registry): the listeners of a login.
// getUserStatusListener() is the stand-in's own accessor (not in the SDK): the IM server's force-offline and sig-expired events go to it.
package com.tencent.imsdk;

public class TIMUserConfig {
    private TIMUserStatusListener userStatusListener;
    private TIMConnListener connectionListener;

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
        this.userStatusListener = listener;
        return this;
    }

    public TIMUserStatusListener getUserStatusListener() {
        return userStatusListener;
    }

    public TIMUserConfig setConnectionListener(TIMConnListener listener) {
        this.connectionListener = listener;
        return this;
    }
}
