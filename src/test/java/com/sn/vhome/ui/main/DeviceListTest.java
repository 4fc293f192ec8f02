/*
 * Uses MainDevices's two-gateway account, with gw01 logging in before Main opens and gw02 after.
 * The list must first show 客厅 online and 书房 offline, then turn 书房 online. gw02's capabilities are
 * then checked in the adapter as zigbee and ipc permissions for DID2. Closing gw02 must turn its
 * row offline again.
 */
package com.sn.vhome.ui.main;

import static org.junit.Assert.assertTrue;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.capability.ModuleType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.GatewayHost;

/**
 * Main's device list: both gateways of the account show with their states; a gateway that comes
 * online shows so, and its device info (asked of it when it comes) gives the list its capabilities.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

	@Test
	public void gatewaysShowWithStatesAndOneComingOnlineBringsItsCapabilities() throws Exception {
		MainDevices on = new MainDevices();
		GatewayHost gw1 = on.gateway("gw01", MainDevices.DID1, "{\"b\":\"0\"}");
		try {
			on.open();
			String online = on.main.getString(R.string.status_online), offline = on.main.getString(R.string.status_offline);
			HostLogin.await(() -> online.equals(on.state("客厅")) && offline.equals(on.state("书房")));

			GatewayHost gw2 = on.gateway("gw02", MainDevices.DID2, "{\"b\":\"1\",\"m\":\"1\"}");
			HostLogin.await(() -> online.equals(on.state("书房")));
			DeviceListFragment page = (DeviceListFragment) on.main.getSupportFragmentManager().getFragments().stream()
					.filter(f -> f instanceof DeviceListFragment).findFirst().get();
			// Awaited rather than asserted at once, because the device info is asked for only when
			// the gateway comes online, so the permissions arrive after the state change.
			HostLogin.await(() -> page.adapter.hasPermission(ModuleType.zigbee.getCode(), MainDevices.DID2));
			assertTrue(page.adapter.hasPermission(ModuleType.ipc.getCode(), MainDevices.DID2));
			gw2.close();
			// Closing the GatewayHost must show the row offline again.
			HostLogin.await(() -> offline.equals(on.state("书房")));
		} finally {
			gw1.close();
			on.close();
		}
	}
}
