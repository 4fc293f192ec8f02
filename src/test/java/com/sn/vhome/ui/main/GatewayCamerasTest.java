/*
 * Puts two camera rows into gw01's _niOdlT table before the login, then opens Main. The test waits
 * until the 客厅 row's description reads the sub-count string filled with 2. The 书房 row, whose
 * gateway never logs in, must keep an empty description.
 */
package com.sn.vhome.ui.main;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.GatewayHost;

/**
 * The cameras under a gateway on Main: the gateway, online since before the login, lists its two
 * cameras (_niOdlT); Main, once it has its device list, asks the gateway for them again and its
 * row counts them.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayCamerasTest {

	@Test
	public void camerasOfAGatewayOnlineBeforeMainAreCounted() throws Exception {
		MainDevices on = new MainDevices();
		GatewayHost gw1 = on.gateway("gw01", MainDevices.DID1, "{}");
		// Joined before open(), so the count depends on Main asking the gateway once it has its
		// list.
		for (String cam : new String[] { "IPC-0001", "IPC-0002" }) {
			Map<String, String> row = new LinkedHashMap<>();
			row.put("Did", cam);
			row.put("Name", "cam " + cam);
			row.put("Dtype", "11");
			gw1.join("_niOdlT", row);
		}
		try {
			on.open();
			// Built from the same format resource with "2" filled in, so the text itself is not
			// hard-coded.
			String two = String.format(on.main.getString(R.string.sub_count_desc), "2");
			HostLogin.await(() -> on.row("客厅") != null && two.equals(((TextView) on.row("客厅").findViewById(R.id.item_desc)).getText().toString()));
			assertEquals("", ((TextView) on.row("书房").findViewById(R.id.item_desc)).getText().toString());
		} finally {
			gw1.close();
			on.close();
		}
	}
}
