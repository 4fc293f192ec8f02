/*
 * Covers a user scene's menu on PanelActivity through rename, sub-scene and delete, checking each
 * step's result both on the gateway rows and on the open panel page. fromMenu is the shared path
 * for the first two steps: long-press the scene row, pick a menu item from the dialog, and build
 * the activity PanelActivity recorded as started. The steps depend on their order, because the
 * sub-scene and delete steps look the scene up by the name the rename step gave it.
 */
package com.sn.vhome.ui.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.ui.room2.RoomPages;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A user-defined scene of a panel, from its menu on PanelActivity: renamed (SceneInfoActivity, which
 * refuses a name with a space), given one of the panel's toggle scenes as a sub-scene
 * (SubSceneListActivity), then deleted; each change is kept by the gateway and shown on the page.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneEditTest {

	/**
	 * Builds a scene row for panel 1 through FavoriteActivityTest.scene and then overrides Type;
	 * the test uses 99 for the scene it edits and 7 for the two offered as sub-scenes.
	 */
	static Map<String, String> scene(String id, String name, String type) {
		Map<String, String> row = FavoriteActivityTest.scene("1", id, name, "0");
		row.put("Type", type);
		return row;
	}

	/**
	 * Asserts that the recorded intent targets the expected class before building it, so a menu
	 * item that opens a different page fails here with a clear message.
	 */
	private static <T extends android.app.Activity> T fromMenu(PanelActivity page, String scene, int item, Class<T> type) {
		RoomPages.row(page.getWindow().getDecorView(), R.id.name, scene).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(item).performClick();
		Intent open = shadowOf(page).getNextStartedActivity();
		assertEquals(type.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(type, open).setup().get();
	}

	@Test
	public void userSceneIsRenamedGivenASubSceneAndDeleted() throws Exception {
		RoomPages on = new RoomPages();
		try {
			on.gateway.join("_shPanel", PanelActivityTest.panel("1", "客厅面板"));
			on.gateway.join("_shScene", scene("1", "回家", "99"));
			on.gateway.join("_shScene", scene("2", "灯光", "7"));
			on.gateway.join("_shScene", scene("3", "窗帘", "7"));
			PanelActivity page = PanelActivityTest.openPanel();
			View scenes = page.getWindow().getDecorView();
			HostLogin.await(() -> RoomPages.row(scenes, R.id.name, "回家") != null);

			SceneInfoActivity rename = fromMenu(page, "回家", R.id.menu_rename, SceneInfoActivity.class);
			assertEquals("回家", rename.nameView.getText().toString());
			ShadowToast.reset();
			// A space inside the name must be refused with the name_not_contain_space toast, and
			// the next setText then retries with a valid name.
			rename.nameView.setText("回 家");
			assertTrue(RoomPages.tapIcon(rename.getWindow().getDecorView(), R.drawable.titlebar_ic_confirm));
			assertEquals(rename.getString(R.string.name_not_contain_space), ShadowToast.getTextOfLatestToast());
			rename.nameView.setText("到家");
			assertTrue(RoomPages.tapIcon(rename.getWindow().getDecorView(), R.drawable.titlebar_ic_confirm));
			HostLogin.await(rename::isFinishing);
			// Scene 1 of panel 1 is row 1/1, and its new Name is stored Base64-encoded.
			assertEquals(PanelActivityTest.encoded("到家"), on.gateway.row("_shScene", "1/1").get("Name"));
			HostLogin.await(() -> RoomPages.row(scenes, R.id.name, "到家") != null);

			SubSceneListActivity edit = fromMenu(page, "到家", R.id.menu_edit, SubSceneListActivity.class);
			View subs = edit.getWindow().getDecorView();
			HostLogin.await(() -> RoomPages.row(subs, R.id.device_type_name, "灯光") != null && RoomPages.row(subs, R.id.device_type_name, "窗帘") != null);
			// The list offers other scenes only, so the scene being edited is not a candidate for
			// its own sub-scene.
			assertNull(RoomPages.row(subs, R.id.device_type_name, "到家"));
			((CheckBox) RoomPages.row(subs, R.id.device_type_name, "灯光").findViewById(R.id.check_box)).setChecked(true);
			assertTrue(RoomPages.tapIcon(subs, R.drawable.titlebar_ic_confirm));
			HostLogin.await(edit::isFinishing);
			// Sub-scene rows are keyed by the owning scene's panel and id followed by the
			// sub-scene's, so 1/1/1/2 is scene 2 under scene 1; 1/1/1/3 must be absent because 窗帘
			// was left unchecked.
			Map<String, String> sub = on.gateway.row("_shSceneSub", "1/1/1/2");
			assertNotNull(sub);
			assertNull(on.gateway.row("_shSceneSub", "1/1/1/3"));

			RoomPages.row(scenes, R.id.name, "到家").performLongClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.menu_delete).performClick();
			// Delete asks for confirmation in a second dialog, so the latest dialog here is that
			// prompt, not the menu, and prompt_btn_right confirms it.
			ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right).performClick();
			HostLogin.await(() -> on.gateway.row("_shScene", "1/1") == null);
			HostLogin.await(() -> RoomPages.row(scenes, R.id.name, "到家") == null);
			// Only the deleted scene leaves the page; 灯光, which was its sub-scene, must still be
			// listed.
			assertNotNull(RoomPages.row(scenes, R.id.name, "灯光"));
		} finally {
			on.close();
		}
	}
}
