/*
 * Opens VoteCreat for the list's conversation, passing its id under vhome.vote.cid, only when
 * checkNetworkAndNotify returns true.
 */
package com.sn.vhome.ui.conversation.vote;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class VoteListAddListener implements OnClickListener{

	final VoteList activity;
	
	VoteListAddListener(VoteList voteList) {
		this.activity = voteList;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.checkNetworkAndNotify()) {
			Intent intent = new Intent(activity, VoteCreat.class);
			intent.putExtra("vhome.vote.cid", activity.conversationId);
			activity.startActivity(intent);
		}
	}
}
