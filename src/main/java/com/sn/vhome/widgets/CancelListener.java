/*
 * Callback that HorizontalLoadingDialog fires when the user cancels it.
 */
package com.sn.vhome.widgets;

public interface CancelListener {
	public void onConnected();
}
