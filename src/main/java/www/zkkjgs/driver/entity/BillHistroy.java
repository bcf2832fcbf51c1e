/*
 * Wraps the list of BillMonth entries that make up a bill history.
 */
package www.zkkjgs.driver.entity;

import java.util.List;

public class BillHistroy
{
	public List<BillMonth> Data;
	@Override
	public String toString()
	{
		return "BillHistroy{" +
				"Data=" + Data +
				'}';
	}
}
