/*
 * Drives the exit path of Settings under Robolectric and checks what it leaves behind. The test
 * logs in and binds the NexucService, binds the NsdpService and marks the app as in the
 * foreground. It then taps Settings' exit row and the exit item of the menu dialog that appears.
 * After that it waits for Settings to finish and for the XmppManager of that service to go
 * offline. Finally it checks the foreground flag, the kept LOGIN_STATUS and that exactly one
 * process exit was asked for.
 */
package com.sn.vhome.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.NsdpService;
import com.sn.vhome.ui.VhomeApplication;

import java.security.Permission;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Exit: Settings' exit row offers logout or exit; exit closes the connection and the pages, and the
 * app no longer counts as started, while the saved login stays for the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitAppTest {

	/**
	 * The SecurityManager calls are deprecated for removal in recent Java versions, and the
	 * annotation silences that warning.
	 */
	@SuppressWarnings("removal")
	@Test
	public void exitClosesConnectionAndPages() throws Exception {
		HostLogin on = new HostLogin();
		// the app ends its process last: the test's JVM keeps running and hears of it
		AtomicInteger exits = new AtomicInteger();
		SecurityManager before = System.getSecurityManager();
		// Installing a manager with the default checkPermission would refuse many ordinary
		// actions, so this one allows every permission and changes only checkExit.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				exits.incrementAndGet();
				// Throwing from checkExit stops System.exit from ending the test's JVM, and the
				// counter lets the test prove exit was asked for exactly once.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			NexucService service = HostLogin.bind(on.login());
			VhomeApplication app = (VhomeApplication) RuntimeEnvironment.getApplication();
			// the LAN search service, which the app binds as it starts (VhomeServiceReceiver)
			System.setProperty("vhome.nsdp.address", "127.0.0.1");
			HostLogin.bind(Robolectric.buildService(NsdpService.class).create().get());
			app.setForeground(true);
			Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
			settings.findViewById(R.id.settings_exit).performClick();
			Dialog menu = ShadowDialog.getLatestDialog();
			menu.findViewById(R.id.menu_exit_app).performClick();

			HostLogin.await(settings::isFinishing);
			HostLogin.await(() -> !XmppManager.getInstance(service).isOnline());
			assertFalse(app.isForeground());
			// The default passed is false, so the assertion passes only if exit wrote LOGIN_STATUS
			// as true and left it there.
			assertTrue(app.getSharedPreferences("nexuc_preferences", 0).getBoolean("LOGIN_STATUS", false));
			assertEquals(1, exits.get());
		} finally {
			// Restoring the previous manager in finally keeps the throwing checkExit from leaking
			// into later tests, even when an assertion fails.
			System.setSecurityManager(before);
			on.host.stop();
		}
	}
}
