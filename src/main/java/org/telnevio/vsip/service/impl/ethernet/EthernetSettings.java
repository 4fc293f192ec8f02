/*
 * Reads and writes the device's Ethernet configuration and copies it to and from a NetworkItem. It
 * uses three sources: Android System and Secure settings, the "dhcp.eth0.*" system properties, and
 * the interface's sysfs address file. getEthInfo picks the static or DHCP source, loads the shared
 * static address fields, and then copies those fields into the item. setEthInfo works the other
 * way, writing item fields into settings and, if the item is active, cycling Ethernet off and on.
 * Because the address fields are static, every instance shares them and the most recent read wins.
 */
package org.telnevio.vsip.service.impl.ethernet;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.telnevio.vsip.VsipEngine;
import org.telnevio.vsip.model.NetworkItem;
import org.telnevio.vsip.service.impl.VsipConfigurationService;
import org.telnevio.vsip.service.impl.ethernet.reflect.SystemProperties;
import org.telnevio.vsip.util.Log;

/**
 * Manage the setting of ethernet
 */

@SuppressLint("NewApi")
public class EthernetSettings {
    private static final String TAG = EthernetSettings.class.getCanonicalName();
    private Context                 mContext;
    private VsipConfigurationService mConfigService;
    private int                     ethState ;
    public static final String ETHERNET_ON = "ethernet_on";

    public static final String ETHERNET_USE_STATIC_IP  = "ethernet_use_static_ip";
    public static final String ETHERNET_STATIC_IP      = "ethernet_static_ip";
    public static final String ETHERNET_STATIC_GATEWAY = "ethernet_static_gateway";
    public static final String ETHERNET_STATIC_NETMASK = "ethernet_static_netmask";
    public static final String ETHERNET_STATIC_DNS1    = "ethernet_static_dns1";
    public static final String ETHERNET_STATIC_DNS2    = "ethernet_static_dns2";
    public static final String ETHERNET_DHCP_DNS1      = "ethernet_dhcp_dns1";
    public static final String ETHERNET_DHCP_DNS2      = "ethernet_dhcp_dns2";

    public static final String EXTRA_ETHERNET_STATE        = "ethernet_state";

    public static final String ETHERNET_STATE_CHANGED_ACTION =
            "android.net.ethernet.ETHERNET_STATE_CHANGED";

    public static final int ETHER_STATE_DISCONNECTED = 0;
    public static final int ETHER_STATE_CONNECTING = 1;
    public static final int ETHER_STATE_CONNECTED = 2;
    public static final int ETHER_STATE_HW_DISCONNECTED = 3;
    public static final int ETHER_STATE_HW_CONNECTED = 4;
    public static final int ETHER_STATE_DISABLED = 5;
    public static final int ETHER_IFACE_STATE_DOWN = 0;
    public static final int ETHER_IFACE_STATE_UP = 1;

    private static final String KEY_ETH_IP_ADDRESS = "ethernet_ip_addr";
    private static final String KEY_ETH_NET_MASK   = "ethernet_netmask";
    private static final String KEY_ETH_GATEWAY    = "ethernet_gateway";
    private static final String KEY_ETH_DNS1       = "ethernet_dns1";
    private static final String KEY_ETH_DNS2       = "ethernet_dns2";
    private static final String KEY_ETH_MAC        = "ethernet_mac";
    /**
     * Shared by all instances and overwritten by each read; getEthInfo copies them into the
     * caller's item, so they only reflect the latest call.
     */
    private static String mEthIpAddress = null;
    private static String mEthNetmask   = null;
    private static String mEthGateway   = null;
    private static String mEthdns1      = null;
    private static String mEthdns2      = null;

    private static String mEthStaticDhcpdns1 = null;
    private static String mEthStaticDhcpdns2 = null;
    private static String mEthmac     = null;

    /**
     * Placeholder address stored when a DHCP property is missing or empty, and by the reset
     * methods.
     */
    private static final String nullIpInfo = "0.0.0.0";

    public EthernetSettings(Context context) {
        mContext = context;
        // The configuration service fetched here is what getEthMac later consults, so the engine's
        // state at construction time decides it.
        mConfigService = VsipEngine.getInstance().getConfigurationService();
    }

    /**
     * Unlike resetIpInfo, this also clears both DHCP DNS overrides and sets the MAC to a dotted
     * zero placeholder.
     */
    private void clearIpInfo(){
    	mEthIpAddress = nullIpInfo;
        mEthNetmask   = nullIpInfo;
        mEthGateway   = nullIpInfo;
        mEthdns1      = nullIpInfo;
        mEthdns2    = null;
        mEthStaticDhcpdns1 = null;
        mEthStaticDhcpdns2 = null;
        mEthmac = "00.00.00.00.00.00";
    }
    
    private boolean isConnected(int iface_state) {
    	return iface_state != ETHER_IFACE_STATE_UP && iface_state != ETHER_STATE_DISCONNECTED && iface_state != ETHER_STATE_HW_DISCONNECTED;
    }
    
    /**
     * True only when the stored string is exactly "true"; null or any other text, including
     * "TRUE", counts as false.
     */
    private boolean isUsingStaticDNS() {
    	boolean attr = false;
    	String sub_value = Settings.System.getString(mContext.getContentResolver(), "ethernet_use_dhcp_dns");
        if(sub_value != null && sub_value.equals("true"))
        	attr = true;
    	return attr;
    }
    
    /**
     * A null or empty value clears the setting by storing null rather than leaving an old value
     * behind.
     */
    private void setEthernet(String attri, String key, ContentResolver resolver) {
    	if(attri != null && !TextUtils.isEmpty(attri))
    		Settings.System.putString(resolver, key, attri);
    	else
    		Settings.System.putString(resolver, key, null);
    }
    
    private void setUsingStaticDNS(boolean use_static) {
    	  Settings.System.putString(mContext.getContentResolver(), "ethernet_use_dhcp_dns", use_static ? "true" : "false");
    }
    
    
    /**
     * Does nothing when Ethernet is disabled, leaving the item untouched. In static mode the DHCP
     * DNS fields are not reread, so the item receives whatever an earlier DHCP read left, or null.
     */
    public void getEthInfo(NetworkItem item) {
        Log.d(TAG, "getEthInfo");
    	if(this.isEthernetEnabled())
    	{
	    	if(this.isUsingStaticIp())
	    	{
	    		item.isUsingStaticIp = true;
	    		getEthInfoFromStaticIP();
	    		Log.d(TAG, "get from static ip " + mEthIpAddress + " state " + item.state);
	        } 
            else 
            {
	    		item.isUsingStaticIp = false;
                Log.d(TAG, "get from dhcp ip " + mEthIpAddress);
		    	if (item.state != ETHER_STATE_HW_DISCONNECTED) {
		    		getEthInfoFromDhcp();
                } else {
	    			resetIpInfo();
	    		} 
	    		item.isUseStaticDhcpDns = isUsingStaticDNS();
	    	}
	    	// The MAC is reread on every call in both modes.
	    	mEthmac     = getEthMac();
	    	item.IpAddress = mEthIpAddress;
	        item.Gateway   = mEthGateway;
	        item.NetMask   = mEthNetmask;
	        item.DNS1      = mEthdns1;
	        item.DNS2      = mEthdns2;
	        item.MAC       = mEthmac;
	        item.DHCPDns1  = mEthStaticDhcpdns1;
	        item.DHCPDns2  = mEthStaticDhcpdns2;
    	}
    }
    
    @SuppressWarnings("deprecation")
	public void getEthInfoFromDhcp() {
    	String value = SystemProperties.get("dhcp." + "eth0" + ".ipaddress");
        if(value != null && !value.equals(""))
        {
        	mEthIpAddress = value;
        } else {
        	mEthIpAddress = nullIpInfo;
        }
    	
        value = SystemProperties.get("dhcp." + "eth0" + ".mask");
        if(value != null && !value.equals(""))
        	mEthNetmask = value;
        else
        	mEthNetmask = nullIpInfo;
        value = SystemProperties.get("dhcp." + "eth0" + ".gateway");
        if(value != null && !value.equals(""))
        	mEthGateway = value;
        else
        	mEthGateway = nullIpInfo;
        value = SystemProperties.get("dhcp." + "eth0" + ".dns1");
        if(value != null && !value.equals(""))
        	mEthdns1 = value;
        else
        	mEthdns1 = nullIpInfo;
        value = SystemProperties.get("dhcp." + "eth0" +".dns2");
        if(value != null && !value.equals(""))
        	mEthdns2 = value;
        else
        	mEthdns2 = null;
        // The DHCP DNS overrides come from System settings, not properties; an empty stored value
        // becomes null.
        value = Settings.System.getString(mContext.getContentResolver(), ETHERNET_DHCP_DNS1);
    	if(value != null && !value.equals(""))
        	mEthStaticDhcpdns1 = value;
        else
        	mEthStaticDhcpdns1 = null;
        value = Settings.System.getString(mContext.getContentResolver(), ETHERNET_DHCP_DNS2);        
        if(value != null && !value.equals(""))
        	mEthStaticDhcpdns2 = value;
        else
        	mEthStaticDhcpdns2 = null;
    }
    
    /**
     * Values are kept exactly as stored and may be null if never set; unlike the DHCP path, no
     * placeholder is substituted.
     */
    public void getEthInfoFromStaticIP() {
    	mEthIpAddress = Settings.System.getString(mContext.getContentResolver(), ETHERNET_STATIC_IP);
    	mEthNetmask = Settings.System.getString(mContext.getContentResolver(), ETHERNET_STATIC_NETMASK);
    	mEthGateway = Settings.System.getString(mContext.getContentResolver(), ETHERNET_STATIC_GATEWAY);
    	mEthdns1 = Settings.System.getString(mContext.getContentResolver(), ETHERNET_STATIC_DNS1);
        mEthdns2 = Settings.System.getString(mContext.getContentResolver(), ETHERNET_STATIC_DNS2);
    }
    
    public String getEthMac() {
    	// If the stack version string contains "zxfj", this returns empty without touching the
    	// file.
    	if(mConfigService.getVsipStackVersion().contains("zxfj")) return "";
    	String macFile = "sys/class/net/eth0/address";
    	// A read failure yields an empty string, while an empty file makes readLine return null,
    	// so callers can see either.
    	String ret = "";
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(macFile));
			ret = reader.readLine();
		} catch (Exception ex) {
			Log.e(TAG, "open " + macFile + " failed : " + ex);
			ret = "";
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Log.e(TAG, "close " + macFile + " failed : " + e);
				}
			}
		}
    	return ret;
    }
    
    /**
     * Writes straight into the item without touching the shared fields, and leaves isUsingStaticIp
     * unchanged.
     */
    public void getEthStaticIPInfo(NetworkItem item) {
    	item.IpAddress = Settings.System.getString(mContext.getContentResolver(), ETHERNET_STATIC_IP);
    	item.NetMask = Settings.System.getString(mContext.getContentResolver(), ETHERNET_STATIC_NETMASK);
    	item.Gateway = Settings.System.getString(mContext.getContentResolver(), ETHERNET_STATIC_GATEWAY);
    	item.DNS1 = Settings.System.getString(mContext.getContentResolver(), ETHERNET_STATIC_DNS1);
    	item.DNS2 = Settings.System.getString(mContext.getContentResolver(), ETHERNET_STATIC_DNS2);
    }
    
    /**
     * Reads the Secure store, unlike the other settings here; an unset value defaults to enabled,
     * and any value but 1 means disabled.
     */
    public boolean isEthernetEnabled() {
        return Settings.Secure.getInt(mContext.getContentResolver(),
        		ETHERNET_ON, 1) == 1;
    }
    
    /**
     * An unset value defaults to 0, meaning DHCP.
     */
    public boolean isUsingStaticIp() {
    	return Settings.System.getInt(mContext.getContentResolver(),
    			ETHERNET_USE_STATIC_IP, 0) == 1;
    }
    
    /**
     * Keeps the DHCP DNS overrides and the MAC, which clearIpInfo would also wipe.
     */
    public void resetIpInfo() {
    	mEthIpAddress = nullIpInfo;
        mEthNetmask   = nullIpInfo;
        mEthGateway   = nullIpInfo;
        mEthdns1      = nullIpInfo;
        mEthdns2      = null;
    }
    
    /**
     * Switching to DHCP leaves the stored static addresses in place. Turning the DNS override off
     * only flips the flag and keeps the old DHCP DNS values.
     */
    public void setEthInfo(NetworkItem item){
    	ContentResolver resolver = mContext.getContentResolver();
    	
    	if(item.isUsingStaticIp) {
    		Settings.System.putInt(resolver, ETHERNET_USE_STATIC_IP, 1);
    		setEthernet(item.IpAddress, ETHERNET_STATIC_IP, resolver);
    		setEthernet(item.Gateway, ETHERNET_STATIC_GATEWAY, resolver);
    		setEthernet(item.NetMask, ETHERNET_STATIC_NETMASK, resolver);
    		setEthernet(item.DNS1, ETHERNET_STATIC_DNS1, resolver);
    		setEthernet(item.DNS2, ETHERNET_STATIC_DNS2, resolver);
    	} else {
    		Settings.System.putInt(resolver, ETHERNET_USE_STATIC_IP, 0);
    		if(item.isUseStaticDhcpDns) {
    			setUsingStaticDNS(true);
    			setEthernet(item.DHCPDns1, ETHERNET_DHCP_DNS1, resolver);
    			setEthernet(item.DHCPDns2, ETHERNET_DHCP_DNS2, resolver);
    		}
			else
				setUsingStaticDNS(false);
    	}
    	// An inactive item never disables Ethernet here; only an active one triggers the
    	// off-then-on cycle.
    	if (item.active)
    		setEthernetEnabled(true);
    }
    
    /**
     * Enables/disables ethernet
     * @param enable {@code true} to enable, {@code false} to disable.
     */
    public void setEthernetEnabled(boolean enable) {
    	Log.d(TAG, "setEthernetEnabled "+ enable);
        if (enable) {        	
        	// Enabling first writes 0 and then 1 after 500 ms, so a listener sees an off-to-on
        	// change even if Ethernet was already on. This blocks the calling thread for half a
        	// second.
        	Settings.Secure.putInt(mContext.getContentResolver(),
                    ETHERNET_ON, 0/*"disable"*/);
        	try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
        	Log.d(TAG, "setEthernetEnabled !!");
        	Settings.Secure.putInt(mContext.getContentResolver(),
                    ETHERNET_ON, 1/*"enable"*/);
        } else {
        	Settings.Secure.putInt(mContext.getContentResolver(),
                    ETHERNET_ON, 0);
        }
    }
}
