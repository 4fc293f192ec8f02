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
import android.widget.EditText;
import android.widget.ListView;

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
 * Adding a camera that the phone sets up (NI200): on Wi-Fi, the home page's add row opens the
 * device kinds found in the Wi-Fi scan; the phone's kind leads through the steps, where the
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
			// the phone on its home Wi-Fi, a gateway's set-up network in reach (Robolectric has no radio)
			ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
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
			HostLogin.await(() -> main.findViewById(R.id.item_add) != null);
			main.findViewById(R.id.item_add).performClick();
			DialogAddDeviceTypes kinds = Robolectric.buildActivity(DialogAddDeviceTypes.class, shadowOf(main).getNextStartedActivity()).setup().get();
			ListView list = (ListView) kinds.findViewById(R.id.listview);
			// the QR entry, the phone-set-up camera (10) and the gateways found
			HostLogin.await(() -> list.getAdapter().getCount() == 3);
			assertEquals(Integer.valueOf(10), list.getAdapter().getItem(1));
			list.performItemClick(null, 1, 1);

			NI200AddStep1 step1 = Robolectric.buildActivity(NI200AddStep1.class, shadowOf(kinds).getNextStartedActivity()).setup().get();
			step1.findViewById(R.id.set_btn1).performClick();
			ActivityController<NI200AddStep2> step2c = Robolectric.buildActivity(NI200AddStep2.class, shadowOf(step1).getNextStartedActivity()).setup();
			NI200AddStep2 step2 = step2c.get();
			EditText ssid = (EditText) step2.findViewById(R.id.wifi_ssid);
			HostLogin.await(() -> "home-net".equals(ssid.getText().toString()));
			EditText password = (EditText) step2.findViewById(R.id.wifi_ssid_pwd);
			password.setText("short");
			step2.findViewById(R.id.set_btn).performClick();
			assertNull(shadowOf(step2).getNextStartedActivity());
			password.setText("secret-pass");
			step2.findViewById(R.id.set_btn).performClick();

			Intent toStep3 = shadowOf(step2).getNextStartedActivity();
			NI200AddStep3 step3 = Robolectric.buildActivity(NI200AddStep3.class, toStep3).setup().get();
			HostLogin.await(() -> ("home-net;secret-pass;" + HostLogin.USER).equals(SmartConfigJNI.sending));
			step3.findViewById(R.id.set_btn_success).performClick();
			assertTrue(step3.isFinishing());
			HostLogin.await(() -> SmartConfigJNI.sending == null);
			shadowOf(step2).receiveResult(toStep3, Activity.RESULT_OK, null);
			assertTrue(step2.isFinishing());
		} finally {
			on.host.stop();
		}
	}
}
