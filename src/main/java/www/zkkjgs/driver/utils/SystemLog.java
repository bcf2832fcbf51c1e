/*
 * Wraps Android logging behind the static isDebugConfig switch. Every method writes at debug level
 * and writes nothing when the switch is false.
 */
package www.zkkjgs.driver.utils;

import android.util.Log;

/**
 * 
 * 系统信息的输出
 */
public class SystemLog {

	/**
	 * 是否进行信息的输出
	 */
	public static boolean isDebugConfig = true;

	/**
	 * 直接进行的信息输出
	 */
	public static void mySystemOutPrint(String condetent) {
		// Uses a fixed tag, whereas the other methods take their tag from the caller.
		if (isDebugConfig) {
			Log.d("记录log==", condetent);

		}
	}

	public static void d(String clashName, String condetent) {
		if (isDebugConfig) {
			Log.d(clashName, condetent);
		}
	}

	public static void e(String clashName, String condetent) {
		if (isDebugConfig) {
			Log.d(clashName, condetent);
		}
	}

	public static void i(String clashName, String condetent) {
		if (isDebugConfig) {
			Log.d(clashName, condetent);
		}
	}

	public static void w(String clashName, String condetent) {
		if (isDebugConfig) {
			Log.d(clashName, condetent);
		}
	}
}
