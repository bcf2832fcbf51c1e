/*
 * A Serializable trip bill with car and driver ids and names, prepay and oil card amounts, and
 * income, expense and balance subtotals, all money kept as strings. TripBillTask holds a list of
 * these.
 */
package www.zkkjgs.driver.entity;

import java.io.Serializable;

public class TripBill implements Serializable
{

	public int Id;
	public String Name;
	public String StartTime;
	public int CarId;
	public int DriverId;
	public String PrePay;
	public String OilCardMoney;
	public String Remark;
	public int Status;
	public int CreateBy;
	public String CreateTime;
	public int UpdateBy;
	public String UpdateTime;
	public int IsDeleted;
	public String car_num;
	public String driver_name;
	public String mobile;
	public String Input;//收入小计
	public String Output;//支出小计
	public String Balance;//结余总计

	/**
	 * Labels itself v_driver_app_bill_task, prints the id key in lowercase and leaves out mobile,
	 * so searches in printed output must use that text.
	 */
	@Override
	public String toString()
	{
		return "v_driver_app_bill_task{" +
				"id=" + Id +
				", Name='" + Name + '\'' +
				", StartTime='" + StartTime + '\'' +
				", CarId=" + CarId +
				", DriverId=" + DriverId +
				", PrePay='" + PrePay + '\'' +
				", OilCardMoney='" + OilCardMoney + '\'' +
				", Remark='" + Remark + '\'' +
				", Status=" + Status +
				", CreateBy=" + CreateBy +
				", CreateTime='" + CreateTime + '\'' +
				", UpdateBy=" + UpdateBy +
				", UpdateTime='" + UpdateTime + '\'' +
				", IsDeleted=" + IsDeleted +
				", car_num='" + car_num + '\'' +
				", driver_name='" + driver_name + '\'' +
				", Input='" + Input + '\'' +
				", Output='" + Output + '\'' +
				", Balance='" + Balance + '\'' +
				'}';
	}
}
