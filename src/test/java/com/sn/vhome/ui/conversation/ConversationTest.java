/*
 * Follows a contact's texts from arrival to the conversation list, then to the chat page, and
 * back. The list is built after both texts are stored. It must show one row with the last text,
 * and a tap on that row must start Chatting. The started intent is then used to build the chat
 * page. The lifecycle calls are made in the order Android makes them when one activity covers
 * another, and again when the user goes back. After sending two texts, the same list must still
 * hold one row, now showing the user's last text.
 */
package com.sn.vhome.ui.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import host.XmppPeer;

/**
 * A contact's chats, with the alarm filter on as it is by default: Main opens after they arrive, its
 * fourth tab's Messages lists the conversation with the last text, and its row opens the chat page
 * with both texts; the user sends two texts and goes back, and the list still holds the
 * conversation, with the user's last text.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

	@Test
	public void contactsTextsAreListedAndTheRowOpensTheChatWithThem() throws Exception {
		HostLogin login = new HostLogin();
		login.host.addAccount("u501", "pw501");
		XmppPeer contact = null;
		try {
			HostLogin.bind(login.login());
			contact = new XmppPeer(login.host, "u501", "pw501");
			ChatPages.say(contact, "first");
			ChatPages.say(contact, "second");

			ActivityController<Conversation> listing = ChatPages.listing();
			Conversation list = listing.get();
			ListView rows = (ListView) list.findViewById(R.id.conversation_list);
			HostLogin.await(() -> ChatPages.shown(rows.getAdapter(), rows).contains("second\n"));
			// Two texts from one contact must give one row, not one row per message.
			assertEquals(1, rows.getAdapter().getCount());

			// The click is simulated with a null view; the intent the list started is captured so
			// that Chatting can be built from it.
			rows.performItemClick(null, 0, 0);
			Intent open = shadowOf(list).getNextStartedActivity();
			assertEquals(Chatting.class.getName(), open.getComponent().getClassName());
			// Pausing the list, setting up the chat and then stopping the list follows the order
			// Android uses when one activity opens another.
			listing.pause();
			ActivityController<Chatting> chat = Robolectric.buildActivity(Chatting.class, open).setup();
			listing.stop();
			Chatting page = chat.get();
			HostLogin.await(() -> page.adapter.getCount() == 2);
			String shown = ChatPages.shown(page.adapter, page.messageList);
			// Both texts must be shown, and "first" must come before "second".
			assertTrue(shown, shown.indexOf("first\n") >= 0 && shown.indexOf("first\n") < shown.indexOf("second\n"));

			EditText input = (EditText) page.findViewById(R.id.chatting_msg_content);
			for (String text : new String[] {"third", "fourth"}) {
				// Each text is typed only once the previous send has finished, so that the two
				// sends never overlap.
				HostLogin.await(() -> !page.sendInProgress);
				input.setText(text);
				page.findViewById(R.id.chatting_send_text_btn).performClick();
				// The contact must receive each text in order, with its Base64 body decoded as
				// UTF-8.
				assertEquals(text, new String(Base64.getDecoder().decode(contact.next(15).body), StandardCharsets.UTF_8));
			}
			// back: the chat page closes and the list shows again
			page.onBackPressed();
			// Returning follows Android's order: the chat pauses, the list restarts and resumes,
			// and only then is the chat stopped and destroyed.
			chat.pause();
			listing.restart().start().resume();
			chat.stop().destroy();
			// On resume, the list refreshes to the user's last text and still keeps a single row
			// for the contact.
			HostLogin.await(() -> ChatPages.shown(rows.getAdapter(), rows).contains("fourth\n"));
			assertEquals(1, rows.getAdapter().getCount());
		} finally {
			if (contact != null) {
				contact.close();
			}
			login.host.stop();
		}
	}
}
