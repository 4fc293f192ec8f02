package com.sn.vhome.ui.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.ui.PlayerState;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.taltevik.vsua.vapi;
import org.telnevio.vsip.sip.VsipAVSession;

/**
 * Live view: the camera tile opens the player; play calls the camera at the gateway's LAN address,
 * the engine connects the call and the page shows the video; stop hangs up and the page is idle
 * again, ready to play once more. While it plays, the engine finds it as its connected video call. A volume key pressed while the video plays turns its sound on.
 */
@RunWith(RobolectricTestRunner.class)
public class IpcPlayerTest {

	@Test
	public void playConnectsAndStopHangsUp() throws Exception {
		IpcPages on = new IpcPages();
		try {
			IpcPlayer page = Robolectric.buildActivity(IpcPlayer.class, IpcPages.player()).setup().get();
			View play = page.findViewById(R.id.frame_controller_play_btn);
			View stop = page.findViewById(R.id.frame_controller_stop_btn);
			View mute = page.findViewById(R.id.frame_controller_mute_btn);
			for (int i = 0; i < 2; i++) {
				assertTrue(play.performClick());
				HostLogin.await(() -> page.surfaceView != null && stop.getVisibility() == View.VISIBLE && stop.isEnabled());
				assertEquals(1, vapi.vsip_call_get_count());
				assertEquals("sip:127.0.0.1:5656", VsipAVSession.getCurrentSession().getRemotePartyUri());
				HostLogin.await(() -> page.playState == PlayerState.playing);
				assertEquals(VsipAVSession.getCurrentSession(), VsipAVSession.getAnConnectedSession());
				assertTrue(VsipAVSession.hasVideoSession());
				page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
				assertFalse(mute.isSelected());

				Thread.sleep(300);
				assertTrue(stop.performClick());
				HostLogin.await(() -> play.getVisibility() == View.VISIBLE && play.isEnabled() && vapi.vsip_call_get_count() == 0);
				Thread.sleep(300);
			}

			// the camera renamed at the gateway: the next camera list names it on the open player
			Map<String, String> renamed = new LinkedHashMap<String, String>();
			renamed.put("Did", IpcPages.CAM);
			renamed.put("Name", "前门");
			renamed.put("Dtype", "11");
			on.gateway.join("_niOdlT", renamed);
			on.service.requestIpcList(IpcPages.GW, IpcPages.DID);
			TextView name = (TextView) page.findViewById(R.id.frame_controller_top_name_text);
			HostLogin.await(() -> "前门".equals(name.getText().toString()));
		} finally {
			on.close();
		}
	}
}
