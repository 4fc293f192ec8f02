/*
 * Logs a user in and connects an XmppPeer as the gateway account with resource GW. It then reports
 * one GeoPoint twice through XmppManager and reads the IQ that arrives at the gateway each time,
 * waiting up to 30 on each read.
 */
package com.sn.vhome.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sn.vhome.HostLogin;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.model.GeoPoint;
import com.sn.vhome.service.NexucService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.XmppPeer;

/**
 * A gateway's position reported to the gateway: its longitude and latitude arrive under their own names,
 * and the same position reported again arrives the same.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationIqTest {

	@Test
	public void positionArrivesUnderItsOwnNames() throws Exception {
		HostLogin on = new HostLogin();
		// The gateway account has to exist on the host before XmppPeer logs in with it below.
		on.host.addAccount("gw01", "gwpass");
		XmppPeer gateway = null;
		try {
			NexucService service = HostLogin.bind(on.login());
			gateway = new XmppPeer(on.host, "gw01", "gwpass", "GW");
			GeoPoint home = new GeoPoint(31.2, 121.5, "上海");
			XmppManager.getInstance(service).reportPosition(HostLogin.jid("gw01"), "home1", home);
			String iq = gateway.nextIq(30);
			assertNotNull("the gateway got nothing", iq);
			// Only the integer part and the dot are checked, so any decimal formatting passes,
			// while swapped coordinates fail both assertions.
			assertTrue(iq, iq.contains("longitude='121."));
			assertTrue(iq, iq.contains("latitude='31."));

			XmppManager.getInstance(service).reportPosition(HostLogin.jid("gw01"), "home1", home);
			String again = gateway.nextIq(30);
			assertNotNull("the gateway got nothing the second time", again);
			// Text before "<location", such as the IQ id, may differ between the two reports; from
			// that element on they must match exactly.
			assertEquals(iq.substring(iq.indexOf("<location")), again.substring(again.indexOf("<location")));
		} finally {
			// gateway stays null if XmppPeer's constructor throws, so it is closed only when it
			// was made.
			if (gateway != null) {
				gateway.close();
			}
			on.host.stop();
		}
	}
}
