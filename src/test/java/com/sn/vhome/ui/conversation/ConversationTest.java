package com.sn.vhome.ui.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.XmppPeer;

/**
 * A contact's chats, with the alarm filter on as it is by default: Main opens after they arrive, its
 * fourth tab's Messages lists the conversation with the last text, and its row opens the chat page
 * with both texts.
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

			Conversation list = ChatPages.conversations();
			ListView rows = (ListView) list.findViewById(R.id.conversation_list);
			HostLogin.await(() -> ChatPages.shown(rows.getAdapter(), rows).contains("second\n"));
			assertEquals(1, rows.getAdapter().getCount());

			rows.performItemClick(null, 0, 0);
			Intent open = shadowOf(list).getNextStartedActivity();
			assertEquals(Chatting.class.getName(), open.getComponent().getClassName());
			Chatting page = Robolectric.buildActivity(Chatting.class, open).setup().get();
			HostLogin.await(() -> page.adapter.getCount() == 2);
			String shown = ChatPages.shown(page.adapter, page.messageList);
			assertTrue(shown, shown.indexOf("first\n") >= 0 && shown.indexOf("first\n") < shown.indexOf("second\n"));
		} finally {
			if (contact != null) {
				contact.close();
			}
			login.host.stop();
		}
	}
}
