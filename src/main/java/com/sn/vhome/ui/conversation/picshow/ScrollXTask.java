/*
 * Animates a vertical shift of a ZoomImageView, reposting itself until duration ms have passed.
 * Each run moves by the change since the last run, so the total equals speed × elapsed; speed 2
 * over 150 ms totals 300 px.
 */
package com.sn.vhome.ui.conversation.picshow;

class ScrollXTask implements Runnable {
	final ZoomImageView zoom;
	final float duration;
	final long startTime;
	final float speed;

	ScrollXTask(ZoomImageView zoom, float duration, long startTime, float speed) {
		this.zoom = zoom;
		this.duration = duration;
		this.startTime = startTime;
		this.speed = speed;
	}

	@Override
	public void run() {
		long curTime = System.currentTimeMillis();
		float elapsed = Math.min(this.duration, (float) (curTime - this.startTime));
		// scrollXOffset, which startScrollX resets to 0, holds the amount already applied.
		this.zoom.translate(0, this.speed * elapsed - this.zoom.scrollXOffset);
		this.zoom.scrollXOffset = (this.speed * elapsed);
		if (elapsed < this.duration)
			this.zoom.handler.post(this);
	}
}
