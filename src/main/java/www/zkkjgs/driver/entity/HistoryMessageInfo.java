/*
 * Carries a message's title, body, int MsgType and Level codes, two parameter strings, and the
 * same audit fields as HistoryMessage, which embeds it as ESBMsg.
 */
package www.zkkjgs.driver.entity;

public class HistoryMessageInfo {

	
	public int Id;
	public String MsgTitle;
	public String MsgContent;
	public int MsgType;// 消息类型
	public int Level;// 等级
	public String MParameter;
	public String OParameter;
	
	public int IsDeleted;
	public String CreateBy;
	public String CreateTime;
	public String UpdateBy;
	public String UpdateTime;
	@Override
	public String toString() {
		return "HistoryMessageInfo [Id=" + Id + ", MsgTitle=" + MsgTitle
				+ ", MsgContent=" + MsgContent + ", MsgType=" + MsgType
				+ ", Level=" + Level + ", MParameter=" + MParameter
				+ ", OParameter=" + OParameter + ", IsDeleted=" + IsDeleted
				+ ", CreateBy=" + CreateBy + ", CreateTime=" + CreateTime
				+ ", UpdateBy=" + UpdateBy + ", UpdateTime=" + UpdateTime
				+ "]";
	}
	
}
