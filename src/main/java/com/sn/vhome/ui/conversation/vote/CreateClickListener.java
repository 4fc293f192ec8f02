/*
 * Runs the create-vote checks in a fixed order and stops at the first one that fails. Options are
 * collected first, and the later size and duplicate checks read activity.selectedOptions. Then
 * come the subject, the end date, the option count, duplicates, and finally whether the end day is
 * already over. A parse or JSON failure is only printed, leaving the screen as it was.
 */
package com.sn.vhome.ui.conversation.vote;

import android.view.View;
import android.view.View.OnClickListener;

import com.sn.vhome.R;
import com.sn.vhome.model.RecordEntry;
import com.sn.vhome.utils.DeviceCapabilityUtils;

import java.text.ParseException;

import org.json.JSONException;

/**
 * Validates the vote form, then builds a RecordEntry and passes it to nexusService.createVote. Each failed
 * check shows a toast and stops.
 */
class CreateClickListener implements OnClickListener {


	final VoteCreat activity;
	
	CreateClickListener(VoteCreat voteCreat) {
		this.activity = voteCreat;
	}

	@Override
	public void onClick(View v) {
		if (!activity.collectOptions()) {
			activity.showToast(R.string.option_has_error);
			return;
		}
		String vote_subject = activity.subjectEdit.getText().toString();
		String vote_message = activity.descEdit.getText().toString();
		// A subject that is empty or only spaces is rejected: spaces are stripped before trim, so
		// "   " becomes "".
		if (vote_subject == null
				|| vote_subject.replaceAll(" ", "").trim().equals("")) {
			activity.showToast(R.string.not_acceptable);
			return;
		}
		if(activity.dateText == null || activity.dateText.getText().toString().trim().length() == 0){
			activity.showToast(R.string.vote_end_date_miss);
			return;
		}
		// A vote needs at least two options; one option or none shows option_limit.
		if (activity.selectedOptions.size() < 2) {
			activity.showToast(R.string.option_limit);
			return;
		}

		if (activity.hasDuplicateOptions(activity.selectedOptions)) {
			activity.showToast(R.string.option_repeat);
			return;
		}
		try {
			long nowTime = System.currentTimeMillis();
			// last millisecond of the chosen end day
			long endTime = activity.dateFormat.parse(activity.formatDate())
					.getTime() + 1000 * 60 * 60 * 24 - 1;
			// Because the end time is the last millisecond of the chosen day, picking today passes
			// this check until the day ends. Only a day already over is refused.
			if(endTime <= nowTime){
			    activity.showToast(R.string.vote_date_error);
			    return;
			}
			RecordEntry record = new RecordEntry(
					activity.conversationId, vote_subject, vote_message,
					activity.selectedOptions, activity.shareCheck.isChecked(), activity.multipleCheck
							.isChecked(), endTime,
					0);
			if (activity.nexusService != null) {
				int rtn = activity.nexusService.createVote(record);
				// Every return code is handed to showTaskFailure, so the activity decides which
				// codes to report.
				activity.showTaskFailure(rtn);	
				// The progress dialog shows only when the request went out (not an offline code).
				if(!DeviceCapabilityUtils.isOfflineCode(rtn))
					activity.showProgressDialog();
			}
		} catch (JSONException e) {
			// Failures here are only logged: no toast appears and no progress dialog opens.
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

}
