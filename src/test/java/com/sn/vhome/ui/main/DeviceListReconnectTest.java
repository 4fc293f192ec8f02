/*
 * Drops the user's sessions on the server, then checks that Main's offline panel appears and later
 * goes again with no action by the test. The XmppManager taken from the bound service is watched
 * between the two panel checks, first going offline and then coming back online and logged in.
 */
package com.sn.vhome.ui.main;

import android.view.View;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.GatewayHost;

/**
 * Main's device list when the server loses the app's connection: the list shows its offline panel,
 * and once the app has connected and logged in again on its own, the panel is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListReconnectTest {

	@Test
	public void offlinePanelGoesOnceConnectedAgain() throws Exception {
		MainDevices on = new MainDevices();
		GatewayHost gw1 = on.gateway("gw01", MainDevices.DID1, "{\"b\":\"0\"}");
		try {
			Main main = on.open();
			String online = main.getString(R.string.status_online);
			HostLogin.await(() -> online.equals(on.state("客厅")));
			View offline = main.findViewById(R.id.offline_content_layout);

			XmppManager xmpp = XmppManager.getInstance(on.service);
			on.on.host.dropSessions(HostLogin.USER);
			// The panel is checked only once the manager itself reports it is offline.
			HostLogin.await(() -> !xmpp.isOnline());
			HostLogin.await(() -> offline.getVisibility() == View.VISIBLE);
			// the app's reconnection waits 10 s before it connects again
			for (int i = 0; i < 3 && !(xmpp.isOnline() && xmpp.isLoggedIn()); i++) {
				try {
					HostLogin.await(() -> xmpp.isOnline() && xmpp.isLoggedIn());
				} catch (AssertionError e) {
					// still waiting
				}
			}
			HostLogin.await(() -> offline.getVisibility() == View.GONE);
		} finally {
			gw1.close();
			on.close();
		}
	}
}
