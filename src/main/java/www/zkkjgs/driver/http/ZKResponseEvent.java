/*
 * Immutable-by-convention event built once per finished request, carrying the tag, status code,
 * outcome text and varargs payload for EventBus subscribers to match on requestTag.
 */
package www.zkkjgs.driver.http;

import java.util.Arrays;

/**
 * loopj 请求结束后在 EventBus 上发出的事件：请求标签、HTTP 状态码、"success"/"failure" 和返回内容
 * （成功时 object[0] 为 JSONObject，失败时为 JSONObject 或 Throwable）
 */
public class ZKResponseEvent {
    public String requestTag;
    public int statusCode;
    public String message;
    /**
     * Filled from the constructor's varargs, so it is an empty array when no payload is passed.
     */
    public Object[] object;

    public ZKResponseEvent(String requestTag, int statusCode, String message, Object... object) {
        this.requestTag = requestTag;
        this.statusCode = statusCode;
        this.message = message;
        this.object = object;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each payload element, or "null" for a null array.
        return "ZKResponseEvent{" +
                "requestTag='" + requestTag + '\'' +
                ", statusCode=" + statusCode +
                ", message='" + message + '\'' +
                ", object=" + Arrays.toString(object) +
                '}';
    }
}
