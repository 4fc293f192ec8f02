package com.sn.vhome.ui.conversation.vote;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.model.RecordEntry;

import java.util.List;

/**
 * what 0 gives the loaded list, 1 an error, 2 a count query, and 3 a reload.
 */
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
			activity.loadingHelper.setLoading(false);
			if (msg.obj != null) {
				// The unchecked cast relies on senders always putting a List of RecordEntry in
				// msg.obj.
				List<RecordEntry> voteItems = (List<RecordEntry>) msg.obj;
				activity.voteItems.clear();
				activity.voteItems.addAll(voteItems);
				activity.refreshView();
			}
			activity.checkEmpty(activity.adapter.getCount());
			break;
		case 1:
			activity.loadingHelper.setLoading(false);
			activity.showError((String)msg.obj);
			activity.checkEmpty(activity.adapter.getCount());
		// Case 1 has no break, so after an error it also runs case 2 and queries the vote count.
		case 2:
			if (activity.voteCallback != null) {
				activity.voteCallback.queryVoteCount(activity.cid);
			}
			break;
		case 3:
			activity.reloadVotes();
			break;
		default:
			break;
		}
	}
}
