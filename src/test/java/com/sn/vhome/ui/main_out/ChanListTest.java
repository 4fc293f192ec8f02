/*
 * Creates a channel from the channels tab of Main2's discover page and checks that the tab lists
 * it. The add row at the end of the list opens ChanEdit. A save with no title only shows a toast;
 * a save with a title creates the channel at the live server and finishes the page. The helpers
 * live() and tap() are shared with the other channel tests of this package.
 */
package com.sn.vhome.ui.main_out;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowToast;

import host.LiveServer;

/**
 * The channels tab of Main2's discover page: its add opens ChanEdit, which refuses a channel without a
 * title and creates a named one at the live server; the tab then lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChanListTest {

	@Test
	public void aChannelIsCreatedAndListed() throws Exception {
		HostLogin on = new HostLogin();
		LiveServer live = new LiveServer(on.host);
		live.start();
		try {
			NexucService service = on.login();
			VhomeApplication app = (VhomeApplication) RuntimeEnvironment.getApplication();
			live.pointAppAt(app);
			live.trust();
			HostLogin.bind(service);

			Main2 main = Robolectric.buildActivity(Main2.class).setup().get();
			Thread.sleep(350);
			main.findViewById(R.id.tab_btn_discover).performClick();
			// The discover tab and its channel page are created asynchronously, so the test polls
			// until the adapter exists.
			HostLogin.await(() -> live(main) != null && live(main).channelFragment != null && live(main).channelFragment.adapter != null);
			LiveFragment tab = live(main);
			ChanListFragment list = tab.channelFragment;
			// the channels' page of the tab; its first list request only asks the server for the account's ticket
			tab.viewPager.setCurrentItem(1);
			HostLogin.await(() -> XmppManager.getInstance(app).getTicket() != null && !tab.channelsLoading);

			ListView rows = (ListView) list.getView().findViewById(R.id.listview);
			Thread.sleep(350);
			// the add below the list
			rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).findViewById(R.id.item_add).performClick();
			Intent open = shadowOf(main).getNextStartedActivity();
			// Robolectric does not launch the started activity, so the test checks the intent's
			// target and builds ChanEdit from it.
			assertEquals(ChanEdit.class.getName(), open.getComponent().getClassName());
			ChanEdit edit = Robolectric.buildActivity(ChanEdit.class, open).setup().get();
			Thread.sleep(350);
			assertTrue(tap(edit.findViewById(R.id.title_right_view)));
			// Saving with no title shows the title-null toast, and the page stays open for the
			// retry below.
			assertEquals(edit.getString(R.string.share_live_title_toast_null), ShadowToast.getTextOfLatestToast());
			((EditText) edit.findViewById(R.id.title_edit)).setText("客厅频道");
			Thread.sleep(350);
			assertTrue(tap(edit.findViewById(R.id.title_right_view)));
			// A titled save finishes ChanEdit once the server has accepted the new channel.
			HostLogin.await(edit::isFinishing);

			HostLogin.await(() -> list.adapter.getCount() == 1);
			View row = list.adapter.getView(0, null, rows);
			// The refreshed list has one row, which shows the new channel's title.
			assertEquals("客厅频道", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
		} finally {
			live.stop();
			on.host.stop();
		}
	}

	/** Main2's discover tab, once it is shown. */
	static LiveFragment live(Main2 main) {
		// Returns the first LiveFragment that the manager holds; before the discover tab is added
		// there is none, so callers call this inside await.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof LiveFragment) {
				return (LiveFragment) f;
			}
		}
		// null means the tab is not there yet.
		return null;
	}

	/** Taps the first view in this one that takes taps. */
	static boolean tap(View view) {
		// Depth-first search: a view with a click listener is clicked, and its performClick result
		// (true once a listener ran) is returned. For example, for a title bar whose layout has no
		// listener but whose image child has one, the image is clicked.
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
		// false when no view in the tree has a listener, so an assertTrue around the call fails
		// instead of silently tapping nothing.
		return false;
	}
}
