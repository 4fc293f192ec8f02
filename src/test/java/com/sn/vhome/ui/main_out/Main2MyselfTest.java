/*
 * Checks Main2's "myself" tab against a gateway that reports two cameras. The tab lists both
 * cameras, and a tap on a row opens IpcPlayer with the camera's id and the gateway's jid. A
 * refresh spins and lists the same two cameras again. After the gateway reconnects with one camera
 * renamed, refreshes eventually show the new name without duplicating the camera.
 */
package com.sn.vhome.ui.main_out;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.chat.GatewayManager;
import com.sn.vhome.ui.ipc.IpcPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import host.GatewayHost;

/**
 * Main2's "myself" tab: the cameras of the account's gateway are listed under the gateway's name, a
 * tap opens the camera's player, and the refresh lists them again.
 */
@RunWith(RobolectricTestRunner.class)
public class Main2MyselfTest {

	/**
	 * Builds one camera row as the gateway reports it: did, display name and Dtype "11".
	 */
	static Map<String, String> camera(String did, String name) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("Did", did);
		row.put("Name", name);
		row.put("Dtype", "11");
		return row;
	}

	@Test
	public void myselfListsAndOpensTheCameras() throws Exception {
		HostLogin on = new HostLogin();
		on.host.addAccount("gw01", "gwpass");
		on.host.addRosterItem(HostLogin.USER, HostLogin.jid("gw01"), "客厅", "2", "A45E60010203");
		GatewayHost gateway = null;
		try {
			HostLogin.bind(on.login());
			gateway = new GatewayHost(on.host, "gw01", "gwpass");
			gateway.join("_niOdlT", camera("IPC-0001", "门口"));
			gateway.join("_niOdlT", camera("IPC-0009", "车库"));
			// Waits for the gateway to be online before Main2 opens, so the tab can ask it for its
			// cameras.
			HostLogin.await(() -> GatewayManager.getInstance().isOnline(HostLogin.jid("gw01")));

			Main2 page = Robolectric.buildActivity(Main2.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
			page.findViewById(R.id.tab_btn_owned).performClick();
			HostLogin.await(() -> page.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof MyselfFragment);
			MyselfFragment me = (MyselfFragment) page.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
			// Both cameras are listed and the first load has finished.
			HostLogin.await(() -> me.adapter.getCount() == 2 && !me.loading.isLoading());
			ListView list = (ListView) page.findViewById(R.id.myself_listview);
			View row = me.adapter.getView(1, null, list);
			// Row 1 shows the second camera that the gateway announced.
			assertEquals("IPC-0009", ((TextView) row.findViewById(R.id.item_id)).getText().toString());

			row.findViewById(R.id.item_content).performClick();
			Intent open = shadowOf(page).getNextStartedActivity();
			assertEquals(IpcPlayer.class.getName(), open.getComponent().getClassName());
			assertEquals("IPC-0009", open.getStringExtra(IntentKey.subDid.getKey5()));
			// The player gets the camera id and the gateway jid under the getKey5 keys.
			assertEquals(HostLogin.jid("gw01"), open.getStringExtra(IntentKey.nid.getKey5()));

			// the refresh asks again, and the list's coming back ends its spinning
			Thread.sleep(600);
			me.loading.imageView.performClick();
			// The spinning starts during the click itself.
			assertTrue(me.loading.isLoading());
			HostLogin.await(() -> !me.loading.isLoading());
			assertEquals(2, me.adapter.getCount());

			// the gateway restarts with a camera renamed: coming online, it is asked for its cameras
			// again, and the refresh lists each camera once, under its new name
			gateway.close();
			// Waits until the app sees gw01 offline, so the new connection counts as coming online
			// again.
			HostLogin.await(() -> !GatewayManager.getInstance().isOnline(HostLogin.jid("gw01")));
			gateway = new GatewayHost(on.host, "gw01", "gwpass");
			gateway.join("_niOdlT", camera("IPC-0001", "门口"));
			gateway.join("_niOdlT", camera("IPC-0009", "车道"));
			// Refreshes until a row shows "车道", since the restarted gateway's list can arrive
			// after any single refresh; each try waits for its own spinning to end first.
			HostLogin.await(() -> {
				me.loading.imageView.performClick();
				HostLogin.await(() -> !me.loading.isLoading());
				boolean renamed = false;
				for (int i = 0; i < me.adapter.getCount(); i++) {
					renamed |= "车道".equals(((TextView) me.adapter.getView(i, null, list).findViewById(R.id.item_name)).getText().toString());
				}
				return renamed;
			});
			// The rename replaces the old row rather than adding one, so there are still two
			// cameras.
			assertEquals(2, me.adapter.getCount());
		} finally {
			// gateway is null when setup fails before the first connection.
			if (gateway != null) {
				gateway.close();
			}
			on.host.stop();
		}
	}
}
