/*
 * Checks that the live camera page, opened with the home list's intent for a type-31 camera, can
 * call the camera and hang up. A local camera host stands in for the camera on the LAN, and the
 * test gives the shadowed Wi-Fi manager a DHCP gateway. The camera's device key is built from an
 * SSDP answer that points at that host, and the host's record holds the address the call must
 * target. Play asks for confirmation on mobile data, and the call is counted through the vsip API
 * until it connects and again after stop.
 */
package com.sn.vhome.ui.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.chat.DeviceSetupManager;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ssdp.SsdpResponse;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.utils.IntentRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.taltevik.vsua.vapi;
import org.telnevio.vsip.sip.VsipAVSession;

import host.CameraHost;

/**
 * The live camera page (LiveCamPlayer2), as the home list opens it for a live camera: it opens under
 * the camera's name; play (confirmed on mobile data) calls the camera on its LAN address and the call
 * connects, stop hangs up.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCamPlayer2Test {
	private static final String DID = "C0FFEE000001";

	@Test
	public void playsTheCamera() throws Exception {
		HostLogin on = new HostLogin();
		CameraHost lan = new CameraHost();
		lan.start();
		try {
			DhcpInfo dhcp = new DhcpInfo();
			dhcp.gateway = 0x0100007f;
			// The DHCP info is set before login, so it is already in place when the app starts.
			shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
			NexucService service = HostLogin.bind(on.login());
			VhomeApplication app = (VhomeApplication) RuntimeEnvironment.getApplication();
			SsdpResponse answer = new SsdpResponse();
			answer.usn = DID;
			answer.host = lan.url().substring("http://".length(), lan.url().length() - 1);
			// Registers the camera as answered on the LAN under the DID from the answer's usn.
			DeviceSetupManager.getInstance(service).buildDeviceKey(answer);
			lan.put("_niNma", "Idl", "127.0.0.1:5656");
			// HomeItemClickListener's intent for a live camera (type 31)
			Intent intent = IntentRouter.openLiveCamIntent(app);
			intent.putExtra(IntentKey.did.getKey(), DID);
			intent.putExtra(IntentKey.nid.getKey(), HostLogin.jid("cam01"));
			intent.putExtra(IntentKey.subDid.getKey(), DID);
			intent.putExtra(IntentKey.name.getKey(), "门口");
			intent.putExtra(IntentKey.type.getKey(), 31);
			LiveCamPlayer2 page = Robolectric.buildActivity(LiveCamPlayer2.class, intent).setup().get();
			assertFalse(page.isFinishing());
			assertEquals("门口", ((TextView) page.findViewById(R.id.title_tag)).getText().toString());
			View play = page.findViewById(R.id.frame_controller_play_btn);
			View stop = page.findViewById(R.id.frame_controller_stop_btn);
			assertTrue(play.performClick());
			// on mobile data the page asks first: go on
			ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right).performClick();
			// The call counts as connected only when the stop button is shown and enabled and
			// exactly one call exists.
			HostLogin.await(() -> stop.getVisibility() == View.VISIBLE && stop.isEnabled() && vapi.vsip_call_get_count() == 1);
			assertEquals("sip:127.0.0.1:5656", VsipAVSession.getCurrentSession().getRemotePartyUri());

			Thread.sleep(300);
			assertTrue(stop.performClick());
			// After hanging up, play is shown again and no call is left.
			HostLogin.await(() -> play.getVisibility() == View.VISIBLE && vapi.vsip_call_get_count() == 0);
		} finally {
			lan.stop();
			on.host.stop();
		}
	}
}
