/*
 * Handles connectivity broadcasts and treats the device as online when either Wi-Fi or the mobile
 * network reports CONNECTED. When neither is connected, it shows a custom toast inside the
 * receiving activity saying the network connection is broken. Both states are then logged through
 * SystemLog, which prints only when its debug switch is on.
 */
package www.zkkjgs.driver.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;

import www.zkkjgs.driver.MyApplication;
import www.zkkjgs.driver.R;

/**
 * 系统网络状态的广播监听器
 */
public class NetBroadcast extends BroadcastReceiver {

	/**
	 * 网络状态改变的回调  
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Stays false unless one of the two network types reports CONNECTED.
		boolean isHasNet  = false;
		
		if (intent != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            
            NetworkInfo.State wifiState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if (NetworkInfo.State.CONNECTED == wifiState) {
               
                isHasNet = true;
            }
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // When there is no mobile network info, the state becomes null, which never equals
            // CONNECTED.
            NetworkInfo.State gprsState = mobileInfo != null ? mobileInfo.getState() : null;
            if (NetworkInfo.State.CONNECTED == gprsState) {
             
            	isHasNet = true;
            }
            
            if (!isHasNet) {
            	
            	ToastCommom  commom = ToastCommom.createToastConfig();
            	// context is cast to Activity to find toast_layout_root, so this path expects the
            	// receiver to be running with an activity context.
            	commom.ToastShow(MyApplication.getContext(), (ViewGroup)((Activity) context).findViewById(R.id.toast_layout_root) , "您的网络连接已中断,请检查");
			}
            try {
            	
            	// Any exception thrown while logging is caught and written through SystemLog.e.
            	SystemLog.mySystemOutPrint(wifiState+"  wifi网络状态");
            	SystemLog.mySystemOutPrint(gprsState+"  GPRS网络");
	} catch (Exception e) {
		SystemLog.e("异常-onReceive-NetBroadcast", e.toString());
	}
          } 
	}

}
