// Stand-in for the Tencent IM SDK's TIMConversation (not served by any registry): a chat with one peer or group.
// Its public constructor is the stand-in's own (not in the SDK): it lets the IM server's messages arrive in tests.
package com.tencent.imsdk;

public class TIMConversation {
    private TIMConversationType type;
    private String peer;

    /** The stand-in's own constructor (the SDK makes conversations itself): the IM server opens a chat with a peer. */
    public TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }
}
