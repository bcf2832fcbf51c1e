/*
 * A Serializable pair of a car Id and plate number; UserCarInforData keeps a static list of these.
 */
package www.zkkjgs.driver.entity;

import java.io.Serializable;

public class CarInfo implements Serializable
{
	public int Id;
	public String plateNum;

	@Override
	public String toString()
	{
		return "CarInfo{" +
				"Id=" + Id +
				", plateNum='" + plateNum + '\'' +
				'}';
	}
}
