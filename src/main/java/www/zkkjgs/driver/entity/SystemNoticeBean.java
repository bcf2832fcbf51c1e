/*
 * A Serializable notice record with getters for title, target code, target text, content, publish
 * time and publisher; id and createTime are reachable only as public fields.
 */
package www.zkkjgs.driver.entity;

import java.io.Serializable;

/**
 * 系统公告实体
 */
public class SystemNoticeBean implements Serializable{

    public String id;
    public String noticeTitle;
    public int publishTarget;
    public String publishTargetSTr;
    public String noticeContent;
    public String publishTime;
    public String publishUser;
    public String createTime;

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public int getPublishTarget() {
        return publishTarget;
    }

    public String getPublishTargetSTr() {
        return publishTargetSTr;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getPublishUser() {
        return publishUser;
    }
}
