package com.sn.vhome.ui.conversation.vote;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.RecordEntry;
import com.sn.vhome.utils.LogUtils;

/**
 * what 0 means the vote was submitted, 1 an error, 2 a result refresh, 3 a visibility change, and 4 or
 * 5 close the screen.
 */
class VoteResultHandler extends Handler {

	final VoteResult activity;
	
	VoteResultHandler(VoteResult voteResult){
		this.activity = voteResult;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.hideProgress();
			activity.onServiceReady();
			activity.showToast(R.string.votting_success);
			if(activity.nexusService != null)
				activity.nexusService.refreshVoteResult(activity.voteId, activity.conversationId);
			break;
		case 1:
			activity.hideProgress();
			activity.showError((String) msg.obj);
			break;
		case 2:
			RecordEntry result = (RecordEntry) msg.obj;
			if (result != null) {
				activity.bindVote(result);		
			} else {
				LogUtils.warn(VoteResult.className, "ui-vote result=null");
			}
			break;
		case 3:
			activity.hideProgress();
			// arg1 is the vote's new visibility flag (the modify's answer); the page stays ended, so
			// its menu stays. Flag 1 only refreshes the results; 0 hides the voters.
			activity.vote.setFlag(msg.arg1);
			if (msg.arg1 == 1) {
				if(activity.nexusService != null)
					activity.nexusService.refreshVoteResult(activity.voteId, activity.conversationId);
				break;
			}
			activity.resultAdapter.setMode(msg.arg1);
			break;
		case 4:
			activity.hideProgress();
			activity.finish();
			break;
		// This falls through to default, which does nothing.
		case 5:
			activity.hideProgress();
			activity.finish();
		default:
			break;
		}
	}
}
