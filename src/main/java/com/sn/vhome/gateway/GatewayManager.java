/*
 * Single shared entry point for gateway operations: each public operation builds a task that is
 * handed this manager and runs it on a new thread, so the call returns at once and results arrive
 * later through the event dispatchers. The tasks read the package-private context, preferences and
 * deviceManager fields and use the helpers here for parsing gateway JSON, closing HTTP resources
 * and building User-Agent and XMPP identity strings. Several setters first check one argument for
 * null and, when it is null, send a failure string through EventDispatcher5 or deviceManager
 * instead of starting a task. getInstance must be called with a Context before any other use,
 * because the constructor registers the manager with MessageDispatcher and reads its preferences.
 */
package com.sn.vhome.gateway;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.constants.OnOffState;
import com.sn.vhome.model.AccessEntry;
import com.sn.vhome.model.DeviceKey;
import com.sn.vhome.model.TimePlan;
import com.sn.vhome.model.chat.ActionCallback;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.MessageDispatcher;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.PreferenceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GatewayManager implements ActionCallback  {
    /**
     * Used as the log tag by the task classes as well, for example GwAuthTask and LogDownloadTask.
     */
    static final String TAG = GatewayManager.class.getCanonicalName();
    
	/**
	 * Created on the first getInstance call; the Context passed on any later call is ignored.
	 */
	private static GatewayManager instance;
	
	/**
	 * These three fields are package-private so that task classes in this package can read them
	 * directly through their manager reference.
	 */
	Context context;
    SharedPreferences preferences;
    EventDispatcher2 deviceManager;
    
    private GatewayManager(Context context) {
    	this.context = context;
    	
    	// register to Message Dispatcher to receive the callback
    	MessageDispatcher.getInstance().register(this);
    	
    	// the device manager interface
    	deviceManager = EventDispatcher2.getInstance();
    	
    	// These preferences hold XMPP_SERVICE_NAME, which getXmppUser and GwAuthTask append to the
    	// XMPP username as the domain.
    	this.preferences = PreferenceUtils.getPreferences("nexuc_preferences");
    }
        
    public static GatewayManager getInstance(Context context) {
    	if (instance == null) {
    		instance = new GatewayManager(context);
    	}
    	
    	return instance;
    }
    
    // time still to wait until 5000 ms have passed, never negative
    long remainingDelay(long delay) {
        // Example: a delay of 3200 gives 1800, and a delay of 6000 gives 0.
        return (5000 - delay) <= 0 ? 0 : (5000 - delay);
    }

	/**
	 * Copies only the keys that are present into DeviceKey fields: the id goes to userId, the
	 * hardware version to extraA, the software version to host, the type to channel, HMac to
	 * extraB and the owned value to port. Keys that are absent leave the field at its default.
	 */
	DeviceKey parseGateway(JSONObject gw) throws JSONException {
		DeviceKey device = new DeviceKey();
		if (gw.has(GwInfoKey.gwDid.getValue())) {
			device.userId= gw.getString(GwInfoKey.gwDid.getValue());
		}
		
		if (gw.has(GwInfoKey.gwHardwareVersion.getValue())) {
			device.extraA = gw.getString(GwInfoKey.gwHardwareVersion.getValue());
		}
		
		if (gw.has(GwInfoKey.gwSoftwareVersion.getValue())) {
			device.host = gw.getString(GwInfoKey.gwSoftwareVersion.getValue());
		}
		
		if (gw.has(GwInfoKey.gwName.getValue())) {
			device.name = gw.getString(GwInfoKey.gwName.getValue());
		}
		
		if (gw.has(GwInfoKey.gwType.getValue())) {
			// Integer.valueOf throws NumberFormatException, not JSONException, when the type
			// string is not a number; the owned value below is parsed the same way.
			device.channel = Integer.valueOf(gw.getString(GwInfoKey.gwType.getValue()));
		}
		
		if (gw.has("HMac")) {
			device.extraB = gw.getString("HMac");
		}
		
		if (gw.has(GwInfoKey.gwOwned.getValue())) {
			device.port = Integer.valueOf(gw.getString(GwInfoKey.gwOwned.getValue()));
		}
		
		// the user role in the location overrides the owned value
		if (gw.has(GwInfoKey.gwLocation.getValue())) {
			// The comparison ignores case and matches GwUserRole constant names. BeAdmin gives 0,
			// Admin 2, User 3 and BeUser 4; any other text, including an empty string, gives 1.
			// For example, "beuser" sets port to 4.
			String locationStr = gw.getString(GwInfoKey.gwLocation.getValue());
			if (GwUserRole.BeAdmin.toString().equalsIgnoreCase(locationStr)) {
				device.port = 0;
			} else if (GwUserRole.BeUser.toString().equalsIgnoreCase(locationStr)) {
				device.port = 4;
			} else if (GwUserRole.User.toString().equalsIgnoreCase(locationStr)) {
				device.port = 3;
			} else if (GwUserRole.Admin.toString().equalsIgnoreCase(locationStr)) {
				device.port = 2;
			} else {
				device.port = 1;
			}
		}
		
		return device;
	}

	/**
	 * Either argument may be null. The reader is closed before the connection is disconnected, and
	 * an IOException from close is printed and not rethrown.
	 */
	void closeQuietly(HttpURLConnection conn, BufferedReader br) {
		try {
			if(null != br && br != null){
				br.close();
			}
			if(null != conn && conn != null){
				conn.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Supplies the app version for the User-Agent header that GwAuthTask builds.
	 */
	final String getVersionName() throws PackageManager.NameNotFoundException {
		 return context.getPackageManager().getPackageInfo(
			 context.getPackageName(), 0).versionName;
	}
	
	final String getOsVersion() {
	    return Build.VERSION.RELEASE;
    }

	/**
	 * Returns "name@domain", with the domain taken from preferences; when no domain is stored the
	 * result ends in "@". Returns null when the XMPP username is null or empty.
	 */
	final String getXmppUser() {
        String username = XmppManager.getInstance(context).getXmppUsername();
        if (username != null && !"".equals(username)) {
            String xmppDomain = preferences.getString("XMPP_SERVICE_NAME", "");
            return username + "@" + xmppDomain;
        } else {
            return null;
        }
    }

	public void refreshGateways() {
        // Every call starts a separate thread, so repeated calls run in parallel rather than one
        // after another.
        Thread th = new Thread(new DiscoverGatewayTask(this));
        th.start();
	}
	
	public void fetchGatewayInfo(String gwId) {
        Thread th = new Thread(new SetAdminTask(this, gwId));
        th.start();
	}

	public void setGatewayBaseInfo(String gatewayId, AttentionMode attention, String gwLocation, String data, List<AccessEntry> entryListToDelete, List<AccessEntry> userList){
		if (null == attention) {
			// The null attention is passed on unchanged, so listeners receive the same arguments
			// together with the failure string.
			EventDispatcher5.getInstance().notifyAttentionListsText(gatewayId, attention, entryListToDelete, userList, context.getString(R.string.set_gw_baseinfo_failure));
		} else {
			// The task takes gwLocation as its last argument, a different order from this method's
			// parameters.
			Thread th = new Thread(new GwHostTableSetter(this, gatewayId, attention, entryListToDelete, userList, gwLocation));
	        th.start();
		}
	}

	public void setFirewall(String gatewayId, OnOffState firewallOn, String gwLocation, String data){
        Thread th = new Thread(new SetGwFirewallTask(this, gatewayId, firewallOn, gwLocation));
        th.start();
	}

	/**
	 * 权限认证
	 * @param account
	 * @param gwId
	 */
	public void authenticate(String account, String gwId) {
        Thread th = new Thread(new GwAuthTask(this, gwId, account));
        th.start();
	}
	
	public void setChannel(String gatewayId, String ssid, int channel, boolean is24Ghz) {
        Thread th = new Thread(new SetChannelTask(this, gatewayId, channel, ssid, is24Ghz));
        th.start();
	}
	
	//保存黑名单
	public void setBlacklist(String gatewayId, String customId, BlacklistMode blockType, BlockState blocked, String gwLocation, String data){
		if (null == customId) {
			// A null customId is reported as a failure and no thread is started.
			EventDispatcher5.getInstance().notifyBlacklistText(gatewayId, customId, blockType, blocked, context.getString(R.string.set_gw_blacklist_failure));
		} else {
			Thread th = new Thread(new GwBlacklistSetter(this, gatewayId, customId, blockType, blocked, gwLocation));
	        th.start();
		}
	}
	
	/**
	 * 设置设备gateway短期限制
	 * @param gatewayId
	 * @param customId
	 * @param timerestTable
	 */
	public void setTimerest(String gatewayId, String customId, TimePlan timerestTable, String gwLocation, String data){
		if (null == customId) {
			EventDispatcher5.getInstance().notifyItemUpdated(gatewayId, customId, context.getString(R.string.set_gw_timerest_failure));
		} else {
            Thread th = new Thread(new SetGwTimerestTask(this, gatewayId, customId, timerestTable, gwLocation));
            th.start();
		}
	}
	
	public void getWifiConfig(String gwId, String deviceId, String gwLocation){
        Thread th = new Thread(new GetWifiConfigTask(this, gwId, gwLocation, deviceId));
        th.start();
	}
	
	public void setWifiConfig(String gwId, String deviceId, String xml, String gwLocation){
		Thread th = new Thread(new WifiConfigSetTask(this, gwId, gwLocation, xml, deviceId));
		th.start();
	}
	
	/**
	 * 设置设备相关信息
	 * @param gatewayId
	 * @param customId
	 * @param categoryId
	 * @param name
	 * @param gwLocation
	 */
	public void setDeviceInfo(String gatewayId, String customId, String categoryId, String name, String gwLocation, String data) {
		if (null == customId) {
			EventDispatcher5.getInstance().notifyTripleChanged(gatewayId, customId, context.getString(R.string.set_gw_device_info_failure));
		} else {
			Thread th = new Thread(new GwDeviceInfoSetter(this, gatewayId, customId, name, categoryId, gwLocation));
	        th.start();
		}
	}
	
	public void downloadLog(final String deviceId, final String gwId, final String gwLocation, final String data, final boolean refresh, final boolean isSafeBox) {
		// isSafeBox becomes the task's overwrite flag, which the task only echoes back in its
		// notifications; refresh and data are not passed on.
		Thread th = new Thread(new LogDownloadTask(this, gwId, gwLocation, deviceId, isSafeBox));
        th.start();
	}

	/**
	 * 设置wan端口
	 * @param gatewayId
	 * @param softVersion
	 * @param gwLocation
	 */
	public void setWanConfig(String gatewayId, String softVersion, Map<String, String> wan, String gwLocation){
		if (null == wan) {
			// A null map is reported through deviceManager rather than EventDispatcher5. gatewayId
			// is not passed to the task.
			deviceManager.notifyStateText(context.getString(R.string.set_wan_failure));
		} else {
			Thread th = new Thread(new SetGwWanTask(this, softVersion, wan, gwLocation));
        	th.start();
		}
	}
	
	public void authorizeLocation(String clientId, String location, boolean isPhone) {
		Thread th = new Thread(new LocationAuthTask(this, location, clientId, isPhone));
        th.start();
	}
	
	public void fetchWanConf(String gatewayId, String location, boolean refresh, String wico) {
		Thread th = new Thread(new GwWanConfFetcher(this, gatewayId, refresh, wico, location));
        th.start();
	}
	
	public void setAttention(String gatewayId, String customId, boolean attention, String gwLocation, String data) {
		if (null == customId) {
			EventDispatcher5.getInstance().notifyGwAttentionFailed(gatewayId, customId, context.getString(R.string.set_gw_device_attention_failure));
		} else {
			Thread th = new Thread(new GwAttentionSetter(this, gatewayId, customId, attention, gwLocation));
	        th.start();
		}
	}
	
	public void checkAuthority(String location, String user){
        Thread th = new Thread(new CheckGwAuthorityTask(this, user, location));
        th.start();
	}
	
	/**
	 * 获取主设备web key
	 * @param gwId
	 * @param deviceId
	 * @param gwLocation
	 */
	public void fetchWebKey(String gwId, String deviceId, String gwLocation) {
		Thread th = new Thread(new WebKeyFetchTask(this, gwId, gwLocation, deviceId));
		th.start();
	}
	
	/**
	 * 设置主设备web key
	 * @param gwId
	 * @param deviceId
	 * @param webKey
	 * @param gwLocation
	 */
	public void setWebKey(String gwId, String deviceId, String webKey, String gwLocation) {
		if (null == webKey) {
			// A null key is reported through deviceManager.notifyValueUpdated and no request is
			// sent.
			deviceManager.notifyValueUpdated(gwId, context.getString(R.string.set_web_key_failure));
		} else {
			Thread th = new Thread(new SetGwWebKeyTask(this, gwId, gwLocation, webKey, deviceId));
	    	th.start();
		}
	}
	
	/**
	 * Returns true only when log/<clientId> exists, is a directory and has at least one entry; an
	 * IOException from getDirectory gives false. LogDownloadTask saves its files under log/<gwId>,
	 * so the gateway id is the value that matches here.
	 */
	public boolean hasLogFiles(String clientId) {
		File file;
		try {
			file = FileUtils.getDirectory(context, "log/" + clientId, false, false);
			if (file.exists()) {
				if (file.isDirectory()) {
					File files[] = file.listFiles();
					if (files != null && files.length > 0) {
						return true;
					}
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return false;
	}

	public void getWifiList(String gwId, String location){
        Thread th = new Thread(new GwWifiListTask(this, gwId, location));
        th.start();
	}
	
	/**
	 * 删除密码
	 * @param pwd
	 * @param gwLocation
	 * @param gwId
	 */
	public void deleteGateway(String pwd, String gwLocation, String gwId) {
        Thread th = new Thread(new DeleteGatewayTask(this, gwLocation, pwd, gwId));
        th.start();
	}
	
	/**
	 * 更改名称
	 * @param gatewayId
	 * @param gwName
	 * @param gwLocation
	 */
	public void renameGateway(String gatewayId, String gwName, String gwLocation, String data) {
		if (null == gwName) {
			// A rename with a null name is reported through notifyPasswordChanged with the rename
			// failure string.
			EventDispatcher5.getInstance().notifyPasswordChanged(gatewayId, context.getString(R.string.set_gw_rename_failure));
		} else {
			Thread th = new Thread(new RenameGatewayTask(this, gatewayId, gwName, gwLocation));
	        th.start();
		}
	}
	
	public void searchWifi(String gwId, String location){
        Thread th = new Thread(new GwWifiSearchTask(this, gwId, location));
        th.start();
	}
	
	/**
	 * 获取网关（智能管家）的用户权限
	 * @param gwId
	 */
	public void queryGatewayInfo(String gwId, String location, String data) {
		Thread th = new Thread(new QueryGatewayInfoTask(this, gwId, location));
		th.start();
	}
	
	/**
	 * 根据上网终端 Mac，从后台删除上网终端记录
	 * @param gatewayId
	 * @param customId
	 * @param gwLocation
	 * @param data
	 */
	public void removeDevice(String gatewayId, String customId, String gwLocation, String data) {
		if (null == customId) {
			// Without a customId no removal task starts, and the failure goes to EventDispatcher5.
			EventDispatcher5.getInstance().notifyGwDeviceRemoveFailed(gatewayId, customId, context.getString(R.string.remove_gw_device_failure));
		} else {
        	Thread th = new Thread(new GwHistoryRemover(this, gatewayId, customId, gwLocation));
       	 	th.start();
		}
	}
	
	public void cleanMemory(String gwId, String location){
		Thread th = new Thread(new CleanMemoryTask(this, gwId, location));
		th.start();
	}
	
	/**
	 * 挂载在网关上的所有设备表
	 * @param gwId
	 * @param location
	 */
	public void fetchHostList(String gwId, String location, String data) {
		Thread th = new Thread(new GwHostListFetcher(this, location, gwId));
		th.start();
	}
	
	/**
	 * 获取短期限制列表
	 * @param gatewayId
	 * @param customId
	 * @param gwLocation
	 * @param data
	 */
	public void getTimerest(String gatewayId, String customId, String gwLocation, String data){
		if (null == customId) {
			EventDispatcher5.getInstance().notifyTimePlanFetchFailed(gatewayId, customId, context.getString(R.string.get_gw_timerest_failure));
		}
		Thread th = new Thread(new GetGwTimerestTask(this, gatewayId, customId, gwLocation));
   	 	th.start();
	}

	@Override
	public void onComplete() {

	}
	
	public void getScore(String gwId, String location, String data){
		Thread th = new Thread(new GetGwScoreTask(this, gwId, location));
		th.start();
	}
	
	public void setWifi(String gwId, String ssid, String pwd, String gwLocation){
		Thread th = new Thread(new GwWifiSetTask(this, pwd, gwId, gwLocation, ssid));
		th.start();
	}
	
	public void getFlow(String gwId, String gwLocation, String data){
		Thread th = new Thread(new GwFlowTask(this, gwId, gwLocation));
		th.start();
	}
	
	public void syncTime(String gwId, String gwLocation, String data){
		Thread th = new Thread(new GwTimeSyncTask(this, gwId, gwLocation));
		th.start();
	}
}
