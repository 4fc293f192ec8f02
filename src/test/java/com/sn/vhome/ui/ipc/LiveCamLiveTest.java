/*
 * Checks that the live camera page finds a live the account already has for the camera at the
 * local live server and can end it there. The setup logs in, points the app at the live server,
 * and waits for the camera's device row with type 31 before publishing the live. The page is
 * opened twice: the first opening fetches the account's ticket, and the second shows the live
 * button labelled view_live. The button's dialog is answered with delete, its result is handed
 * back by hand, and the test waits for the server's live to reach state "4" and for the page to
 * drop the button.
 */
package com.sn.vhome.ui.ipc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.utils.IntentRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import host.LiveServer;

/**
 * A live camera's public live: the camera's page finds the account's live on it at the live server
 * (HTTPS) and offers to view it; the live's dialog ends it at the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCamLiveTest {
	private static final String DID = "C0FFEE000001";

	@Test
	public void runningLiveIsShownAndEnded() throws Exception {
		HostLogin on = new HostLogin();
		// The type "31" here is what the await below checks as deviceType 31.
		on.host.addRosterItem(HostLogin.USER, HostLogin.jid("cam01"), "门口", "31", DID);
		LiveServer live = new LiveServer(on.host);
		live.start();
		try {
			NexucService service = on.login();
			VhomeApplication app = (VhomeApplication) RuntimeEnvironment.getApplication();
			live.pointAppAt(app);
			live.trust();
			HostLogin.bind(service);
			HostLogin.await(() -> DeviceDataManager.getInstance(app).getDeviceByKey(DID) != null && DeviceDataManager.getInstance(app).getDeviceByKey(DID).deviceType == 31);
			// the camera went live earlier
			live.publish(HostLogin.USER, "cam01", "dev/" + DID, "门口直播");

			// IntentRouter builds the intent that opens LiveCamPlayer2, and its extras use getKey
			// rather than getKey5.
			Intent intent = IntentRouter.openLiveCamIntent(app);
			intent.putExtra(IntentKey.did.getKey(), DID);
			intent.putExtra(IntentKey.nid.getKey(), HostLogin.jid("cam01"));
			intent.putExtra(IntentKey.subDid.getKey(), DID);
			intent.putExtra(IntentKey.name.getKey(), "门口");
			intent.putExtra(IntentKey.type.getKey(), 31);
			// the first live request fetches the account's ticket; the page opened again finds the live
			LiveCamPlayer2 first = Robolectric.buildActivity(LiveCamPlayer2.class, intent).setup().get();
			HostLogin.await(() -> XmppManager.getInstance(app).getTicket() != null);
			// The first page is finished once the ticket is stored, so that only the second page
			// is tested.
			first.finish();
			LiveCamPlayer2 page = Robolectric.buildActivity(LiveCamPlayer2.class, intent).setup().get();
			View view = page.findViewById(R.id.live_btn);
			HostLogin.await(() -> view.getVisibility() == View.VISIBLE);
			assertEquals(page.getString(R.string.view_live), ((TextView) page.findViewById(R.id.live_btn_text)).getText().toString());

			Thread.sleep(350);
			view.performClick();
			// Runs the posted click work, so that the dialog start is recorded for a result.
			ShadowLooper.idleMainLooper();
			Intent ask = shadowOf(page).getNextStartedActivityForResult().intent;
			DialogLiveDelete dialog = Robolectric.buildActivity(DialogLiveDelete.class, ask).setup().get();
			dialog.findViewById(R.id.dialog_pick_delete).findViewById(R.id.pick_btn).performClick();
			// The dialog's result code and intent are handed to the page by hand, since
			// Robolectric does not pass them between separately built activities.
			shadowOf(page).receiveResult(ask, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
			// Reads the "state" of the first live held by the live server.
			HostLogin.await(() -> "4".equals(live.lives().get(0).get("state")));
			// ended: the page's progress goes and so does the live's button
			HostLogin.await(() -> view.getVisibility() == View.GONE && !page.isProgressShowing());
		} finally {
			live.stop();
			on.host.stop();
		}
	}
}
