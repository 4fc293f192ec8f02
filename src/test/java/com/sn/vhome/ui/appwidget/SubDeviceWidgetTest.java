/*
 * Checks the 1x4, 2x4 and 4x4 sub-device widgets together, on one logged-in server with a gateway
 * in the user's roster. A light joins the gateway, and the cache is filled with its record. The
 * light's MenuSensor page adds it to the widgets: each then hides its no_data view and shows the
 * light's name in row 0, with row 1 invisible. A second menu removes the light, and every widget
 * shows no_data again.
 */
package com.sn.vhome.ui.appwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.chat.DataSyncManager;
import com.sn.vhome.model.chat.DeviceDataCache;
import com.sn.vhome.model.chat.GatewayManager;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.ne500.MenuSensor;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import host.GatewayHost;

/**
 * The sub-device widgets (1x4, 2x4 and 4x4): a light of the gateway put on the widget from its menu
 * shows as each widget's row with its name, in place of the empty state; taken off through the menu,
 * the empty state is back.
 */
@RunWith(RobolectricTestRunner.class)
public class SubDeviceWidgetTest {
	private static final String GW = HostLogin.jid("gw01");
	private static final String DID = "A45E60010203";

	@Test
	public void lightPutOnWidgetShowsAsRow() throws Exception {
		HostLogin on = new HostLogin();
		on.host.addAccount("gw01", "gwpass");
		on.host.addRosterItem(HostLogin.USER, GW, "客厅", "2", DID);
		GatewayHost gateway = null;
		try {
			NexucService service = HostLogin.bind(on.login());
			gateway = new GatewayHost(on.host, "gw01", "gwpass");
			HostLogin.await(() -> GatewayManager.getInstance().isOnline(GW));
			Map<String, String> light = new LinkedHashMap<>();
			light.put("Did", "22");
			light.put("Code", "20004");
			// Base64 of the name's UTF-8 bytes, as the gateway sends names. Row 0 must show the
			// name decoded.
			light.put("Name", Base64.getEncoder().encodeToString("台灯".getBytes(StandardCharsets.UTF_8)));
			gateway.join("_swSubDevT", light);
			ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
			// One widget of each size, all checked the same way.
			int[] sizes = { widgets.createWidget(SubDeviceAppWidgetProvider1X4.class, R.layout.appwidget_subdevice1x4),
					widgets.createWidget(SubDeviceAppWidgetProvider2X4.class, R.layout.appwidget_subdevice2x4),
					widgets.createWidget(SubDeviceAppWidgetProvider4X4.class, R.layout.appwidget_subdevice4x4) };
			for (int widget : sizes) {
				// With nothing picked, each widget shows its no_data view.
				assertEquals(View.VISIBLE, widgets.getViewFor(widget).findViewById(R.id.no_data).getVisibility());
			}

			// the gateway's page lists its sub-devices
			DataSyncManager.getInstance(service);
			// Retried until the request returns 0, then until the cache holds sub-device 22, so
			// the menu finds the light when it opens.
			HostLogin.await(() -> service.requestSubDevices(GW, DID) == 0);
			HostLogin.await(() -> DeviceDataCache.getInstance(service).getSubDevRecord(DID, "22") != null);

			// the light's settings menu, as its page opens it (SettingsClickListener)
			Intent open = new Intent(RuntimeEnvironment.getApplication(), MenuSensor.class);
			open.putExtra(IntentKey.nid.getKey(), GW);
			open.putExtra(IntentKey.did.getKey(), DID);
			// Code and sub-device id match the light joined above, 20004 and 22.
			open.putExtra(IntentKey.code.getKey(), "20004");
			open.putExtra(IntentKey.subDid.getKey(), "22");
			open.putExtra(IntentKey.name.getKey(), "台灯");
			MenuSensor menu = Robolectric.buildActivity(MenuSensor.class, open).setup().get();
			menu.findViewById(R.id.dialog_pick_add_appwidget).findViewById(R.id.pick_btn).performClick();

			for (int widget : sizes) {
				// For each size: wait until no_data is gone, then row 0 carries the name, and row
				// 1 stays INVISIBLE because only one device is on the widget.
				HostLogin.await(() -> widgets.getViewFor(widget).findViewById(R.id.no_data).getVisibility() == View.GONE);
				assertEquals("台灯", ((TextView) widgets.getViewFor(widget).findViewById(R.id.item_name0)).getText().toString());
				assertEquals(View.INVISIBLE, widgets.getViewFor(widget).findViewById(R.id.item_layout1).getVisibility());
			}

			// taken off through the menu opened again, the widget is empty
			menu = Robolectric.buildActivity(MenuSensor.class, open).setup().get();
			menu.findViewById(R.id.dialog_pick_del_appwidget).findViewById(R.id.pick_btn).performClick();
			for (int widget : sizes) {
				HostLogin.await(() -> widgets.getViewFor(widget).findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
			}
		} finally {
			// Null if setup failed before the gateway was made. It is closed before the server
			// stops.
			if (gateway != null) {
				gateway.close();
			}
			on.host.stop();
		}
	}
}
