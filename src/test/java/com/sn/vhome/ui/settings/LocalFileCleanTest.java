/*
 * Checks deleting a local file through VhomeFileExplor without any login. The test makes external
 * storage look mounted and sized, then writes two small files into vhome/Photos. It opens the page
 * from Settings' clear row, enters the Photos folder and checks door.jpg. It confirms the delete
 * prompt, then waits until the file is gone and the list shows only hall.jpg.
 */
package com.sn.vhome.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Local file clean-up: Settings' clear row opens the app's folder on the phone's storage; a file
 * picked in a sub-folder and confirmed is deleted, and the list shows what is left.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalFileCleanTest {

	/**
	 * Same approach as the grid helper: populateItems builds the rows from the adapter, and each
	 * row's text_name is read in position order.
	 */
	private static List<String> rows(ListView list) {
		shadowOf(list).populateItems();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.text_name)).getText().toString());
		}
		return names;
	}

	@Test
	public void pickedFileIsDeleted() throws Exception {
		// a phone's storage is mounted and has a size (Robolectric's is neither)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The block counts are 1000 total, 400 free and 400 available, so the storage reports some
		// free space rather than none.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 400, 400);
		File photos = new File(Environment.getExternalStorageDirectory(), "vhome/Photos");
		assertTrue(photos.mkdirs());
		File a = new File(photos, "door.jpg");
		File b = new File(photos, "hall.jpg");
		Files.write(a.toPath(), new byte[] {1, 2, 3});
		Files.write(b.toPath(), new byte[] {4, 5});

		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		settings.findViewById(R.id.settings_clear_item).performClick();
		VhomeFileExplor page = Robolectric.buildActivity(VhomeFileExplor.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		ListView list = (ListView) page.findViewById(R.id.list);
		// At the top of the app's folder only the Photos sub-folder exists, so exactly one row is
		// expected.
		assertEquals(List.of("Photos"), rows(list));
		// Tapping the folder row opens it, and the next rows call shows its two files.
		list.getChildAt(0).findViewById(R.id.item_check_layout).performClick();
		List<String> shown = rows(list);
		assertEquals(2, shown.size());

		// The row is found by name because the order in which the two files are listed is never
		// assumed.
		list.getChildAt(shown.indexOf("door.jpg")).findViewById(R.id.item_check_layout).performClick();
		page.findViewById(R.id.sel_count_btn).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The right-hand prompt button confirms the deletion.
		confirm.findViewById(R.id.prompt_btn_right).performClick();
		// Deleting the file and refreshing the list may finish after the click returns, so the
		// wait needs both before the assertions run.
		HostLogin.await(() -> !a.exists() && rows(list).size() == 1);
		assertEquals(List.of("hall.jpg"), rows(list));
		assertFalse(a.exists());
		assertTrue(b.exists());
	}
}
