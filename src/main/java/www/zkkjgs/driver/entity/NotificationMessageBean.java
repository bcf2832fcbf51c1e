/*
 * A Serializable message with title, content and time, plus ids, media links and an H5 flag and
 * link; it has the same fields as PushMessageBean.
 */
package www.zkkjgs.driver.entity;

import java.io.Serializable;

public class NotificationMessageBean implements Serializable
{
	public int ID;
	public String MessageCode;
	public String MsgContent;
	public String MsgTitle;
	public int MsgType;
	public String Parameter;
	public String PictureUrl;
	public String SendMessageUserName;
	public String VideoUrl;
	public String CreateTime;

	public boolean thisH5;
	public String h5Url;

	/**
	 * The only constructor, so there is no no-arg constructor; callers pass title, content and
	 * time, and every other field keeps its default.
	 */
	public NotificationMessageBean(String pMsgTitle, String pMsgContent, String pCreateTime)
	{
		this.MsgContent = pMsgContent;
		this.MsgTitle = pMsgTitle;
		this.CreateTime = pCreateTime;
	}

	/**
	 * Shows only title, content and time.
	 */
	@Override
	public String toString()
	{
		String str = "msgTitle:" + MsgTitle + ",msgContent:" + MsgContent + ",createTime:" + CreateTime;
		return str;
	}

	public void setMsgTitle(String pMsgTitle)
	{
		this.MsgTitle = pMsgTitle;
	}

	public String getMsgTitle()
	{
		return MsgTitle;
	}

	public void setMsgContent(String pMsgContent)
	{
		this.MsgContent = pMsgContent;
	}

	public String getMsgContent()
	{
		return MsgContent;
	}

	public void setCreateTime(String pCreateTime)
	{
		this.CreateTime = pCreateTime;
	}

	public String getCreateTime()
	{
		return CreateTime;
	}
}
