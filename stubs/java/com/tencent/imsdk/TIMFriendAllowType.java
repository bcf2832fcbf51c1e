// Stand-in for the Tencent IM SDK's TIMFriendAllowType (not served by any registry).
package com.tencent.imsdk;

public enum TIMFriendAllowType {
    TIM_FRIEND_NEED_CONFIRM
}
