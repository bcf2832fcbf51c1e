// Stand-in for the Tencent qcloud presentation library's GroupEvent (not served by any registry): no group events here.
package com.tencent.qcloud.presentation.event;

import com.tencent.imsdk.TIMUserConfig;

public class GroupEvent {
    private static final GroupEvent instance = new GroupEvent();

    private GroupEvent() {
    }

    public static GroupEvent getInstance() {
        return instance;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config;
    }
}
