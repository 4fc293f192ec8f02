/*
 * Restarts the gateway through the confirmed prompt of GWSettings, twice. With the gateway online,
 * progress shows at once and ends when the gateway answers. After the gateway stub is closed and
 * GatewayManager reports it offline, the restart shows no progress and toasts gw_offline. Both
 * checks after the second restart run without waiting, so the offline refusal must happen inside
 * the click.
 */
package com.sn.vhome.ui.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.chat.GatewayManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Restarting a gateway from GWSettings: restart, confirmed in the prompt, goes to the gateway, and
 * the page's progress ends when the gateway's answer comes back to it. With the gateway gone the
 * restart is refused at once and the page says the gateway is offline.
 */
@RunWith(RobolectricTestRunner.class)
public class GWSettingsRebootTest {

	@Test
	public void confirmedRestartReachesGatewayAndEndsProgress() throws Exception {
		GatewayPages on = new GatewayPages();
		try {
			GWSettings page = Robolectric.buildActivity(GWSettings.class, GatewayPages.settings()).setup().get();
			HostLogin.await(() -> !page.isProgressShowing());

			restart(page);
			// Checked without waiting: progress must start inside the click, before any answer.
			assertTrue(page.isProgressShowing());
			HostLogin.await(() -> !page.isProgressShowing());

			// Only the gateway stub stops; the server and the user's session keep running.
			on.gateway.close();
			HostLogin.await(() -> !GatewayManager.getInstance().isOnline(GatewayPages.GW));
			Thread.sleep(300);
			ShadowToast.reset();
			restart(page);
			// No wait is needed here, because offline is decided inside the click.
			assertFalse(page.isProgressShowing());
			assertEquals(page.getString(R.string.gw_offline), ShadowToast.getTextOfLatestToast());
		} finally {
			on.close();
		}
	}

	/** Taps restart and confirms in the prompt. */
	private static void restart(GWSettings page) {
		page.findViewById(R.id.gw_restart_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right).performClick();
	}
}
