/*
 * Runs the travel settings flow against a local host reached through HostLogin. It logs in, gives
 * the Wi-Fi shadow two scan results, and walks TravelLogging, its menu, TravelSettings and
 * TravelWifiSet, taking each started intent from the previous activity's shadow. The pick comes
 * back through receiveResult, because Robolectric does not pass results between activities. Finish
 * must store the choice, so that a fresh TravelSettings built from the same intent lists it. The
 * host is stopped in finally whether the test passes or fails.
 */
package com.sn.vhome.ui.settings.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.ui.AccountPages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Travel settings: from the travel log's menu, the home Wi-Fi list is picked from the networks the
 * phone sees; Finish stores it, and the settings page opened again shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelSettingsTest {

	/**
	 * Builds a scan result with the given name; 2412 MHz is channel 1 of the 2.4 GHz band, so each
	 * result looks like an ordinary network.
	 */
	private static ScanResult network(String ssid) {
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		result.frequency = 2412;
		return result;
	}

	/** The rows of the list view, laid out as on screen. */
	private static List<String> rows(ListView list) {
		// populateItems is needed before the children can be read; otherwise the list has no child
		// views and the result is empty.
		shadowOf(list).populateItems();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Each row's text comes from its item_text view, so the result is the on-screen names
			// in order, for example [HomeNet, Cafe].
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_text)).getText().toString());
		}
		return names;
	}

	@Test
	public void homeWifiPickedAndStored() throws Exception {
		HostLogin on = new HostLogin();
		try {
			// login() runs against the local host, and its result is bound before any activity is
			// built.
			HostLogin.bind(on.login());
			// the phone sees two networks (Robolectric's scan list is empty)
			WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
			shadowOf(wifi).setScanResults(Arrays.asList(network("HomeNet"), network("Cafe")));

			TravelLogging log = Robolectric.buildActivity(TravelLogging.class,
					new Intent(RuntimeEnvironment.getApplication(), TravelLogging.class)).setup().get();
			assertTrue(AccountPages.tapTitleButton(log));
			MenuTravelLog menu = Robolectric.buildActivity(MenuTravelLog.class, shadowOf(log).getNextStartedActivity()).setup().get();
			menu.findViewById(R.id.dialog_pick_edit).findViewById(R.id.pick_btn).performClick();
			Intent open = shadowOf(menu).getNextStartedActivity();
			TravelSettings settings = Robolectric.buildActivity(TravelSettings.class, open).setup().get();

			settings.findViewById(R.id.wifi_home_item).performClick();
			ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
			TravelWifiSet set = Robolectric.buildActivity(TravelWifiSet.class, pick.intent).setup().get();
			ListView list = (ListView) set.findViewById(R.id.listView);
			// The list fills asynchronously, so the test polls until both scanned networks are
			// shown instead of reading it at once.
			HostLogin.await(() -> rows(list).size() == 2);
			// The row is looked up by name because the test does not fix the order of the rows.
			int home = rows(list).indexOf("HomeNet");
			list.getChildAt(home).findViewById(R.id.item_layout).performClick();
			assertTrue(AccountPages.tapTitleButton(set));
			assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
			// Robolectric does not route results, so TravelWifiSet's result code and intent are
			// fed to TravelSettings under the intent that requested them.
			shadowOf(settings).receiveResult(pick.intent, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
			assertEquals(Arrays.asList("HomeNet"), rows((ListView) settings.findViewById(R.id.wifi_home_listView)));

			settings.findViewById(R.id.btn_finish).performClick();
			// Waiting for isFinishing keeps the second page from being built before Finish has run
			// on the first.
			HostLogin.await(settings::isFinishing);

			// The page is built from the same intent as the first one, so the HomeNet row it shows
			// comes from what Finish stored, not from the pick.
			TravelSettings again = Robolectric.buildActivity(TravelSettings.class, open).setup().get();
			// The stored list loads asynchronously, so the test waits for one row before checking
			// its name.
			HostLogin.await(() -> rows((ListView) again.findViewById(R.id.wifi_home_listView)).size() == 1);
			assertEquals(Arrays.asList("HomeNet"), rows((ListView) again.findViewById(R.id.wifi_home_listView)));
		} finally {
			on.host.stop();
		}
	}
}
