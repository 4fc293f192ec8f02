/*
 * Walks the add-device flow for a phone-configured camera from the router-style home page twice:
 * first with the active network on mobile data, then on Wi-Fi. Shadowed connectivity and Wi-Fi
 * services hold the phone's state: joined to home-net, with one other network in the scan. Each
 * activity is built by hand from the intent its predecessor started, so DialogAddDeviceTypes,
 * NI200AddStep1, Step2 and Step3 run in order as on a device. The final checks read
 * SmartConfigJNI.sending, which holds the string being broadcast and returns to null once sending
 * stops.
 */
package com.sn.vhome.ui.ni200;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.service.codec.WifiHelper;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.ui.filepicker.DialogAddDeviceTypes;
import com.sn.vhome.ui.rw7620.RW7620Main;

import java.util.Arrays;

import org.calmebex.config.SmartConfigJNI;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Adding a camera that the phone sets up (NI200): off Wi-Fi, the home page's add row offers the QR
 * entry alone and the way to the settings; on Wi-Fi, it opens the device kinds found in the Wi-Fi scan; the phone's kind leads through the steps, where the
 * network's name comes from the phone's own Wi-Fi, a short password is refused, and the settings
 * go out to the camera until the user tells it joined.
 */
@RunWith(RobolectricTestRunner.class)
public class NI200AddTest {

	@Test
	public void phoneSendsTheWifiSettingsToTheCamera() throws Exception {
		HostLogin on = new HostLogin();
		try {
			HostLogin.bind(on.login());
			VhomeApplication app = (VhomeApplication) RuntimeEnvironment.getApplication();
			// the phone's home Wi-Fi, a gateway's set-up network in reach (Robolectric has no radio), but
			// first on mobile data
			ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Mobile data comes first, so the add dialog takes its no-Wi-Fi branch.
			shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
			WifiInfo home = ShadowWifiInfo.newInstance();
			shadowOf(home).setSSID("home-net");
			// each context has a Wi-Fi manager of its own in Robolectric, one radio on a phone
			for (WifiManager wifi : new WifiManager[] { (WifiManager) app.getSystemService(Context.WIFI_SERVICE), WifiHelper.getInstance(app).getWifiManager() }) {
				shadowOf(wifi).setConnectionInfo(home);
				shadowOf(wifi).setScanResults(Arrays.asList(
						ShadowScanResult.newInstance("home-net", "00:11:22:33:44:55", "", -40, 2412),
						ShadowScanResult.newInstance("NE_4C0102", "00:11:22:33:44:56", "", -50, 2437)));
			}

			RW7620Main main = Robolectric.buildActivity(RW7620Main.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
			// The add row exists only once the home page has loaded, so it is polled for.
			HostLogin.await(() -> main.findViewById(R.id.item_add) != null);
			// off Wi-Fi the kinds offer the QR entry alone, and their open button leads to the location settings
			main.findViewById(R.id.item_add).performClick();
			DialogAddDeviceTypes offWifi = Robolectric.buildActivity(DialogAddDeviceTypes.class, shadowOf(main).getNextStartedActivity()).setup().get();
			assertEquals(offWifi.getString(R.string.scan_qrcode_add_device),
					((TextView) offWifi.findViewById(R.id.scan_type_item).findViewById(R.id.item_name)).getText().toString());
			assertEquals(offWifi.getString(R.string.search_device_type_no_wifi_tips2), ((TextView) offWifi.findViewById(R.id.tips_text)).getText().toString());
			// open_btn starts the location settings and closes the dialog.
			offWifi.findViewById(R.id.open_btn).performClick();
			assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(offWifi).getNextStartedActivity().getAction());
			assertTrue(offWifi.isFinishing());

			// With Wi-Fi now active, the reopened dialog lists device kinds instead of the QR
			// entry alone.
			shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
			main.findViewById(R.id.item_add).performClick();
			DialogAddDeviceTypes kinds = Robolectric.buildActivity(DialogAddDeviceTypes.class, shadowOf(main).getNextStartedActivity()).setup().get();
			ListView list = (ListView) kinds.findViewById(R.id.listview);
			// the QR entry, the phone-set-up camera (10) and the gateways found
			HostLogin.await(() -> list.getAdapter().getCount() == 3);
			// Item 1 of the adapter is the plain Integer 10, the kind for this camera. Clicking
			// that position starts NI200AddStep1.
			assertEquals(Integer.valueOf(10), list.getAdapter().getItem(1));
			list.performItemClick(null, 1, 1);

			NI200AddStep1 step1 = Robolectric.buildActivity(NI200AddStep1.class, shadowOf(kinds).getNextStartedActivity()).setup().get();
			step1.findViewById(R.id.set_btn1).performClick();
			ActivityController<NI200AddStep2> step2c = Robolectric.buildActivity(NI200AddStep2.class, shadowOf(step1).getNextStartedActivity()).setup();
			NI200AddStep2 step2 = step2c.get();
			EditText ssid = (EditText) step2.findViewById(R.id.wifi_ssid);
			// The SSID field is filled from the phone's Wi-Fi connection info after the page is
			// built, hence the wait.
			HostLogin.await(() -> "home-net".equals(ssid.getText().toString()));
			EditText password = (EditText) step2.findViewById(R.id.wifi_ssid_pwd);
			password.setText("short");
			step2.findViewById(R.id.set_btn).performClick();
			// The five-character password starts nothing. The next one, "secret-pass", is long
			// enough to move on.
			assertNull(shadowOf(step2).getNextStartedActivity());
			password.setText("secret-pass");
			step2.findViewById(R.id.set_btn).performClick();

			Intent toStep3 = shadowOf(step2).getNextStartedActivity();
			NI200AddStep3 step3 = Robolectric.buildActivity(NI200AddStep3.class, toStep3).setup().get();
			// The broadcast payload is the SSID, the password and the user name joined by
			// semicolons, here "home-net;secret-pass;" followed by the user.
			HostLogin.await(() -> ("home-net;secret-pass;" + HostLogin.USER).equals(SmartConfigJNI.sending));
			// Telling the app that the camera joined closes step 3 and stops the broadcast.
			step3.findViewById(R.id.set_btn_success).performClick();
			assertTrue(step3.isFinishing());
			HostLogin.await(() -> SmartConfigJNI.sending == null);
			// Step 2 waits on step 3's result, and RESULT_OK closes it too, which ends the flow.
			shadowOf(step2).receiveResult(toStep3, Activity.RESULT_OK, null);
			assertTrue(step2.isFinishing());
		} finally {
			on.host.stop();
		}
	}
}
