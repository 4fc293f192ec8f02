/*
 * Thread that waits for a device-list event, finds the gateway behind a target IPC id, and asks
 * the DeviceSetupManager's ipcDeviceSender to add the IPC there. Building it registers it with
 * EventDispatcher2 and stops the owner's Wi-Fi scan and NSDP service. run polls every 500 ms until
 * running clears or 10 seconds pass, then waits 3 more seconds and unregisters. Only the first
 * list while running is searched, and a missing device, a load error or a timeout reports failure
 * through ipcNotifier.
 */
package com.sn.vhome.model.chat;

import com.sn.vhome.R;
import com.sn.vhome.model.DeviceKey;
import com.sn.vhome.service.callback.DeviceListListener;
import com.sn.vhome.service.callback.EventDispatcher2;

import java.util.List;

class LocalAddIpcDeviceTask extends Thread implements DeviceListListener {
	/**
	 * Cleared on success, failure or timeout, which ends the polling loop in run.
	 */
	private boolean running = true;
	private String account;
	private String did;
	private String ssid;
	private String apSsid;
	private String deviceType;
	private String deviceModel;

	private boolean firstNotify = true;
	final DeviceSetupManager owner;

	public LocalAddIpcDeviceTask(DeviceSetupManager ncm, String account,
			String did, String ssid, String apSsid, String deviceType,
			String deviceModel) {
		owner = ncm;
		setName("Local Add IPC Device Task.");
		this.account = account;
		this.did = did;
		this.ssid = ssid;
		this.apSsid = apSsid;
		this.deviceType = deviceType;
		this.deviceModel = deviceModel;

		EventDispatcher2.getInstance().register(this);
		ncm.stopWifiScan();
		if (ncm.nsdpService != null) {
			ncm.nsdpService.stopNsdp();
		}
	}

	@Override
	public void onDevicesLoaded(List<DeviceKey> devices) {
		if (firstNotify && running) {
			// this task is notified once
			firstNotify = false;
			// find target device
			synchronized (owner.deviceList) {
				for (DeviceKey dk : devices) {
					if (dk.userId.equalsIgnoreCase(did)) {
						// found device
						owner.ipcDeviceSender.sendAddIpc(account, did, dk.gwId, ssid, deviceType, deviceModel);
						owner.addIpcSsid = ssid;
						owner.addIpcDid = did;
						// clear this task
						running = false;
						return;
					}
				}
			}
			// target device is not found
			owner.ipcNotifier.notifyAddIpcFailed(account, did, ssid,
					String.format(owner.context
							.getString(R.string.loc_add_ipc_not_loc), apSsid));
			// clear this task
			running = false;
		}
	}

	@Override
	public void onDeviceLoadFailed(String error) {
		// error
		running = false;
		// notify failure
		owner.ipcNotifier.notifyAddIpcFailed(account, did, ssid,
				String.format(
						owner.context.getString(R.string.loc_add_ipc_not_loc),
						apSsid));
	}

	@Override
	public void run() {
		super.run();
		try {
			// total count
			int countTotal = 0;
			// repeat
			while (running) {
				Thread.sleep(500);
				countTotal += 500;
				// time out after 10 seconds
				if (countTotal > 10 * 1000) {
					running = false;
					owner.ipcNotifier.notifyAddIpcFailed(account, did, ssid,
							String.format(owner.context
									.getString(R.string.loc_add_ipc_not_loc), apSsid));
				}
			}
			// wait 3 seconds before unregistering
			Thread.sleep(3 * 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// unregister list event
		EventDispatcher2.getInstance().unregister(this);
	}

}
