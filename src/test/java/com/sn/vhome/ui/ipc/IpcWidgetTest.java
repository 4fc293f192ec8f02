/*
 * Exercises the 3x4 camera app widget through Robolectric's widget shadow against the IpcPages
 * gateway fixture. A widget is created empty, and the camera is added through the menu reached
 * from player to settings to menu. The test then waits for the widget to redraw with the camera in
 * its first slot. Taps on that slot open the player and change the Mode of the camera's detection
 * row on the gateway. A second trip through the menu removes the camera, and the widget shows its
 * empty view again.
 */
package com.sn.vhome.ui.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.ui.appwidget.IpcAppWidgetProvider3X4;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * The camera widget: a camera of the gateway put on the widget from its settings page's menu shows as
 * the widget's first item; the item opens the camera's player, its alarm and close buttons set the
 * camera's motion detection on the gateway; taken off through the menu, the widget is empty again.
 */
@RunWith(RobolectricTestRunner.class)
public class IpcWidgetTest {

	/**
	 * Opens the player, then its settings page, then the menu, and builds each page from the
	 * intent the previous one started. Each step first waits for the field the next tap needs:
	 * deviceInfo, then deviceClass. A fresh menu is built on every call, so its add and delete
	 * rows reflect whether the camera is on the widget at that moment.
	 */
	private static MenuIpc menu(IpcPages on) {
		IpcPlayer player = Robolectric.buildActivity(IpcPlayer.class, IpcPages.player()).setup().get();
		HostLogin.await(() -> player.deviceInfo != null);
		assertTrue(GatewayTitle.tapRight(player));
		IpcSettings page = Robolectric.buildActivity(IpcSettings.class, shadowOf(player).getNextStartedActivity()).setup().get();
		HostLogin.await(() -> page.deviceClass != null);
		assertTrue(GatewayTitle.tapRight(page));
		return Robolectric.buildActivity(MenuIpc.class, shadowOf(page).getNextStartedActivity()).setup().get();
	}

	/** Taps a view of the widget as the home screen does, and lets its broadcast arrive. */
	private static void tap(View view) {
		assertTrue(view.performClick());
		// Delivers the broadcast the click sent before the caller checks what it caused.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void cameraOnTheWidgetPlaysAndSetsItsDetection() throws Exception {
		IpcPages on = new IpcPages();
		try {
			Map<String, String> detection = new LinkedHashMap<String, String>();
			detection.put("Did", IpcPages.CAM);
			// Mode starts at "2", so the later changes to "1" and "0" can each be told apart.
			detection.put("Mode", "2");
			on.gateway.join("_niDefT", detection);
			ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
			int widget = widgets.createWidget(IpcAppWidgetProvider3X4.class, R.layout.appwidget_ipc3x4);
			// Before any camera is added, the widget shows its no-data view.
			assertEquals(View.VISIBLE, widgets.getViewFor(widget).findViewById(R.id.no_data).getVisibility());

			MenuIpc add = menu(on);
			// The delete row is hidden while the camera is not on the widget.
			assertEquals(View.GONE, add.findViewById(R.id.dialog_pick_del_appwidget).getVisibility());
			add.findViewById(R.id.dialog_pick_add_appwidget).findViewById(R.id.pick_btn).performClick();
			// The widget is redrawn after the click returns, so the test waits for the no-data
			// view to go.
			HostLogin.await(() -> widgets.getViewFor(widget).findViewById(R.id.no_data).getVisibility() == View.GONE);
			View shown = widgets.getViewFor(widget);
			assertEquals(View.VISIBLE, shown.findViewById(R.id.item_content0).getVisibility());
			// With one camera, the second slot is INVISIBLE rather than GONE.
			assertEquals(View.INVISIBLE, shown.findViewById(R.id.item_content1).getVisibility());

			tap(shown.findViewById(R.id.item_content0));
			// The widget's tap starts the player from the application, not from an activity, so
			// the application's shadow holds the intent.
			Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(IpcPlayer.class.getName(), play.getComponent().getClassName());
			assertEquals(IpcPages.CAM, play.getStringExtra(IntentKey.subDid.getKey5()));
			assertEquals(IpcPages.GW, play.getStringExtra(IntentKey.nid.getKey5()));

			tap(shown.findViewById(R.id.item_alarm0));
			// The alarm button sets Mode to "1" in the gateway's detection row, and the close
			// button sets it to "0".
			HostLogin.await(() -> "1".equals(on.gateway.row("_niDefT", IpcPages.CAM).get("Mode")));
			tap(shown.findViewById(R.id.item_close0));
			HostLogin.await(() -> "0".equals(on.gateway.row("_niDefT", IpcPages.CAM).get("Mode")));

			// This menu is built after the add, so it offers the delete row.
			MenuIpc remove = menu(on);
			remove.findViewById(R.id.dialog_pick_del_appwidget).findViewById(R.id.pick_btn).performClick();
			HostLogin.await(() -> widgets.getViewFor(widget).findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
		} finally {
			on.close();
		}
	}
}
