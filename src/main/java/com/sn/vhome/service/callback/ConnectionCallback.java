/*
 * Listener for connection events; each of its methods is called by a matching CallbackHub notify
 * method.
 */
package com.sn.vhome.service.callback;

public interface ConnectionCallback {

	void onConnected();

	void onConnectionError(String error);

	void onConnectSucceeded();
}
