/*
 * Posted by the load thread to the screen's handler so startOptimization runs on that handler's
 * thread.
 */
package com.sn.vhome.ui.gateway;

class GWOptimizationLoadCallback implements Runnable {
	
	final GWOptimizationLoadThread owner;
	
	GWOptimizationLoadCallback(GWOptimizationLoadThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.startOptimization();
	}
	
}
