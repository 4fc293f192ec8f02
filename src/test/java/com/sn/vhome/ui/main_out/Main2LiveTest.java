package com.sn.vhome.ui.main_out;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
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
 * Main2's live tab: the account's two running lives at the live server are listed, and a tap on one
 * opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class Main2LiveTest {

	@Test
	public void liveTabListsTheAccountsLives() throws Exception {
		HostLogin on = new HostLogin();
		on.host.addRosterItem(HostLogin.USER, HostLogin.jid("cam01"), "门口", "31", "C0FFEE000001");
		on.host.addRosterItem(HostLogin.USER, HostLogin.jid("cam02"), "后院", "31", "C0FFEE000002");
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
			HostLogin.await(() -> app.getNexucService() == service);
			live.publish(HostLogin.USER, "cam01", "dev/C0FFEE000001", "门口直播");
			live.publish(HostLogin.USER, "cam02", "dev/C0FFEE000002", "后院直播");

			Main2 page = Robolectric.buildActivity(Main2.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
			page.findViewById(R.id.tab_btn_discover).performClick();
			HostLogin.await(() -> page.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof LiveFragment);
			LiveFragment tab = (LiveFragment) page.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
			// the first list asks the server for the account's ticket; the refresh then lists the lives
			HostLogin.await(() -> tab.liveFragment != null && XmppManager.getInstance(app).getTicket() != null && !tab.titleBar17.isLoading());
			tab.titleBar17.imageView.performClick();
			HostLogin.await(() -> tab.liveFragment.adapter.getCount() == 2);
			ListView list = (ListView) tab.liveFragment.getView().findViewById(R.id.listview);
			assertEquals(View.VISIBLE, list.getVisibility());
			View row = tab.liveFragment.adapter.getView(1, null, list);
			assertEquals("后院直播", ((TextView) row.findViewById(R.id.item_name)).getText().toString());

			row.findViewById(R.id.left_item).performClick();
			Intent open = shadowOf(page).getNextStartedActivity();
			assertEquals(VideoBrower.class.getName(), open.getComponent().getClassName());
			assertEquals(live.lives().get(1).get("liveurl"), open.getStringExtra("vhome.browser.url"));
		} finally {
			live.stop();
			on.host.stop();
		}
	}
}
