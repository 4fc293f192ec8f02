/*
 * Binder whose getService returns the NsdpService that created it, for clients bound in the same
 * process.
 */
package com.sn.vhome.service;

import android.os.Binder;

public class NsdpBinder extends Binder {

	final NsdpService service;

	public NsdpBinder(NsdpService service) {
		this.service = service;
	}

	public NsdpService getService() {
		return this.service;
	}
}
