/*
 * Checks @-mentions in both directions within one group chat. On the chat page, the mention item
 * opens CheckMember, where the picked member is inserted into the input as "@nick ". The member
 * must then receive the mention as JSON carrying the member's jid and nick. A reply that mentions
 * the user must give the conversation list a row that opens AtMeMessage. That page must list the
 * mention in its readable form, and its row must open the group's chat.
 */
package com.sn.vhome.ui.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.conversation.chatoperate.AtMeMessage;
import com.sn.vhome.ui.conversation.chatoperate.CheckMember;
import com.sn.vhome.widgets.scrollgrid.OperateItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import host.XmppPeer;

/**
 * @-mentions in a group chat (the group service at vhome.&lt;domain&gt; of the server stand-in): a member
 * picked on the chat page's member list is mentioned in the text the other member gets; a member's
 * mention of the user gives the conversation list its @-me row, which lists the mention and opens its
 * chat.
 */
@RunWith(RobolectricTestRunner.class)
public class MentionTest {
	private static final String GROUP = "g100";

	@Test
	public void memberPickedOnTheChatPageIsMentioned() throws Exception {
		HostLogin login = new HostLogin();
		login.host.addAccount("u501", "pw501");
		login.host.addGroup(GROUP, HostLogin.USER + ":我", "u501:小王");
		XmppPeer group = null;
		try {
			NexucService service = HostLogin.bind(login.login());
			group = new XmppPeer(login.host, "u501", "pw501");
			// The group's conversation id is the group name at vhome. followed by the domain.
			String cid = GROUP + "@vhome." + HostLogin.DOMAIN;
			Intent open = new Intent(service, Chatting.class);
			open.putExtra("vhome.data.conversation.id", cid);
			open.putExtra("vhome.data.conversation.uid", cid);
			open.putExtra("vhome.data.conversation.nick", "家");
			Chatting page = Robolectric.buildActivity(Chatting.class, open).setup().get();
			new FunctionGridClickListener(page).onGridItemClick(new OperateItem(page.getString(R.string.send_mention), 5, R.drawable.chat_icon_at));
			Intent pick = shadowOf(page).getNextStartedActivity();
			assertEquals(CheckMember.class.getName(), pick.getComponent().getClassName());
			CheckMember members = Robolectric.buildActivity(CheckMember.class, pick).setup().get();
			ListView list = (ListView) members.findViewById(R.id.check_list);
			// Both members are listed, the user included.
			HostLogin.await(() -> list.getAdapter().getCount() == 2);
			// Picking position 1 is expected to select 小王, as the input check below confirms.
			list.performItemClick(null, 1, 1);
			members.findViewById(R.id.check_confirm).performClick();
			EditText input = (EditText) page.findViewById(R.id.chatting_msg_content);
			// The mention is inserted into the input asynchronously after the confirm, so its
			// length is polled.
			HostLogin.await(() -> input.getText().length() > 0);
			assertEquals("@小王 ", input.getText().toString());
			input.append("开会");
			Thread.sleep(400);
			page.findViewById(R.id.chatting_send_text_btn).performClick();
			XmppPeer.Received got = group.next(15);
			assertNotNull("the member got nothing", got);
			// On the wire, the readable "@小王" is replaced by a JSON object with the member's jid
			// and nick, followed by a space and the text.
			assertEquals("@{\"jid\":\"" + HostLogin.jid("u501") + "\",\"nick\":\"小王\"} 开会",
					new String(Base64.getDecoder().decode(got.body), StandardCharsets.UTF_8));

			// the member answers mentioning the user: the @-me row opens the list of mentions
			group.send("<message to='" + cid + "' type='groupchat' id='m2'><body>" + Base64.getEncoder().encodeToString(
					("@{\"jid\":\"" + HostLogin.jid(HostLogin.USER) + "\",\"nick\":\"我\"} 好的").getBytes(StandardCharsets.UTF_8)) + "</body></message>");
			Conversation conversations = ChatPages.conversations();
			ListView rows = (ListView) conversations.findViewById(R.id.conversation_list);
			HostLogin.await(() -> ChatPages.shown(rows.getAdapter(), rows).contains(page.getString(R.string.at_me)));
			int at = 0;
			// The first conversation whose conversateType is 1 is the row that gets clicked, and
			// the assertion below holds only if that row opens AtMeMessage. The loop throws once
			// it runs past the end of the list.
			while (conversations.conversations.get(at).conversateType != 1) {
				at++;
			}
			rows.performItemClick(null, at, at);
			Intent mentions = shadowOf(conversations).getNextStartedActivity();
			assertEquals(AtMeMessage.class.getName(), mentions.getComponent().getClassName());
			AtMeMessage atMe = Robolectric.buildActivity(AtMeMessage.class, mentions).setup().get();
			ListView mentioned = (ListView) atMe.findViewById(R.id.at_me_list);
			HostLogin.await(() -> mentioned.getAdapter().getCount() == 1);
			// The mention list turns the JSON back into readable form, "@我 好的".
			assertTrue(ChatPages.shown(mentioned.getAdapter(), mentioned).contains("@我 好的"));
			mentioned.performItemClick(null, 0, 0);
			// The mention's row must open the chat whose id is the group's conversation id.
			assertEquals(cid, shadowOf(atMe).getNextStartedActivity().getStringExtra("vhome.data.conversation.id"));
		} finally {
			if (group != null) {
				group.close();
			}
			login.host.stop();
		}
	}
}
