/*
 * Walks IpcSettings from an open IpcPlayer, with the camera's settings row seeded at the gateway.
 * Main stays open alongside so its gateway row shows the camera count. Each setting is changed
 * through its own dialog Activity or an in-page dialog, and the test waits on the gateway's rows
 * to see each change arrive, with short pauses between taps. The final delete must remove the
 * camera's row and bring Main's count from 2 to 1. next checks and returns the intent a page
 * started, and cameras reads the description of Main's first list row.
 */
package com.sn.vhome.ui.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.ui.main.Main;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Camera settings: the player's settings open the camera's settings page, which shows the settings
 * the gateway keeps for it; a rename and a choice in each of the motion detection, sensitivity,
 * video and volume dialogs reach the gateway and show on the page; a delete, confirmed, takes the
 * camera off the gateway, and off the gateway's row on Main (its notice of the removal).
 */
@RunWith(RobolectricTestRunner.class)
public class IpcSettingsTest {

	/**
	 * Takes the page's next started intent and fails unless it targets the given class.
	 */
	private static Intent next(android.app.Activity page, Class<?> opened) {
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals(opened.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** What Main's row of the gateway says of its cameras (their count). */
	private static String cameras(Main main) {
		ListView list = (ListView) main.findViewById(R.id.listView);
		// Null when the list has no adapter or no rows; otherwise only the first row, the
		// gateway's, is read.
		View row = list.getAdapter() == null || list.getAdapter().getCount() == 0 ? null : list.getAdapter().getView(0, null, list);
		return row == null ? null : ((TextView) row.findViewById(R.id.item_desc)).getText().toString();
	}

	@Test
	public void settingsReachTheCamera() throws Exception {
		IpcPages on = new IpcPages();
		try {
			Map<String, String> settings = new LinkedHashMap<String, String>();
			// Keys and values alternate, so the loop steps by two. The starting values let the
			// checks below see each change, such as Mode going from 0 to 2.
			String[] kvs = { "Did", IpcPages.CAM, "Ala", "0", "Mode", "0", "IVol", "2", "OVol", "5", "VQty", "1", "Sens", "1",
					"Timer", "0", "Zoom", "0", "LED", "0", "HAng", "0", "VAng", "0", "Ratio", "0" };
			for (int i = 0; i < kvs.length; i += 2) {
				settings.put(kvs[i], kvs[i + 1]);
			}
			on.gateway.join("_niDefT", settings);
			// Main stays open through the test so its gateway row's camera count can be read after
			// the delete.
			Main main = Robolectric.buildActivity(Main.class).setup().get();
			// Switches to the second tab before its list is read.
			main.findViewById(R.id.tab_container2).findViewById(R.id.tab_btn).performClick();
			// Both cameras from IpcPages are counted before any change.
			HostLogin.await(() -> String.format(main.getString(R.string.sub_count_desc), "2").equals(cameras(main)));
			IpcPlayer player = Robolectric.buildActivity(IpcPlayer.class, IpcPages.player()).setup().get();
			// The settings button is tapped only after the player has loaded deviceInfo.
			HostLogin.await(() -> player.deviceInfo != null);
			assertTrue(GatewayTitle.tapRight(player));
			Intent open = shadowOf(player).getNextStartedActivity();
			assertEquals(IpcSettings.class.getName(), open.getComponent().getClassName());
			IpcSettings page = Robolectric.buildActivity(IpcSettings.class, open).setup().get();
			// deviceClass is set once the page has its settings, and the items below are tapped
			// only after that.
			HostLogin.await(() -> page.deviceClass != null);

			// rename: an empty name is refused on the page; a name goes to the gateway
			assertTrue(page.findViewById(R.id.ipc_top_item).performClick());
			Intent renameIntent = shadowOf(page).getNextStartedActivity();
			assertEquals(IpcRename.class.getName(), renameIntent.getComponent().getClassName());
			IpcRename rename = Robolectric.buildActivity(IpcRename.class, renameIntent).setup().get();
			EditText input = (EditText) rename.findViewById(R.id.rename_input);
			input.setText("");
			// An empty name is refused with the input_the_new_name toast, and the rename page
			// stays open.
			assertTrue(GatewayTitle.tapRight(rename));
			assertEquals(rename.getString(R.string.input_the_new_name), ShadowToast.getTextOfLatestToast());
			input.setText("前门");
			// A pause so the second title tap is not taken as part of the first.
			Thread.sleep(300);
			assertTrue(GatewayTitle.tapRight(rename));
			HostLogin.await(rename::isFinishing);
			// The new name reaches the gateway's camera row and then shows on the settings page.
			assertEquals("前门", on.gateway.row("_niOdlT", IpcPages.CAM).get("Name"));
			HostLogin.await(() -> "前门".equals(((TextView) page.findViewById(R.id.ipc_name)).getText().toString()));

			// motion detection: record
			Thread.sleep(300);
			assertTrue(page.findViewById(R.id.ipc_defence_set_item).performClick());
			DialogIpcSetDefence defence = Robolectric.buildActivity(DialogIpcSetDefence.class, next(page, DialogIpcSetDefence.class)).setup().get();
			assertTrue(defence.findViewById(R.id.dialog_pick_record).findViewById(R.id.pick_btn).performClick());
			HostLogin.await(defence::isFinishing);
			// The record choice is stored as Mode "2".
			assertEquals("2", on.gateway.row("_niDefT", IpcPages.CAM).get("Mode"));

			// sensitivity: high
			Thread.sleep(300);
			assertTrue(page.findViewById(R.id.ipc_sensitivity_set_item).performClick());
			DialogIpcSetSensitivity sensitivity = Robolectric.buildActivity(DialogIpcSetSensitivity.class, next(page, DialogIpcSetSensitivity.class)).setup().get();
			assertTrue(sensitivity.findViewById(R.id.dialog_pick_high).findViewById(R.id.pick_btn).performClick());
			HostLogin.await(sensitivity::isFinishing);
			// High sensitivity is stored as Sens "49".
			assertEquals("49", on.gateway.row("_niDefT", IpcPages.CAM).get("Sens"));

			// video: the notice, then HD
			Thread.sleep(300);
			assertTrue(page.findViewById(R.id.ipc_video_set_item).performClick());
			// The video item first shows a notice dialog, whose right button opens the quality
			// dialog.
			assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right).performClick());
			DialogIpcSetVideo video = Robolectric.buildActivity(DialogIpcSetVideo.class, next(page, DialogIpcSetVideo.class)).setup().get();
			assertTrue(video.findViewById(R.id.dialog_pick_hd).findViewById(R.id.pick_btn).performClick());
			HostLogin.await(video::isFinishing);
			// HD is stored as VQty "2".
			assertEquals("2", on.gateway.row("_niDefT", IpcPages.CAM).get("VQty"));

			// volume: level 4 of 5
			Thread.sleep(300);
			assertTrue(page.findViewById(R.id.ipc_volume_set_item).performClick());
			// The test expects progress 80 to reach the gateway as IVol "3" once the volume
			// dialog's right button sends it.
			page.volumeVseekBar.setProgress(80);
			assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick());
			HostLogin.await(() -> "3".equals(on.gateway.row("_niDefT", IpcPages.CAM).get("IVol")));

			// delete: the gateway and the camera online, so a plain confirmation, then the gateway drops it
			Thread.sleep(300);
			// With both the gateway and the camera online, the plain delete confirmation is shown.
			assertTrue(page.findViewById(R.id.ipc_delete_btn).performClick());
			assertEquals(page.getString(R.string.ipc_delete_confirm_msg), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.prompt_msg)).getText().toString());
			assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right).performClick());
			// The camera's row leaves _niOdlT, and Main's count then drops from 2 to 1.
			HostLogin.await(() -> on.gateway.row("_niOdlT", IpcPages.CAM) == null);
			HostLogin.await(() -> String.format(main.getString(R.string.sub_count_desc), "1").equals(cameras(main)));
		} finally {
			on.close();
		}
	}
}
