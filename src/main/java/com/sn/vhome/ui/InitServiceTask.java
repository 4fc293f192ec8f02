/*
 * Fetches the Nexuc service from the application if the welcome screen has none yet. If a service
 * is then available, it is told to hide devices.
 */
package com.sn.vhome.ui;

class InitServiceTask implements Runnable {

	final Welcome welcome;
	
	
	InitServiceTask(Welcome welcome) {
		this.welcome = welcome;
	}

	@Override
	public void run() {
		if(null==welcome.nexusService){
			welcome.nexusService = ((VhomeApplication) welcome.getApplication()).getNexucService();
		}	
		if(null!=welcome.nexusService){
			welcome.nexusService.setDevicesVisible(false);
		}
	}
}
