/*
 * Runs the devices page of a gateway of type 3 against the test host. An account logs in, and a
 * gateway and two switches come up as GatewayHost peers, each preloaded with the rows it answers:
 * the gateway's device list and each switch's own information. The test opens GWHome with the
 * extras the home list passes, follows its devices entry to SwHome, and then opens SwConfOption
 * for each device. Each activity is built by hand from the intent the previous one started. The
 * host and every peer created are stopped in finally, even after a failure.
 */
package com.sn.vhome.ui.sw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.chat.GatewayManager;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.ui.gateway.GWHome;
import com.sn.vhome.widgets.scrollview.PageOptionItem;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.GatewayHost;

/**
 * The devices page (SW) of a gateway of type 3, opened from the gateway page's menu: it asks the gateway for its
 * devices (_niOdlT) and lists the two it has. The first one's image opens its settings, which ask that switch
 * (sw01) its own information (_swDevinf): its version shows, with the new one it offers, whose upgrade, confirmed,
 * the switch takes; the gateway then tells the account the version the switch runs, and the page offers no new version. The second one, which the gateway lists as offline
 * (State 0), is not sent the upgrade: the page says it is offline.
 */
@RunWith(RobolectricTestRunner.class)
public class SwHomeTest {
	/**
	 * GW serves as the roster item's id, the id the online check uses, and the nid extra of the
	 * intent.
	 */
	private static final String GW = HostLogin.jid("gw01");
	private static final String DID = "A45E60010203";

	@Test
	public void listsTheGatewaysDevices() throws Exception {
		HostLogin on = new HostLogin();
		on.host.addAccount("gw01", "gwpass");
		// The roster entry carries type "3" and DID, matching the type and did extras the intent
		// passes below.
		on.host.addRosterItem(HostLogin.USER, GW, "客厅", "3", DID);
		on.host.addAccount("sw01", "swpass");
		on.host.addAccount("sw02", "swpass");
		// The peers start as null outside the try, so finally closes only those actually created.
		GatewayHost gateway = null;
		GatewayHost sw = null;
		GatewayHost sw2 = null;
		try {
			HostLogin.bind(on.login());
			VhomeApplication app = (VhomeApplication) RuntimeEnvironment.getApplication();
			gateway = new GatewayHost(on.host, "gw01", "gwpass");
			// The device rows and the page below expect the gateway to be online in the app before
			// they are used.
			HostLogin.await(() -> GatewayManager.getInstance().isOnline(GW));
			// IPC-0001 belongs to sw01 and is online (State 1); IPC-0002 belongs to sw02 and is
			// offline (State 0). The page lists them in this order.
			for (String cam : new String[] { "IPC-0001", "IPC-0002" }) {
				Map<String, String> row = new LinkedHashMap<>();
				row.put("Did", cam);
				row.put("Name", "cam " + cam);
				row.put("Dtype", "51");
				row.put("Nid", HostLogin.jid(cam.equals("IPC-0001") ? "sw01" : "sw02"));
				row.put("State", cam.equals("IPC-0001") ? "1" : "0");
				gateway.join("_niOdlT", row);
			}
			sw = new GatewayHost(on.host, "sw01", "swpass");
			sw2 = new GatewayHost(on.host, "sw02", "swpass");
			// Both switches report 1.0.2 and offer 1.0.3 (Hasnv 1), so both settings pages show a
			// new version, but only the online switch may take the upgrade.
			for (String cam : new String[] { "IPC-0001", "IPC-0002" }) {
				Map<String, String> info = new LinkedHashMap<>();
				info.put("Did", cam);
				info.put("Sver", "1.0.2");
				info.put("TypeN", "SW-2");
				info.put("Hasnv", "1");
				info.put("Nver", "1.0.3");
				(cam.equals("IPC-0001") ? sw : sw2).join("_swDevinf", info);
			}

			// the gateway's page as the home list opens it, and its devices entry tapped
			Intent intent = new Intent(app, GWHome.class);
			intent.putExtra(IntentKey.nid.getKey(), GW);
			intent.putExtra(IntentKey.did.getKey(), DID);
			intent.putExtra(IntentKey.name.getKey(), "客厅");
			intent.putExtra(IntentKey.type.getKey(), 3);
			GWHome home = Robolectric.buildActivity(GWHome.class, intent).setup().get();
			// The menu entry appears only after the gateway page has loaded, so find is polled. It
			// is called once more to get the view, since the wait only yields true or false.
			HostLogin.await(() -> find(home.getWindow().getDecorView(), home.getString(R.string.sw)) != null);
			View entry = find(home.getWindow().getDecorView(), home.getString(R.string.sw));
			entry.performClick();
			SwHome page = Robolectric.buildActivity(SwHome.class, shadowOf(home).getNextStartedActivity()).setup().get();
			ListView list = (ListView) page.findViewById(R.id.home_listview);
			HostLogin.await(() -> list.getAdapter().getCount() == 2);
			assertEquals(View.VISIBLE, list.getVisibility());
			// Position 0 has to be IPC-0001, because the first settings page is expected to reach
			// sw01.
			assertEquals("IPC-0001", page.devices.get(0).getSubDid());

			// the first device's image: its settings show the version the switch tells, and the new one it offers
			list.getAdapter().getView(0, null, list).findViewById(R.id.item_img).performClick();
			SwConfOption conf = Robolectric.buildActivity(SwConfOption.class, shadowOf(page).getNextStartedActivity()).setup().get();
			TextView version = (TextView) conf.findViewById(R.id.sw_version);
			View newVersion = conf.findViewById(R.id.sw_version_new);
			// The version fills only once the switch answers, so the test waits for 1.0.2 before
			// checking the offer and the type.
			HostLogin.await(() -> "1.0.2".equals(version.getText().toString()));
			assertEquals(View.VISIBLE, newVersion.getVisibility());
			assertEquals("SW-2", ((TextView) conf.findViewById(R.id.sw_conf_mode)).getText().toString());

			// the new version tapped and the upgrade confirmed: the switch installs it
			newVersion.performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right).performClick();
			// For an online device, the progress shows at once after confirming, unlike the
			// offline case below.
			assertTrue(conf.isProgressShowing());
			// sw is assigned twice, so it is not effectively final; this copy lets the lambda read
			// it.
			GatewayHost upgraded = sw;
			// Both the switch's stored version and the closed progress are awaited, so the page
			// has handled the answer before the next check.
			HostLogin.await(() -> "1.0.3".equals(upgraded.row("_swDevinf", "IPC-0001").get("Sver")) && !conf.isProgressShowing());
			// the gateway's upgrade-result notice (ne:m-s _niOdlT, Upres 1): no new version left to offer
			HostLogin.await(() -> newVersion.getVisibility() == View.GONE);

			// the second device, offline at its gateway: confirming its upgrade sends nothing and says it is offline
			list.getAdapter().getView(1, null, list).findViewById(R.id.item_img).performClick();
			SwConfOption conf2 = Robolectric.buildActivity(SwConfOption.class, shadowOf(page).getNextStartedActivity()).setup().get();
			View newVersion2 = conf2.findViewById(R.id.sw_version_new);
			// The offer must be visible before the click, or the click would prompt nothing to
			// confirm.
			HostLogin.await(() -> newVersion2.getVisibility() == View.VISIBLE);
			newVersion2.performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right).performClick();
			// No progress shows, because the page refuses the offline device before sending
			// anything.
			assertFalse(conf2.isProgressShowing());
			HostLogin.await(() -> conf2.getString(R.string.ipc_offline).equals(ShadowToast.getTextOfLatestToast()));
			// The unchanged version confirms that no upgrade reached sw02.
			assertEquals("1.0.2", sw2.row("_swDevinf", "IPC-0002").get("Sver"));
		} finally {
			on.host.stop();
			if (gateway != null) {
				gateway.close();
			}
			if (sw != null) {
				sw.close();
			}
			if (sw2 != null) {
				sw2.close();
			}
		}
	}

	/** The menu entry whose tag shows this text. */
	private static View find(View view, String text) {
		// A depth-first search returns the first PageOptionItem whose tag text starts with the
		// text, so a tag with more after the name still matches. It returns null while no such
		// entry exists yet, which the wait above relies on.
		if (view instanceof PageOptionItem && ((TextView) view.findViewById(R.id.option_item_tag)).getText().toString().startsWith(text)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
