/*
 * Wraps a HistoryMessageInfo in ESBMsg together with the ids, read flag, read time and audit
 * fields of one history entry.
 */
package www.zkkjgs.driver.entity;

/**<br>
 * @Description: 历史消息<br>
 */
public class HistoryMessage {

	public HistoryMessageInfo ESBMsg;
	public int ID;
	public int MsgID;
	public int UserID;
	public int Platform;
	public int SubID;
	
	/**
	 * Kept as an int rather than a boolean, so any nonzero value is possible here.
	 */
	public int IsReaded;
	
	public String ReadTime;
	
	public int IsDeleted;
	public String CreateBy;
	public String CreateTime;
	public String UpdateBy;
	public String UpdateTime;
	/**
	 * Includes ESBMsg through its own toString, so the message content appears inline.
	 */
	@Override
	public String toString() {
		return "HistoryMessage [ESBMsg=" + ESBMsg + ", ID=" + ID + ", MsgID="
				+ MsgID + ", UserID=" + UserID + ", Platform=" + Platform
				+ ", SubID=" + SubID + ", IsReaded=" + IsReaded
				+ ", ReadTime=" + ReadTime + ", IsDeleted=" + IsDeleted
				+ ", CreateBy=" + CreateBy + ", CreateTime=" + CreateTime
				+ ", UpdateBy=" + UpdateBy + ", UpdateTime=" + UpdateTime
				+ "]";
	}
	
	
	
}
