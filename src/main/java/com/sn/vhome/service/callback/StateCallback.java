/*
 * Listener for state text and id-value pairs, called by DeviceInfoHub.
 */
package com.sn.vhome.service.callback;

public interface StateCallback {

	void onStateText(String text);
	void onStateValue(String id, int value);
}
