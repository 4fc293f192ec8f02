/*
 * Walks Main's fourth tab, the "me" tab, through nickname display and logout. A second session of
 * the same account, using resource "pad", sets the profile's na field to Bob before the app logs
 * in. The tab must then show Bob. Renaming through PersonalInfo and PersonRename must change the
 * same TextView to Carol. The settings row opens Settings, whose logout sends the user to Main,
 * then Login, clears LOGIN_STATUS and logs the XMPP connection out.
 */
package com.sn.vhome.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.AccountPages;
import com.sn.vhome.ui.Login;
import com.sn.vhome.ui.main.Main;
import com.sn.vhome.ui.main.MainInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import host.XmppPeer;

/**
 * Main's "me" tab, where the settings jobs start: it shows the account's nickname (set from another
 * device) read off the service, and the new one once renamed on personal info; its settings row
 * opens Settings, whose logout signs the app out and brings the user back to Login through Main.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

	@Test
	public void meTabShowsNicknameAndSettingsLogsOut() throws Exception {
		HostLogin on = new HostLogin();
		try {
			// Closing the other session before the app logs in leaves the app as the account's
			// only session, while the nickname stays stored on the host.
			XmppPeer other = new XmppPeer(on.host, HostLogin.USER, HostLogin.PASSWORD, "pad");
			other.send("<iq type='set' id='n1'><q xmlns='nq:profile'><profile na='Bob'/></q></iq>");
			HostLogin.await(() -> "Bob".equals(on.host.profileOf(HostLogin.USER, "na")));
			other.close();

			NexucService service = HostLogin.bind(on.login());
			ActivityController<Main> page = Robolectric.buildActivity(Main.class).setup();
			Main main = page.get();
			main.findViewById(R.id.tab_container4).findViewById(R.id.tab_btn).performClick();
			// Both conditions are needed: the fragment must be the MainInfoFragment, and it must
			// be visible before its views are read.
			HostLogin.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof MainInfoFragment
					&& main.getSupportFragmentManager().findFragmentById(R.id.main_fragment).isVisible());
			Fragment me = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
			// The same TextView is checked after the rename, so the test proves the already-shown
			// tab updates without being rebuilt.
			TextView name = (TextView) me.getView().findViewById(R.id.top_name);
			HostLogin.await(() -> "Bob".equals(name.getText().toString()));

			// renamed on its personal info, the tab shows the new nickname
			Thread.sleep(350);
			me.getView().findViewById(R.id.top_me_item).performClick();
			PersonalInfo info = Robolectric.buildActivity(PersonalInfo.class, shadowOf(main).getNextStartedActivity()).setup().get();
			Thread.sleep(350);
			info.findViewById(R.id.person_nick_item).performClick();
			PersonRename rename = Robolectric.buildActivity(PersonRename.class, shadowOf(info).getNextStartedActivity()).setup().get();
			((EditText) rename.findViewById(R.id.gw_rename_input)).setText("Carol");
			Thread.sleep(350);
			AccountPages.tapTitleButton(rename);
			HostLogin.await(() -> "Carol".equals(name.getText().toString()));

			Thread.sleep(350);
			me.getView().findViewById(R.id.top_settings_item).performClick();
			Intent open = shadowOf(main).getNextStartedActivity();
			assertEquals(Settings.class.getName(), open.getComponent().getClassName());

			// logout: Settings' exit row, then logout in its menu; Main, brought forward, goes back to Login
			Settings settings = Robolectric.buildActivity(Settings.class, open).setup().get();
			settings.findViewById(R.id.settings_exit).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.menu_logout).performClick();
			Intent back = shadowOf(settings).getNextStartedActivity();
			assertEquals(Main.class.getName(), back.getComponent().getClassName());
			// newIntent hands the logout intent to the existing Main instance, as if it were
			// brought forward, rather than starting a fresh one.
			page.newIntent(back);
			assertTrue(main.isFinishing());
			assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			// The default passed is true, so the assertion passes only if logout actually wrote
			// LOGIN_STATUS as false.
			assertFalse(main.getSharedPreferences("nexuc_preferences", 0).getBoolean("LOGIN_STATUS", true));
			HostLogin.await(() -> !XmppManager.getInstance(service).isLoggedIn());
		} finally {
			on.host.stop();
		}
	}
}
