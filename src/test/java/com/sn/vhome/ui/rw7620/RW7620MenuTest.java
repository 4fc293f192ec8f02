/*
 * Drives the router home page's side menu. After login, RW7620Main is started as from the
 * launcher, the HomeFragment's title bar icon opens the side menu, and entries are found by their
 * shown text through entry and text. The "me" entry must start PersonalInfo. The "exit" entry
 * raises a dialog whose logout button restarts RW7620Main; on that new intent the page starts
 * Login and finishes. The test then checks that the XMPP connection is offline and that the stored
 * login status is false.
 */
package com.sn.vhome.ui.rw7620;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.ui.Login;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.ui.main_out.HomeFragment;
import com.sn.vhome.ui.settings.PersonalInfo;
import com.sn.vhome.widgets.menu.SideMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The router's home page's side menu, opened from its home tab's title bar: "me" opens the personal
 * info page, and "exit" offers to sign out, which leaves the account and opens the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class RW7620MenuTest {

	/** The side menu's entry of this title in the view tree, or null. */
	public static View entry(View view, String title) {
		// A SideMenuItem is an entry by itself: its first text decides the match, and nothing
		// under it is searched further.
		if (view instanceof SideMenuItem) {
			return title.equals(text(view)) ? view : null;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = entry(((ViewGroup) view).getChildAt(i), title);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Searches depth-first and returns the first TextView's text, even when it is empty; returns
	 * null when the tree has no TextView.
	 */
	static String text(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String found = text(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void sideMenuOpensMeAndSignsOut() throws Exception {
		HostLogin on = new HostLogin();
		try {
			HostLogin.bind(on.login());
			VhomeApplication app = (VhomeApplication) RuntimeEnvironment.getApplication();

			ActivityController<RW7620Main> controller = Robolectric.buildActivity(RW7620Main.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
			RW7620Main page = controller.get();
			// The home fragment is in place only after setup, and its view holds the title bar.
			HostLogin.await(() -> page.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof HomeFragment);
			HomeFragment home = (HomeFragment) page.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
			// The title bar's image opens the side menu, and isOpened is asserted right after the
			// tap.
			home.getView().findViewById(R.id.titlebar).findViewById(R.id.titlebar_imageview).performClick();
			assertTrue(page.getSideMenu().isOpened());
			View root = page.getWindow().getDecorView();

			// The entry's title comes from the string resource, so the lookup follows the app's
			// language.
			entry(root, page.getString(R.string.me)).performClick();
			assertEquals(PersonalInfo.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

			// the page takes taps 500 ms apart
			Thread.sleep(600);
			entry(root, page.getString(R.string.exit)).performClick();
			HostLogin.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
					&& ShadowDialog.getLatestDialog().findViewById(R.id.menu_logout) != null);
			// The logout tap must also come more than 500 ms after the exit tap.
			Thread.sleep(600);
			ShadowDialog.getLatestDialog().findViewById(R.id.menu_logout).performClick();
			// Logout first starts RW7620Main again; the page moves on to Login only once that
			// intent is delivered to it.
			Intent again = shadowOf(page).getNextStartedActivity();
			assertEquals(RW7620Main.class.getName(), again.getComponent().getClassName());
			// newIntent hands the intent to the same page instance, which then starts Login and
			// finishes.
			controller.newIntent(again);
			Intent login = shadowOf(page).getNextStartedActivity();
			assertEquals(Login.class.getName(), login.getComponent().getClassName());
			assertTrue(page.isFinishing());
			// The connection goes offline asynchronously, so this is awaited before the stored
			// flag is read; the flag defaults to true, so a missing key fails the check.
			HostLogin.await(() -> !XmppManager.getInstance(app).isOnline());
			// signed out for good: the next start does not log the account in again
			assertFalse(app.getSharedPreferences("nexuc_preferences", 0).getBoolean("LOGIN_STATUS", true));
		} finally {
			// Only the host is stopped, because no gateway is connected in this test.
			on.host.stop();
		}
	}
}
