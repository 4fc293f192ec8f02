/*
 * Handles the result screen's main button according to the vote's state. An open vote submits the
 * selected options through nexusService. A closed vote opens DialogVoteMenu for a result, passing
 * the conversation id, vote id and vote record. Any other state does nothing.
 */
package com.sn.vhome.ui.conversation.vote;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.sn.vhome.R;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.LogUtils;

import java.util.List;

class VoteResultClickListener implements OnClickListener {
	
	final VoteResult activity;
	
	VoteResultClickListener(VoteResult voteResult) {
		this.activity = voteResult;
	}

	@Override
	public void onClick(View v) {
		if (activity.state == activity.stateOpen) {
			List<String> items = activity.optionAdapter
					.getSelectedItems();
			// A null or empty selection shows vote_option_null and sends nothing.
			if (items == null || items.size() == 0) {
				activity.showToast(R.string.vote_option_null);
			} else {
				LogUtils.debug(VoteResult.className, items + "");
				int rtn = 0;
				if(activity.nexusService != null) {
					rtn = activity.nexusService.submitVote(activity.voteId,
							items, activity.conversationId);
					// The progress dialog shows only when the request went out (the create flow
					// reports the failure before it).
					if(!DeviceCapabilityUtils.isOfflineCode(rtn))
						activity.showProgressDialog();
					activity.showTaskFailure(rtn);
				}
			}
		} else if (activity.state == activity.stateClosed) {
			Intent intent = new Intent(activity, DialogVoteMenu.class);
			intent.putExtra("vhome.vote.cid", activity.conversationId);
			intent.putExtra("vhome.vote.vid", activity.voteId);
			intent.putExtra("vhome.vote.info", activity.vote);
			// Request code 0xff identifies this menu's answer when it returns to the activity.
			activity.startActivityForResult(intent, 0xff);
		}

	}

}
