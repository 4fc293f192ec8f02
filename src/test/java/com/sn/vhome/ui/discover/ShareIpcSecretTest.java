/*
 * Tests a password-protected share: the owner shares gw01's camera with a Base64 password, and the
 * hall receives a link flagged issecret 1. The link opens a password dialog, which the test drives
 * three times. Empty input is refused on the page, a wrong password is refused by the server with
 * the dialog left open and no activity started, and the right one starts ShareIpcPlayer with the
 * password in its intent. The player then plays after the mobile-data prompt. Taps wait out the
 * hall's longer interval.
 */
package com.sn.vhome.ui.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.taltevik.vsua.vapi;

import host.XmppPeer;

/**
 * A password-protected share in the hall: its link asks for the password; an empty one is refused on
 * the page, a wrong one by the server (the dialog stays for another try), the right one opens the
 * share's player, which plays it with that password.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareIpcSecretTest {

	@Test
	public void rightPasswordOpensThePlayer() throws Exception {
		HostLogin on = new HostLogin();
		on.host.addAccount("u300", "pw300");
		on.host.addRosterItem("u300", HostLogin.jid("gw01"), "家", "2", "A45E60010203");
		on.host.setMediaServer("127.0.0.1:5660");
		XmppPeer owner = null;
		try {
			HostLogin.bind(on.login());
			owner = new XmppPeer(on.host, "u300", "pw300");
			// The share's password goes to the server as Base64 of its UTF-8 bytes; "1234" is the
			// password typed last.
			owner.send("<iq type='set' id='o1'><q xmlns='nq:netIPC'><open><i nid='gw01\\40" + HostLogin.DOMAIN
					+ "' did='A45E60010203' subdid='IPC-0001' name='门口' map='m-1' issecret='1' secret='"
					+ Base64.getEncoder().encodeToString("1234".getBytes(StandardCharsets.UTF_8)) + "'/></open></q></iq>");
			assertTrue(owner.nextIq(10).contains("type='result'"));

			RW7620Main main = Robolectric.buildActivity(RW7620Main.class).setup().get();
			main.findViewById(R.id.tab_btn_discover).performClick();
			HostLogin.await(() -> main.findViewById(R.id.webview) != null);
			WebView hall = (WebView) main.findViewById(R.id.webview);
			// issecret 1 makes the hall ask for a password in a dialog instead of starting the
			// player at once.
			String json = "{\"sn\":\"A45E60010203\",\"nid\":\"gw01\",\"subDid\":\"IPC-0001\",\"name\":\"门口\",\"issecret\":\"1\"}";
			shadowOf(hall).getWebViewClient().shouldOverrideUrlLoading(hall, "vhome://ipc/play?json=" + URLEncoder.encode(json, "utf-8"));
			Dialog ask = ShadowDialog.getLatestDialog();
			EditText pwd = (EditText) ask.findViewById(R.id.dialog_pwd_auth_edit);
			View confirm = ask.findViewById(R.id.dialog_btn_confirm);
			// With the field empty the dialog must show toast_input_password without reaching the
			// server.
			tap(confirm);
			assertEquals(main.getString(R.string.toast_input_password), ShadowToast.getTextOfLatestToast());

			pwd.setText("0000");
			// A wrong password reaches the server, which refuses the refresh; the page must report
			// error_share_ipc_refresh_forbidden.
			tap(confirm);
			String refused = main.getString(R.string.error_share_ipc_refresh_forbidden);
			HostLogin.await(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(ask.isShowing());
			assertEquals(View.VISIBLE, ask.findViewById(R.id.dialog_pwd_edit_layout).getVisibility());
			// peek leaves the queue untouched, so nothing may have been started yet and a later
			// start is still seen.
			assertNull(shadowOf(main).peekNextStartedActivity());

			pwd.setText("1234");
			tap(confirm);
			// peek again, so the intent stays queued for getNextStartedActivity on the next line.
			HostLogin.await(() -> shadowOf(main).peekNextStartedActivity() != null);
			Intent open = shadowOf(main).getNextStartedActivity();
			// The typed password is passed to the player as plain text under vhome.data.password.
			assertEquals("1234", open.getStringExtra("vhome.data.password"));
			ShareIpcPlayer page = Robolectric.buildActivity(ShareIpcPlayer.class, open).setup().get();
			tap(ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right));
			HostLogin.await(() -> page.playState == 3 && vapi.vsip_call_get_count() == 1);
		} finally {
			if (owner != null) {
				owner.close();
			}
			on.host.stop();
		}
	}

	/** A tap, after the pause a user takes between taps (the hall drops taps 500 ms apart). */
	private static void tap(View view) throws InterruptedException {
		// 550 ms is just past the hall's 500 ms tap interval, longer than the 300 ms the other
		// pages use.
		Thread.sleep(550);
		view.performClick();
		ShadowLooper.idleMainLooper();
	}
}
