/*
 * Holds a total count plus per-shipper counts kept in nested DispatchCount objects.
 */
package www.zkkjgs.driver.entity;

import java.util.List;

public class DispatchCountSummary
{
	public int TotalCount;//总运单数
	public List<DispatchCount> DispCounts;//托运人的运单数分组

	/**
	 * A non-static inner class, so each DispatchCount is bound to an enclosing
	 * DispatchCountSummary and can only be created through one.
	 */
	public class DispatchCount
	{
		public int Count;
		public int ShipperId;
		public String ShipperName;

		@Override
		public String toString()
		{
			return "DispatchCount{" +
					"Count=" + Count +
					", ShipperId=" + ShipperId +
					", ShipperName='" + ShipperName + '\'' +
					'}';
		}
	}

	@Override
	public String toString()
	{
		return "DispatchCountSummary{" +
				"TotalCount=" + TotalCount +
				", DispCounts=" + DispCounts +
				'}';
	}
}
