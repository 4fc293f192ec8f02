/*
 * Tests a gateway whose USB disk folder is missing. Deleting the folder makes the FTP side answer
 * 550 for it. FileFTPExplor, started from the helper's download entry, must show
 * ftp_error_not_found and finish. Its current path must stay null, which proves it did not fall
 * back to listing the root.
 */
package com.sn.vhome.ui.filepicker;

import static com.sn.vhome.ui.filepicker.FilePages.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The gateway's FTP side without its USB disk: the disk's folder is not found (550), the page says
 * so and closes instead of listing the gateway's root.
 */
@RunWith(RobolectricTestRunner.class)
public class FileFTPExplorTest {

	@Test
	public void missingDiskIsToldAndThePageCloses() throws Exception {
		FilePages on = new FilePages();
		try {
			// File.delete only removes an empty folder; true means the disk folder is gone and the
			// FTP side has nothing to serve.
			assertTrue(on.device.disk().delete());
			on.found();
			FileHelper helper = on.helper();
			tap(helper.findViewById(R.id.helper_download));
			FileFTPExplor ftp = Robolectric.buildActivity(FileFTPExplor.class, shadowOf(helper).getNextStartedActivity()).setup().get();
			HostLogin.await(ftp::isFinishing);
			assertEquals(ftp.getString(R.string.ftp_error_not_found), ShadowToast.getTextOfLatestToast());
			// null means the page never entered any folder, the root included.
			assertEquals(null, ftp.currentPath);
		} finally {
			on.close();
		}
	}
}
