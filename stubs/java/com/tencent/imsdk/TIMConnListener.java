// Stand-in for the Tencent IM SDK's TIMConnListener (not served by any registry).
package com.tencent.imsdk;

public interface TIMConnListener {

    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
