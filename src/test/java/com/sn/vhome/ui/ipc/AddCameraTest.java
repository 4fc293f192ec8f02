/*
 * Drives DialogSubAddType and AddIpcActivity against the LAN host of IpcPages, seeded with a WAN
 * setting and two cameras. The test waits for the page's private bridging field through
 * reflection. It taps Add once to search and once more to add the first camera shown. It then
 * checks that IpcRename opens for that camera and that the last LAN request was an add.
 */
package com.sn.vhome.ui.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.ui.ne500.AddIpcActivity;
import com.sn.vhome.ui.ne500.DialogSubAddType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Adding a camera: the gateway page's "Add" opens the choice of what to add; the camera entry opens
 * the add page, which searches the gateway's network and lists the cameras it sees; the one shown is
 * added by the gateway, and the page goes on to name it.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCameraTest {

	@Test
	public void cameraSeenByTheGatewayIsAdded() throws Exception {
		IpcPages on = new IpcPages();
		try {
			on.lan.put("_gwWanConf", "Nat", "1");
			// With two cameras in _niDdlT, the search result below is paged as 1/2, showing
			// IPC-0002 first.
			on.lan.row("_niDdlT", "Ssid", "IPC-0002", "TDev", "0", "Dtype", "11");
			on.lan.row("_niDdlT", "Ssid", "IPC-0003", "TDev", "0", "Dtype", "11");
			Intent choose = new Intent(RuntimeEnvironment.getApplication(), DialogSubAddType.class);
			choose.putExtra(IntentKey.nid.getKey5(), IpcPages.GW);
			choose.putExtra(IntentKey.did.getKey5(), IpcPages.DID);
			choose.putExtra(IntentKey.name.getKey5(), "客厅");
			choose.putExtra(IntentKey.type.getKey5(), 2);
			DialogSubAddType dialog = Robolectric.buildActivity(DialogSubAddType.class, choose).setup().get();
			Thread.sleep(500);
			// Runs the work posted to the main looper during the pause, so the camera item's
			// visibility is up to date.
			ShadowLooper.idleMainLooper();
			assertEquals(View.VISIBLE, dialog.findViewById(R.id.add_ipc_item).getVisibility());
			assertTrue(dialog.findViewById(R.id.add_ipc_item).performClick());
			Intent open = shadowOf(dialog).getNextStartedActivity();
			assertEquals(AddIpcActivity.class.getName(), open.getComponent().getClassName());

			AddIpcActivity page = Robolectric.buildActivity(AddIpcActivity.class, open).setup().get();
			View add = page.findViewById(R.id.add_ipc_btn);
			// the page is ready once it knows whether the gateway bridges (its WAN settings answered)
			java.lang.reflect.Field bridging = AddIpcActivity.class.getDeclaredField("bridging");
			bridging.setAccessible(true);
			HostLogin.await(() -> {
				try {
					return bridging.get(page) != null;
				} catch (IllegalAccessException e) {
					throw new AssertionError(e);
				}
			});
			// The first tap starts the search; content_view turns visible once results arrive.
			assertTrue(add.performClick());
			HostLogin.await(() -> page.findViewById(R.id.content_view).getVisibility() == View.VISIBLE);
			assertEquals("1/2", ((TextView) page.findViewById(R.id.page_index)).getText().toString());
			// A pause so the second tap is not taken as part of the first.
			Thread.sleep(300);
			assertTrue(add.performClick());
			HostLogin.await(() -> shadowOf(page).peekNextStartedActivity() != null);
			Intent rename = shadowOf(page).getNextStartedActivity();
			assertEquals(IpcRename.class.getName(), rename.getComponent().getClassName());
			// The camera added is the one on page 1, IPC-0002.
			assertEquals("IPC-0002", rename.getStringExtra("vhome.data.device.subdid"));
			assertEquals("add", on.lan.requests().get(on.lan.requests().size() - 1).get("type"));
			assertTrue(page.isFinishing());
		} finally {
			on.close();
		}
	}
}
