/*
 * Applies service results to VoteList on the main thread. What 0 replaces the votes with obj, 1
 * shows an error, 2 asks for the vote count and 3 reloads the list.
 */
package com.sn.vhome.ui.conversation.vote;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.model.RecordEntry;

import java.util.List;

@SuppressWarnings("unchecked")
class VoteListHandler extends Handler {

	final VoteList activity;
	
	VoteListHandler(VoteList voteList) {
		this.activity = voteList;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.statusView.setLoading(false);
			// A null result keeps the old votes but still ends loading and updates the empty view.
			if (msg.obj != null) {
				List<RecordEntry> voteItems = (List<RecordEntry>) msg.obj;
				activity.votes.clear();
				activity.votes.addAll(voteItems);
				activity.onConnected();
			}
			activity.updateEmptyState(activity.adapter.getCount());
			break;
		case 1:
			activity.statusView.setLoading(false);
			activity.showError((String)msg.obj);
			activity.updateEmptyState(activity.adapter.getCount());
		// Case 1 has no break, so an error also runs this step and requests the vote count.
		case 2:
			if (activity.nexusService != null) {
				activity.nexusService.queryVoteCount(activity.conversationId);
			}
			break;
		case 3:
			activity.refreshList();
			break;
		default:
			break;
		}
	}
}
