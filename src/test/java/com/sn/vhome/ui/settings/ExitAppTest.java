package com.sn.vhome.ui.settings;

import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.AccountPages;
import com.sn.vhome.ui.VhomeApplication;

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

	@Test
	public void exitClosesConnectionAndPages() throws Exception {
		HostLogin on = new HostLogin();
		try {
			NexucService service = AccountPages.bindLoggedIn(on);
			VhomeApplication app = (VhomeApplication) RuntimeEnvironment.getApplication();
			app.setForeground(true);
			Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
			settings.findViewById(R.id.settings_exit).performClick();
			Dialog menu = ShadowDialog.getLatestDialog();
			menu.findViewById(R.id.menu_exit_app).performClick();

			HostLogin.await(settings::isFinishing);
			HostLogin.await(() -> !XmppManager.getInstance(service).isOnline());
			assertFalse(app.isForeground());
			org.junit.Assert.assertTrue(app.getSharedPreferences("nexuc_preferences", 0).getBoolean("LOGIN_STATUS", false));
		} finally {
			on.host.stop();
		}
	}
}
