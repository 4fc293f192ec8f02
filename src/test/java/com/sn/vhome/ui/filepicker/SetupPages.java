/*
 * Gives the gateway set-up tests their shared state. It logs in, binds the service to the app and
 * starts a CameraHost. It then registers an SSDP answer for DID pointing at that host, so set-up
 * pages opened with DID reach the fake gateway. close must be called in a finally block to stop
 * both fakes.
 */
package com.sn.vhome.ui.filepicker;

import com.sn.vhome.HostLogin;
import com.sn.vhome.model.chat.DeviceSetupManager;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ssdp.SsdpResponse;
import com.sn.vhome.ui.VhomeApplication;

import org.robolectric.RuntimeEnvironment;

import host.CameraHost;

/**
 * For the gateway set-up tests: the user logged in, the service bound to the app as on a device, and
 * a new gateway's LAN HTTP side (CameraHost) found on the phone's network.
 */
final class SetupPages {
	static final String DID = "A45E60010203";

	final HostLogin on;
	/**
	 * Started in the constructor and stopped by close.
	 */
	final CameraHost gateway = new CameraHost();
	final VhomeApplication app;

	SetupPages() throws Exception {
		on = new HostLogin();
		// Started before login so its URL is ready for the SSDP answer below.
		gateway.start();
		NexucService service = on.login();
		app = (VhomeApplication) RuntimeEnvironment.getApplication();
		HostLogin.bind(service);
		SsdpResponse answer = new SsdpResponse();
		answer.usn = DID;
		answer.host = gateway.url().substring("http://".length(), gateway.url().length() - 1);
		// Registers the answer so DeviceSetupManager holds DID's address before any page asks for
		// it.
		DeviceSetupManager.getInstance(app).buildDeviceKey(answer);
	}

	void close() {
		gateway.stop();
		on.host.stop();
	}
}
