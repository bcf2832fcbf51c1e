/*
 * Holds one event record: int Category and Type codes, Lat and Lng as strings, voice and picture
 * links, a message, and the ids and names of the dispatch, user, car and driver involved. Unlike
 * Location, coordinates here are strings, so they must be parsed before any numeric use.
 */
package www.zkkjgs.driver.entity;

/**
 * 事件实体
 */
public class EventDetails {

	public String Id;
	public int Category;
	public int Type;
	public String Lat;
	public String Lng;
	public String VoiceLink;
	public String PicLink;
	public String Message;
	public String IsDeleted;
	public String CeateBy;
	public String CreateTime;
	public String UpdateBy;
	public String UpdateTime;
	public String CorpId;
	public String DispatchId;
	public String UserId;
	public String CarId;
	public String MobileInfo;
	public String Address;
	public String NickName;
	public String CategoryName;
	public int DId;
	public String DispatchSN;
	public String car_num;
	public String driver_name;
	public String mobile;
	public String TRName;
	public String areaDetail;

	/**
	 * Prints every declared field in bracket form, without quotes around strings, so an empty
	 * string and a missing value are hard to tell apart.
	 */
	@Override
	public String toString() {
		return "EventDetails [Id=" + Id + ", Category=" + Category + ", Type="
				+ Type + ", Lat=" + Lat + ", Lng=" + Lng + ", VoiceLink="
				+ VoiceLink + ", PicLink=" + PicLink + ", Message=" + Message
				+ ", IsDeleted=" + IsDeleted + ", CeateBy=" + CeateBy
				+ ", CreateTime=" + CreateTime + ", UpdateBy=" + UpdateBy
				+ ", UpdateTime=" + UpdateTime + ", CorpId=" + CorpId
				+ ", DispatchId=" + DispatchId + ", UserId=" + UserId
				+ ", CarId=" + CarId + ", MobileInfo=" + MobileInfo
				+ ", Address=" + Address + ", NickName=" + NickName
				+ ", CategoryName=" + CategoryName + ", DId=" + DId
				+ ", DispatchSN=" + DispatchSN + ", car_num=" + car_num
				+ ", driver_name=" + driver_name + ", mobile=" + mobile
				+ ", TRName=" + TRName + ", areaDetail=" + areaDetail + "]";
	}

}
