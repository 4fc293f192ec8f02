/*
 * Calls the activity's measureStatusBar on whichever thread runs it.
 */
package com.sn.vhome.ui.scene;

class RefreshRunnable implements Runnable{
	final FavoriteActivity activity;
	
	RefreshRunnable(FavoriteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.measureStatusBar();
	}
}
