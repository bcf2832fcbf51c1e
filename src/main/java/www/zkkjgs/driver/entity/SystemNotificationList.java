/*
 * success is a boxed Boolean, so it can be null, and unboxing it then throws.
 */
package www.zkkjgs.driver.entity;

import java.util.List;

public class SystemNotificationList {
    public Boolean success;
    public String msg;
    public List<SystemNoticeBean> data;
}
