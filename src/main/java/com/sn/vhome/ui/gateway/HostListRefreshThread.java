/*
 * Runs, on its own thread, the internet_behavior capability check for the list's nid, did and
 * hostType. The result goes into feedEnabled, which gates plain taps on host rows.
 */
package com.sn.vhome.ui.gateway;

import com.sn.vhome.model.capability.ModuleType;
import com.sn.vhome.utils.DeviceCapabilityUtils;

class HostListRefreshThread extends Thread {
	final HostList hostList;
	HostListRefreshThread(HostList hostList){
		this.hostList = hostList;
	}
        @Override
        public void run() {
        	hostList.feedEnabled = DeviceCapabilityUtils.checkCapability(hostList.nexusService,hostList.nid,hostList.did,
				hostList.hostType, ModuleType.internet_behavior);
        }
    }
