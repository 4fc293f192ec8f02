/*
 * Checks the player's snapshot and album buttons against the IpcPages fixture. A capture taken
 * before playing must toast the failure string. A capture taken after play must write a non-empty
 * picture whose path the toast names. The album must then open with that file as its first
 * picture.
 */
package com.sn.vhome.ui.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.SwitchState;
import com.sn.vhome.ui.conversation.picshow.PictureViewActivity;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Snapshot: a shot taken while nothing plays fails and says so; taken while the camera plays, the
 * frame shown is saved as a picture, the page says where, and the album button shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class IpcSnapshotTest {

	@Test
	public void shotOfThePlayingCameraIsSavedAndInTheAlbum() throws Exception {
		IpcPages on = new IpcPages();
		try {
			IpcPlayer page = Robolectric.buildActivity(IpcPlayer.class, IpcPages.player()).setup().get();
			View capture = page.findViewById(R.id.ipc_capture_img);
			assertTrue(capture.performClick());
			// The toast may appear after the click returns, so the test waits for it.
			HostLogin.await(() -> ShadowToast.getLatestToast() != null);
			assertEquals(page.getString(R.string.screen_shot_failure), ShadowToast.getTextOfLatestToast());
			// Clears the toast record so that the next await sees only the toast from the second
			// capture.
			ShadowToast.reset();

			Thread.sleep(300);
			assertTrue(page.findViewById(R.id.frame_controller_play_btn).performClick());
			// A non-null surfaceView is the sign, for this test, that playback has something to
			// capture.
			HostLogin.await(() -> page.surfaceView != null);
			Thread.sleep(300);
			assertTrue(capture.performClick());
			HostLogin.await(() -> ShadowToast.getLatestToast() != null);
			String saved = ShadowToast.getTextOfLatestToast();
			// The toast must start with the prefix and end with "_" plus the camera id and ".jpg".
			// Removing the prefix leaves the file path that is checked next.
			assertTrue(saved, saved.startsWith("Img save path: ") && saved.endsWith("_" + IpcPages.CAM + ".jpg"));
			File picture = new File(saved.substring("Img save path: ".length()));
			// A length above 0 shows the file exists and holds data. File.length returns 0 for a
			// missing file.
			assertTrue(picture.length() > 0);

			Thread.sleep(300);
			assertTrue(page.findViewById(R.id.ipc_album_img).performClick());
			HostLogin.await(() -> shadowOf(page).peekNextStartedActivity() != null);
			Intent album = shadowOf(page).getNextStartedActivity();
			assertEquals(PictureViewActivity.class.getName(), album.getComponent().getClassName());
			// The album intent carries a list under this key. Its entries are SwitchState objects
			// whose names are file paths, and the newest capture must come first.
			ArrayList<?> pictures = (ArrayList<?>) album.getSerializableExtra("vhome.picture.info");
			assertEquals(picture.getAbsolutePath(), ((SwitchState) pictures.get(0)).getName());
		} finally {
			on.close();
		}
	}
}
