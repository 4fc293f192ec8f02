/*
 * Checks the app's launcher home pages after a login. The package manager is asked for every
 * activity of the app that answers MAIN with LAUNCHER, and Welcome must be the first entry.
 * assertShows then builds each home page from a launcher intent. It waits until the fragment in
 * main_fragment exists, then requires it to be the expected first tab and visible, and the
 * activity not to be finishing.
 */
package com.sn.vhome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.ui.kitchen.KitchenListFragment;
import com.sn.vhome.ui.kitchen.KitchenMain;
import com.sn.vhome.ui.main_out.HomeFragment;
import com.sn.vhome.ui.main_out.Main2;
import com.sn.vhome.ui.rw7620.RW7620Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The home pages of their own: each is a launcher entry, and tapped while the app runs logged in it shows its
 * first screen (its first tab's fragment in the page's frame) and stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {

	@Test
	public void eachLauncherHomePageShowsItsFirstTab() throws Exception {
		HostLogin on = new HostLogin();
		try {
			HostLogin.bind(on.login());
			VhomeApplication app = (VhomeApplication) RuntimeEnvironment.getApplication();

			// setPackage limits the query to this app's own activities.
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			List<String> launchers = new ArrayList<>();
			for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(main, 0)) {
				launchers.add(entry.activityInfo.name);
			}
			assertEquals(Welcome.class.getName(), launchers.get(0));

			assertShows(launchers, Main2.class, HomeFragment.class);
			assertShows(launchers, KitchenMain.class, KitchenListFragment.class);
			// RW7620Main hosts Main2's home fragment, which takes its host's side menu
			assertShows(launchers, RW7620Main.class, HomeFragment.class);
		} finally {
			on.host.stop();
		}
	}

	private static void assertShows(List<String> launchers, Class<? extends Activity> page, Class<? extends Fragment> first) {
		assertTrue(page.getSimpleName() + " has no launcher entry", launchers.contains(page.getName()));
		// Built from a launcher intent, as a tap on the home screen would start it; setup runs
		// create, start and resume.
		Activity shown = Robolectric.buildActivity(page, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		// The fragment can be added after setup returns, hence the wait before it is read.
		HostLogin.await(() -> ((FragmentActivity) shown).getSupportFragmentManager().findFragmentById(R.id.main_fragment) != null);
		Fragment frame = ((FragmentActivity) shown).getSupportFragmentManager().findFragmentById(R.id.main_fragment);
		assertEquals(first, frame.getClass());
		assertTrue(frame.isVisible());
		// The page must stay open instead of finishing itself.
		assertFalse(shown.isFinishing());
	}
}
