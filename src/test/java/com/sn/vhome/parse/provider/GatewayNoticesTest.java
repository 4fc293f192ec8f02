/*
 * Wraps a table element in an "ne:m-s" message from a gateway, parses it, and checks which object
 * GatewayIqDispatchProvider returns for it. A host-table element with Onl becomes a PresenceIq.
 * One with name fields becomes a ProfileIq. One without op, or with a table name not known, gives
 * null.
 */
package com.sn.vhome.parse.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.util.Xml;

import com.sn.vhome.gateway.OnlineState;
import com.sn.vhome.packet.PresenceIq;
import com.sn.vhome.packet.ProfileIq;

import java.io.StringReader;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.c;
import org.jivesoftware.smack.g.o;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

/**
 * Host notices that a gateway pushes in "ne:m-s" messages, dispatched by the table name inside.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GatewayNoticesTest {

	/**
	 * The provider step is repeated on every call, so no notice depends on which test runs first.
	 */
	private static n notice(String table) throws Exception {
		// as XmppConnectTask.registerMessageProviders
		c.a().b("e", "ne:m-s", new GatewayIqDispatchProvider());
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader("<message from='gw01@svc.local/GW' to='u100@svc.local' id='n1'>"
				+ "<e xmlns='ne:m-s'>" + table + "</e></message>"));
		parser.nextTag();
		return o.a(parser).c("e", "ne:m-s");
	}

	@Test
	public void hostNoticeIsAStateOrAProfileChange() throws Exception {
		// Onl "0" maps to OnlineState.offline, and the Mac value becomes the identity.
		PresenceIq offline = (PresenceIq) notice("<_gwHstT Mac='a4:5e:60:01:02:03' Onl='0' op='touch'/>");
		assertEquals("a4:5e:60:01:02:03", offline.getIdentity());
		assertEquals(OnlineState.offline, offline.getPresence());

		// Nam maps to the name and Nic to the email. Rtype "1" maps to the description, and Dtype
		// "2" to the count 2.
		ProfileIq renamed = (ProfileIq) notice("<_gwHstT Mac='a4:5e:60:01:02:03' op='touch' Nam='android-01' Nic='Pad' Rtype='1' Dtype='2'/>");
		assertEquals("a4:5e:60:01:02:03", renamed.getIdentity());
		assertEquals("android-01", renamed.getName());
		assertEquals("Pad", renamed.getEmail());
		assertEquals("1", renamed.getDescription());
		assertEquals(2, renamed.getCount());

		// A host element without op gives null, and so does an unknown table name, even when it
		// carries Onl.
		assertNull(notice("<_gwHstT Mac='a4:5e:60:01:02:03'/>"));
		assertNull(notice("<_gwUnknownT Mac='a4:5e:60:01:02:03' Onl='1'/>"));
	}
}
