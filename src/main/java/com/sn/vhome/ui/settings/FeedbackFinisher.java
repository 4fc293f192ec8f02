/*
 * Runs about one second after a successful feedback submission: it shows the success toast, closes
 * the progress dialog and finishes the Feedback screen.
 */
package com.sn.vhome.ui.settings;

import com.sn.vhome.R;

class FeedbackFinisher implements Runnable{
	final FeedbackHandler handler;
	
	FeedbackFinisher(FeedbackHandler handler){
		this.handler = handler;
	}
	
	public void run() {
		handler.feedback.showToast(R.string.submit_feedback_msg_success);
		handler.feedback.dismissProgressDialog();
		handler.feedback.finish();
	}
	
}
