package com.sn.vhome.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.ui.AccountPages;
import com.sn.vhome.ui.main.Main;
import com.sn.vhome.ui.main.MainInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.XmppPeer;

/**
 * Main's "me" tab, where the settings jobs start: it shows the account's nickname (set from another
 * device) read off the service, and its settings row opens Settings.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

	@Test
	public void meTabShowsNicknameAndOpensSettings() throws Exception {
		HostLogin on = new HostLogin();
		try {
			XmppPeer other = new XmppPeer(on.host, HostLogin.USER, HostLogin.PASSWORD, "pad");
			other.send("<iq type='set' id='n1'><q xmlns='nq:profile'><profile na='Bob'/></q></iq>");
			HostLogin.await(() -> "Bob".equals(on.host.profileOf(HostLogin.USER, "na")));
			other.close();

			AccountPages.bindLoggedIn(on);
			Main main = Robolectric.buildActivity(Main.class).setup().get();
			main.findViewById(R.id.tab_container4).findViewById(R.id.tab_btn).performClick();
			HostLogin.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof MainInfoFragment
					&& main.getSupportFragmentManager().findFragmentById(R.id.main_fragment).isVisible());
			Fragment me = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
			TextView name = (TextView) me.getView().findViewById(R.id.top_name);
			HostLogin.await(() -> "Bob".equals(name.getText().toString()));

			Thread.sleep(350);
			me.getView().findViewById(R.id.top_settings_item).performClick();
			assertEquals(Settings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		} finally {
			on.host.stop();
		}
	}
}
