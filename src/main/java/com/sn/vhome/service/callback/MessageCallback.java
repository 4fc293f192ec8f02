/*
 * Declares a message callback plus a done notification that takes no arguments.
 */
package com.sn.vhome.service.callback;

public interface MessageCallback {

	void onMessage(String notify);

	void onMessageDone();
}
