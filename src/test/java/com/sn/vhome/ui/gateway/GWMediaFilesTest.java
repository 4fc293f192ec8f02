/*
 * Writes a _niDisk row and two _niOdlT camera rows into the GatewayPages fake. It opens
 * MediaFileList from GWSettings' media entry and checks the total and free space texts against the
 * app's own format. It then waits for the camera list to reach two entries.
 */
package com.sn.vhome.ui.gateway;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.ui.ipc.MediaFileList;
import com.sn.vhome.utils.FileUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The gateway's storage: GWSettings' media entry opens MediaFileList, which shows the total and free
 * space of the gateway's disk (_niDisk) and lists its two cameras.
 */
@RunWith(RobolectricTestRunner.class)
public class GWMediaFilesTest {

	@Test
	public void storageSpaceAndCamerasAreShown() throws Exception {
		GatewayPages on = new GatewayPages();
		Map<String, String> disk = new LinkedHashMap<>();
		// Total and Free are the values checked; Used is Total minus Free (2000000 − 1500000 =
		// 500000), and Mused plus Oused make up Used.
		disk.put("Total", "2000000");
		disk.put("Used", "500000");
		disk.put("Mused", "400000");
		disk.put("Oused", "100000");
		disk.put("Free", "1500000");
		disk.put("Thold", "100000");
		on.gateway.set("_niDisk", disk);
		for (String cam : new String[] { "IPC-0001", "IPC-0002" }) {
			Map<String, String> row = new LinkedHashMap<>();
			row.put("Did", cam);
			row.put("Name", "cam " + cam);
			// Each camera row has a Did, a Name and Dtype "11".
			row.put("Dtype", "11");
			on.gateway.join("_niOdlT", row);
		}
		try {
			GWSettings settings = Robolectric.buildActivity(GWSettings.class, GatewayPages.settings()).setup().get();
			settings.findViewById(R.id.gw_media_item).performClick();
			Intent open = shadowOf(settings).getNextStartedActivity();
			assertEquals(MediaFileList.class.getName(), open.getComponent().getClassName());
			MediaFileList page = Robolectric.buildActivity(MediaFileList.class, open).setup().get();

			TextView total = (TextView) page.findViewById(R.id.media_total_space);
			// The expected text is built with the page's own format string and
			// FileUtils.formatSize, so the assertion follows the app's unit formatting.
			String shown = String.format(page.getString(R.string.space_total), FileUtils.formatSize(2000000));
			HostLogin.await(() -> shown.equals(total.getText().toString()));
			assertEquals(String.format(page.getString(R.string.space_free), FileUtils.formatSize(1500000)),
					((TextView) page.findViewById(R.id.media_remain_space)).getText().toString());
			ListView cams = (ListView) page.findViewById(R.id.media_ipc_list);
			// The list fills after the camera rows are fetched, so the count is awaited.
			HostLogin.await(() -> cams.getAdapter().getCount() == 2);
		} finally {
			on.close();
		}
	}
}
