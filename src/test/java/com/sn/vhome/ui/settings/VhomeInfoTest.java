/*
 * Checks the home assistant's card. A service account, homebot on the team sub-domain, sends
 * "welcome home". That message shows in the conversation list, and tapping the row opens Chatting.
 * Tapping the avatar on the message row opens VhomeInfo, titled with the vhome_team string. Its
 * send button closes the card and reopens Chatting for the bot's bare JID, and the text sent there
 * reaches the bot from the user's bare JID.
 */
package com.sn.vhome.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.ui.conversation.ChatPages;
import com.sn.vhome.ui.conversation.Chatting;
import com.sn.vhome.ui.conversation.Conversation;
import com.sn.vhome.widgets.scrollview.PullView;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.XmppPeer;

/**
 * The home assistant's card: its text reaches the user from homebot@team.&lt;domain&gt; (the app's VHOME_NEXUCID),
 * the conversation opens its chat, a tap on its avatar opens VhomeInfo, whose send button opens the chat
 * with it, and the user's text there reaches the assistant.
 */
@RunWith(RobolectricTestRunner.class)
public class VhomeInfoTest {

	@Test
	public void assistantsAvatarOpensItsCardAndTheCardItsChat() throws Exception {
		HostLogin login = new HostLogin();
		// The bot is added as a service account rather than an ordinary one, and its peer logs in
		// on the team sub-domain with resource "bot".
		login.host.addServiceAccount("homebot", "pwbot");
		XmppPeer bot = null;
		try {
			HostLogin.bind(login.login());
			bot = new XmppPeer(login.host, "team." + HostLogin.DOMAIN, "homebot", "pwbot", "bot");
			ChatPages.say(bot, "welcome home");

			Conversation list = ChatPages.conversations();
			ListView rows = (ListView) list.findViewById(R.id.conversation_list);
			HostLogin.await(() -> ChatPages.shown(rows.getAdapter(), rows).contains("welcome home\n"));
			rows.performItemClick(null, 0, 0);
			Intent open = shadowOf(list).getNextStartedActivity();
			Chatting chat = Robolectric.buildActivity(Chatting.class, open).setup().get();
			ListView messages = ((PullView) chat.findViewById(R.id.pull_down_list_view_for_chatting)).getListView();
			// The PullView's list wraps its data in a HeaderViewListAdapter because of its header
			// views, so the inner adapter is taken to count and build message rows.
			Adapter shown = ((HeaderViewListAdapter) messages.getAdapter()).getWrappedAdapter();
			HostLogin.await(() -> shown.getCount() == 1);
			// getView builds the message row on its own, so its avatar can be clicked without the
			// list laying the row out.
			View row = shown.getView(0, null, messages);
			row.findViewById(R.id.message_text_avatar).performClick();
			Intent card = shadowOf(chat).getNextStartedActivity();
			assertEquals(VhomeInfo.class.getName(), card.getComponent().getClassName());
			VhomeInfo info = Robolectric.buildActivity(VhomeInfo.class, card).setup().get();
			assertTrue(ChatPages.shown(info.findViewById(R.id.titlebar)).contains(info.getString(R.string.vhome_team)));

			Thread.sleep(350);
			info.findViewById(R.id.contact_info_send_btn).performClick();
			assertTrue(info.isFinishing());
			Intent again = shadowOf(info).getNextStartedActivity();
			// The conversation id is the bot's JID without its resource: everything before the
			// first '/', so "a@b/bot" becomes "a@b".
			assertEquals(bot.getJid().substring(0, bot.getJid().indexOf('/')), again.getStringExtra("vhome.data.conversation.id"));
			Chatting talk = Robolectric.buildActivity(Chatting.class, again).setup().get();
			((EditText) talk.findViewById(R.id.chatting_msg_content)).setText("lights off please");
			talk.findViewById(R.id.chatting_send_text_btn).performClick();
			XmppPeer.Received got = bot.next(15);
			assertNotNull("the assistant got nothing", got);
			// The sender is compared the same way, without its resource, so the device's resource
			// does not matter.
			assertEquals(HostLogin.jid(HostLogin.USER), got.from.substring(0, got.from.indexOf('/')));
			// The body is Base64 of the UTF-8 text, so it is decoded before comparing.
			assertEquals("lights off please", new String(Base64.getDecoder().decode(got.body), StandardCharsets.UTF_8));
		} finally {
			if (bot != null) {
				bot.close();
			}
			login.host.stop();
		}
	}
}
