/*
 * Shared setup for the file helper tests. The constructor starts a local FTP device, points the
 * app at it, logs in and binds the service, in that order. helper builds FileHelper with gw01's
 * extras, and found makes the LAN search report the gateway at the loopback address and tells the
 * pages. Tests must call close in a finally block to stop the device and then the host.
 */
package com.sn.vhome.ui.filepicker;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.HostLogin;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.chat.DeviceSetupManager;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ssdp.SsdpResponse;
import com.sn.vhome.ui.VhomeApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import host.FtpDevice;

/**
 * For the file helper tests: the user logged in, the service bound to the app as on a device, and
 * gateway gw01's FTP side (its USB disk) on this machine.
 */
final class FilePages {
	static final String DID = "A45E60010203";

	/**
	 * The host login; its host is stopped in close.
	 */
	final HostLogin on;
	/**
	 * The gateway's FTP side; its disk folder is where tests put and check files.
	 */
	final FtpDevice device;
	final VhomeApplication app;

	FilePages() throws Exception {
		on = new HostLogin();
		device = new FtpDevice("admin", "YOUR_FTP_PASSWORD");
		// Called before the login, so the app is already pointed at the device when the service
		// starts.
		device.pointAppAt();
		NexucService service = on.login();
		app = (VhomeApplication) RuntimeEnvironment.getApplication();
		HostLogin.bind(service);
	}

	/** FileHelper's intent as GWSettings' file helper item builds it. */
	FileHelper helper() {
		Intent open = new Intent(app, FileHelper.class);
		open.putExtra(IntentKey.nid.getKey(), HostLogin.jid("gw01"));
		open.putExtra(IntentKey.did.getKey(), DID);
		open.putExtra(IntentKey.name.getKey(), "客厅");
		open.putExtra(IntentKey.type.getKey(), 2);
		return Robolectric.buildActivity(FileHelper.class, open).setup().get();
	}

	/** The LAN search finds the gateway at this machine's address and tells the pages. */
	void found() {
		SsdpResponse answer = new SsdpResponse();
		// usn carries the same device id as DID, which the helper's did extra also uses.
		answer.usn = DID;
		answer.host = "127.0.0.1:1901";
		// Registers the answer with DeviceSetupManager, then notifies the pages; idling the main
		// looper runs the posted listeners before the test goes on.
		DeviceSetupManager.getInstance(app).buildDeviceKey(answer);
		DeviceSetupManager.getInstance(app).notifyLocationDevices();
		ShadowLooper.idleMainLooper();
	}

	/** A tap, after the pause a user takes between taps (pages drop taps 300 ms apart). */
	static void tap(View view) throws InterruptedException {
		// 350 ms is just past the pages' 300 ms tap interval, so consecutive taps all count.
		Thread.sleep(350);
		view.performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The device is stopped before the host.
	 */
	void close() {
		device.stop();
		on.host.stop();
	}
}
