/*
 * Carries a Count, AreaName, EstimateQueTime string and int type; HomeMainData keeps a list of
 * these in GetCarslineNum.
 */
package www.zkkjgs.driver.entity;

public class CarLineNum
{
	public int Count;
	public String AreaName;
	public String EstimateQueTime;
	public int type;

	@Override
	public String toString()
	{
		return "CarLineNum{" +
				"Count=" + Count +
				", AreaName='" + AreaName + '\'' +
				", EstimateQueTime='" + EstimateQueTime + '\'' +
				", type=" + type +
				'}';
	}
}
