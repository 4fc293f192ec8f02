/*
 * Forwards connectivity and Wi-Fi broadcasts to the owning NexucService and to background tasks. A
 * connectivity broadcast calls onNetworkConnected when the active network is connected and
 * onNetworkLost when there is no active network. A Wi-Fi state broadcast first updates the Wi-Fi
 * lock, then starts WifiSyncTask and WifiCheckTask on their own threads.
 */
package com.sn.vhome.service.codec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sn.vhome.service.NexucService;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.PreferenceUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {
	
	private final static String TAG = NetworkChangeReceiver.class.getCanonicalName();
	private NexucService service = null;
	private SharedPreferences preferences = null; 
	
	public NetworkChangeReceiver(NexucService service){
		this.service = service;
	}
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	if (preferences == null) {
    		preferences = PreferenceUtils.getPreferences("nexuc_preferences");
    	}
    	
    	String action = intent.getAction();
    	if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
    		Logger.debug(TAG, "action: " + action);
    		ConnectivityManager cm = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
    		NetworkInfo netInfo = cm.getActiveNetworkInfo();
    		// An active network that exists but is not connected, such as one still connecting,
    		// triggers neither callback.
    		if (netInfo != null) {
    			Logger.debug(TAG, "Network Type  = " + netInfo.getTypeName());
    			Logger.debug(TAG, "Network State = " + netInfo.getState());
    			if (netInfo.isConnected()) {
    				Logger.debug(TAG, "Network connected");
					service.onNetworkConnected();
    			}
    		} else {
    			Logger.warn(TAG, "Network unavailable");
    			service.onNetworkLost();
    		}
    	}
    	
    	// The two action strings differ, so at most one of these branches runs per broadcast.
    	if( action.equals("android.net.wifi.STATE_CHANGE")){//wifi连接上与否
    		handleWifiStateChange(context);
    		// The lock update runs first on this thread; the two tasks then run concurrently, so
    		// their notifications may arrive in either order.
    		startWifiSync(context);
    		scheduleWifiCheck(context);
    	}
    }

    private void scheduleWifiCheck(final Context context){
            new Thread(new WifiCheckTask(this,context)).start();
    }
    
	/**
	 * Holds the Wi-Fi lock while Wi-Fi is enabled and releases it otherwise.
	 */
	private void handleWifiStateChange(Context context) {
		WifiHelper wifiHelper = WifiHelper.getInstance(context);
		
		if (wifiHelper.isWifiEnabled()) {
			wifiHelper.acquireWifiLock();
		} else {
			wifiHelper.releaseWifiLock();
		}
		Logger.debug(TAG, "Wifi Status change, isEnable : "+ wifiHelper.isWifiEnabled());
		Logger.debug(TAG, "WifiLock IsHeld : "+ wifiHelper.isWifiLockHeld());
	}
    
    public void startWifiSync(Context context){
        new Thread(new WifiSyncTask(this,context)).start();
    }
}
