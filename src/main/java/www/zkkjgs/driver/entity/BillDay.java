/*
 * Holds one day's bill group: money-in, money-out and total amounts as strings, a description, and
 * the BillDetails records behind them.
 */
package www.zkkjgs.driver.entity;

import java.util.List;

public class BillDay
{
	public String Day;
	public String GroupName;
	public String Input;
	public String Output;
	public String Total;
	public List<BillDetails> Bills;
	public String Desp;
	@Override
	public String toString()
	{
		return "BillDay{" +
				"Day='" + Day + '\'' +
				", GroupName='" + GroupName + '\'' +
				", Input='" + Input + '\'' +
				", Output='" + Output + '\'' +
				", Total='" + Total + '\'' +
				", Bills=" + Bills +
				", Desp='" + Desp + '\'' +
				'}';
	}
}
