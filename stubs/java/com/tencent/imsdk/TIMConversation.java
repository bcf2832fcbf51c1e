// Stand-in for the Tencent IM SDK's TIMConversation (not served by any registry): a chat with one peer or group.
package com.tencent.imsdk;

public class TIMConversation {
    private TIMConversationType type;
    private String peer;

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }
}
