/*
 * Checks the live camera's settings page against a GatewayHost logged in as the camera itself. The
 * setup logs in, waits for the device row, starts the camera peer, and waits until it is online
 * before the peer joins a detection row with Mode "0". The test then opens the player from
 * IntentRouter's intent and its settings through the title's right button. It waits for the page
 * to show the close string for Mode 0 and picks record in the detection dialog. The camera's row
 * must become Mode "2", and the page must show the record string.
 */
package com.sn.vhome.ui.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.chat.GatewayManager;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.utils.IntentRouter;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.GatewayHost;

/**
 * A live camera's settings: the live camera page's settings button (as the home list opens the page)
 * opens them with what the camera keeps (its channel settings reach the page); a choice of motion
 * detection reaches the camera and shows on the page.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCamSettingsTest {
	private static final String DID = "C0FFEE000001";

	@Test
	public void motionDetectionReachesTheCamera() throws Exception {
		HostLogin on = new HostLogin();
		on.host.addAccount("cam01", "campass");
		on.host.addRosterItem(HostLogin.USER, HostLogin.jid("cam01"), "门口", "31", DID);
		GatewayHost camera = null;
		try {
			HostLogin.bind(on.login());
			VhomeApplication app = (VhomeApplication) RuntimeEnvironment.getApplication();
			// The camera peer is started only after the roster sync has stored the device.
			HostLogin.await(() -> DeviceDataManager.getInstance(app).getDeviceByKey(DID) != null);
			camera = new GatewayHost(on.host, "cam01", "campass");
			// The detection row is joined only once the gateway manager sees the camera online.
			HostLogin.await(() -> GatewayManager.getInstance().isOnline(HostLogin.jid("cam01")));
			Map<String, String> settings = new LinkedHashMap<String, String>();
			// Keys and values are listed alternately, and the loop reads them two at a time. An
			// odd length would throw ArrayIndexOutOfBoundsException at kvs[i + 1].
			String[] kvs = { "Did", DID, "Ala", "0", "Mode", "0", "IVol", "2", "OVol", "5", "VQty", "1", "Sens", "1", "Timer", "0" };
			for (int i = 0; i < kvs.length; i += 2) {
				settings.put(kvs[i], kvs[i + 1]);
			}
			camera.join("_niDefT", settings);

			Intent intent = IntentRouter.openLiveCamIntent(app);
			intent.putExtra(IntentKey.did.getKey(), DID);
			intent.putExtra(IntentKey.nid.getKey(), HostLogin.jid("cam01"));
			intent.putExtra(IntentKey.subDid.getKey(), DID);
			intent.putExtra(IntentKey.name.getKey(), "门口");
			intent.putExtra(IntentKey.type.getKey(), 31);
			LiveCamPlayer2 player = Robolectric.buildActivity(LiveCamPlayer2.class, intent).setup().get();
			Thread.sleep(350);
			assertTrue(GatewayTitle.tapRight(player));
			Intent open = shadowOf(player).getNextStartedActivity();
			// For a type-31 camera, the title's right button opens LiveCamSettings.
			assertEquals(LiveCamSettings.class.getName(), open.getComponent().getClassName());
			LiveCamSettings page = Robolectric.buildActivity(LiveCamSettings.class, open).setup().get();
			TextView mode = (TextView) page.findViewById(R.id.ipc_defence_set_value);
			// the camera's channel settings (its Mode 0) reach the page
			HostLogin.await(() -> page.getString(R.string.close).equals(mode.getText().toString()));

			Thread.sleep(350);
			assertTrue(page.findViewById(R.id.ipc_defence_set_item).performClick());
			Intent ask = shadowOf(page).getNextStartedActivity();
			DialogIpcSetDefence defence = Robolectric.buildActivity(DialogIpcSetDefence.class, ask).setup().get();
			// Choosing record must write Mode "2" to the camera's row, and the page must show the
			// ipc_mode_record string.
			assertTrue(defence.findViewById(R.id.dialog_pick_record).findViewById(R.id.pick_btn).performClick());
			HostLogin.await(defence::isFinishing);
			// The variable camera is assigned more than once, so a lambda cannot capture it. This
			// effectively final copy is what the await uses.
			GatewayHost cam = camera;
			HostLogin.await(() -> "2".equals(cam.row("_niDefT", DID).get("Mode")));
			HostLogin.await(() -> page.getString(R.string.ipc_mode_record).equals(mode.getText().toString()));
		} finally {
			// The camera peer may be null if setup failed before it was created.
			if (camera != null) {
				camera.close();
			}
			on.host.stop();
		}
	}
}
