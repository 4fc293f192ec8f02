package com.sn.vhome.ui.sn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.chat.DeviceSetupManager;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.service.NsdpService;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.ui.main.Main;
import com.sn.vhome.ui.ne500.DialogSubAddType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import host.CameraHost;
import host.GatewayHost;
import host.NsdpDevice;

/**
 * Wired devices added on the hub's sockets (its port config: two RS485, one LON): from Main's add
 * entry, an air conditioner on the second RS485 socket (an inner address that is no number
 * refused) and an air-quality sensor on the LON socket each reach the hub's LAN interface as a
 * sub-device add, and their pages close.
 */
@RunWith(RobolectricTestRunner.class)
public class WiredDeviceAddTest {
	private static final String GW = HostLogin.jid("gw01");
	private static final String DID = "A45E60010203";

	/**
	 * The device grid sits inside the list's first row, which getView builds here with no view to
	 * reuse.
	 */
	private static GridView grid(ListView list) {
		return (GridView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_grid);
	}

	/** Main's add entry, the add dialog's wired item, then the kind on AddWiredDevice1. */
	private static AddWiredDevice2 open(Main main, ListView list, int kind) {
		GridView grid = grid(list);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// The add tile is found by its ITEM_ADD item, not by position.
			if ("ITEM_ADD".equals(grid.getAdapter().getItem(i))) {
				grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_layout).performClick();
			}
		}
		DialogSubAddType dialog = Robolectric.buildActivity(DialogSubAddType.class, shadowOf(main).getNextStartedActivity()).setup().get();
		dialog.findViewById(R.id.add_wired_item).performClick();
		AddWiredDevice1 kinds = Robolectric.buildActivity(AddWiredDevice1.class, shadowOf(dialog).getNextStartedActivity()).setup().get();
		// The kind page fills in after the hub's ports load, which add_divide becoming visible
		// shows.
		HostLogin.await(() -> kinds.findViewById(R.id.add_divide).getVisibility() == View.VISIBLE);
		kinds.findViewById(kind).performClick();
		return Robolectric.buildActivity(AddWiredDevice2.class, shadowOf(kinds).getNextStartedActivity()).setup().get();
	}

	@Test
	public void airConditionerAndAirQualityAreAddedOnTheirSockets() throws Exception {
		HostLogin login = new HostLogin();
		login.host.addAccount("gw01", "gwpw");
		login.host.addRosterItem(HostLogin.USER, GW, "客厅", "9", DID);
		GatewayHost gateway = new GatewayHost(login.host, "gw01", "gwpw");
		CameraHost web = new CameraHost();
		web.start();
		System.setProperty("vhome.nsdp.address", "127.0.0.2");
		NsdpDevice lan = new NsdpDevice("127.0.0.2", DID, "客厅", 9, GW);
		lan.web(web.url().substring("http://".length(), web.url().length() - 1));
		Application app = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.gateway = 0x0100007F;
		shadowOf(wifi).setDhcpInfo(dhcp);
		try {
			// Cap lists b, key 5 with COM1,COM2 and key l with LON1; these are the sockets the add
			// form offers.
			Map<String, String> info = new LinkedHashMap<>();
			info.put("Did", DID);
			info.put("Sver", "2.6.3.1");
			info.put("Cap", Base64.getEncoder().encodeToString("{\"b\":\"1\",\"5\":\"COM1,COM2\",\"l\":\"LON1\"}".getBytes(StandardCharsets.UTF_8)));
			gateway.set("_gwDevinf", info);
			lan.start();
			HostLogin.bind(Robolectric.buildService(NsdpService.class).create().get());
			HostLogin.bind(login.login());

			Main main = Robolectric.buildActivity(Main.class).setup().get();
			main.findViewById(R.id.tab_container2).findViewById(R.id.tab_btn).performClick();
			ListView list = (ListView) main.findViewById(R.id.listView);
			// Waits for the list, the grid's items and at least one LON port known for the hub
			// before any add page is opened.
			HostLogin.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && grid(list).getAdapter().getCount() > 0
					&& VhomeApplication.getInstance().getNexucService().getPortList(DID, com.sn.vhome.model.capability.PortType.socket_type_lon).size() > 0);
			// The add requests go to the hub's LAN interface, so the device URL must be known
			// first.
			HostLogin.await(() -> DeviceSetupManager.getInstance(app).getDeviceUrl(DID) != null);

			AddWiredDevice2 aircon = open(main, list, R.id.add_airconditioner_lyt);
			// The second radio button is the second RS485 socket, COM2, once the ports are shown.
			RadioButton second = (RadioButton) ((android.widget.RadioGroup) aircon.findViewById(R.id.radiogroup)).getChildAt(1);
			HostLogin.await(() -> second.getVisibility() == View.VISIBLE);
			assertEquals("COM2", second.getText().toString());
			second.setChecked(true);
			((EditText) aircon.findViewById(R.id.editText_name)).setText("卧室空调");
			((EditText) aircon.findViewById(R.id.editText_extaddr)).setText("3");
			((EditText) aircon.findViewById(R.id.editText_inaddr)).setText("五");
			aircon.findViewById(R.id.add_btn).performClick();
			// The refusal is a toast naming the inner-address field, and the page stays open.
			assertEquals(aircon.getString(R.string.illeag_string_s, aircon.getString(R.string.add_wired_tag_inaddr)), ShadowToast.getTextOfLatestToast());
			assertFalse(aircon.isFinishing());
			((EditText) aircon.findViewById(R.id.editText_inaddr)).setText("5");
			aircon.findViewById(R.id.add_btn).performClick();
			HostLogin.await(() -> aircon.isFinishing());

			AddWiredDevice2 air = open(main, list, R.id.add_airquality_lyt);
			((EditText) air.findViewById(R.id.editText_name)).setText("客厅空气");
			((EditText) air.findViewById(R.id.editText_channel)).setText("2");
			air.findViewById(R.id.add_btn).performClick();
			HostLogin.await(() -> air.isFinishing());

			// The web host keeps the added sub-devices in arrival order, so index 0 is the air
			// conditioner.
			List<Map<String, String>> added = web.rows("_swSubDevT");
			assertEquals(2, added.size());
			// The address joins socket, outer and inner address with colons: COM2, 3 and 5 give
			// COM2:3:5. For the LON sensor, LON1 and channel 2 give LON1:2.
			assertEquals("COM2:3:5", added.get(0).get("Addr"));
			assertEquals(Ne500Defines.SubDev.AirConditioner.getCode(), added.get(0).get("Code"));
			assertEquals("卧室空调", added.get(0).get("Name"));
			assertEquals("LON1:2", added.get(1).get("Addr"));
			assertEquals(Ne500Defines.SubDev.AirQuality.getCode(), added.get(1).get("Code"));
		} finally {
			lan.stop();
			web.stop();
			gateway.close();
			login.host.stop();
		}
	}
}
