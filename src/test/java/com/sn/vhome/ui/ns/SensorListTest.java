package com.sn.vhome.ui.ns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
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
 * The plug's sensors (NS sensor list): from the plug's page, its sensors entry lists the two door
 * and beam sensors the plug keeps (_swSensorT).
 */
@RunWith(RobolectricTestRunner.class)
public class SensorListTest {

	@Test
	public void plugListsItsSensors() throws Exception {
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
			for (String[] sensor : new String[][] { { "S01", "1", "门磁" }, { "S02", "5", "红外" } }) {
				Map<String, String> row = new LinkedHashMap<>();
				row.put("Did", sensor[0]);
				row.put("Dtype", sensor[1]);
				row.put("Name", sensor[2]);
				plug.join("_swSensorT", row);
			}
			ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
			Intent intent = new Intent(app, NSHomePage.class);
			intent.putExtra("vhome.data.device.did", "A45E60010204");
			intent.putExtra("vhome.data.device.nick", "插座");
			intent.putExtra("vhome.data.device.jid", HostLogin.jid("ns01"));
			NSHomePage home = Robolectric.buildActivity(NSHomePage.class, intent).setup().get();
			home.findViewById(R.id.ns_view_pager_select_sensor).performClick();
			SensorList page = Robolectric.buildActivity(SensorList.class, shadowOf(home).getNextStartedActivity()).setup().get();
			HostLogin.await(() -> page.sensors.size() == 2);
			assertEquals("S01", page.sensors.get(0).getDeviceName());
			assertEquals("红外", page.sensors.get(1).getProductId());
			assertEquals(3, ((ListView) page.findViewById(R.id.sensor_list)).getAdapter().getCount());
		} finally {
			on.host.stop();
			if (plug != null) {
				plug.close();
			}
		}
	}
}
