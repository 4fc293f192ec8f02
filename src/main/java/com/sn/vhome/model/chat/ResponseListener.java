/*
 * Callbacks that a DeviceClient reports through. RequestTask drives onCancel, onComplete and
 * onServerError, passing an error code in the int parameter and the exception message as the
 * string.
 */
package com.sn.vhome.model.chat;

import b.a.a.n;

import java.util.List;

public interface ResponseListener {

	void onStart();

	void onProgress(int total, String key);

	void onComplete();
	
	void onFailure(int total, String key);

	void onTimeout(int total, String key);

	void onWarning(int total, String key);

	void onServerError(int total, String key);

	void onNetworkError(int total, String key);

	void onSuccess(String key);

	void onFileReady(String key);

	void onItem(DeviceClient item);

	void onList(List<n> items);

	void onCancel();
}
