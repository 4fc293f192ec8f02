/*
 * Reloads the vote list on click, but only when checkNetworkAndNotify on the VoteList activity
 * returns true.
 */
package com.sn.vhome.ui.conversation.vote;

import android.view.View;
import android.view.View.OnClickListener;

class VoteListClickListener implements OnClickListener {


	final VoteList activity;

	VoteListClickListener(VoteList voteList) {
		this.activity = voteList;
	}

	@Override
	public void onClick(View v) {
		if (activity.checkNetworkAndNotify()) {
			activity.refreshList();
		}
	}
}
