/*
 * Click handler for the list footer that opens ChanEdit when the owning fragment's click-interval
 * check passes, with no channel extra, unlike the edit path which passes one.
 */
package com.sn.vhome.ui.main_out;

import android.content.Intent;
import android.view.View;

class AddChanClickListener implements View.OnClickListener {
	final ChanListFragment owner;

	AddChanClickListener(ChanListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
		if (owner.checkClickInterval()) {
			Intent intent = new Intent(owner.context, ChanEdit.class);
			owner.startActivity(intent);
		}
	}
}
