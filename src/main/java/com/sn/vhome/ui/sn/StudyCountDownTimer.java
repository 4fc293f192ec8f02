/*
 * Counts down the key study window for RCKeyStudy, updating its progress bar and seconds text on
 * each tick. On expiry it resets the bar and sends 253, which KeyStudyHandler treats as a timeout.
 */
package com.sn.vhome.ui.sn;

import android.os.CountDownTimer;

class StudyCountDownTimer extends CountDownTimer {

	final RCKeyStudy owner;

	StudyCountDownTimer(final RCKeyStudy owner,long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner=owner;
	}

	@Override
	public void onFinish() {
		owner.progressBar.setProgress(0.0F);
		owner.cancelCountdown();
		// The timeout message is sent after the countdown is cancelled, and it changes the step
		// only while the study is still in Step2.
		owner.handler.sendEmptyMessage(253);

	}

	@Override
	public void onTick(long millisUntilFinished) {
		// elapsed seconds out of a 40 s study window
		owner.progressBar.setProgress((40000L - millisUntilFinished) / 1000L);
		// Example: with 12500 ms left the text shows 12 and the progress becomes (40000 - 12500) /
		// 1000 = 27.
		owner.progressText.setText(String.valueOf(millisUntilFinished / 1000L));
	}

	
	}
