/*
 * Drives the 2x4 message widget through a full round on one logged-in server. A gateway joins the
 * user's roster and reports a temperature-and-humidity sub-device, and the app's cache is filled
 * with that sub-device. Then the sensor's MenuSensor page adds it to the widget and the readings
 * replace "--". A chat message from a second account becomes the widget's message line. A fresh
 * menu then removes the sensor, which brings back "--" while the message stays. Peers close before
 * the server stops in finally.
 */
package com.sn.vhome.ui.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.ui.ne500.MenuSensor;
import com.sn.vhome.utils.PreferenceUtils;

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
import host.XmppPeer;

/**
 * The message widget: a temperature and humidity sensor put on it from its menu shows its reading in
 * place of "--", a chat message that arrives shows as its last message, and the sensor's menu, opened
 * again, offers to take it off, which brings back "--".
 */
@RunWith(RobolectricTestRunner.class)
public class MsgWidgetTest {
	/**
	 * The gateway's full JID, whose account gw01 is added to the server in the test.
	 */
	private static final String GW = HostLogin.jid("gw01");
	/**
	 * Gateway device id, used both in the roster entry and in the sub-device lookups.
	 */
	private static final String DID = "A45E60010203";

	/**
	 * Sensor names and chat bodies go over the wire as Base64 of their UTF-8 bytes.
	 */
	private static String b64(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	private static String text(View widget, int id) {
		return String.valueOf(((TextView) widget.findViewById(id)).getText());
	}

	/**
	 * Built anew on each call from the same extras, so it shows add or remove according to the
	 * widget's state at that moment.
	 */
	private static MenuSensor menu(Application app) {
		// the sensor's settings menu, as its page opens it (SettingsClickListener)
		Intent open = new Intent(app, MenuSensor.class);
		open.putExtra(IntentKey.nid.getKey(), GW);
		open.putExtra(IntentKey.did.getKey(), DID);
		// Code and sub-device id must match the sensor the gateway joins below, 10004 and 31, or
		// the menu refers to another device.
		open.putExtra(IntentKey.code.getKey(), "10004");
		open.putExtra(IntentKey.subDid.getKey(), "31");
		open.putExtra(IntentKey.name.getKey(), "温湿度");
		return Robolectric.buildActivity(MenuSensor.class, open).setup().get();
	}

	@Test
	public void sensorAndLastMessageShowOnWidget() throws Exception {
		HostLogin on = new HostLogin();
		on.host.addAccount("gw01", "gwpass");
		on.host.addAccount("u501", "pw501");
		// Places the gateway, with DID, in the user's roster before login, so the app already has
		// it when it logs in.
		on.host.addRosterItem(HostLogin.USER, GW, "客厅", "2", DID);
		GatewayHost gateway = null;
		XmppPeer contact = null;
		try {
			NexucService service = HostLogin.bind(on.login());
			VhomeApplication app = (VhomeApplication) RuntimeEnvironment.getApplication();
			app.setForeground(true);
			PreferenceUtils.getDefaultPreferences().edit().putBoolean("IS_FILTER_ALARM_MESSAGE", false).commit();
			gateway = new GatewayHost(on.host, "gw01", "gwpass");
			HostLogin.await(() -> GatewayManager.getInstance().isOnline(GW));
			Map<String, String> sensor = new LinkedHashMap<>();
			sensor.put("Did", "31");
			sensor.put("Code", "10004");
			sensor.put("Name", b64("温湿度"));
			// Two readings joined by a semicolon. The widget shows their whole-number parts: 23.6
			// becomes "23" and 61.2 becomes "61", as the asserts below check.
			sensor.put("Val", "23.6;61.2");
			gateway.join("_swSubDevT", sensor);
			ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
			int widget = widgets.createWidget(MsgAppWidgetProvider2X4.class, R.layout.appwidget_msg2x4);
			// Before any sensor is picked, the temperature slot shows the placeholder.
			assertEquals("--", text(widgets.getViewFor(widget), R.id.item_temp));

			// the gateway's page lists its sub-devices
			DataSyncManager.getInstance(service);
			// Retried until the request returns 0, then until the cache holds sub-device 31, so
			// the menu finds its record when it opens.
			HostLogin.await(() -> service.requestSubDevices(GW, DID) == 0);
			HostLogin.await(() -> DeviceDataCache.getInstance(service).getSubDevRecord(DID, "31") != null);
			MenuSensor add = menu(app);
			// For a sensor not yet on the widget, the menu offers only add and hides delete.
			assertEquals(View.GONE, add.findViewById(R.id.dialog_pick_del_appwidget).getVisibility());
			add.findViewById(R.id.dialog_pick_add_appwidget).findViewById(R.id.pick_btn).performClick();
			HostLogin.await(() -> "23".equals(text(widgets.getViewFor(widget), R.id.item_temp)));
			assertEquals("61", text(widgets.getViewFor(widget), R.id.item_humi));

			contact = new XmppPeer(on.host, "u501", "pw501");
			contact.send("<message to='" + HostLogin.jid(HostLogin.USER) + "' type='groupchat' id='m1'><body>"
					+ b64("the door is open") + "</body></message>");
			// The widget shows the decoded text, not the Base64 that was sent.
			HostLogin.await(() -> text(widgets.getViewFor(widget), R.id.item_message).contains("the door is open"));

			MenuSensor again = menu(app);
			// Opened again after adding, the menu hides add and offers delete.
			assertEquals(View.GONE, again.findViewById(R.id.dialog_pick_add_appwidget).getVisibility());
			again.findViewById(R.id.dialog_pick_del_appwidget).findViewById(R.id.pick_btn).performClick();
			HostLogin.await(() -> "--".equals(text(widgets.getViewFor(widget), R.id.item_temp)));
			// Removing the sensor clears only its readings: the last message stays.
			assertTrue(text(widgets.getViewFor(widget), R.id.item_message).contains("the door is open"));
		} finally {
			// Each peer is null if setup failed before it was made. Both are closed before the
			// server stops.
			if (contact != null) {
				contact.close();
			}
			if (gateway != null) {
				gateway.close();
			}
			on.host.stop();
		}
	}
}
