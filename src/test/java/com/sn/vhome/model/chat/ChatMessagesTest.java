package com.sn.vhome.model.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sn.vhome.HostLogin;
import com.sn.vhome.database.ChatDatabase;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.message.MessageType;
import com.sn.vhome.service.NexucService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;

import host.XmppPeer;

/**
 * Chat with a contact: the page's text goes through NexucService to the contact over the XMPP server
 * stand-in and is stored with the server's acknowledgement; a message from the contact is stored in the
 * conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessagesTest {

	private HostLogin login;
	private XmppPeer contact;
	private NexucService service;

	@Before
	public void setUp() throws Exception {
		login = new HostLogin();
		login.host.addAccount("u501", "pw501");
		service = login.login();
		contact = new XmppPeer(login.host, "u501", "pw501");
	}

	@After
	public void tearDown() {
		if (contact != null) {
			contact.close();
		}
		login.host.stop();
	}

	private SortableItem stored(String conversation) {
		return new ChatDatabase(service).getLastMessage(conversation);
	}

	@Test
	public void textGoesToTheContactWithItsAckAndTheContactsReplyIsStored() throws Exception {
		String peer = HostLogin.jid("u501");
		// as the chat page sends its input
		SortableItem item = ChatMessageManager.getInstance(service).createMessageWithAts(peer, null,
				HostLogin.jid(HostLogin.USER), "hello", MessageType.Groupchat.toString(), null, new ArrayList<>());
		assertEquals(0, service.sendMessage(item, "hello"));

		XmppPeer.Received got = contact.next(15);
		assertNotNull("the contact got nothing", got);
		assertEquals("hello", new String(Base64.getDecoder().decode(got.body), StandardCharsets.UTF_8));
		assertEquals(HostLogin.jid(HostLogin.USER), got.from.substring(0, got.from.indexOf('/')));
		// the stored message's send state goes from pending (64) to sent (0) with the server's ack
		HostLogin.await(() -> stored(peer).count == 0);
		assertEquals(item.rank, stored(peer).rank);
		// and its date is the server's, from the ack (whole seconds)
		assertEquals(0, stored(peer).timestamp % 1000);

		// the contact's chat is kept with the alarm filter on (the default)
		contact.send("<message to='" + HostLogin.jid(HostLogin.USER) + "' type='groupchat' id='r1'><body>"
				+ Base64.getEncoder().encodeToString("hi there".getBytes(StandardCharsets.UTF_8)) + "</body></message>");
		HostLogin.await(() -> stored(peer).rank != item.rank);
		SortableItem reply = stored(peer);
		assertEquals("hi there", new JSONObject(reply.iconUrl).getString("text"));
		assertEquals(peer, reply.title);
		assertEquals(1, reply.status);
	}
}
