/*
 * Turns an IM message into a Message. Returns null when the message is null or has no first
 * element.
 */
package www.zkkjgs.driver.qcloud.model;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;

/**
 * 消息工厂
 */
public class MessageFactory {

    private MessageFactory() {
    }

    /**
     * 由IM消息得到应用的消息，没有内容时返回 null
     */
    public static Message getMessage(TIMMessage message) {
        if (message == null) {
            return null;
        }
        TIMElem elem = message.getElement(0);
        if (elem == null) {
            return null;
        }
        // Every message with content becomes a plain Message; this method never creates a
        // CustomMessage.
        return new Message(message);
    }
}
