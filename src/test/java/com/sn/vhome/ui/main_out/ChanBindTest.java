/*
 * Runs a channel's camera bind and unbind end to end. The fixtures are a host with a gateway
 * account and roster entry, a LiveServer, and a GatewayHost reporting one camera; the test then
 * walks Main2's discover tab into ChanEdit. The order matters: the gateway must be online and its
 * camera stored in DeviceDataManager before ChanEdit opens, because the bind dialog lists those
 * cameras. The channel must exist at the live server before the tab is refreshed. The bind is
 * checked both in the live server's channel record and on the page. The unbind goes through
 * DialogChanBind's result, which is handed back to ChanEdit.
 */
package com.sn.vhome.ui.main_out;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.chat.GatewayManager;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.VhomeApplication;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.GatewayHost;
import host.LiveServer;

/**
 * A channel shows a camera: in ChanEdit, the bind lists the cameras of the account's own gateways; the one
 * picked is bound to the channel at the live server and named on the page; the bind's unbind (DialogChanBind)
 * takes it off again.
 */
@RunWith(RobolectricTestRunner.class)
public class ChanBindTest {
	/**
	 * The gateway's device id, used for both its roster entry and the camera request.
	 */
	private static final String DID = "A45E60010203";

	@Test
	public void aCameraIsBoundAndUnbound() throws Exception {
		HostLogin on = new HostLogin();
		on.host.addAccount("gw01", "gwpass");
		on.host.addRosterItem(HostLogin.USER, HostLogin.jid("gw01"), "客厅", "2", DID);
		LiveServer live = new LiveServer(on.host);
		live.start();
		GatewayHost gateway = null;
		try {
			NexucService service = on.login();
			VhomeApplication app = (VhomeApplication) RuntimeEnvironment.getApplication();
			live.pointAppAt(app);
			live.trust();
			HostLogin.bind(service);
			// Connects gw01 as a separate client; the app sees it come online through
			// GatewayManager.
			gateway = new GatewayHost(on.host, "gw01", "gwpass");
			HostLogin.await(() -> GatewayManager.getInstance().isOnline(HostLogin.jid("gw01")));
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("Did", "IPC-0001");
			row.put("Name", "门口");
			row.put("Dtype", "11");
			gateway.join("_niOdlT", row);
			service.requestIpcList(HostLogin.jid("gw01"), DID);
			// Waits until the camera has been stored with a name, so the bind dialog has a row to
			// show.
			HostLogin.await(() -> DeviceDataManager.getInstance(service).findDevice(DID, "IPC-0001").getName() != null);
			// Keeps the new channel's id, to match against the channelid the server records on
			// bind.
			String chan = live.channel(HostLogin.USER, "客厅频道");

			Main2 main = Robolectric.buildActivity(Main2.class).setup().get();
			Thread.sleep(350);
			main.findViewById(R.id.tab_btn_discover).performClick();
			HostLogin.await(() -> ChanListTest.live(main) != null && ChanListTest.live(main).channelFragment != null && ChanListTest.live(main).channelFragment.adapter != null);
			LiveFragment tab = ChanListTest.live(main);
			ChanListFragment list = tab.channelFragment;
			tab.viewPager.setCurrentItem(1);
			// The first list request only fetches the account's ticket, so the channel appears
			// only after the refresh tapped below.
			HostLogin.await(() -> XmppManager.getInstance(app).getTicket() != null && !tab.channelsLoading);
			Thread.sleep(350);
			assertTrue(ChanListTest.tap(tab.titleBar17.rootView));
			HostLogin.await(() -> list.adapter.getCount() == 1);
			ListView rows = (ListView) list.getView().findViewById(R.id.listview);
			list.adapter.getView(0, null, rows).findViewById(R.id.item_content).performClick();
			// Robolectric only records started activities, so ChanEdit is built from the intent
			// that Main2 started.
			ChanEdit edit = Robolectric.buildActivity(ChanEdit.class, shadowOf(main).getNextStartedActivity()).setup().get();
			HostLogin.await(() -> edit.deviceList != null && !edit.deviceList.isEmpty());

			Thread.sleep(350);
			edit.findViewById(R.id.bind_item).performClick();
			ListView cameras = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview);
			assertEquals("门口", cameras.getAdapter().getItem(0));
			// Picks the first camera ("门口"); the bind is then expected at the server as rsid
			// "dev/IPC-0001" with the gateway's name as dnid.
			cameras.performItemClick(cameras.getAdapter().getView(0, null, cameras), 0, 0);
			HostLogin.await(() -> "dev/IPC-0001".equals(live.channels().get(0).get("rsid")));
			assertEquals(chan, live.channels().get(0).get("chanid"));
			assertEquals("gw01", live.channels().get(0).get("dnid"));
			TextView bound = (TextView) edit.findViewById(R.id.bind_text);
			// The page names the bound camera in its bind row.
			HostLogin.await(() -> "门口".equals(bound.getText().toString()));

			// bound: the bind asks first, and its unbind takes the camera off the channel
			HostLogin.await(() -> !edit.isProgressShowing());
			// With a camera bound, the same bind row asks first through DialogChanBind, started
			// for a result.
			Thread.sleep(350);
			edit.findViewById(R.id.bind_item).performClick();
			Intent ask = shadowOf(edit).getNextStartedActivityForResult().intent;
			DialogChanBind dialog = Robolectric.buildActivity(DialogChanBind.class, ask).setup().get();
			dialog.findViewById(R.id.dialog_pick_unbind).findViewById(R.id.pick_btn).performClick();
			// Robolectric does not route activity results, so the dialog's code and intent are
			// passed back to ChanEdit by hand.
			shadowOf(edit).receiveResult(ask, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
			// Unbinding clears rsid at the server and empties the page's bind text.
			HostLogin.await(() -> live.channels().get(0).get("rsid") == null);
			HostLogin.await(() -> bound.getText().length() == 0);
		} finally {
			// gateway stays null when setup fails before it connects.
			if (gateway != null) {
				gateway.close();
			}
			// Stops the live server before the host that it was attached to.
			live.stop();
			on.host.stop();
		}
	}
}
