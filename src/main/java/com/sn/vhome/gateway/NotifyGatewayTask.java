/*
 * Thread body that forwards a discovered gateway's name, URL and id to queryGatewayInfo on the
 * manager owned by the DiscoverGatewayTask that started it.
 */
package com.sn.vhome.gateway;

class NotifyGatewayTask implements Runnable {
	private final String name, url, id;
	private final DiscoverGatewayTask owner;
	
	NotifyGatewayTask(DiscoverGatewayTask owner, String name, String url, String id) {
		this.owner = owner;
		this.name = name;
		this.url = url;
		this.id = id;
	}
	
    @Override
	public void run() {
    	owner.owner.queryGatewayInfo(name, url, id);
    }
}
