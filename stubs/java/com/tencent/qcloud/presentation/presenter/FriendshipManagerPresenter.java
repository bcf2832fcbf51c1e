// Stand-in for the Tencent qcloud presentation library's FriendshipManagerPresenter (not served by any registry): changes succeed.
package com.tencent.qcloud.presentation.presenter;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendAllowType;

public class FriendshipManagerPresenter {

    public static void setFriendAllowType(TIMFriendAllowType type, TIMCallBack callBack) {
        succeed(callBack);
    }

    public static void setMyFace(String faceUrl, TIMCallBack callBack) {
        succeed(callBack);
    }

    /**
     * Always posts onSuccess; the library's setters update the IM server and may fail.
     */
    private static void succeed(final TIMCallBack callBack) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        });
    }
}
