package com.sn.vhome.ui.ipc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.ui.PlayerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Live view: the video starts muted; a volume key pressed while it plays turns the sound on.
 */
@RunWith(RobolectricTestRunner.class)
public class IpcPlayerVolumeKeyTest {

	@Test
	public void volumeKeyUnmutesPlayingVideo() throws Exception {
		IpcPages on = new IpcPages();
		try {
			IpcPlayer page = Robolectric.buildActivity(IpcPlayer.class, IpcPages.player()).setup().get();
			View play = page.findViewById(R.id.frame_controller_play_btn);
			View stop = page.findViewById(R.id.frame_controller_stop_btn);
			View mute = page.findViewById(R.id.frame_controller_mute_btn);
			assertTrue(play.performClick());
			HostLogin.await(() -> page.playState == PlayerState.playing && stop.isEnabled());
			assertTrue(mute.isSelected());

			page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
			assertFalse(mute.isSelected());

			Thread.sleep(300);
			assertTrue(stop.performClick());
			HostLogin.await(() -> play.getVisibility() == View.VISIBLE && play.isEnabled());
		} finally {
			on.close();
		}
	}
}
