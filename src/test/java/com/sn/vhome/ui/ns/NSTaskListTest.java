package com.sn.vhome.ui.ns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.utils.DateTimeUtil;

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
 * The plug's timed tasks: from the plug's page, its tasks entry lists the two tasks the plug keeps
 * (_swTaskT) and shows the plug's clock.
 */
@RunWith(RobolectricTestRunner.class)
public class NSTaskListTest {

	@Test
	public void plugListsItsTasks() throws Exception {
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
			for (String[] task : new String[][] { { "1", "0", "晚上关灯" }, { "2", "1", "早上开" } }) {
				Map<String, String> row = new LinkedHashMap<>();
				row.put("SId", task[0]);
				row.put("TId", task[0]);
				row.put("Type", task[1]);
				row.put("Name", task[2]);
				plug.join("_swTaskT", row);
			}
			ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
			Intent intent = new Intent(app, NSHomePage.class);
			intent.putExtra("vhome.data.device.did", "A45E60010204");
			intent.putExtra("vhome.data.device.nick", "插座");
			intent.putExtra("vhome.data.device.jid", HostLogin.jid("ns01"));
			NSHomePage home = Robolectric.buildActivity(NSHomePage.class, intent).setup().get();
			home.findViewById(R.id.ns_view_pager_select_task).performClick();
			NSTaskList page = Robolectric.buildActivity(NSTaskList.class, shadowOf(home).getNextStartedActivity()).setup().get();
			HostLogin.await(() -> page.taskGroups.size() == 2);
			assertEquals("晚上关灯", page.taskGroups.get(0).getName());
			String shown = ((TextView) page.findViewById(R.id.ns_time_text)).getText().toString();
			long now = System.currentTimeMillis();
			assertTrue(shown, shown.equals(DateTimeUtil.formatDate(now, "HH:mm")) || shown.equals(DateTimeUtil.formatDate(now - 60000, "HH:mm")));
		} finally {
			on.host.stop();
			if (plug != null) {
				plug.close();
			}
		}
	}
}
