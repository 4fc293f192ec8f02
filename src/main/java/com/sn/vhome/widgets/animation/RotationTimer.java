/*
 * Spins a view continuously by scheduling a timer that adds one degree per tick on the UI thread,
 * until stop or release.
 */
package com.sn.vhome.widgets.animation;

import android.app.Activity;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class RotationTimer {

	Activity activity;
	View view;

	private Timer timer;
	private TimerTask task;

	private int period = 0;

	private boolean running;

	private long duration;

	/**
	 * For example, a duration of 3600 ms gives a 10 ms period.
	 */
	public RotationTimer(Activity activity, View view, long duration) {
		this.activity = activity;
		this.view = view;
		this.duration = duration;

		// one degree per tick, a full turn per duration, at least one millisecond per tick
		period = (int) Math.max(1, this.duration / 360);
	}

	public void start() {
		if (!running) {
			running = true;

			task = new RotationTask(this);
			// A cancelled Timer cannot take new tasks, so each start builds a fresh Timer and
			// task.
			timer = new Timer();
			timer.schedule(task, period, period);
		}
	}

	public void stop() {
		if (running) {
			running = false;

			if (task != null) {
				task.cancel();
				task = null;
			}

			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}
	}

	public void release() {
		this.stop();
		this.view = null;
		this.activity = null;
	}

}
