/*
 * Groups a list of BillDetails with total input and output strings; it has no toString.
 */
package www.zkkjgs.driver.entity;

import java.util.List;

public class DateBillTask
{
	public List<BillDetails> BillList;
	public String TotalInput;
	public String TotalOutput;
}
