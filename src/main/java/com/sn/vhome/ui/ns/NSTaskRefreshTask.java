/*
 * Timer task that posts code 10 to the task list handler, which adds one minute to the shown
 * device time.
 */
package com.sn.vhome.ui.ns;

import java.util.TimerTask;

class NSTaskRefreshTask extends TimerTask {
	final NSTaskList taskList;
	
	NSTaskRefreshTask(NSTaskList taskList) {
		this.taskList = taskList;
	}
	
    @Override
    public void run() {
    	taskList.handler.sendEmptyMessage(10);
    }
}
