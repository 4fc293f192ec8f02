/*
 * Checks the settings page for a third-party camera added to the IpcPages gateway. A camera row
 * with Dtype 51 and its detection row are joined, the IPC list is requested, and the test waits
 * until the camera has a name. The player is opened with type 51 for that camera, and its settings
 * button must open ThirdCamSettings. The video choice must write VQty, and the volume choice must
 * write IVol and show on the page. A confirmed delete must remove the camera's row from the
 * gateway.
 */
package com.sn.vhome.ui.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.IntentKey;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A camera of the camera range (another maker's, found by the gateway's third-party search): the
 * player's settings open its own settings page; its video and volume choices reach the gateway, and
 * its delete, once confirmed, takes the camera off the gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdCamSettingsTest {
	private static final String THIRD = "IPC-0051";

	@Test
	public void choicesReachTheGatewayAndDeleteRemovesTheCamera() throws Exception {
		IpcPages on = new IpcPages();
		try {
			Map<String, String> camera = new LinkedHashMap<String, String>();
			camera.put("Did", THIRD);
			camera.put("Name", "后院");
			camera.put("Dtype", "51");
			camera.put("State", "1");
			// Dtype "51" matches the type extra the player is given below, and State "1" is set on
			// the row.
			on.gateway.join("_niOdlT", camera);
			Map<String, String> settings = new LinkedHashMap<String, String>();
			String[] kvs = { "Did", THIRD, "Ala", "0", "Mode", "0", "IVol", "2", "OVol", "5", "VQty", "1", "Sens", "1" };
			for (int i = 0; i < kvs.length; i += 2) {
				settings.put(kvs[i], kvs[i + 1]);
			}
			on.gateway.join("_niDefT", settings);
			// The player looks the camera up only after this request has filled in the camera's
			// name.
			on.service.requestIpcList(IpcPages.GW, IpcPages.DID);
			HostLogin.await(() -> DeviceDataManager.getInstance(on.service).findDevice(IpcPages.DID, THIRD).getName() != null);

			// the player as the camera list opens it for this camera
			Intent play = IpcPages.player();
			// These extras replace the fixture's defaults with this camera's values.
			play.putExtra(IntentKey.subDid.getKey5(), THIRD);
			play.putExtra(IntentKey.name.getKey5(), "后院");
			play.putExtra(IntentKey.type.getKey5(), 51);
			IpcPlayer player = Robolectric.buildActivity(IpcPlayer.class, play).setup().get();
			HostLogin.await(() -> player.deviceInfo != null);
			assertTrue(GatewayTitle.tapRight(player));
			Intent open = shadowOf(player).getNextStartedActivity();
			assertEquals(ThirdCamSettings.class.getName(), open.getComponent().getClassName());
			ThirdCamSettings page = Robolectric.buildActivity(ThirdCamSettings.class, open).setup().get();
			HostLogin.await(() -> page.classRecord != null);
			android.widget.TextView volumeRow = (android.widget.TextView) page.findViewById(R.id.ipc_volume_set_value);
			// The page shows one more than the stored IVol: "2" is shown as "3".
			HostLogin.await(() -> "3".equals(volumeRow.getText().toString()));

			// video: HD
			Thread.sleep(300);
			assertTrue(page.findViewById(R.id.ipc_video_set_item).performClick());
			Intent ask = shadowOf(page).getNextStartedActivity();
			assertEquals(DialogIpcSetVideo.class.getName(), ask.getComponent().getClassName());
			DialogIpcSetVideo video = Robolectric.buildActivity(DialogIpcSetVideo.class, ask).setup().get();
			assertTrue(video.findViewById(R.id.dialog_pick_hd).findViewById(R.id.pick_btn).performClick());
			HostLogin.await(video::isFinishing);
			// Choosing HD changes VQty from "1" to "2".
			assertEquals("2", on.gateway.row("_niDefT", THIRD).get("VQty"));

			// volume: level 4 of 5
			Thread.sleep(300);
			assertTrue(page.findViewById(R.id.ipc_volume_set_item).performClick());
			// A progress of 80 stands for level 4 of 5. It is stored as IVol "3" and shown as "4",
			// following the same plus-one display as before.
			page.volumeSeekBar.setProgress(80);
			assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick());
			HostLogin.await(() -> "3".equals(on.gateway.row("_niDefT", THIRD).get("IVol")));
			HostLogin.await(() -> "4".equals(volumeRow.getText().toString()));

			// delete: the gateway online and the camera with it, so a plain confirmation, then the removal
			Thread.sleep(300);
			assertTrue(page.findViewById(R.id.ipc_delete_btn).performClick());
			// With the gateway and the camera both online, the prompt shows the plain delete
			// confirmation.
			assertEquals(page.getString(R.string.ipc_delete_confirm_msg),
					((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.prompt_msg)).getText().toString());
			assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right).performClick());
			// The camera's row is gone from the gateway's _niOdlT table once the removal has
			// reached it.
			HostLogin.await(() -> on.gateway.row("_niOdlT", THIRD) == null);
			assertNull(on.gateway.row("_niOdlT", THIRD));
		} finally {
			on.close();
		}
	}
}
