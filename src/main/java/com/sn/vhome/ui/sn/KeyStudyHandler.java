/*
 * Moves RCKeyStudy through its steps as study results arrive: a learned key takes Step2 to Step3,
 * and a failure or timeout takes Step2 to Step4. A message that arrives while the screen is in any
 * other step is ignored.
 */
package com.sn.vhome.ui.sn;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;

class KeyStudyHandler extends Handler {

	final RCKeyStudy owner;

	KeyStudyHandler(final RCKeyStudy owner) {
		this.owner=owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Shows the text carried in obj only after the key has been learned (Step3).
		case 251:
			if(owner.step==StudyStep.Step3){
				owner.showToastText((String)msg.obj);
			}
			break;
		case 252:
			if(owner.step==StudyStep.Step3){
			}
			break;
		case 253:
			// study timed out
			if(owner.step==StudyStep.Step2){
				owner.setStep(StudyStep.Step4);
				owner.showToast(R.string.add_timeout);
			}
			break;
		case 254:
			// study failed
			if (owner.step == StudyStep.Step2) {
				if (msg.obj != null) {
					// Failure text carried in the message takes priority over the default resource
					// string.
					owner.failText.setText((String) msg.obj);
				} else {
					owner.failText.setText(R.string.rc_key_study_fail);
				}
				owner.setStep(StudyStep.Step4);
			}
			break;
		case 255:
			// key learned
			if(owner.step==StudyStep.Step2){
				owner.setStep(StudyStep.Step3);
				// The text carried with the learned key is kept on the owner as extraInfo.
				owner.extraInfo=(String)msg.obj;
			}
			break;
		default:
			break;
		}

	}
}
