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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import host.GatewayHost;

/**
 * The plug's clock on its task list: a plug three hours behind shows its time; a tap on it and the
 * prompt's sync button give the plug the phone's time, and the page shows the plug's new clock.
 */
@RunWith(RobolectricTestRunner.class)
public class NSTimeSyncTest {

	@Test
	public void plugTakesThePhonesTime() throws Exception {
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
			GatewayHost device = plug;
			device.setClock(System.currentTimeMillis() / 1000 - 3 * 3600);
			ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
			Intent intent = new Intent(app, NSHomePage.class);
			intent.putExtra("vhome.data.device.did", "A45E60010204");
			intent.putExtra("vhome.data.device.nick", "插座");
			intent.putExtra("vhome.data.device.jid", HostLogin.jid("ns01"));
			NSHomePage home = Robolectric.buildActivity(NSHomePage.class, intent).setup().get();
			home.findViewById(R.id.ns_view_pager_select_task).performClick();
			NSTaskList page = Robolectric.buildActivity(NSTaskList.class, shadowOf(home).getNextStartedActivity()).setup().get();
			TextView time = (TextView) page.findViewById(R.id.ns_time_text);
			HostLogin.await(() -> shows(time, device.clock() * 1000));
			time.performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right).performClick();
			HostLogin.await(() -> page.mode == -1);
			assertTrue(String.valueOf(device.clock()), Math.abs(device.clock() - System.currentTimeMillis() / 1000) < 60);
			assertTrue(time.getText().toString(), shows(time, System.currentTimeMillis()));
		} finally {
			on.host.stop();
			if (plug != null) {
				plug.close();
			}
		}
	}

	/** The page shows the given clock's minute (or the one before, should the minute turn meanwhile). */
	private static boolean shows(TextView time, long millis) {
		String shown = time.getText().toString();
		return shown.equals(DateTimeUtil.formatDate(millis, "HH:mm")) || shown.equals(DateTimeUtil.formatDate(millis - 60000, "HH:mm"));
	}
}
