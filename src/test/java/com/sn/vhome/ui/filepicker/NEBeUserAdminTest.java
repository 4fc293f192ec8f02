/*
 * The app, logged in as HostLogin.USER, acts as the gateway's admin. An XmppPeer plays the
 * applicant and a GatewayHost brings the gateway online, both on the same HostLogin server. The
 * raw presence IQ is shaped like the one NEBeUserActivity sends, so the request lands in the
 * conversations. The test opens it in Chatting, finds the request card, confirms the allow, and
 * then checks from the applicant's own connection both the notice and its roster.
 */
package com.sn.vhome.ui.filepicker;

import static com.sn.vhome.ui.filepicker.FilePages.tap;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.ui.conversation.ChatPages;
import com.sn.vhome.ui.conversation.Chatting;
import com.sn.vhome.ui.conversation.Conversation;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.widgets.scrollview.PullView;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.GatewayHost;
import host.XmppPeer;

/**
 * The admin's side of becoming a gateway's user: another account's application (as NEBeUserActivity
 * sends it) reaches the admin's messages under the gateway, with its note; the admin allows it on the
 * card, and the applicant is told and finds the gateway in its list.
 */
@RunWith(RobolectricTestRunner.class)
public class NEBeUserAdminTest {

	@Test
	public void adminAllowsAnApplicationFromTheMessages() throws Exception {
		HostLogin login = new HostLogin();
		login.host.addAccount("u200", "pw200");
		login.host.addAccount("gw01", "gwpass");
		// The admin's roster holds gw01 with role "2" and its device key; without it the request
		// would have no gateway to belong to.
		login.host.addRosterItem(HostLogin.USER, HostLogin.jid("gw01"), "家", "2", "A45E60010203");
		XmppPeer applicant = null;
		GatewayHost gateway = null;
		try {
			// The app logs in and is bound before the gateway comes online.
			HostLogin.bind(login.login());
			// the gateway online: the app answers for it only then
			gateway = new GatewayHost(login.host, "gw01", "gwpass");
			// Settings' "filter alarm messages" off: with it on, ChatMessageManager.shouldFilter drops join requests
			PreferenceUtils.getDefaultPreferences().edit().putBoolean("IS_FILTER_ALARM_MESSAGE", false).commit();
			applicant = new XmppPeer(login.host, "u200", "pw200");
			// tp='1' with a memo that is Base64 of the note's UTF-8 bytes; the card later shows
			// the decoded note.
			applicant.send("<iq type='set' id='j1' to='gw01@vhome." + HostLogin.DOMAIN + "'><q xmlns='nq:mucx'><presence nid='"
					+ HostLogin.jid("u200") + "' tp='1' memo='" + Base64.getEncoder().encodeToString("我是小王".getBytes(StandardCharsets.UTF_8))
					+ "'/></q></iq>");
			// The server acknowledges before the UI is polled.
			assertTrue(applicant.nextIq(10).contains("type='result'"));

			Conversation list = ChatPages.conversations();
			ListView rows = (ListView) list.findViewById(R.id.conversation_list);
			// Waits until some shown row carries the note, which proves both delivery and
			// decoding.
			HostLogin.await(() -> ChatPages.shown(rows.getAdapter(), rows).contains("我是小王"));
			// Position 0 opens the only conversation; the click starts Chatting, captured on the
			// next line.
			rows.performItemClick(null, 0, 0);
			Intent open = shadowOf(list).getNextStartedActivity();
			Chatting page = Robolectric.buildActivity(Chatting.class, open).setup().get();
			ListView messages = ((PullView) page.findViewById(R.id.pull_down_list_view_for_chatting)).getListView();
			// The card appears only after the chat loads, so it is polled; card returns null until
			// then.
			HostLogin.await(() -> card(messages) != null);
			View card = card(messages);
			assertTrue(ChatPages.shown(card), ChatPages.shown(card).contains("我是小王"));
			tap(card.findViewById(R.id.message_text_btn2));
			// Confirms the allow in the dialog the card's button opens.
			tap(ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right));

			XmppPeer.Received told = applicant.next(10);
			assertNotNull(told);
			// res='1' is the allowed outcome sent back to the applicant.
			assertTrue(told.xml, told.xml.contains("res='1'"));
			// The applicant reads its own roster to prove the server made gw01 its device with
			// role 2.
			applicant.send("<iq type='get' id='r1'><q xmlns='nq:roster'/></iq>");
			String roster = applicant.nextIq(10);
			assertTrue(roster, roster.contains("nid='" + HostLogin.jid("gw01") + "'") && roster.contains("role='2'"));
		} finally {
			// Each fake is closed only if it was made.
			if (applicant != null) {
				applicant.close();
			}
			if (gateway != null) {
				gateway.close();
			}
			login.host.stop();
		}
	}

	/** The row of the chat that offers the buttons of a request, or null. */
	private static View card(ListView messages) {
		// Builds each row with getView and no recycled view, rather than reading laid-out
		// children, so rows are found even before layout; the first row with a second button is
		// the card.
		for (int i = 0; i < messages.getAdapter().getCount(); i++) {
			View row = messages.getAdapter().getView(i, null, messages);
			if (row != null && row.findViewById(R.id.message_text_btn2) != null) {
				return row;
			}
		}
		return null;
	}
}
