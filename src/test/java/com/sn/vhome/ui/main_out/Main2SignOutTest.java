/*
 * Signs out through Main2's side menu and checks the result. The title bar image opens the menu,
 * "exit" shows a dialog, and its logout entry restarts Main2 with an intent. When that intent is
 * delivered, Main2 opens Login and finishes. The app then drops its XMPP connection, and the saved
 * login status is cleared so the next start does not log in again.
 */
package com.sn.vhome.ui.main_out;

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
import com.sn.vhome.ui.rw7620.RW7620MenuTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Main2's sign-out, from its side menu's "exit": the app leaves the server and opens the login page,
 * and the account's saved login is cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class Main2SignOutTest {

	@Test
	public void sideMenuExitSignsOut() throws Exception {
		HostLogin on = new HostLogin();
		try {
			HostLogin.bind(on.login());
			VhomeApplication app = (VhomeApplication) RuntimeEnvironment.getApplication();

			// The controller is kept so the restart intent can be delivered to this same page
			// later.
			ActivityController<Main2> controller = Robolectric.buildActivity(Main2.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
			Main2 page = controller.get();
			HostLogin.await(() -> page.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof HomeFragment);
			HomeFragment home = (HomeFragment) page.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
			// The home title bar's image opens the side menu.
			home.getView().findViewById(R.id.titlebar).findViewById(R.id.titlebar_imageview).performClick();
			assertTrue(page.getSideMenu().isOpened());
			View root = page.getWindow().getDecorView();

			RW7620MenuTest.entry(root, page.getString(R.string.exit)).performClick();
			// Waits for the exit dialog with its logout entry to show.
			HostLogin.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
					&& ShadowDialog.getLatestDialog().findViewById(R.id.menu_logout) != null);
			Thread.sleep(600);
			// each entry shows its word
			assertEquals(page.getString(R.string.menu_logout), word(R.id.menu_logout));
			assertEquals(page.getString(R.string.menu_exit_app), word(R.id.menu_exit_app));
			// Logout first asks Main2 to start again, rather than opening Login directly.
			ShadowDialog.getLatestDialog().findViewById(R.id.menu_logout).performClick();
			Intent again = shadowOf(page).getNextStartedActivity();
			assertEquals(Main2.class.getName(), again.getComponent().getClassName());
			// Robolectric does not deliver the restart itself, so the intent is handed to the
			// running page.
			controller.newIntent(again);
			Intent login = shadowOf(page).getNextStartedActivity();
			assertEquals(Login.class.getName(), login.getComponent().getClassName());
			// On that intent Main2 opens Login and finishes.
			assertTrue(page.isFinishing());
			// The app is offline from the server.
			HostLogin.await(() -> !XmppManager.getInstance(app).isOnline());
			// signed out for good: the next start does not log the account in again
			assertFalse(app.getSharedPreferences("nexuc_preferences", 0).getBoolean("LOGIN_STATUS", true));
		} finally {
			// Stops the host even when the sign-out checks fail.
			on.host.stop();
		}
	}

	/**
	 * Reads the label of a dialog entry: the text of the entry's first child view, which must be a
	 * TextView.
	 */
	private static String word(int entry) {
		return ((TextView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(entry)).getChildAt(0)).getText().toString();
	}
}
