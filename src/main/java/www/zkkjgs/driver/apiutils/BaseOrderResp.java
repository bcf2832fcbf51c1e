/*
 * Gson fills these fields by name, and the logged-out status check never applies to this body.
 */
package www.zkkjgs.driver.apiutils;

/**
 * 抢单接口的返回体（小写字段，不带数据）
 */
public class BaseOrderResp {
    public int code;
    public boolean success;
    public String msg;
}
