package com.sn.vhome.ui.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.service.NexucService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import host.XmppPeer;

/**
 * A contact's text holding two phone numbers: a tap on the first number opens the number menu, and
 * its call button dials that number, not the last one in the text.
 */
@RunWith(RobolectricTestRunner.class)
public class ChattingPhoneTest {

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
	public void theTappedNumberIsDialed() throws Exception {
		HostLogin login = new HostLogin();
		login.host.addAccount("u503", "pw503");
		XmppPeer contact = null;
		ActivityController<Chatting> controller = null;
		try {
			NexucService service = HostLogin.bind(login.login());
			contact = new XmppPeer(login.host, "u503", "pw503");
			String peer = HostLogin.jid("u503");
			Intent open = new Intent(service, Chatting.class);
			open.putExtra("vhome.data.conversation.id", peer);
			open.putExtra("vhome.data.conversation.uid", peer);
			open.putExtra("vhome.data.conversation.nick", "u503");
			controller = Robolectric.buildActivity(Chatting.class, open).setup();
			Chatting page = controller.get();

			contact.send("<message to='" + HostLogin.jid(HostLogin.USER) + "' type='groupchat' id='p1'><body>"
					+ Base64.getEncoder().encodeToString("call 13800000001 or 13900000002".getBytes(StandardCharsets.UTF_8))
					+ "</body></message>");
			HostLogin.await(() -> page.adapter.getCount() == 1);
			TextView content = linked(page.adapter.getView(0, null, page.messageList));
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
