/*
 * Wraps a platform ethernet device-info object that is reached only through reflection, so the
 * code compiles without that class on the classpath. The wrapped object is either created by name
 * in the no-argument constructor or handed in from elsewhere. getEthernetDevInfo returns it so
 * EthernetManager can pass it back to the platform. Every getter and setter calls the same-named
 * method on the wrapped object and turns any exception into a null or false result, so callers
 * cannot tell a failed call from an empty value.
 */
package org.telnevio.vsip.service.impl.ethernet.reflect;

public class EthernetDevInfo extends Reflection{
	
	private static final String ETHERNETDEVINFO_CLASSNAME = "android.net.ethernet.EthernetDevInfo";
	private Object mEthInfo = null;

	
	public static String ETH_CONN_MODE_DHCP = null;
	public static String ETH_CONN_MODE_MANUAL= null;
	
	static {
		try {
			ETH_CONN_MODE_DHCP = (String) getStaticProperty(ETHERNETDEVINFO_CLASSNAME,"ETH_CONN_MODE_DHCP");
			ETH_CONN_MODE_MANUAL = (String) getStaticProperty(ETHERNETDEVINFO_CLASSNAME,"ETH_CONN_MODE_MANUAL");			
		} catch (Exception e) {
		}
	}
	
	/**
	 * If the class cannot be loaded or instantiated, mEthInfo stays null, and every later call
	 * then fails inside invokeMethod and returns its default.
	 */
	public EthernetDevInfo() {
		try {
			mEthInfo = newInstance( ETHERNETDEVINFO_CLASSNAME );
		} catch (Exception e) {
		}
	}
	
	public EthernetDevInfo(Object obj){
		mEthInfo = obj;
	}
	
	/*
	 * public interface
	 */
	public String getConnectMode(){
		String mode = null;
		try {
			mode =  (String) invokeMethod(mEthInfo, "getConnectMode");
		} catch (Exception e) {
		}
		return mode;
	}
	
	public String getDnsAddr(){
		String dns = null;
		try {
			dns =  (String) invokeMethod(mEthInfo, "getDnsAddr");
		} catch (Exception e) {
		}
		return dns;
	}
	
	public Object getEthernetDevInfo(){
		return mEthInfo;
	}
	
	public String getIfName(){
		String ifname = null;
		try {
			ifname =  (String) invokeMethod(mEthInfo, "getIfName");
		} catch (Exception e) {
		}
		return ifname;
	}
	
	public String getIpAddress(){
		String ipaddr = null;
		try {
			ipaddr =  (String) invokeMethod(mEthInfo, "getIpAddress");
		} catch (Exception e) {
		}
		return ipaddr;
	}
	
	public String getNetMask(){
		String netMask = null;
		try {
			netMask =  (String) invokeMethod(mEthInfo, "getNetMask");
		} catch (Exception e) {
		}
		return netMask;
	}
	
	public String getRouteAddr(){
		String routeAddr = null;
		try {
			routeAddr =  (String) invokeMethod(mEthInfo, "getRouteAddr");
		} catch (Exception e) {
		}
		return routeAddr;
	}
	
	public boolean setConnectMode(String mode){
		boolean result = false;
		// The argument's runtime class selects the target method, so mode must be non-null; a null
		// makes the type lookup throw, and the method returns false.
		Object[] args = new Object[1];
		args[0] = mode;
		try {
			result = (Boolean) invokeMethod(mEthInfo, "setConnectMode", args);
		} catch (Exception e) {
		}
		return result;
	}
	
	public String setDnsAddr(String dns) {
		String result = null;
		Object[] args = new Object[1];
		args[0] = dns;
		try {
			result = (String) invokeMethod(mEthInfo, "setDnsAddr", args);
		} catch (Exception e) {
		}
		return result;
	}
	
	public String setIfName(String ifname){
		String result = null;
		Object[] args = new Object[1];
		args[0] = ifname;
		try {
			result = (String) invokeMethod(mEthInfo, "setIfName", args);
		} catch (Exception e) {	
		}
		return result;
	}
	
	public String setIpAddress(String ipAddress) {
		String result = null;
		Object[] args = new Object[1];
		args[0] = ipAddress;
		try {
			result = (String) invokeMethod(mEthInfo, "setIpAddress", args);
		} catch (Exception e) {
		}
		return result;
	}
	
	public String setNetMask(String netMask){
		String result = null;
		Object[] args = new Object[1];
		args[0] = netMask;
		try {
			result = (String) invokeMethod(mEthInfo, "setNetMask", args);
		} catch (Exception e) {
		}
		return result;
	}
	
	public String setRouteAddr(String routeAddr) {
		String result = null;
		Object[] args = new Object[1];
		args[0] = routeAddr;
		try {
			result = (String) invokeMethod(mEthInfo, "setRouteAddr", args);
		} catch (Exception e) {
		}
		return result;
	}
}
