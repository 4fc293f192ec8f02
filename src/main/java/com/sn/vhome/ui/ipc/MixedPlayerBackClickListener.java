/*
 * When the activity allows clicks, asks the fragment at index 0, cast to IpcPlayerFragment, to
 * start a live session.
 */
package com.sn.vhome.ui.ipc;

import android.view.View;

class MixedPlayerBackClickListener implements View.OnClickListener {
	final MixedPlayerActivity activity;

	MixedPlayerBackClickListener(MixedPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.isClickAllowed()) {
			((IpcPlayerFragment) activity.getFragment(0)).startLiveSession();
		}
	}
}
