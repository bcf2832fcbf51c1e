/*
 * One static, mutable ArrayList of CarInfo shared by the whole process.
 */
package www.zkkjgs.driver.entity;

import java.util.ArrayList;
import java.util.List;

public class UserCarInforData
{
	public static List<CarInfo> carInfoList = new ArrayList<>();
}
