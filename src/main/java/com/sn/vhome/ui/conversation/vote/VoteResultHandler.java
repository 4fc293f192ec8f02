package com.sn.vhome.ui.conversation.vote;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.RecordEntry;
import com.sn.vhome.utils.LogUtils;

/**
 * what 0 means the vote was submitted, 1 an error, 2 a result refresh, 3 a state change, and 4 or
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
			activity.state = msg.arg1;
			activity.vote.setState(activity.state);
			// State 1 only refreshes the results. The display mode is left unchanged in that case.
			if (activity.state == 1) {
				if(activity.nexusService != null)
					activity.nexusService.refreshVoteResult(activity.voteId, activity.conversationId);
				break;
			}
			activity.resultAdapter.setMode(activity.state);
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
