/*
 * Timer task that calls SwHome's updateAddEntry(false) each time it fires, on the timer's thread.
 */
package com.sn.vhome.ui.sw;

import java.util.TimerTask;

class SwHomeRefreshTask extends TimerTask {

	final SwHome parent;
	
	SwHomeRefreshTask(SwHome swhome) {
		this.parent = swhome;
	}
    @Override
    public void run() {
        parent.updateAddEntry(false);
    }

}
