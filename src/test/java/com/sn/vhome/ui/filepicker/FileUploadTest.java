/*
 * Tests uploading to the gateway: two pictures are put in the media store under DCIM/Camera. The
 * upload entry must refuse while the gateway is not found, then open FileHelperPictureSelector
 * once found() has run. The selector opens the album folder in FileExplor, where both pictures are
 * picked. Results go back by hand from album to selector to helper, and the helper then starts
 * FileFTPExplor on the disk folder. Confirming must upload both, show upload_success with a count
 * of 2, and leave byte-equal copies on the device's disk.
 */
package com.sn.vhome.ui.filepicker;

import static com.sn.vhome.ui.filepicker.FilePages.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.ui.conversation.chatoperate.FileExplor;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Files to a gateway (GWSettings' file helper): two pictures of the phone's album go up to the gateway's
 * USB disk over its FTP side. The helper refuses while the gateway is not found on this network.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUploadTest {

	@Test
	public void twoPicturesGoUpToTheDevice() throws Exception {
		FilePages on = new FilePages();
		try {
			// The selector and album need external storage mounted to list the pictures.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			File p1 = picture(on, "p1.jpg"), p2 = picture(on, "p2.jpg");
			FileHelper helper = on.helper();
			// the gateway is not yet found on this network
			tap(helper.findViewById(R.id.helper_upload));
			// Before found() the helper shows loc_add_ipc_not_loc with the gateway's name from
			// helper() filled in.
			assertEquals(String.format(helper.getString(R.string.loc_add_ipc_not_loc), "客厅"), ShadowToast.getTextOfLatestToast());
			on.found();
			tap(helper.findViewById(R.id.helper_upload));

			// the album's folder, then its two pictures
			Intent pick = shadowOf(helper).getNextStartedActivityForResult().intent;
			FileHelperPictureSelector selector = Robolectric.buildActivity(FileHelperPictureSelector.class, pick).setup().get();
			// One folder item, since both pictures share DCIM/Camera.
			HostLogin.await(() -> selector.imageItems.size() == 1);
			((GridView) selector.findViewById(R.id.file_img_gridview)).performItemClick(null, 0, 0);
			Intent browse = shadowOf(selector).getNextStartedActivityForResult().intent;
			FileExplor album = Robolectric.buildActivity(FileExplor.class, browse).setup().get();
			GridView pictures = (GridView) album.findViewById(R.id.gridview);
			tap(pictures.getAdapter().getView(0, null, pictures));
			tap(pictures.getAdapter().getView(1, null, pictures));
			tap(album.findViewById(R.id.sel_count_btn));
			// Results are passed back by hand, the album's to the selector and the selector's to
			// the helper, each with its result intent holding the picks.
			shadowOf(selector).receiveResult(browse, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
			shadowOf(helper).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());

			// the gateway's disk opens; sending them there
			FileFTPExplor ftp = Robolectric.buildActivity(FileFTPExplor.class, shadowOf(helper).getNextStartedActivity()).setup().get();
			// The FTP page must open the disk's folder before confirming, as the upload target.
			HostLogin.await(() -> "/usb1_1".equals(ftp.currentPath));
			tap(ftp.findViewById(R.id.sel_count_btn));
			HostLogin.await(() -> ftp.successLayout.getVisibility() == View.VISIBLE);
			assertEquals(ftp.getString(R.string.upload_success), ftp.detailButton.getText().toString());
			// subNumText counts the uploaded files.
			assertEquals("2", ftp.subNumText.getText().toString());
			// The copy keeps the picture's file name on the device's disk, and its bytes must
			// match the original.
			assertArrayEquals(Files.readAllBytes(p1.toPath()), Files.readAllBytes(new File(on.device.disk(), p1.getName()).toPath()));
			assertArrayEquals(Files.readAllBytes(p2.toPath()), Files.readAllBytes(new File(on.device.disk(), p2.getName()).toPath()));
		} finally {
			on.close();
		}
	}

	/** A picture in the phone's album (DCIM/Camera), as the camera app leaves it in the media store. */
	private static File picture(FilePages on, String name) throws Exception {
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		row.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera/");
		row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		Uri uri = on.app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		try (Cursor c = on.app.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
			c.moveToFirst();
			File file = new File(c.getString(0));
			// The store only names a path, so the folder may not exist until it is made here.
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), ("picture " + name).getBytes("UTF-8"));
			return file;
		}
	}
}
