// Stand-in for the Tencent IM SDK's TIMMessage (not served by any registry): a message and its parts.
// Its public constructor is the stand-in's own (not in the SDK): it lets the IM server's messages arrive in tests.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TIMMessage {
    private final String msgId = UUID.randomUUID().toString();
    private final List<TIMElem> elems = new ArrayList<>();
    private TIMConversation conversation;
    private String sender;
    private boolean self;
    private TIMGroupReceiveMessageOpt recvFlag = TIMGroupReceiveMessageOpt.ReceiveAndNotify;

    /** The stand-in's own constructor (the SDK builds received messages itself): a message the IM server delivers. */
    public TIMMessage(TIMConversation conversation, String sender, boolean self, TIMElem... elems) {
        this.conversation = conversation;
        this.sender = sender;
        this.self = self;
        for (TIMElem elem : elems) {
            this.elems.add(elem);
        }
    }

    public String getMsgId() {
        return msgId;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }

    public TIMGroupReceiveMessageOpt getRecvFlag() {
        return recvFlag;
    }
}
