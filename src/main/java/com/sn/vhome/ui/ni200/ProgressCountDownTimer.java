/*
 * Countdown that drives the third step's progress display. Each tick writes the elapsed seconds to
 * the bar and the whole seconds left to the text. On finish it resets the bar, drops the step's
 * timer and posts the timeout message.
 */
package com.sn.vhome.ui.ni200;

import android.os.CountDownTimer;

class ProgressCountDownTimer extends CountDownTimer {
	
	final NI200AddStep3 step;

	ProgressCountDownTimer(NI200AddStep3 step, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.step = step;
	}

	@Override
	public void onFinish() {
		step.progressBar.setProgress(0.0F);
		step.cancelTimer();
		
		step.timeoutHandler.sendEmptyMessage(255);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// elapsed seconds of the 80 s timeout
		step.progressBar.setProgress((80000L - millisUntilFinished) / 1000L);
		// With 50000 ms left, the bar is set to 30 and the text reads 50; integer division drops
		// partial seconds.
		step.progressText.setText(String.valueOf(millisUntilFinished / 1000L));		

	}
	
}
