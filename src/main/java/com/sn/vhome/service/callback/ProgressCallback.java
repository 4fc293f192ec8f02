/*
 * Listener for progress text and its completion, called through CallbackHub's progress
 * notifications.
 */
package com.sn.vhome.service.callback;

public interface ProgressCallback {

	void onProgressDone();
	void onProgress(String msg);
}
