package com.sn.vhome.ui.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.ui.rw7620.RW7620Main;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.XmppPeer;

/**
 * Discover: in RW7620Main's hall a shared camera's link opens ShareIpcPlayer, which refreshes that share
 * and lists the comments the server keeps for it; a blank comment is refused on the page, and a reply to
 * another viewer's comment reaches the server and comes back in the list, newest first, naming whom it answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareIpcCommentTest {

	@Test
	public void commentsAreListedAndAReplyIsAdded() throws Exception {
		HostLogin on = new HostLogin();
		on.host.addAccount("u200", "pw200");
		on.host.addAccount("u300", "pw300");
		// Ties gateway gw01 to u300 under the device id that both the share and the hall's link
		// carry.
		on.host.addRosterItem("u300", HostLogin.jid("gw01"), "家", "2", "A45E60010203");
		// The host hands this media server address to shares; this test only needs the share to
		// refresh with it present.
		on.host.setMediaServer("127.0.0.1:5660");
		try {
			HostLogin.bind(on.login());
			// the owner of gateway gw01 shares its camera, and another viewer comments on it
			XmppPeer owner = new XmppPeer(on.host, "u300", "pw300");
			// nid is the gateway's JID with its '@' written in the \40 escape form, so the server
			// can find the share by gateway and sub-device id.
			owner.send("<iq type='set' id='o1'><q xmlns='nq:netIPC'><open><i nid='gw01\\40" + HostLogin.DOMAIN
					+ "' did='A45E60010203' subdid='IPC-0001' name='门口' map='m-1' issecret='0'/></open></q></iq>");
			assertTrue(owner.nextIq(10).contains("type='result'"));
			XmppPeer viewer = new XmppPeer(on.host, "u200", "pw200");
			// The comment text travels as Base64 of its UTF-8 bytes; the page must show it
			// decoded, as the check on row 0 confirms.
			viewer.send("<iq type='set' id='c1'><q xmlns='nq:netIPC'><comment nid='gw01\\40" + HostLogin.DOMAIN
					+ "' subdid='IPC-0001' comment='" + Base64.getEncoder().encodeToString("好看".getBytes(StandardCharsets.UTF_8))
					+ "'/></q></iq>");
			assertTrue(viewer.nextIq(10).contains("type='result'"));

			// the hall tab, and a camera's link in its page
			RW7620Main main = Robolectric.buildActivity(RW7620Main.class).setup().get();
			main.findViewById(R.id.tab_btn_discover).performClick();
			// The WebView only exists after the discover tab has built its page, so the test waits
			// for it.
			HostLogin.await(() -> main.findViewById(R.id.webview) != null);
			WebView hall = (WebView) main.findViewById(R.id.webview);
			String json = "{\"sn\":\"A45E60010203\",\"nid\":\"gw01\",\"subDid\":\"IPC-0001\",\"name\":\"门口\",\"issecret\":\"0\"}";
			// The link is handed straight to the WebViewClient; true means the page handled it
			// itself and started ShareIpcPlayer instead of loading it.
			assertTrue(shadowOf(hall).getWebViewClient().shouldOverrideUrlLoading(hall,
					"vhome://ipc/play?json=" + URLEncoder.encode(json, "utf-8")));
			ShareIpcPlayer page = Robolectric.buildActivity(ShareIpcPlayer.class, shadowOf(main).getNextStartedActivity()).setup().get();
			// on mobile data the page asks before it plays: go on
			tap(ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right));
			// One row means the page fetched the viewer's comment after refreshing the share.
			HostLogin.await(() -> page.commentAdapter.getCount() == 1);
			assertEquals("好看", text(page, 0, R.id.item_comment));

			// Whitespace alone counts as blank: the page must show comment_please_input instead of
			// sending.
			page.commentEdit.setText("   ");
			tap(page.findViewById(R.id.share_ipc_comment_send_btn));
			assertEquals(page.getString(R.string.comment_please_input), ShadowToast.getTextOfLatestToast());

			// Tapping the row opens a menu dialog whose reply entry makes the next send an answer
			// to that comment's author.
			tap(item(page, 0));
			tap(ShadowDialog.getLatestDialog().findViewById(R.id.menu_reply));
			page.commentEdit.setText("谢谢");
			tap(page.findViewById(R.id.share_ipc_comment_send_btn));
			HostLogin.await(() -> page.commentAdapter.getCount() == 2);
			assertEquals(page.getString(R.string.comment_reply_success), ShadowToast.getTextOfLatestToast());
			// Newest first: the reply is row 0, written by the logged-in user and prefixed with
			// the name of the viewer it answers.
			assertEquals("回复@u200:谢谢", text(page, 0, R.id.item_comment));
			assertEquals(HostLogin.USER, text(page, 0, R.id.item_name));
			assertEquals("好看", text(page, 1, R.id.item_comment));
			// the page stays: the share it plays is the one the server knows
			assertFalse(page.isFinishing());
			viewer.close();
			owner.close();
		} finally {
			on.host.stop();
		}
	}

	/**
	 * Builds the row with the list view as parent and returns its clickable layout, which opens
	 * the comment's menu.
	 */
	private static View item(ShareIpcPlayer page, int position) {
		return page.commentAdapter.getView(position, null, page.commentList.getListView()).findViewById(R.id.item_layout);
	}

	private static String text(ShareIpcPlayer page, int position, int id) {
		View row = page.commentAdapter.getView(position, null, page.commentList.getListView());
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** A tap, after the pause a user takes between taps (the page drops taps 300 ms apart). */
	private static void tap(View view) throws InterruptedException {
		// 350 ms is just past the page's 300 ms tap interval, so each tap counts; idling the main
		// looper runs what the click posted before the next check.
		Thread.sleep(350);
		assertNotNull(view);
		view.performClick();
		ShadowLooper.idleMainLooper();
	}
}
