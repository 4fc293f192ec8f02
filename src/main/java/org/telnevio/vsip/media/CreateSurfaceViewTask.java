/*
 * Runnable for the UI thread. It builds a view through the factory, stores it in the ViewLock,
 * clears isNeedWait and wakes every thread waiting on the lock.
 */
package org.telnevio.vsip.media;

/**
 * Runs on the UI thread: makes the view, puts it in the lock and wakes the waiting caller.
 */
class CreateSurfaceViewTask implements Runnable {
	final VoiceVideoEngine engine;
	final ViewLock lock;
	final SurfaceViewFactory factory;

	CreateSurfaceViewTask(VoiceVideoEngine engine, ViewLock lock, SurfaceViewFactory factory) {
		this.engine = engine;
		this.lock = lock;
		this.factory = factory;
	}

	@Override
	public void run() {
		// The view and the flag are set under the lock before notifyAll, so a waiter that rechecks
		// isNeedWait finds the view already stored.
		synchronized (lock) {
			lock.view = factory.createSurfaceView();
			lock.isNeedWait = false;
			lock.notifyAll();
		}
	}
}
