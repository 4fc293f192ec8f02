/*
 * Runs each non-null IConfigCommit in the service's commitSet, then empties the set, but only if
 * its size stayed the same during the pass.
 */
package org.telnevio.vsip.service.impl;

import org.telnevio.vsip.util.ConfigCommitMap;
import org.telnevio.vsip.util.Log;

class VsipConfigurationServiceClosure15 implements Runnable {

	final VsipConfigurationService service;
	
	VsipConfigurationServiceClosure15(VsipConfigurationService s) {
		service = s;
	}
	
	@Override
	public void run() {
		// The size is read before the loop so that a commit which adds or removes entries can be
		// detected afterwards.
		int commitCount = service.commitSet.size();
		for(ConfigCommitMap.IConfigCommit i : service.commitSet) {
			if (i != null) {
				i.configCommit();
			}
		}
		// When the size differs, an error is logged and the set is not cleared, so its entries
		// remain for a later commit.
		if(commitCount != service.commitSet.size()) {
			Log.e(VsipConfigurationService.TAG, "commit: commitSet size is change.");
			return;
		}
		service.commitSet.clear();
		Log.d(VsipConfigurationService.TAG, "commit end...");
	}
}
