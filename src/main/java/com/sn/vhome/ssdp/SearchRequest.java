/*
 * Builds the text of an nsdp discovery request for SsdpClient.send. toString renders the header
 * lines, each ending in CRLF, and a blank line closes the message.
 */
package com.sn.vhome.ssdp;

import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.ui.VhomeApplication;

public class SearchRequest {
	private String host;
	private String searchTarget;
	private int serialNumber;
	private String udn;

	public SearchRequest(String searchTarget, String host, int serialNumber) {
		this.searchTarget = searchTarget;
		this.host = host;
		this.serialNumber = serialNumber;
		udn = "UDN: " + XmppManager.getInstance(VhomeApplication.getInstance().getApplicationContext()).getDeviceId2();
	}

	@Override
	public String toString() {
		StringBuilder msg = new StringBuilder();
		msg.append("M-SEARCH * HTTP/1.1").append("\r\n");
		msg.append("HOST: " + host + ":1901").append("\r\n");

		msg.append("Man: nsdp:discover").append("\r\n");
		// The search target is written as a whole line exactly as given, with no header name added
		// here.
		msg.append(searchTarget).append("\r\n");
		msg.append("SN: " + String.valueOf(serialNumber)).append("\r\n");
		msg.append("\r\n");

		return msg.toString();
	}
}
