/*
 * Binds a service logged in with HostLogin, opens Main2 as the launcher would, and opens the side
 * menu from the home fragment's title bar. It then taps the forum entry and checks that the
 * started activity is the Browser, carrying the forum login URL for the test account. The host is
 * stopped in finally, so a failed assertion leaves nothing running.
 */
package com.sn.vhome.ui.main_out;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.widgets.Browser;
import com.sn.vhome.ui.rw7620.RW7620MenuTest;
import com.sn.vhome.utils.AuthUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Main2's side menu "forum" entry: a user logged in with a password opens the forum logged in
 * with the account's name and stored password, as the other home pages send them.
 */
@RunWith(RobolectricTestRunner.class)
public class Main2ForumTest {

	@Test
	public void forumOpensWithTheAccountsPassword() throws Exception {
		HostLogin on = new HostLogin();
		try {
			HostLogin.bind(on.login());
			Main2 page = Robolectric.buildActivity(Main2.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
			// The cast below needs main_fragment to already hold a HomeFragment, so the test waits
			// for that before reading it.
			HostLogin.await(() -> page.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof HomeFragment);
			HomeFragment home = (HomeFragment) page.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
			home.getView().findViewById(R.id.titlebar).findViewById(R.id.titlebar_imageview).performClick();
			assertTrue(page.getSideMenu().isOpened());
			View root = page.getWindow().getDecorView();

			// The entry is searched from the window's decor view rather than the fragment's view,
			// because the side menu belongs to page.
			RW7620MenuTest.entry(root, page.getString(R.string.nexhome_forum)).performClick();
			Intent open = shadowOf(page).getNextStartedActivity();
			assertEquals(Browser.class.getName(), open.getComponent().getClassName());
			// The expected value is built by the same AuthUrls helper from the account's name and
			// password, so the check follows that helper's format rather than a fixed string.
			assertEquals(AuthUrls.getForumLoginUrl(HostLogin.USER, HostLogin.PASSWORD), open.getStringExtra("vhome.browser.url"));
		} finally {
			on.host.stop();
		}
	}
}
