/*
 * Sets the panel's sendIdle after 500 ms off the main thread; an interrupted sleep leaves it
 * unset.
 */
package com.sn.vhome.ui.sn.arc;

class DelayedEnableThread extends Thread {
	final  ArcInitPanel panel;
	DelayedEnableThread (ArcInitPanel activity){
		panel = activity;
	}
	@Override
	public void run() {
		super.run();
		try {
			Thread.sleep(500);
			panel.sendIdle = true;
		} catch (Exception e) {
		}
	}
}
