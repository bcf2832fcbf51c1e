/*
 * Repeats BillDetails' fields up to NickName but has no TaskStatus, no Serializable and no
 * toString, so the two types are not interchangeable.
 */
package www.zkkjgs.driver.entity;

public class TaskBillDetails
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
}
