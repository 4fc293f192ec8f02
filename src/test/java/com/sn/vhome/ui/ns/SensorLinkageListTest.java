package com.sn.vhome.ui.ns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.sensor.SensorLinkage;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.VhomeApplication;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import host.GatewayHost;

/**
 * The plug's linkages: from the plug's page, its linkage entry lists the two linkages of its
 * sensors that the plug keeps (_swLinkageT), by name.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorLinkageListTest {

	@Test
	public void plugListsItsLinkages() throws Exception {
		HostLogin on = new HostLogin();
		on.host.addAccount("ns01", "nspass");
		on.host.addRosterItem(HostLogin.USER, HostLogin.jid("ns01"), "插座", "6", "A45E60010204");
		GatewayHost plug = null;
		try {
			NexucService service = on.login();
			VhomeApplication app = (VhomeApplication) RuntimeEnvironment.getApplication();
			Intent bind = new Intent(app, NexucService.class);
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, NexucService.class), service.onBind(bind));
			service.onStartCommand(bind, 0, 1);
			HostLogin.await(() -> app.getNexucService() == service);
			plug = new GatewayHost(on.host, "ns01", "nspass");
			for (String[] linkage : new String[][] { { "1", "S01", "开门报警" }, { "2", "S02", "有人开灯" } }) {
				Map<String, String> row = new LinkedHashMap<>();
				row.put("SId", linkage[0]);
				row.put("LId", linkage[0]);
				row.put("Did", linkage[1]);
				row.put("LName", linkage[2]);
				plug.join("_swLinkageT", row);
			}
			ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
			Intent intent = new Intent(app, NSHomePage.class);
			intent.putExtra("vhome.data.device.did", "A45E60010204");
			intent.putExtra("vhome.data.device.nick", "插座");
			intent.putExtra("vhome.data.device.jid", HostLogin.jid("ns01"));
			NSHomePage home = Robolectric.buildActivity(NSHomePage.class, intent).setup().get();
			home.findViewById(R.id.ns_view_pager_select_linkage).performClick();
			SensorLinkageList page = Robolectric.buildActivity(SensorLinkageList.class, shadowOf(home).getNextStartedActivity()).setup().get();
			HostLogin.await(() -> page.adapter.getCount() == 2);
			assertEquals("开门报警", ((SensorLinkage) page.items.get(0)).getAlias());
			assertEquals("S02", ((SensorLinkage) page.items.get(1)).getSceneId());
		} finally {
			on.host.stop();
			if (plug != null) {
				plug.close();
			}
		}
	}
}
