package com.sn.vhome.ui.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.database.ChatDatabase;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.VhomeApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import host.XmppPeer;

/**
 * The chat page, opened as the conversation list opens it: an empty text is not sent; the text the user types and sends is shown
 * and reaches the contact over the XMPP server stand-in; the server's ack marks the stored message sent, and the wait for it ends; the contact's reply comes
 * back through the service's message dispatch to the page's list. Of two phone numbers in a contact's
 * text, the tapped one opens the number menu, whose call button dials that number.
 */
@RunWith(RobolectricTestRunner.class)
public class ChattingTest {

	/** The texts of the page's chat rows, as they show them. */
	private static String shown(Chatting page) {
		StringBuilder all = new StringBuilder();
		ChatItemAdapter adapter = page.adapter;
		for (int i = 0; i < adapter.getCount(); i++) {
			texts(adapter.getView(i, null, page.messageList), all);
		}
		return all.toString();
	}

	private static void texts(View view, StringBuilder all) {
		if (view instanceof TextView) {
			all.append(((TextView) view).getText()).append('\n');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), all);
			}
		}
	}

	/** How many reply collectors the service's connection holds. */
	static int collectors(NexucService service) {
		try {
			java.lang.reflect.Field held = org.jivesoftware.smack.d_2.class.getDeclaredField("collectors");
			held.setAccessible(true);
			return ((java.util.List<?>) held.get(service.getConnection().getConnection())).size();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The first text view of the row whose text carries clickable spans. */
	private static TextView linked(View view) {
		if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned
				&& ((Spanned) ((TextView) view).getText()).getSpans(0, ((TextView) view).getText().length(), ClickableSpan.class).length > 0) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = linked(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void sentTextAndTheContactsReplyAreShown() throws Exception {
		HostLogin login = new HostLogin();
		login.host.addAccount("u501", "pw501");
		XmppPeer contact = null;
		ActivityController<Chatting> controller = null;
		try {
			NexucService service = login.login();
			contact = new XmppPeer(login.host, "u501", "pw501");
			// the service reports its start and the app binds it (VhomeServiceReceiver), as on a device
			VhomeApplication app = (VhomeApplication) RuntimeEnvironment.getApplication();
			HostLogin.bind(service);

			String peer = HostLogin.jid("u501");
			Intent open = new Intent(app, Chatting.class);
			open.putExtra("vhome.data.conversation.id", peer);
			open.putExtra("vhome.data.conversation.uid", peer);
			open.putExtra("vhome.data.conversation.nick", "u501");
			controller = Robolectric.buildActivity(Chatting.class, open).setup();
			Chatting page = controller.get();
			assertSame(service, page.nexusService);

			EditText input = (EditText) page.findViewById(R.id.chatting_msg_content);
			// an empty text is not sent
			page.findViewById(R.id.chatting_send_text_btn).performClick();
			assertNull(contact.next(2));
			assertEquals(0, page.adapter.getCount());
			int collecting = collectors(service);
			input.setText("hello");
			page.findViewById(R.id.chatting_send_text_btn).performClick();
			HostLogin.await(() -> shown(page).contains("hello\n"));
			XmppPeer.Received got = contact.next(15);
			assertNotNull("the contact got nothing", got);
			assertEquals("hello", new String(Base64.getDecoder().decode(got.body), StandardCharsets.UTF_8));
			assertEquals("", input.getText().toString());
			// the stored message's send state goes from pending (64) to sent (0) with the server's ack, and its date is the server's (whole seconds)
			ChatDatabase stored = new ChatDatabase(service);
			HostLogin.await(() -> stored.getLastMessage(peer).count == 0);
			assertEquals(0, stored.getLastMessage(peer).timestamp % 1000);
			// the collector that waited for the ack is let go
			HostLogin.await(() -> collectors(service) <= collecting);

			// the contact's chat is kept with the alarm filter on (the default)
			contact.send("<message to='" + HostLogin.jid(HostLogin.USER) + "' type='groupchat' id='r1'><body>"
					+ Base64.getEncoder().encodeToString("hi there".getBytes(StandardCharsets.UTF_8)) + "</body></message>");
			HostLogin.await(() -> shown(page).contains("hi there\n"));
			assertEquals(2, page.adapter.getCount());

			contact.send("<message to='" + HostLogin.jid(HostLogin.USER) + "' type='groupchat' id='p1'><body>"
					+ Base64.getEncoder().encodeToString("call 13800000001 or 13900000002".getBytes(StandardCharsets.UTF_8))
					+ "</body></message>");
			HostLogin.await(() -> page.adapter.getCount() == 3);
			TextView content = linked(page.adapter.getView(2, null, page.messageList));
			assertNotNull("the numbers are not linked", content);
			Spanned text = (Spanned) content.getText();
			ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
			Arrays.sort(spans, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
			assertEquals("13800000001", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
			spans[0].onClick(content);
			Dialog menu = ShadowDialog.getLatestDialog();
			assertNotNull("no number menu", menu);
			assertTrue(menu.findViewById(R.id.menu_call).performClick());
			Intent dial = shadowOf(page).getNextStartedActivity();
			while (dial != null && !Intent.ACTION_DIAL.equals(dial.getAction())) {
				dial = shadowOf(page).getNextStartedActivity();
			}
			assertNotNull("nothing dialed", dial);
			assertEquals("tel:13800000001", dial.getDataString());
		} finally {
			if (controller != null) {
				controller.pause().stop().destroy();
			}
			if (contact != null) {
				contact.close();
			}
			login.host.stop();
		}
	}
}
