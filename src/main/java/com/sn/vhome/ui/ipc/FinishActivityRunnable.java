/*
 * Runnable that, when run, finishes the activity held in the given DefenceHandler's activity
 * field.
 */
package com.sn.vhome.ui.ipc;

/**
 * 结束页面的任务
 *
 */
class FinishActivityRunnable implements Runnable {

	final DefenceHandler activityWrapper;
	
	FinishActivityRunnable(DefenceHandler act) {
		this.activityWrapper = act;
	}
	
	@Override
	public void run() {
		this.activityWrapper.activity.finish();
	}

}
