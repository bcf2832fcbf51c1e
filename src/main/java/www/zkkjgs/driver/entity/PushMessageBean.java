/*
 * A Serializable set of the same fields as NotificationMessageBean, but with no declared
 * constructor, methods or toString.
 */
package www.zkkjgs.driver.entity;

import java.io.Serializable;

public class PushMessageBean implements Serializable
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

}
