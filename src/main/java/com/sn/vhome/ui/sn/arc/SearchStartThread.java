/*
 * Waits 3000 ms after the first tap, then steps the engine to emit the first code. Any exception
 * is only logged.
 */
package com.sn.vhome.ui.sn.arc;

import com.sn.vhome.utils.Logger;

class SearchStartThread extends Thread{
	final ArcSearchByBrand searchView;

	SearchStartThread(ArcSearchByBrand activity){
		searchView = activity;
	}
	
	@Override
	public void run() {
		super.run();
		try {
			Thread.sleep(3000);
			searchView.searchEngine.stepIndex(Boolean.valueOf(true));
		} catch (Exception e) {
			Logger.debug(searchView.getClassName(), "first run exception");
		}
	}
}
