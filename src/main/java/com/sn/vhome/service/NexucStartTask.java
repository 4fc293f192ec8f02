/*
 * Runnable that asks the controller's context to start NexucService through a package-bound
 * intent, printing any exception rather than throwing it.
 */
package com.sn.vhome.service;

import android.content.Intent;

class NexucStartTask implements Runnable {

	final VHomeServiceController controller;

	NexucStartTask(VHomeServiceController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		try {
			Intent i = NexucService.createIntent();
			i.setPackage("com.sn.vhome");
			// The context is read from the controller, so the controller must have been
			// constructed with a non-null context before this runs.
			this.controller.context.startService(i);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
