/*
 * Checks that a vote close refused by the group reaches the vote page's TimerStateListener with
 * the app's own message. A second session plays the group: it reads the IQ the service sends, id
 * checks that request and takes its id, and answer builds the error IQ under that same id. The
 * listener records onVoteCloseFailed, whose first argument must equal the
 * error_votting_not_allowed string.
 */
package com.sn.vhome.task3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.TimerStateListener;
import com.sn.vhome.service.callback.VoteEventDispatcher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.XmppPeer;

/**
 * Votes in a group chat: a close that the group's vote service (a peer answering as the server does)
 * refuses reaches the vote page's listener with the app's own text for it. The vote's create and its
 * accepted close are VoteCreateTest's and VoteSubmitTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class VoteTasksTest {

	private static final String GROUP = "g100";

	/** The IQ's id; the request's content must hold the given part. */
	private static String id(String iq, String part) {
		// A null iq means nextIq returned nothing within its wait.
		assertNotNull("no request reached the group", iq);
		assertTrue(iq, iq.contains(part));
		// Matches the id attribute inside the iq start tag, single-quoted; for example <iq
		// type='set' id='abc'> gives abc.
		Matcher m = Pattern.compile("<iq [^>]*id='([^']*)'").matcher(iq);
		assertTrue(iq, m.find());
		return m.group(1);
	}

	/**
	 * The reply repeats the request's id, which is how an XMPP client ties a result or error to
	 * its request.
	 */
	private static String answer(String id, String type, String content) {
		return "<iq type='" + type + "' id='" + id + "' to='" + HostLogin.jid(HostLogin.USER) + "'>" + content + "</iq>";
	}

	@Test
	public void refusedCloseReachesThePageWithItsText() throws Exception {
		HostLogin on = new HostLogin();
		on.host.addAccount(GROUP, "pw");
		XmppPeer group = null;
		try {
			Map<String, Object[]> heard = new ConcurrentHashMap<>();
			VoteEventDispatcher.getInstance().register(HostLogin.listener(heard, TimerStateListener.class));
			NexucService service = on.login();
			group = new XmppPeer(on.host, GROUP, "pw");
			String cid = HostLogin.jid(GROUP);

			// VoteResult's close of a vote closed already: the service refuses
			service.closeVote("v7", cid);
			String id = id(group.nextIq(30), "<close vid='v7'/>");
			// not-allowed in the standard XMPP stanza-error namespace is the condition the app
			// must turn into its own text.
			group.send(answer(id, "error", "<error type='cancel'><not-allowed xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error>"));
			HostLogin.await(() -> heard.containsKey("onVoteCloseFailed"));
			assertEquals(service.getString(R.string.error_votting_not_allowed), heard.get("onVoteCloseFailed")[0]);
		} finally {
			if (group != null) {
				group.close();
			}
			on.host.stop();
		}
	}
}
