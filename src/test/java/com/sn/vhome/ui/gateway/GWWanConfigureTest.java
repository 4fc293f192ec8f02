/*
 * Seeds _gwWanConf with a WAN address, mask and gateway, then checks that GWWanConfigure, opened
 * from the interface entry of GWSettings, shows all three. The gateway's table is then set again
 * with only a new address. The title bar's image button must fetch it, and the new address must
 * appear. Only the address is checked after the refresh.
 */
package com.sn.vhome.ui.gateway;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The WAN page: GWSettings' WAN entry opens GWWanConfigure, which shows the gateway's WAN address,
 * mask and gateway (_gwWanConf); its refresh asks again and shows what the gateway holds now.
 */
@RunWith(RobolectricTestRunner.class)
public class GWWanConfigureTest {

	@Test
	public void wanPageShowsTheGatewaysWanAndRefreshes() throws Exception {
		GatewayPages on = new GatewayPages();
		Map<String, String> wan = new LinkedHashMap<>();
		// Wtype and Wst are seeded but not checked by this test.
		wan.put("Wtype", "1");
		wan.put("Wip", "100.64.1.2");
		wan.put("Wmask", "255.255.255.0");
		wan.put("Wgw", "100.64.1.1");
		wan.put("Wst", "2");
		on.gateway.set("_gwWanConf", wan);
		try {
			GWSettings settings = Robolectric.buildActivity(GWSettings.class, GatewayPages.settings()).setup().get();
			settings.findViewById(R.id.gw_interinfo_item).performClick();
			Intent open = shadowOf(settings).getNextStartedActivity();
			assertEquals(GWWanConfigure.class.getName(), open.getComponent().getClassName());
			GWWanConfigure page = Robolectric.buildActivity(GWWanConfigure.class, open).setup().get();
			TextView ip = (TextView) page.findViewById(R.id.gw_wan_ip);
			// Only the address is awaited; mask and gateway come in the same table, so they are
			// compared straight after.
			HostLogin.await(() -> "100.64.1.2".equals(ip.getText().toString()));
			assertEquals("255.255.255.0", ((TextView) page.findViewById(R.id.gw_wan_mask)).getText().toString());
			assertEquals("100.64.1.1", ((TextView) page.findViewById(R.id.gw_wan_gateway)).getText().toString());

			// The table is set again holding only Wip, so only the address is checked after the
			// refresh.
			on.gateway.set("_gwWanConf", Collections.singletonMap("Wip", "100.64.7.9"));
			Thread.sleep(600);
			// The image view of titleBar7 is the control that asks the gateway again.
			page.titleBar7.imageView.performClick();
			HostLogin.await(() -> "100.64.7.9".equals(ip.getText().toString()));
		} finally {
			on.close();
		}
	}
}
