/*
 * Writes five small JPEGs, opens the picture viewer on them as local pictures, keeps the bitmap of
 * the first one shown, then selects each later picture in turn and waits until it is really shown.
 * After the fifth, the first bitmap must still be unrecycled, so flipping through more pictures
 * than the shared cache holds does not free a picture that was shown.
 */
package com.sn.vhome.ui.conversation.picshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.SwitchState;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The picture viewer: flipping on through more pictures than the shared cache holds leaves the
 * picture shown first drawable.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureViewTest {

	@Test
	public void firstPictureStaysDrawableWhileTheFifthIsShown() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ArrayList<SwitchState> pictures = new ArrayList<SwitchState>();
		for (int i = 0; i < 5; i++) {
			File file = new File(app.getFilesDir(), "picture" + i + ".jpg");
			try (FileOutputStream out = new FileOutputStream(file)) {
				// Widths 40 to 44 give each file its own distinct image.
				Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			pictures.add(new SwitchState(file.getPath(), true));
		}
		Intent intent = new Intent(app, PictureViewActivity.class).putExtra("vhome.picture.info", pictures)
				.putExtra("vhome.picture.type", PicSource.local.name()).putExtra("vhome.picture.json", "{}");
		PictureViewActivity page = Robolectric.buildActivity(PictureViewActivity.class, intent).setup().get();
		PicGallery gallery = (PicGallery) page.findViewById(R.id.pic_gallery);
		// Loading is asynchronous, so the test waits for all five entries and a selected view.
		HostLogin.await(() -> gallery.getCount() == 5 && gallery.getSelectedView() != null);
		Bitmap first = ((BitmapDrawable) ((ImageView) gallery.getSelectedView()).getDrawable()).getBitmap();

		for (int i = 1; i < 5; i++) {
			gallery.setSelection(i);
			final int shown = i;
			// A selected view alone may still be the old one; its tag must match this picture's
			// name.
			HostLogin.await(() -> gallery.getSelectedView() != null
					&& pictures.get(shown).getName().equals(gallery.getSelectedView().getTag()));
		}
		assertEquals(4, gallery.getSelectedItemPosition());
		// The first bitmap is still drawable after four others were shown.
		assertFalse(first.isRecycled());
	}
}
