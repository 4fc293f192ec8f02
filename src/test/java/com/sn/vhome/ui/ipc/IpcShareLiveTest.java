/*
 * Drives the camera player end to end against a local XMPP host and a local live server, to check
 * that a running live can be shared into a group conversation. The test first sets up the host
 * side: a camera account, its roster entry for the user, and a group that holds both. It then
 * starts the live server, logs in, and waits for the camera's device row to be stored before
 * publishing a live for it. The player is opened twice, and the live button's dialog result is
 * passed back by hand. A peer logged in as the camera receives the shared message and decodes its
 * body.
 */
package com.sn.vhome.ui.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.VhomeApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import host.LiveServer;
import host.XmppPeer;

/**
 * Sharing a camera's live with another account: the player of a camera that is live finds its live
 * at the live server; its live button's dialog shares it to a conversation the user picks, and the
 * message with the live's title and address reaches that account.
 */
@RunWith(RobolectricTestRunner.class)
public class IpcShareLiveTest {
	private static final String DID = "C0FFEE000041";

	/**
	 * Searches depth first for the first ListView under a view, and returns the view itself when
	 * it is one. Children are visited in index order, so the first list in layout order wins. The
	 * result is null when the tree holds no list, which is why the caller asserts it is not null.
	 */
	private static ListView list(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = list(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void liveSharedToAConversationReachesIt() throws Exception {
		HostLogin on = new HostLogin();
		on.host.addAccount("cam41", "campass");
		// The type string "41" is what the await below checks as deviceType 41. The last argument
		// is the same DID that the intent extras carry.
		on.host.addRosterItem(HostLogin.USER, HostLogin.jid("cam41"), "门口", "41", DID);
		// the camera's conversation: the camera and its user
		on.host.addGroup("cam41", "cam41:门口", HostLogin.USER + ":me");
		LiveServer live = new LiveServer(on.host);
		live.start();
		XmppPeer camera = null;
		try {
			NexucService service = on.login();
			VhomeApplication app = (VhomeApplication) RuntimeEnvironment.getApplication();
			// The app is pointed at the live server and made to trust it before the player is
			// opened, so that the player's live requests reach this server.
			live.pointAppAt(app);
			live.trust();
			HostLogin.bind(service);
			// The player is opened only once the roster sync has stored the camera with type 41.
			HostLogin.await(() -> DeviceDataManager.getInstance(app).getDeviceByKey(DID) != null && DeviceDataManager.getInstance(app).getDeviceByKey(DID).deviceType == 41);
			// The peer logs in as the camera so that it is a member of the group. It is the
			// receiver that the shared message is read from further down.
			camera = new XmppPeer(on.host, "cam41", "campass");
			// the camera went live earlier
			live.publish(HostLogin.USER, "cam41", "dev/" + DID, "门口直播");

			// The player reads its extras under the getKey5 keys, while the LiveCamPlayer2 tests
			// use getKey.
			Intent intent = new Intent(app, IpcPlayer.class);
			intent.putExtra(IntentKey.nid.getKey5(), HostLogin.jid("cam41"));
			intent.putExtra(IntentKey.did.getKey5(), DID);
			intent.putExtra(IntentKey.subDid.getKey5(), DID);
			intent.putExtra(IntentKey.name.getKey5(), "门口");
			intent.putExtra(IntentKey.type.getKey5(), 41);
			// the first live request fetches the account's ticket; the player opened again finds the live
			IpcPlayer first = Robolectric.buildActivity(IpcPlayer.class, intent).setup().get();
			// The first player is used only to make the ticket arrive, and it is finished before
			// the second one is built.
			HostLogin.await(() -> XmppManager.getInstance(app).getTicket() != null);
			first.finish();
			IpcPlayer page = Robolectric.buildActivity(IpcPlayer.class, intent).setup().get();
			View button = page.findViewById(R.id.live_btn);
			HostLogin.await(() -> button.getVisibility() == View.VISIBLE);

			Thread.sleep(350);
			button.performClick();
			// Runs the work that the click posted, so that the dialog activity is recorded as
			// started for a result.
			ShadowLooper.idleMainLooper();
			Intent ask = shadowOf(page).getNextStartedActivityForResult().intent;
			assertEquals(DialogLiveDelete.class.getName(), ask.getComponent().getClassName());
			DialogLiveDelete dialog = Robolectric.buildActivity(DialogLiveDelete.class, ask).setup().get();
			dialog.findViewById(R.id.share_to_nexhome).performClick();
			// Robolectric does not carry a result between activities that are built separately.
			// The dialog's result code and intent are therefore handed to the player here, and
			// that is what opens the conversation picker.
			shadowOf(page).receiveResult(ask, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
			// the conversations to share to: the camera's
			Dialog pick = ShadowDialog.getLatestDialog();
			// The picker's list is found by walking the dialog's decor view, not by an id.
			ListView conversations = list(pick.getWindow().getDecorView());
			assertNotNull(conversations);
			assertEquals("门口", conversations.getAdapter().getItem(0).toString());
			// An item view is built from the adapter for position 0. performItemClick returns true
			// only when a listener handled the click.
			assertTrue(conversations.performItemClick(conversations.getAdapter().getView(0, null, conversations), 0, 0));
			// Waits for the camera peer's next message with a limit of 60. The result is null if
			// nothing arrives, and the next line asserts against that.
			XmppPeer.Received message = camera.next(60);
			assertNotNull(message);
			assertEquals("groupchat", message.type);
			// the message body travels Base64-coded
			String text = new String(java.util.Base64.getDecoder().decode(message.body.trim()), java.nio.charset.StandardCharsets.UTF_8);
			// The decoded text is passed as the failure message, so a failing run shows what was
			// actually sent.
			assertTrue(text, text.contains("门口直播") && text.contains("/live/dev/" + DID));
		} finally {
			// The camera peer is closed only if it was created. The live server and host are
			// stopped even when an assertion fails.
			if (camera != null) {
				camera.close();
			}
			live.stop();
			on.host.stop();
		}
	}
}
