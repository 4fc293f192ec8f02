/*
 * Posted 500 ms after the browser opens; it removes the web result view from the optimization
 * screen, passing false.
 */
package com.sn.vhome.ui.gateway;

class GWOptimizationWebResetTask implements Runnable {

	final GWOptimizationBrowserClickListener owner;
	
	GWOptimizationWebResetTask(GWOptimizationBrowserClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.removeResultView(GWOptimizationItem.web, false);
	}
}
