/*
 * Exposes the platform ethernet manager through reflection. Constants are copied from the platform
 * class once, at class load, and each instance wraps a manager object supplied by the caller. Each
 * method calls a method of that object by name and returns false, 0 or null when the call throws,
 * swallowing the exception. UpdateEthDevInfo unwraps an EthernetDevInfo so that settings made on
 * that wrapper reach the platform object.
 */
package org.telnevio.vsip.service.impl.ethernet.reflect;

import java.lang.reflect.Method;

import org.telnevio.vsip.util.Log;

public class EthernetManager extends Reflection {

	private static final String TAG = "EthernetManager";

	private static final String ETHERNETMANAGER_CLASSNAME = "android.net.ethernet.EthernetManager";

	public static final String ETH_SERVICE = "ethernet";

	public static int ETH_DEVICE_SCAN_RESULT_READY;
	public static String ETH_STATE_CHANGED_ACTION = null;
	public static String NETWORK_STATE_CHANGED_ACTION = null;
	public static String EXTRA_NETWORK_INFO = null;
	public static String EXTRA_ETH_STATE = null;
	public static String EXTRA_PREVIOUS_ETH_STATE = null;
	public static int ETH_STATE_UNKNOWN;
	public static int ETH_STATE_DISABLED;
	public static int ETH_STATE_ENABLED;
	
	public Object mEthManager = null;
	
	static {
		try {
			ETH_DEVICE_SCAN_RESULT_READY = (Integer) getStaticProperty(ETHERNETMANAGER_CLASSNAME,"ETH_DEVICE_SCAN_RESULT_READY");
			ETH_STATE_CHANGED_ACTION = (String) getStaticProperty(ETHERNETMANAGER_CLASSNAME,"ETH_STATE_CHANGED_ACTION");
			NETWORK_STATE_CHANGED_ACTION = (String) getStaticProperty(ETHERNETMANAGER_CLASSNAME,"NETWORK_STATE_CHANGED_ACTION");
			EXTRA_NETWORK_INFO = (String) getStaticProperty(ETHERNETMANAGER_CLASSNAME,"EXTRA_NETWORK_INFO");
			EXTRA_ETH_STATE = (String) getStaticProperty(ETHERNETMANAGER_CLASSNAME,"EXTRA_ETH_STATE");
			EXTRA_PREVIOUS_ETH_STATE = (String) getStaticProperty(ETHERNETMANAGER_CLASSNAME,"EXTRA_PREVIOUS_ETH_STATE");
			ETH_STATE_UNKNOWN = (Integer) getStaticProperty(ETHERNETMANAGER_CLASSNAME,"ETH_STATE_UNKNOWN");
			ETH_STATE_DISABLED = (Integer) getStaticProperty(ETHERNETMANAGER_CLASSNAME,"ETH_STATE_DISABLED");
			ETH_STATE_ENABLED = (Integer) getStaticProperty(ETHERNETMANAGER_CLASSNAME,"ETH_STATE_ENABLED");
		} catch (Exception ignore) {
		}
	}

	
	public EthernetManager(Object ethernetManagerImpl) {
		mEthManager = ethernetManagerImpl;
	}


	/**
	 * ethdevinfoImpl is dereferenced before the try, so a null argument throws to the caller; the
	 * info line is logged whether or not the platform call succeeded.
	 */
	public void UpdateEthDevInfo(EthernetDevInfo ethdevinfoImpl){
		Object[] args = new Object[1];
		args[0] = ethdevinfoImpl.getEthernetDevInfo();
		try {
			invokeMethod(mEthManager,"UpdateEthDevInfo",args);
		} catch (Exception e) {
		}
		Log.i(TAG, "UpdateEthDevInfo");
	}
	
	public boolean ethConfigured() {
		boolean result = false;
		try {
			result = (Boolean) invokeMethod(mEthManager,"ethConfigured");
		} catch (Exception e) {
		}
		return result;		
	}
	
	public String[] getDeviceNameList() {
		String[] result = null;
		try {
			result = (String[]) invokeMethod(mEthManager,"getDeviceNameList");
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * Reads the platform's getEthernetConnectState; any failure yields 0.
	 */
	public int getEthState() {
		int result = 0;
		try {
			result = (Integer) invokeMethod(mEthManager,"getEthernetConnectState");
		} catch (Exception e) {
		}
		return result;
	}
	
	public Object getSavedEthConfig(){
		Object result = null;
		try {
			result = invokeMethod(mEthManager,"getSavedEthConfig");
		} catch (Exception e) {
		}
		return result;
	}
	
	public boolean isEthConfigured(){
		boolean result = false;
		try {
			result = (Boolean) invokeMethod(mEthManager,"isEthConfigured");
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * Looks the method up with the primitive boolean.class instead of going through invokeMethod.
	 * invokeMethod would search for a Boolean parameter, taken from the boxed argument, and would
	 * not find a boolean one. Success and failure are both logged at error level.
	 */
	public void setEthEnabled(boolean enable) {
		try {
			Class clazz1 = mEthManager.getClass();
			Object[] args = new Object[1];
			args[0] = enable;
			Method ienable = clazz1.getMethod("setEthernetEnabled",new Class[]{boolean.class});
			ienable.invoke(mEthManager,args);
			Log.e(TAG,"setEthEnabled success");
		} catch (Exception e) {
			Log.e(TAG,"setEthEnabled failed" + e);
		}
	}
}
