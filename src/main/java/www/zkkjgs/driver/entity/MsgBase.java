/*
 * Pairs an int Status with a Msg string.
 */
package www.zkkjgs.driver.entity;

/**
 * 普通消息判断状态信息的实体
 */

public class MsgBase {

	/**
	 * Status : 状态
	 * Msg : 消息对象
	 */

	public int Status;
	public String Msg;
	public MsgBase(int mStatus, String mMsg) {
		super();
		Status = mStatus;
		Msg = mMsg;
	}


	/**
	 * Leaves Status at 0 and Msg null until they are assigned.
	 */
	public MsgBase() {
		super();
	}


	@Override
	public String toString() {
		return "MsgBase [Status=" + Status + ", Msg=" + Msg + "]";
	}

}
