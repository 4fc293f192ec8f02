/*
 * Tracks upgrades reported for devices behind a gateway and decides whether an upgrade can start.
 * Device info arriving through DeviceEventHub is compared with the app's version name; a newer
 * version is kept as pendingUpgrade and announced on the hub, and startUpgradeCheck announces it
 * again from a background thread. ensureDeviceReady asks DeviceSetupManager for the device's
 * transfer state and either starts the upgrade over XMPP or reports why it cannot.
 */
package com.sn.vhome.model.chat;

import android.content.Context;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.device.TransferType;
import com.sn.vhome.service.callback.BindListener;
import com.sn.vhome.service.callback.DeviceEventHub;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.MessageDispatcher;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.utils.Version;

/**
 * 升级管理
 */
public class UpgradeManager implements ActionCallback, BindListener {

	/**
	 * 这个TAG用于日志输出
	 */
	private static String TAG = GatewayManager.class.getCanonicalName();
	
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 实例
	 */
	private static UpgradeManager instance = null;
	
	/**
	 * Package-visible so UpgradeCheckThread announces through the same hub.
	 */
	DeviceEventHub upgradeClient = DeviceEventHub.getInstance();
	
	/**
	 * Latest newer version seen; null until onDeviceInfo finds one, and each newer report replaces
	 * it.
	 */
	UpgradeInfo pendingUpgrade;
	
	private UpgradeManager(Context context) {
		this.context = context;
		MessageDispatcher.getInstance().register(this);
		DeviceEventHub.getInstance().register(this);
	}

	/**
	 * 获取实例
	 * 
	 * @param context
	 * @return
	 */
	public static UpgradeManager getInstance(Context context) {
		// A null context yields null; once created, the instance is returned for any later
		// context.
		if(context == null) {
			return null;
		} else if (instance == null) {
            instance = new UpgradeManager(context);
        } 
		return instance;
	}
	
	public int getDeviceStatus(String deviceId) {		
		return DeviceDataManager.getInstance(context).getDeviceStatusCode(deviceId);
	}
	
	/**
	 * Returns XmppManager's result when the state is up or preview; otherwise posts an in-progress
	 * or offline status text for the gateway and returns 3.
	 */
	public int ensureDeviceReady(String gatewayId, String deviceId, String version) {
        TransferType preState = DeviceSetupManager.getInstance(context).getDeviceState(deviceId, version);
        if(preState == TransferType.up || preState == TransferType.preview) {
            return XmppManager.getInstance(context).startUpgrade(gatewayId, version);
        } else if(preState == TransferType.update) {
        	//在升级中
        	EventDispatcher.getInstance().notifyDeviceStatusText(gatewayId, version, context.getString(R.string.ipc_update_ing));
        } else {
        	EventDispatcher.getInstance().notifyDeviceStatusText(gatewayId, version, context.getString(R.string.ipc_offline));
        }
        return 3;
	}

	public void startUpgradeCheck() {
		new UpgradeCheckThread(this).start();
	}
	
    @Override
	public void onDeviceInfo(String gatewayId, String deviceId, String channel, String version, String url) {
        Logger.debug(TAG, "UpgradeManager.onUpgradeAvailable: " + gatewayId + ", " + deviceId + ", " + channel);
        String currentVersion = PreferenceUtils.getVersionName();
        // A report without a version is ignored; otherwise it is kept only when Version says it is
        // newer than the app's version name.
        if(version == null) return;
        Version t = new Version(version);
        if(t.isNewerThanString(currentVersion)) {
        	pendingUpgrade = new UpgradeInfo(gatewayId, deviceId, channel, version, url);
        	upgradeClient.notifyRecordChanged(gatewayId, deviceId, channel, version, url);
        }
	}
    
	@Override
	public void onComplete() {
		// Only the DeviceEventHub registration is dropped; pendingUpgrade and the
		// MessageDispatcher registration remain.
		DeviceEventHub.getInstance().unregister(this);
	}
}
