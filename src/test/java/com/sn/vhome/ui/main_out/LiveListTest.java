package com.sn.vhome.ui.main_out;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.widgets.webview.VideoBrower;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.LiveServer;

/**
 * The lives tab of Main2's discover page: the account's lives at the live server are listed by title
 * (after a refresh once the account has its ticket), and a live's row opens its page at the live's address.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveListTest {
	private static final String DID = "C0FFEE000001";

	@Test
	public void livesAreListed() throws Exception {
		HostLogin on = new HostLogin();
		on.host.addRosterItem(HostLogin.USER, HostLogin.jid("cam01"), "门口", "31", DID);
		LiveServer live = new LiveServer(on.host);
		live.start();
		try {
			NexucService service = on.login();
			VhomeApplication app = (VhomeApplication) RuntimeEnvironment.getApplication();
			live.pointAppAt(app);
			live.trust();
			Intent bind = new Intent(app, NexucService.class);
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, NexucService.class), service.onBind(bind));
			service.onStartCommand(bind, 0, 1);
			HostLogin.await(() -> app.getNexucService() == service && DeviceDataManager.getInstance(app).getDeviceByKey(DID) != null);
			live.publish(HostLogin.USER, "cam01", "dev/" + DID, "门口直播");

			Main2 main = Robolectric.buildActivity(Main2.class).setup().get();
			Thread.sleep(350);
			main.findViewById(R.id.tab_btn_discover).performClick();
			HostLogin.await(() -> live(main) != null && live(main).liveFragment != null && live(main).liveFragment.adapter != null);
			LiveFragment tab = live(main);
			LiveListFragment list = tab.liveFragment;
			// the first list request finds no ticket yet and asks the server for one: the user refreshes
			HostLogin.await(() -> XmppManager.getInstance(app).getTicket() != null && !tab.devicesLoading);
			Thread.sleep(350);
			assertTrue(tap(tab.titleBar17.rootView));
			HostLogin.await(() -> list.adapter.getCount() == 1);
			View row = list.adapter.getView(0, null, null);
			assertEquals("门口直播", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
			// its left part opens the live's page
			row.findViewById(R.id.left_item).performClick();
			Intent open = shadowOf(main).getNextStartedActivity();
			assertEquals(VideoBrower.class.getName(), open.getComponent().getClassName());
			assertEquals(live.lives().get(0).get("liveurl"), open.getStringExtra("vhome.browser.url"));
		} finally {
			live.stop();
			on.host.stop();
		}
	}

	private static LiveFragment live(Main2 main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof LiveFragment) {
				return (LiveFragment) f;
			}
		}
		return null;
	}

	/** Taps the first view in this one that takes taps. */
	private static boolean tap(View view) {
		if (view.hasOnClickListeners()) {
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (tap(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}
}
