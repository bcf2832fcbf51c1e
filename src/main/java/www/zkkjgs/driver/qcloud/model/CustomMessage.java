/*
 * A Message whose summary is always empty; the sender and the wrapped message come from Message.
 */
package www.zkkjgs.driver.qcloud.model;

import com.tencent.imsdk.TIMMessage;

/**
 * 自定义消息（如“正在输入”），不弹通知
 */
public class CustomMessage extends Message {

    public CustomMessage(TIMMessage message) {
        super(message);
    }

    @Override
    public String getSummary() {
        return "";
    }
}
