/*
 * Taps the user entry of GWSettings and expects ConversationDeviceInfo to be started for the
 * gateway, then builds it from that intent. The nickname must be the roster name. The id line must
 * be the prefs_device_id label, a colon and a space, then gw01, the account name the gateway was
 * made with. Nothing is awaited, so both views must be filled by the time setup returns.
 */
package com.sn.vhome.ui.gateway;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.ui.conversation.ConversationDeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The gateway's user information: GWSettings' user entry opens ConversationDeviceInfo for the
 * gateway, showing its name and its id.
 */
@RunWith(RobolectricTestRunner.class)
public class GWUserInfoTest {

	@Test
	public void userEntryShowsTheGateway() throws Exception {
		GatewayPages on = new GatewayPages();
		try {
			GWSettings settings = Robolectric.buildActivity(GWSettings.class, GatewayPages.settings()).setup().get();
			settings.findViewById(R.id.gw_user_item).performClick();
			Intent open = shadowOf(settings).getNextStartedActivity();
			assertEquals(ConversationDeviceInfo.class.getName(), open.getComponent().getClassName());
			ConversationDeviceInfo page = Robolectric.buildActivity(ConversationDeviceInfo.class, open).setup().get();
			assertEquals(GatewayPages.NAME, ((TextView) page.findViewById(R.id.conversation_device_info_nickname)).getText().toString());
			// For example: the label text followed by ": gw01".
			assertEquals(page.getString(R.string.prefs_device_id) + ": gw01",
					((TextView) page.findViewById(R.id.conversation_device_info_id)).getText().toString());
		} finally {
			on.close();
		}
	}
}
