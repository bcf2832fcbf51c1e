/*
 * Gson maps these fields to JSON keys by exact name, so the snake_case names must match the
 * server's keys.
 */
package www.zkkjgs.driver.apiutils;

/**
 * 支付接口的返回体：支付状态（"0" 已支付，"1" 支付失败）、收款二维码地址和微信 App 支付参数
 */
public class PayResp {
    public String status;
    public String code_url;
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;
}
