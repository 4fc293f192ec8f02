/*
 * Logs the app in to an in-process host and connects a second account as the pusher. The pusher
 * sends an iq set, carrying a notification, to the user's jid. It then waits for the next iq that
 * reaches it and checks that the iq is a result under the same id.
 */
package com.sn.vhome.task3;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sn.vhome.HostLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.XmppPeer;

/**
 * A notification pushed to the app (StarClouders:iq:notification) is acknowledged with a result
 * that reaches its sender under the notification's own id.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationListenerTest {

	private static final String PUSH = "push";

	@Test
	public void notificationIsAcknowledgedToItsSender() throws Exception {
		HostLogin on = new HostLogin();
		on.host.addAccount(PUSH, "pw");
		XmppPeer push = null;
		try {
			on.login();
			push = new XmppPeer(on.host, PUSH, "pw");
			push.send("<iq type='set' id='n42' to='" + HostLogin.jid(HostLogin.USER) + "'>"
					+ "<notification xmlns='StarClouders:iq:notification'><id>7</id><apiKey>k</apiKey>"
					+ "<title>SGk=</title><message>SGk=</message><uri>1</uri></notification></iq>");
			// nextIq returns null if nothing arrives within the wait, which the next assertion
			// reports.
			String result = push.nextIq(10);
			assertNotNull("no acknowledgement reached the sender", result);
			// The stanza itself is the failure message, so a wrong reply is shown in full.
			assertTrue(result, result.contains("type='result'") && result.contains("id='n42'"));
		} finally {
			if (push != null) {
				push.close();
			}
			on.host.stop();
		}
	}
}
