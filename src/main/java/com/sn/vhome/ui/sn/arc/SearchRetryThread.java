/*
 * Waits 3000 ms, then steps the search engine. It checks searchActive again first, so a pause
 * during the wait cancels the step.
 */
package com.sn.vhome.ui.sn.arc;

class SearchRetryThread extends Thread{
	final SearchResultHandler resultHandler;

	SearchRetryThread(SearchResultHandler handler){
		resultHandler = handler;
	}
	
	@Override
	public void run() {
		super.run();
		try {
			Thread.sleep(3000);
			if (resultHandler.searchBrand.searchActive) {
				resultHandler.searchBrand.searchEngine.stepIndex(Boolean.valueOf(true));
			}
		} catch (Exception e) {
		}
	}
	
}
