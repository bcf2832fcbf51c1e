/*
 * Holds two int flags, a newFeature text and an appLink string, all printed by toString.
 */
package www.zkkjgs.driver.entity;

public class UpdateActionBean
{
	public int UpdateFlag;
	public int ForceFlag;
	public String newFeature;
	public String appLink;

	@Override
	public String toString()
	{
		return "UpdateActionBean{" +
				"UpdateFlag=" + UpdateFlag +
				", ForceFlag=" + ForceFlag +
				", newFeature='" + newFeature + '\'' +
				", appLink='" + appLink + '\'' +
				'}';
	}
}
