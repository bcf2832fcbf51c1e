/*
 * Static shared state: selection cap num of three, activityList of screens, and selectNum.
 */
package www.zkkjgs.driver.selectphoto;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
	public static int num = 3;
	public static List<Activity> activityList = new ArrayList<Activity>();
	public static int selectNum = 0;
}
