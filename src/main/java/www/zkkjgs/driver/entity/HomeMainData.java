/*
 * Collects the values shown for a selected vehicle: counts, mileage, pay, current status with its
 * text, consigner and receiver areas, a news line, queue entries as CarLineNum, and sent, received
 * and deducted totals for one cargo. Status and YXStatus are int codes, each with a string field
 * beside it.
 */
package www.zkkjgs.driver.entity;

import java.util.List;

public class HomeMainData
{
	public int TotalDispatchCnt;//首页选中车辆运单总数
	public double TotalMilesCnt;//	企业总里程
	public double Todaypay;//司机当天工资
	public int Status; //当前运单状态
	public String statusStr;//当前运单状态
	public String ReceiverArea;//收货方
	public String consignArea;//托运方
	public String RecentliNews;//最新消息
	public List<CarLineNum> GetCarslineNum;//排队情况
	public int IsReceipt;// 是否存在待回访单据
	public int Did;// 待回访单据ID
	public String DispatchSN;// 运单号
	public String unit;//货物单位
	public double TotalSend;//总发送数量
	public double TotalReceive;//总接收数量
	public double TotalDeductWeight;//扣率总数量
	public int YXStatus;//运单执行状态
	public String YXStatusStr;
	public String str;//货物
	public String productName;//货物

	/**
	 * Leaves out YXStatus, YXStatusStr and productName, so those values never appear in strings
	 * built from it.
	 */
	@Override
	public String toString()
	{
		return "HomeMainData{" +
				"TotalDispatchCnt=" + TotalDispatchCnt +
				", TotalMilesCnt=" + TotalMilesCnt +
				", Todaypay=" + Todaypay +
				", Status=" + Status +
				", statusStr='" + statusStr + '\'' +
				", ReceiverArea='" + ReceiverArea + '\'' +
				", consignArea='" + consignArea + '\'' +
				", RecentliNews='" + RecentliNews + '\'' +
				", GetCarslineNum=" + GetCarslineNum +
				", IsReceipt=" + IsReceipt +
				", Did=" + Did +
				", DispatchSN='" + DispatchSN + '\'' +
				", TotalSend=" + TotalSend +
				", TotalReceive=" + TotalReceive +
				", TotalDeductWeight=" + TotalDeductWeight +
				", unit='" + unit + '\'' +
				", str='" + str + '\'' +
				'}';
	}
}
