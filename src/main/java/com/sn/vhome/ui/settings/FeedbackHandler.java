/*
 * Handles feedback submission results. Code 2 notifies the service, if one is bound, and schedules
 * FeedbackFinisher after 1000 ms. Code 3 closes the progress dialog and shows the failure toast
 * only when the message carries an object.
 */
package com.sn.vhome.ui.settings;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;

class FeedbackHandler extends Handler{
	final Feedback feedback;
	
	FeedbackHandler(Feedback feedback){
		this.feedback = feedback;
	}
	
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			if(feedback.nexusService != null){
				feedback.nexusService.onFeedbackSubmitted();
			}
			feedback.handler.postDelayed(new FeedbackFinisher(this), 1000L);
			break;
		case 3:
			feedback.dismissProgressDialog();
			if(msg.obj != null)feedback.showToast(R.string.submit_feedback_msg_failure);
			break;
		}
	}
	
}
