/*
 * Receives plug-and-play callbacks from the CPnp base class and forwards the result as a
 * broadcast. on_pnp_notify_body stores the trimmed body, and on_pnp_terminate broadcasts the last
 * stored body under the PnP_MSG action as the "url" extra, so the url is empty unless a non-null
 * body arrived before termination. It also exposes device identity values read from system
 * properties and from the eth0 address file.
 */
package org.telnevio.vsip.util;

import android.content.Context;
import android.content.Intent;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.telnevio.vsip.service.impl.ethernet.reflect.SystemProperties;
import org.taltevik.vsua.CPnp;

/**
 * CPnP接口的接收器.
 */
public class CpnpCallBack extends CPnp {
    private Context mContext;
    private String mBody;

    public final static int T_INTERVAL = 3600;
    public static final String OEM_SOFTVER = "ro.oem.softver";
    private static final String OEM_MODEL = "ro.oem.model";
    private static final String OEM_NAME = "ro.oem.name";
    public static final String HW_VERSION = "ro.hardware.model";
    private static final String PnP_MSG = "com.sn.xoa.pnp_url";

    public CpnpCallBack(Context context) {
	mContext = context;
    }

    @Override
    public void on_pnp_notify_body(String body, int tid) {
	// A null body is stored as "", and each later notification replaces the earlier one.
	if (body != null) {
	    Log.d(CpnpCallBack.class.getCanonicalName(), body + " " + tid);
	    mBody = body.trim();
	} else
	    mBody = "";

    }

    @Override
    public void on_pnp_terminate() {
	if (mBody == null)
	    mBody = "";
	sendPnPBroadcast(mBody);
    }

    private void sendPnPBroadcast(String body) {
	Log.d(CpnpCallBack.class.getCanonicalName(), body);
	final Intent mIntent = new Intent(PnP_MSG);
	mIntent.putExtra("url", body);
	mContext.sendBroadcast(mIntent);
    }

    /**
     * Reads the first line of the interface address file and strips the colons; any failure,
     * including an empty file, returns "".
     */
    public String getMac() {
	BufferedReader reader = null;
	try {
	    String mac = "";
	    reader = new BufferedReader(new FileReader(
		    "sys/class/net/eth0/address"));
	    mac = reader.readLine();
	    return mac.replace(":", "");
	} catch (Exception e) {
	    return "";
	} finally {
	    if (reader != null) {
		try {
		    reader.close();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	    }
	}
    }

    public String getHwVersion() {

	return SystemProperties.get(HW_VERSION);
    }

    public String getOemSoftver() {
	return SystemProperties.get(OEM_SOFTVER);
    }

    public String getOemModel() {
	return SystemProperties.get(OEM_MODEL);
    }

    public String getOemName() {

	return SystemProperties.get(OEM_NAME);
    }
}
