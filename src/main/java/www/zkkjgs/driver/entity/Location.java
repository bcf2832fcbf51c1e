/*
 * Holds a position report with coordinates as doubles and every other value as a string.
 */
package www.zkkjgs.driver.entity;

/**
 * 当前位置信息
 */

public class Location {

	public String UserId;
	public String CarId;
	public String MobileMsg;
	public String Speed;
	public String Direction;
	public String Height;
	public double Lng;
	public double Lat;
	public String ReportTime;
	public String CarNum;

	public String address;


	public Location() {}

	/**
	 * Fills only Lat, Lng and address; every other field stays null.
	 */
	public Location(double mLat, double mLng, String mAddress) {
		Lat = mLat;
		Lng = mLng;
		address = mAddress;
	}

	/**
	 * Omits Speed, Direction, Height and address from the string.
	 */
	@Override
	public String toString() {
		return "Location [UserId=" + UserId + ", CarId=" + CarId
				+ ", MobileMsg=" + MobileMsg + ", Lat=" + Lat + ", Lng=" + Lng
				+ ", ReportTime=" + ReportTime + ", CarNum=" + CarNum + "]";
	}
}
