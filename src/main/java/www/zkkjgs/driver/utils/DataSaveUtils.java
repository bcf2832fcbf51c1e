/*
 * Saves and reads two on/off switches for message alerts: a general one and one for dispatch
 * messages. Each switch lives under its own key in its own private SharedPreferences file. Both
 * getters return true when nothing has been saved yet.
 */
package www.zkkjgs.driver.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 数据存储的工具类
 */
public class DataSaveUtils {

	/**
	 * 设置消息是否提醒的开关信息
	 * 
	 * @param con  上下文信息
	 * @param isSet  存储改变的标志信息
	 */
	public static void setMsgPlayer(Context con, boolean isSet) {

		SharedPreferences settings = con.getSharedPreferences("IsPlayer", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putBoolean("isPlayer", isSet);
		// commit writes synchronously, so this call blocks until the value is stored.
		edit.commit();
	}

	/**
	 * 获取消息是否提醒的开关信息
	 * 
	 * @param con  上下文信息
	 * @return  返回是否开关的状态
	 */
	public static boolean getMsgPlayer(Context con) {
		SharedPreferences settings = con.getSharedPreferences("IsPlayer", Context.MODE_PRIVATE);
		// Defaults to true, so alerts stay on until a caller turns them off.
		boolean get = settings.getBoolean("isPlayer", true);
		System.out.println("==========得到的值=========="+get);
		return get;
	}

	/**
	 * 设置消息是否提醒的开关信息(派单消息)
	 * 
	 * @param con
	 *            上下文信息
	 * @param isSet
	 *            存储改变的标志信息
	 */
	public static void setMineDisaptchMsgPlayer(Context con, boolean isSet) {
		// Uses a separate preferences file from the general switch, so the two settings never
		// overwrite each other.
		SharedPreferences settings = con.getSharedPreferences("DispatchIsPlayer",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putBoolean("dispatchIsPlayer", isSet);
		edit.commit();
	}

	/**
	 * 获取消息是否提醒的开关信息(派单消息)
	 * 
	 * @param con
	 *            上下文信息
	 * @return 返回是否开关的状态
	 */
	public static boolean getMineDisaptchMsgPlayer(Context con) {
		SharedPreferences settings = con.getSharedPreferences("DispatchIsPlayer",
				Context.MODE_PRIVATE);
		boolean get = settings.getBoolean("dispatchIsPlayer", true);
		System.out.println("==========得到的值=========="+get);
		return get;
	}

}
