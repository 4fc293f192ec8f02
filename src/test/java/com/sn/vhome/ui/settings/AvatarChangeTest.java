/*
 * Two tests of AvatarManager. The first goes from PersonalInfo through the menu dialog, the album
 * pick and the crop, answering each started-for-result intent through the shadow. It then checks
 * that the user's profile on the host gains an ava value. The second feeds a down and a move
 * straight to onTouch and checks that the image's horizontal translation is unchanged. Only the
 * first test needs a login, and its host is stopped in finally.
 */
package com.sn.vhome.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.ui.AccountPages;
import com.sn.vhome.ui.gateway.AvatarManager;
import com.sn.vhome.ui.gateway.DialogAvatarManagerMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Changing the avatar: personal info's avatar row opens AvatarManager; a picture picked from the
 * album and cropped goes to the server, which keeps it in the profile, and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarChangeTest {

	@Test
	public void pickedPictureBecomesTheAvatar() throws Exception {
		HostLogin on = new HostLogin();
		try {
			HostLogin.bind(on.login());
			PersonalInfo info = Robolectric.buildActivity(PersonalInfo.class,
					new Intent(RuntimeEnvironment.getApplication(), PersonalInfo.class)).setup().get();
			Thread.sleep(350);
			info.findViewById(R.id.person_avator_item).performClick();
			AvatarManager page = Robolectric.buildActivity(AvatarManager.class, shadowOf(info).getNextStartedActivity()).setup().get();

			// The title button starts DialogAvatarManagerMenu for a result; its intent is taken
			// from the shadow and the dialog is built from it.
			AccountPages.tapTitleButton(page);
			ShadowActivity.IntentForResult menuOpen = shadowOf(page).getNextStartedActivityForResult();
			DialogAvatarManagerMenu menu = Robolectric.buildActivity(DialogAvatarManagerMenu.class, menuOpen.intent).setup().get();
			menu.findViewById(R.id.avatar_manager_menu_album).findViewById(R.id.pick_btn).performClick();
			// page gets only the menu's result code, with null data, and must start the album pick
			// from that alone.
			shadowOf(page).receiveResult(menuOpen.intent, shadowOf(menu).getResultCode(), null);

			// the album hands back a picture, the cropper its square
			ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
			// The album answers with a content URI; the crop is answered with a bitmap below, so
			// the test never resolves this URI.
			shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
			ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
			assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
			// A 160 by 160 solid blue bitmap under the data extra is the cropped square the page
			// receives.
			Bitmap square = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
			square.eraseColor(Color.BLUE);
			shadowOf(page).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", square));

			// Waiting for the page to finish comes before the profile check, so the host is read
			// only once the page has closed.
			HostLogin.await(page::isFinishing);
			assertNotNull(on.host.profileOf(HostLogin.USER, "ava"));
		} finally {
			on.host.stop();
		}
	}

	@Test
	public void avatarDraggedAsideIsShownBackInPlace() {
		// No host or login here: only the page's own touch handling is run.
		AvatarManager page = Robolectric.buildActivity(AvatarManager.class,
				new Intent(RuntimeEnvironment.getApplication(), AvatarManager.class)).setup().get();
		ImageView image = (ImageView) page.findViewById(R.id.avatar_manager_image);
		float[] placed = new float[9];
		// getValues fills the nine matrix entries; MTRANS_X is the horizontal translation before
		// any touch.
		image.getImageMatrix().getValues(placed);

		long t = SystemClock.uptimeMillis();
		// The events go straight to onTouch rather than through the view: a down at (100, 100),
		// then a move 60 pixels right after 50 ms.
		page.onTouch(image, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		page.onTouch(image, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 160, 100, 0));

		// the avatar is no wider than the screen, so it stays centred while the finger moves
		float[] shown = new float[9];
		image.getImageMatrix().getValues(shown);
		// The half-pixel tolerance allows for float rounding; a shift near 60 would mean the drag
		// moved the image.
		assertEquals(placed[Matrix.MTRANS_X], shown[Matrix.MTRANS_X], 0.5f);
	}
}
