/*
 * Wraps an IM message and gives its sender and a short summary for display; subclasses can
 * override getSummary.
 */
package www.zkkjgs.driver.qcloud.model;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;

/**
 * IM消息，供通知栏显示发送者和摘要
 */
public class Message {

    protected TIMMessage message;

    public Message(TIMMessage message) {
        this.message = message;
    }

    public TIMMessage getMessage() {
        return message;
    }

    /**
     * 发送者账号
     */
    public String getSender() {
        // A null sender becomes an empty string, so callers never get null.
        return message.getSender() == null ? "" : message.getSender();
    }

    /**
     * 消息摘要
     */
    public String getSummary() {
        // Only the first element decides the summary: none gives an empty string, a sound element
        // the voice label, and any other type the generic label.
        TIMElem elem = message.getElement(0);
        if (elem == null) {
            return "";
        }
        switch (elem.getType()) {
            case Sound:
                return "[语音]";
            default:
                return "[消息]";
        }
    }
}
