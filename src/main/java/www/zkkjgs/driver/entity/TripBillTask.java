/*
 * Wraps a list of TripBill with total input, output and balance strings.
 */
package www.zkkjgs.driver.entity;

import java.util.List;

public class TripBillTask
{
	public List<TripBill> TaskList;
	public String TotalInput;
	public String TotalOutput;
	public String TotalBalance;
}
