/*
 * Tests downloading from the gateway: FilePages sets up the login and a local FTP device, and two
 * files are written to its disk. The gateway is made found on the LAN before the helper opens. The
 * download entry starts FileFTPExplor, which must list both files; picking both and confirming
 * must show download_success. Each file must then be in the phone's download folder with unchanged
 * content.
 */
package com.sn.vhome.ui.filepicker;

import static com.sn.vhome.ui.filepicker.FilePages.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.utils.FileUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Files from a gateway (GWSettings' file helper, download): the gateway's USB disk is listed over its
 * FTP side, two files picked there come down to the phone's download folder.
 */
@RunWith(RobolectricTestRunner.class)
public class FileDownloadTest {

	@Test
	public void twoFilesComeDownFromTheDevice() throws Exception {
		FilePages on = new FilePages();
		try {
			// One UTF-8 text file and one of raw bytes, so both text and binary content are
			// compared after the download.
			Files.write(new File(on.device.disk(), "a.txt").toPath(), "甲".getBytes("UTF-8"));
			Files.write(new File(on.device.disk(), "b.mp4").toPath(), new byte[] {9, 8, 7});
			on.found();
			FileHelper helper = on.helper();
			tap(helper.findViewById(R.id.helper_download));
			FileFTPExplor ftp = Robolectric.buildActivity(FileFTPExplor.class, shadowOf(helper).getNextStartedActivity()).setup().get();
			// Two rows means the page listed the disk's folder with both files.
			HostLogin.await(() -> ftp.adapter.getCount() == 2);
			ListView list = (ListView) ftp.findViewById(R.id.list);
			for (int i = 0; i < 2; i++) {
				tap(ftp.adapter.getView(i, null, list).findViewById(R.id.item_layout));
			}
			// The confirm button shows finish with the pick count in parentheses, "(2)" after two
			// picks.
			assertEquals(ftp.getString(R.string.finish) + "(2)", ftp.selCountButton.getText().toString());
			tap(ftp.selCountButton);
			HostLogin.await(() -> ftp.successLayout.getVisibility() == View.VISIBLE);
			assertEquals(ftp.getString(R.string.download_success), ftp.detailButton.getText().toString());
			// FileUtils.getDownloadFile resolves the same name in the download folder; the text
			// must read back exactly.
			assertEquals("甲", new String(Files.readAllBytes(FileUtils.getDownloadFile(on.app, "a.txt").toPath()), "UTF-8"));
			assertArrayEquals(new byte[] {9, 8, 7}, Files.readAllBytes(FileUtils.getDownloadFile(on.app, "b.mp4").toPath()));
		} finally {
			on.close();
		}
	}
}
