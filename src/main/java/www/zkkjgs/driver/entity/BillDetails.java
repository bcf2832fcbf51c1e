/*
 * A single bill record that keeps money and all times as strings and refers to related records
 * through integer ids such as DId, carId and BTId. It is Serializable, and BillDay, BillMonth,
 * BillSummary and DateBillTask all embed it.
 */
package www.zkkjgs.driver.entity;

import java.io.Serializable;

public class BillDetails implements Serializable
{
	public int Id;
	public String Remark;
	public String PicLink;
	public String Money;
	public int DId;
	public int carId;
	public int Type;
	public int Category;
	public int CreateBy;
	public String CreateTime;
	public int UpdateBy;
	public String UpdateTime;
	public int IsDeleted;
	public String HappenTime;
	public String Address;
	public int BTId;
	public int PaymentType;
	public String TaskName;
	public String CategoryName;
	public String car_num;
	public String NickName;
	public int TaskStatus;

	/**
	 * Prints every field; a null String field shows as the text null inside its quotes.
	 */
	@Override
	public String toString()
	{
		return "BillDetails{" +
				"Id=" + Id +
				", Remark='" + Remark + '\'' +
				", PicLink='" + PicLink + '\'' +
				", Money='" + Money + '\'' +
				", DId=" + DId +
				", carId=" + carId +
				", Type=" + Type +
				", Category=" + Category +
				", CreateBy=" + CreateBy +
				", CreateTime='" + CreateTime + '\'' +
				", UpdateBy=" + UpdateBy +
				", UpdateTime='" + UpdateTime + '\'' +
				", IsDeleted=" + IsDeleted +
				", HappenTime='" + HappenTime + '\'' +
				", Address='" + Address + '\'' +
				", BTId=" + BTId +
				", PaymentType=" + PaymentType +
				", TaskName='" + TaskName + '\'' +
				", CategoryName='" + CategoryName + '\'' +
				", car_num='" + car_num + '\'' +
				", NickName='" + NickName + '\'' +
				", TaskStatus=" + TaskStatus +
				'}';
	}
}
