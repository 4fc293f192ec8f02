package com.sn.vhome.ui;

/**
 * Logs a start timestamp and asks the application to start its services. The welcome screen posts
 * this 350 ms after its listeners are set up.
 */
class StartServerTask implements Runnable {

	final Welcome welcome;
	
	
	StartServerTask(Welcome welcome) {
		this.welcome = welcome;
	}

	@Override
	public void run() {
		com.sn.log.Logger.getInstance().debug("NexhomeStart", "Welcome startServer" + System.currentTimeMillis());
		((VhomeApplication) welcome.getApplication()).startServices();
	}
}
