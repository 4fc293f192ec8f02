/*
 * Background thread that re-announces its UpgradeManager's pending upgrade on the manager's
 * DeviceEventHub, and does nothing when none is pending.
 */
package com.sn.vhome.model.chat;

class UpgradeCheckThread extends Thread {

	final UpgradeManager owner;
	
	UpgradeCheckThread(UpgradeManager owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		if(owner.pendingUpgrade != null) {
			owner.upgradeClient.notifyRecordChanged(owner.pendingUpgrade.gatewayId, owner.pendingUpgrade.deviceId, 
					owner.pendingUpgrade.channel, owner.pendingUpgrade.version, owner.pendingUpgrade.url);
		} 
	}
}
