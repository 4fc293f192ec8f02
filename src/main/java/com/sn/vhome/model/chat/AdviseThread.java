/*
 * Sends a feedback message to the manager endpoint on its own thread. run reads the host and user
 * name from XmppManager and the port from preferences, builds the URL and hands off to
 * NetworkManager.postAdviseStatic. Any failure is reported through
 * DeviceEventHub.notifyFlagChanged with the exception message, the same call postAdvise uses when
 * the server rejects the message.
 */
package com.sn.vhome.model.chat;

import static com.sn.vhome.model.chat.NetworkManager.TAG;

import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.service.callback.DeviceEventHub;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.PreferenceUtils;

import java.io.IOException;

import org.json.JSONException;

class AdviseThread extends Thread {
	final NetworkManager sub;
	private String message = null;
	
	public AdviseThread(NetworkManager outer, String msg) {
		this.sub = outer;
		this.message = msg;
	}
	
	@Override
	public void run() {
		// The thread was created without a Runnable, so this call does nothing.
		super.run();
		XmppManager xmppManager = XmppManager.getInstance(sub.context);
		String address = xmppManager.getXmppHostName();
		int port = PreferenceUtils.getPreferences("nexuc_preferences").getInt("MANAGER_PORT", 8080);
		String username = xmppManager.getXmppUsername();
		
		StringBuilder buf = new StringBuilder();
		buf.append("http://")
			.append(address)
			.append(":")
			.append(port)
			.append("/manager.do");
		
		Logger.debug(TAG, "buf.toString: " + buf.toString());
		Logger.debug(TAG, "user: " + username);
		Logger.debug(TAG, "msg: " + this.message);
		try {
			NetworkManager.postAdviseStatic(sub, buf.toString(), username, this.message);
		} catch (IOException e) {
			DeviceEventHub.getInstance().notifyFlagChanged(e.getMessage());
			e.printStackTrace();
		} catch (JSONException e) {
			DeviceEventHub.getInstance().notifyFlagChanged(e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			DeviceEventHub.getInstance().notifyFlagChanged(e.getMessage());
			e.printStackTrace();
		}
	}
	
}
