/*
 * Renames a channel and then deletes it, through ChanEdit opened from the channels tab of Main2. A
 * live server holds one channel, the tab is refreshed to list it, and its row opens ChanEdit. Each
 * change is checked at the live server first and then in the tab's adapter, so both the request
 * and the tab's reload are covered. The delete waits for the rename's progress to end, so the two
 * requests do not overlap.
 */
package com.sn.vhome.ui.main_out;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.VhomeApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.LiveServer;

/**
 * A channel of Main2's channels tab: its row opens it in ChanEdit, whose edit renames it at the live server
 * (the tab lists the new name), and whose delete, once confirmed, removes it there (the tab lists none).
 */
@RunWith(RobolectricTestRunner.class)
public class ChanEditTest {

	@Test
	public void aChannelIsRenamedAndDeleted() throws Exception {
		HostLogin on = new HostLogin();
		LiveServer live = new LiveServer(on.host);
		live.start();
		try {
			NexucService service = on.login();
			VhomeApplication app = (VhomeApplication) RuntimeEnvironment.getApplication();
			live.pointAppAt(app);
			live.trust();
			HostLogin.bind(service);
			// The channel must exist at the server before the tab's refresh lists it.
			live.channel(HostLogin.USER, "客厅频道");

			Main2 main = Robolectric.buildActivity(Main2.class).setup().get();
			Thread.sleep(350);
			main.findViewById(R.id.tab_btn_discover).performClick();
			HostLogin.await(() -> ChanListTest.live(main) != null && ChanListTest.live(main).channelFragment != null && ChanListTest.live(main).channelFragment.adapter != null);
			LiveFragment tab = ChanListTest.live(main);
			ChanListFragment list = tab.channelFragment;
			tab.viewPager.setCurrentItem(1);
			// the first list request only asks the server for the account's ticket: the user refreshes
			HostLogin.await(() -> XmppManager.getInstance(app).getTicket() != null && !tab.channelsLoading);
			Thread.sleep(350);
			assertTrue(ChanListTest.tap(tab.titleBar17.rootView));
			HostLogin.await(() -> list.adapter.getCount() == 1);
			ListView rows = (ListView) list.getView().findViewById(R.id.listview);

			list.adapter.getView(0, null, rows).findViewById(R.id.item_content).performClick();
			// ChanEdit is built from the intent the row started, and it opens holding the
			// channel's current title.
			Intent open = shadowOf(main).getNextStartedActivity();
			ChanEdit edit = Robolectric.buildActivity(ChanEdit.class, open).setup().get();
			EditText title = (EditText) edit.findViewById(R.id.title_edit);
			assertEquals("客厅频道", title.getText().toString());
			Thread.sleep(350);
			// The right title view is tapped once before the text changes and once after; only
			// after the second tap is the new title expected at the server.
			assertTrue(ChanListTest.tap(edit.findViewById(R.id.title_right_view)));
			title.setText("书房频道");
			Thread.sleep(350);
			assertTrue(ChanListTest.tap(edit.findViewById(R.id.title_right_view)));
			HostLogin.await(() -> "书房频道".equals(live.channels().get(0).get("title")));
			// The tab re-lists the channel under its new name and still shows exactly one row.
			HostLogin.await(() -> list.adapter.getCount() == 1
					&& "书房频道".equals(((TextView) list.adapter.getView(0, null, rows).findViewById(R.id.item_name)).getText().toString()));

			// Waits for the rename's progress to go away before the delete is tapped.
			HostLogin.await(() -> !edit.isProgressShowing());
			Thread.sleep(350);
			edit.findViewById(R.id.delete_btn).performClick();
			// Confirms the delete prompt; the page then finishes, and the server's channel list is
			// empty.
			ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right).performClick();
			HostLogin.await(edit::isFinishing);
			assertTrue(live.channels().isEmpty());
			// The tab drops the deleted channel's row.
			HostLogin.await(() -> list.adapter.getCount() == 0);
		} finally {
			live.stop();
			on.host.stop();
		}
	}
}
