/*
 * Drives the rename flow through the real activities under Robolectric. RemotePages supplies a
 * gateway whose private table gets one air-conditioner row, the login is bound, and Main lists the
 * remote. Each hop takes the Intent the previous activity started from its shadow and builds the
 * next activity from it, so the order of clicks and reads matters. The menu's result is handed
 * back to the panel by hand, and the gateway row and Main's list are then polled for the new name.
 */
package com.sn.vhome.ui.sn.arc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.remotekey.RemoteDevice;
import com.sn.vhome.remotecontrol.RemoteControlType;
import com.sn.vhome.ui.main.Main;
import com.sn.vhome.ui.sn.RCRename;
import com.sn.vhome.ui.sn.RemotePages;
import com.sn.vhome.ui.sn.arc.arcfloatactivity.ArkKeyMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.function.Predicate;

/**
 * A saved air-conditioner remote renamed from its panel's menu: Main lists the gateway's remote
 * (a gateway with IR learning), its panel's menu opens RCRename, a name with a space is refused,
 * the new name reaches the gateway's row and shows on Main.
 */
@RunWith(RobolectricTestRunner.class)
public class ArcRemoteRenameTest {

	/**
	 * Matches only RemoteDevice items whose name equals the given one exactly; any other kind of
	 * list item never matches.
	 */
	private static Predicate<Object> named(String name) {
		return item -> item instanceof RemoteDevice && name.equals(((RemoteDevice) item).getName());
	}

	@Test
	public void savedRemoteIsRenamedFromItsMenu() throws Exception {
		RemotePages pages = new RemotePages("{\"b\":\"1\",\"i\":\"1\"}");
		try {
			String type = RemoteControlType.AirConditioning.getCode(), code = Ne500Defines.SubDev.WirelessIRRepeater.getCode();
			// Abs and Expression carry the same name, type and gcode as base64 JSON; the row's PId
			// and Did later form the key "p1/ir01" under which the renamed row is read back.
			pages.gateway.join("_aPrivT", Map.of("PId", "p1", "Did", "ir01", "Class", "1",
					"Abs", RemotePages.base64("{\"name\":\"空调\",\"type\":\"" + type + "\",\"code\":\"" + code + "\",\"gcode\":\"0001\"}"),
					"Expression", RemotePages.base64("{\"name\":\"空调\",\"type\":\"" + type + "\",\"subdid\":\"ir01\",\"gcode\":\"0001\",\"pid\":\"p1\"}")));
			HostLogin.bind(pages.login.login());

			Main main = Robolectric.buildActivity(Main.class).setup().get();
			ListView list = RemotePages.devices(main, named("空调"));
			Intent open = RemotePages.open(main, list, named("空调"));
			assertEquals(ArcInitPanel.class.getName(), open.getComponent().getClassName());
			ArcInitPanel panel = Robolectric.buildActivity(ArcInitPanel.class, open).setup().get();

			panel.findViewById(R.id.title_right_view).findViewById(R.id.titlebar_imageview).performClick();
			Intent menu = shadowOf(panel).getNextStartedActivityForResult().intent;
			ArkKeyMenu menuPage = Robolectric.buildActivity(ArkKeyMenu.class, menu).setup().get();
			menuPage.findViewById(R.id.arc_rename).findViewById(R.id.pick_btn).performClick();
			// Only the menu page's result code is passed back, with no data; the panel then starts
			// RCRename on its own.
			shadowOf(panel).receiveResult(menu, shadowOf(menuPage).getResultCode(), null);
			Intent rename = shadowOf(panel).getNextStartedActivity();
			assertEquals(RCRename.class.getName(), rename.getComponent().getClassName());
			RCRename page = Robolectric.buildActivity(RCRename.class, rename).setup().get();
			EditText input = (EditText) page.findViewById(R.id.rename_input);
			// The input starts filled with the remote's current name.
			assertEquals("空调", input.getText().toString());
			View confirm = page.findViewById(R.id.title_right_view).findViewById(R.id.titlebar_imageview);

			input.setText("卧室 空调");
			confirm.performClick();
			// A name with a space gets the input_new_name_hint toast and leaves the page open, so
			// nothing is sent yet.
			assertEquals(page.getString(R.string.input_new_name_hint), ShadowToast.getTextOfLatestToast());
			assertFalse(page.isFinishing());

			input.setText("卧室空调");
			confirm.performClick();
			HostLogin.await(() -> page.isFinishing());
			// Abs is stored as base64 of UTF-8 JSON, so it is decoded before looking for the new
			// name.
			String abs = new String(Base64.getDecoder().decode(pages.gateway.row("_aPrivT", "p1/ir01").get("Abs")), StandardCharsets.UTF_8);
			assertTrue(abs, abs.contains("\"name\":\"卧室空调\""));
			// The same ListView taken from Main earlier is polled, so the new name must reach
			// Main's live list and not only the gateway.
			HostLogin.await(() -> RemotePages.at(list, named("卧室空调")) >= 0);
		} finally {
			pages.close();
		}
	}
}
