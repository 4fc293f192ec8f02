/*
 * Checks Main2's discover tab against a live server that holds two published lives and two
 * channels with covers. The first list request only fetches the account's ticket, so the lives
 * appear after the title bar refresh. A tap on a live opens VideoBrower at that live's URL from
 * the server. The channel page lists both channels and downloads each cover to a local file whose
 * size matches the picture uploaded.
 */
package com.sn.vhome.ui.main_out;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.model.chat.NetworkManager;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.widgets.webview.VideoBrower;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.LiveServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Main2's live tab: the account's two running lives at the live server are listed, and a tap on one
 * opens it; its channel tab lists the account's two channels with their covers.
 */
@RunWith(RobolectricTestRunner.class)
public class Main2LiveTest {

	/**
	 * Encodes a blank 8×8 RGB image as PNG. The cover check relies on the same image giving the
	 * same number of bytes on every call.
	 */
	static byte[] picture() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		return png.toByteArray();
	}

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
			// Points the app at the live server.
			live.pointAppAt(app);
			// the app's downloads trust what the platform trusts (NetworkManager): the server's certificate, as a phone does the real one's
			NetworkManager.getInstance(app);
			live.trust();
			HostLogin.bind(service);
			// Publishes one live per camera, in the order the list is expected to show them.
			live.publish(HostLogin.USER, "cam01", "dev/C0FFEE000001", "门口直播");
			live.publish(HostLogin.USER, "cam02", "dev/C0FFEE000002", "后院直播");
			live.channel(HostLogin.USER, "家庭频道", "上海", picture());
			live.channel(HostLogin.USER, "花园频道", "杭州", picture());

			Main2 page = Robolectric.buildActivity(Main2.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
			page.findViewById(R.id.tab_btn_discover).performClick();
			// Waits until the discover tab has replaced home in the main fragment slot.
			HostLogin.await(() -> page.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof LiveFragment);
			LiveFragment tab = (LiveFragment) page.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
			// the first list asks the server for the account's ticket; the refresh then lists the lives
			HostLogin.await(() -> tab.liveFragment != null && XmppManager.getInstance(app).getTicket() != null && !tab.titleBar17.isLoading());
			tab.titleBar17.imageView.performClick();
			// The refresh lists both lives.
			HostLogin.await(() -> tab.liveFragment.adapter.getCount() == 2);
			ListView list = (ListView) tab.liveFragment.getView().findViewById(R.id.listview);
			assertEquals(View.VISIBLE, list.getVisibility());
			View row = tab.liveFragment.adapter.getView(1, null, list);
			// Row 1 is the second published live, "后院直播".
			assertEquals("后院直播", ((TextView) row.findViewById(R.id.item_name)).getText().toString());

			// The row's left part opens the live.
			row.findViewById(R.id.left_item).performClick();
			Intent open = shadowOf(page).getNextStartedActivity();
			assertEquals(VideoBrower.class.getName(), open.getComponent().getClassName());
			// The browser gets the URL that the server stored for that same live.
			assertEquals(live.lives().get(1).get("liveurl"), open.getStringExtra("vhome.browser.url"));

			// the channel tab lists the account's channels, each with its cover picture fetched
			tab.viewPager.setCurrentItem(1);
			HostLogin.await(() -> tab.channelFragment != null && tab.channelFragment.adapter.getCount() == 2);
			assertEquals("花园频道", tab.channelFragment.adapter.getItemAt(1).getTitle());
			HostLogin.await(() -> tab.channelFragment.adapter.getImageUrl(0) != null && tab.channelFragment.adapter.getImageUrl(1) != null);
			// getImageUrl gives a local file path, and the downloaded cover has exactly the
			// uploaded picture's size.
			assertEquals(picture().length, new File(tab.channelFragment.adapter.getImageUrl(1)).length());
		} finally {
			// Stops the live server first, then the XMPP host.
			live.stop();
			on.host.stop();
		}
	}
}
