/*
 * Same wait-and-match flow as LocalAddIpcDeviceTask, but it searches instead of adding. On a match
 * it stores the found gwId as the owner's searchSubDid and calls sendSearchIpc with the int
 * apSsid. Failures go to devicePresenter.notifySearchIpcFailed with ssid in the message.
 * Construction registers with EventDispatcher2 and stops Wi-Fi scan and NSDP. run polls every 500
 * ms for up to 10 seconds, then waits 3 seconds and unregisters.
 */
package com.sn.vhome.model.chat;

import com.sn.vhome.R;
import com.sn.vhome.model.DeviceKey;
import com.sn.vhome.service.callback.DeviceListListener;
import com.sn.vhome.service.callback.EventDispatcher2;

import java.util.List;

public class LocalGwSearchIpcDeviceTask extends Thread implements DeviceListListener {
	private boolean running = true;
	private String did;
	private String ssid;
	private int apSsid;

	private boolean firstNotify = true;
	final DeviceSetupManager owner;

	public LocalGwSearchIpcDeviceTask(DeviceSetupManager ncm, String did, String ssid, int apSsid) {
		owner = ncm;
		setName("Local GW Search IPC Device Task.");
		this.did = did;
		this.ssid = ssid;
		this.apSsid = apSsid;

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
			synchronized (devices) {
				for (DeviceKey dk : devices) {
					if (dk.userId.equalsIgnoreCase(did)) {
						// found device
						owner.searchSubDid = dk.gwId;
						owner.ipcDeviceSender.sendSearchIpc(did, dk.gwId, apSsid);
						// clear this task
						running = false;
						return;
					}
				}
			}
			// target device is not found
			owner.devicePresenter.notifySearchIpcFailed(did, String.format(owner.context
					.getString(R.string.loc_add_ipc_not_loc), ssid));
			// clear this task
			running = false;
		}
	}

	@Override
	public void onDeviceLoadFailed(String error) {
		// error
		running = false;
		// notify failure
		owner.devicePresenter.notifySearchIpcFailed(did, String.format(
						owner.context.getString(R.string.loc_add_ipc_not_loc),
						ssid));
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
					owner.devicePresenter.notifySearchIpcFailed(did, String.format(owner.context
									.getString(R.string.loc_add_ipc_not_loc), ssid));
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
