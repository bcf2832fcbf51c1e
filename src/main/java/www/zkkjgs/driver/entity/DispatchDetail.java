/*
 * Pairs a WayBillDetails in disp with an int eventCount; toString relies on disp's own toString.
 */
package www.zkkjgs.driver.entity;

public class DispatchDetail
{
	public WayBillDetails disp;
	public int eventCount;

	@Override
	public String toString()
	{
		return "DispatchDetail{" +
				"disp=" + disp +
				", eventCount=" + eventCount +
				'}';
	}
}
