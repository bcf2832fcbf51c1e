/*
 * One month's bill group, shaped like BillDay but keyed by an int Month; its toString nests each
 * BillDetails' own string.
 */
package www.zkkjgs.driver.entity;

import java.util.List;

public class BillMonth
{
	public int Month;
	public String GroupName;
	public String Input;
	public String Output;
	public String Total;
	public List<BillDetails> Bills;
	public String Desp;
	@Override
	public String toString()
	{
		return "BillMonth{" +
				"Month=" + Month +
				", GroupName='" + GroupName + '\'' +
				", Input='" + Input + '\'' +
				", Output='" + Output + '\'' +
				", Total='" + Total + '\'' +
				", Bills=" + Bills +
				", Desp='" + Desp + '\'' +
				'}';
	}
}
