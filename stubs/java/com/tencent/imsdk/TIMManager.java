// Stand-in for the Tencent IM SDK's TIMManager (not served by any registry): no IM server, so no conversations; logout succeeds.
// getUserConfig() is the stand-in's own accessor (not in the SDK): a test plays the IM server's user-status events through it.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    private final List<TIMConversation> conversations = new ArrayList<>();
    private TIMUserConfig userConfig;

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return instance;
    }

    public void setUserConfig(TIMUserConfig config) {
        this.userConfig = config;
    }

    public TIMUserConfig getUserConfig() {
        return userConfig;
    }

    public List<TIMConversation> getConversationList() {
        return new ArrayList<>(conversations);
    }

    public void logout(final TIMCallBack callBack) {
        conversations.clear();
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
