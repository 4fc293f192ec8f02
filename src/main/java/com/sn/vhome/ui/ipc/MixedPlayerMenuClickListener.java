/*
 * Menu button handler that acts only on page 1. With a play day set, it asks the
 * RecordPlayerFragment to show its delete dialog; otherwise it opens DialogMediaVideoMenu for a
 * result. Both calls use code 255.
 */
package com.sn.vhome.ui.ipc;

import android.content.Intent;
import android.view.View;

class MixedPlayerMenuClickListener implements View.OnClickListener {
	final MixedPlayerActivity activity;

	MixedPlayerMenuClickListener(MixedPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.viewPager.getCurrentItem() == 1) {
			if (activity.playDay != null) {
				((RecordPlayerFragment) activity.getFragment(1))
						.showDeleteDialog(255);
			} else {
				Intent intent = new Intent(activity, DialogMediaVideoMenu.class);
				activity.startActivityForResult(intent, 255);
			}
		}
	}
}
