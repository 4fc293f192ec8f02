package com.sn.vhome.ui.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.ui.rw7620.RW7620Main;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.taltevik.vsua.vapi;
import org.telnevio.vsip.sip.VsipAVSession;

import host.XmppPeer;

/**
 * Playing a shared camera from the hall: its link opens ShareIpcPlayer, play (confirmed on mobile data)
 * refreshes the share at the server, which names the media server it streams through; the page
 * registers there and calls the camera's gateway, and the video shows; stop hangs up.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareIpcPlayTest {

	@Test
	public void sharedCameraPlaysThroughTheMediaServer() throws Exception {
		HostLogin on = new HostLogin();
		on.host.addAccount("u300", "pw300");
		on.host.addRosterItem("u300", HostLogin.jid("gw01"), "家", "2", "A45E60010203");
		// The host names this address as the media server for shares, and the SIP call is expected
		// to go there.
		on.host.setMediaServer("127.0.0.1:5660");
		XmppPeer owner = null;
		try {
			HostLogin.bind(on.login());
			owner = new XmppPeer(on.host, "u300", "pw300");
			owner.send("<iq type='set' id='o1'><q xmlns='nq:netIPC'><open><i nid='gw01\\40" + HostLogin.DOMAIN
					+ "' did='A45E60010203' subdid='IPC-0001' name='门口' map='m-1' issecret='0'/></open></q></iq>");
			assertTrue(owner.nextIq(10).contains("type='result'"));

			RW7620Main main = Robolectric.buildActivity(RW7620Main.class).setup().get();
			main.findViewById(R.id.tab_btn_discover).performClick();
			HostLogin.await(() -> main.findViewById(R.id.webview) != null);
			WebView hall = (WebView) main.findViewById(R.id.webview);
			String json = "{\"sn\":\"A45E60010203\",\"nid\":\"gw01\",\"subDid\":\"IPC-0001\",\"name\":\"门口\",\"issecret\":\"0\"}";
			// The return value is not checked here; the intent the hall starts is what matters.
			shadowOf(hall).getWebViewClient().shouldOverrideUrlLoading(hall, "vhome://ipc/play?json=" + URLEncoder.encode(json, "utf-8"));
			ShareIpcPlayer page = Robolectric.buildActivity(ShareIpcPlayer.class, shadowOf(main).getNextStartedActivity()).setup().get();
			tap(ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right));
			View pause = page.findViewById(R.id.video_pause_btn);
			// All three must hold together: play state 3, the pause button enabled, and exactly
			// one call in vapi.
			HostLogin.await(() -> page.playState == 3 && pause.isEnabled() && vapi.vsip_call_get_count() == 1);
			// the camera's gateway, called through the media server the share names
			assertEquals("sip:gw01@127.0.0.1:5660", VsipAVSession.getCurrentSession().getRemotePartyUri());

			tap(pause);
			// Hang-up shows as the play button visible again and the call count back to zero.
			HostLogin.await(() -> page.findViewById(R.id.share_ipc_player_play_btn).getVisibility() == View.VISIBLE && vapi.vsip_call_get_count() == 0);
		} finally {
			if (owner != null) {
				owner.close();
			}
			on.host.stop();
		}
	}

	/** A tap, after the pause a user takes between taps (the page drops taps 300 ms apart). */
	private static void tap(View view) throws InterruptedException {
		// 350 ms is just past the page's 300 ms tap interval; idling the main looper runs what the
		// click posted.
		Thread.sleep(350);
		view.performClick();
		ShadowLooper.idleMainLooper();
	}
}
