/*
 * Runnable that asks the controller's context to start NsdpService through a package-bound intent,
 * printing any exception rather than throwing it.
 */
package com.sn.vhome.service;

import android.content.Intent;

class NsdpStartTask implements Runnable {

	final VHomeServiceController controller;

	NsdpStartTask(VHomeServiceController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		try {
			Intent i = NsdpService.createIntent();
			i.setPackage("com.sn.vhome");
			// The context is read from the controller, so the controller must have been
			// constructed with a non-null context before this runs.
			this.controller.context.startService(i);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
