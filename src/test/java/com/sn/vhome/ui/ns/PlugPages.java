package com.sn.vhome.ui.ns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import com.sn.vhome.HostLogin;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import host.GatewayHost;

/**
 * For the smart plug's task pages: the user logged in with plug ns01 (device type 6) online, its
 * outlet 0 on, the service bound to the app as on a device.
 */
public final class PlugPages {
	static final String DID = "A45E60010204";

	final HostLogin on = new HostLogin();
	final GatewayHost plug;

	PlugPages() throws Exception {
		on.host.addAccount("ns01", "nspass");
		on.host.addRosterItem(HostLogin.USER, HostLogin.jid("ns01"), "插座", "6", DID);
		HostLogin.bind(on.login());
		plug = new GatewayHost(on.host, "ns01", "nspass");
		plug.join("_swDevinf", row("Name", "书房插座", "Led", "1"));
		plug.join("_swSlotT", row("SId", "0", "Stat", "1", "Vol", "220", "Cur", "0.5"));
		// Robolectric knows no media of its own: the beep the page prepares is a short sound
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
	}

	public static Map<String, String> row(String... pairs) {
		Map<String, String> row = new LinkedHashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			row.put(pairs[i], pairs[i + 1]);
		}
		return row;
	}

	/** The plug's page as the home list opens it. */
	NSHomePage home() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NSHomePage.class);
		intent.putExtra("vhome.data.device.did", DID);
		intent.putExtra("vhome.data.device.nick", "插座");
		intent.putExtra("vhome.data.device.jid", HostLogin.jid("ns01"));
		return Robolectric.buildActivity(NSHomePage.class, intent).setup().get();
	}

	/** The page a tap on the view opens. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** A row of a list as the user sees it. */
	static View row(ListAdapter adapter, int position) {
		return adapter.getView(position, null, null);
	}

	void close() {
		on.host.stop();
		plug.close();
	}
}
