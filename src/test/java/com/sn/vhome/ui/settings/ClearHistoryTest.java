/*
 * Checks that Settings' delete row clears chat messages. A second account, u501, is added to the
 * host and connects as an XmppPeer, sending one groupchat message to the logged-in user. Once
 * ChatDatabase holds that message as the last one for the peer, Settings starts
 * DialogRemoveAllHistory and its done button is pressed. Both the message store and the
 * conversation's lastChatBody must then end empty.
 */
package com.sn.vhome.ui.settings;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.database.ChatDatabase;
import com.sn.vhome.database.ConversationDao;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.utils.PreferenceUtils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.XmppPeer;

/**
 * Clear history: after a conversation has messages, Settings' delete row and its confirmation drop
 * them; the conversation keeps no last message.
 */
@RunWith(RobolectricTestRunner.class)
public class ClearHistoryTest {

	@Test
	public void confirmedClearDropsMessages() throws Exception {
		HostLogin on = new HostLogin();
		// The contact account must exist on the host before the peer connects with these
		// credentials.
		on.host.addAccount("u501", "pw501");
		XmppPeer contact = null;
		try {
			NexucService service = HostLogin.bind(on.login());
			// IS_FILTER_ALARM_MESSAGE is turned off before the message is sent; commit writes it
			// synchronously, so the setting is in place when the message arrives.
			PreferenceUtils.getDefaultPreferences().edit().putBoolean("IS_FILTER_ALARM_MESSAGE", false).commit();
			contact = new XmppPeer(on.host, "u501", "pw501");
			String peer = HostLogin.jid("u501");
			contact.send("<message to='" + HostLogin.jid(HostLogin.USER) + "' type='groupchat' id='m1'><body>"
					+ Base64.getEncoder().encodeToString("hello".getBytes(StandardCharsets.UTF_8)) + "</body></message>");
			// Arrival is asynchronous, so the store is polled until it records a last message from
			// the peer.
			HostLogin.await(() -> new ChatDatabase(service).getLastMessage(peer) != null);

			Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
			settings.findViewById(R.id.settings_delete_item).performClick();
			DialogRemoveAllHistory confirm = Robolectric.buildActivity(DialogRemoveAllHistory.class,
					shadowOf(settings).getNextStartedActivity()).setup().get();
			Thread.sleep(350);
			confirm.findViewById(R.id.remove_all_history_done).findViewById(R.id.pick_btn).performClick();
			// The confirm click must close the dialog at once, while the clearing itself is
			// awaited below.
			assertTrue(confirm.isFinishing());
			HostLogin.await(() -> new ChatDatabase(service).getLastMessage(peer) == null);
			assertNull(new ConversationDao(service).getConversation(peer).lastChatBody);
		} finally {
			// contact stays null if login or connecting failed, so it is closed only when it was
			// created.
			if (contact != null) {
				contact.close();
			}
			on.host.stop();
		}
	}
}
