package com.sn.vhome.ui.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.utils.IntentRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The live camera page (LiveCamPlayer2), as the home list opens it for a live camera: its title bar
 * and views are set up before the player part, so it opens under the camera's name.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCamPlayer2Test {

	@Test
	public void opensUnderTheCameraName() throws Exception {
		HostLogin on = new HostLogin();
		try {
			NexucService service = on.login();
			VhomeApplication app = (VhomeApplication) RuntimeEnvironment.getApplication();
			Intent bind = new Intent(app, NexucService.class);
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, NexucService.class), service.onBind(bind));
			service.onStartCommand(bind, 0, 1);
			HostLogin.await(() -> app.getNexucService() == service);
			// HomeItemClickListener's intent for a live camera (type 31)
			Intent intent = IntentRouter.openLiveCamIntent(app);
			intent.putExtra(IntentKey.did.getKey(), "C0FFEE000001");
			intent.putExtra(IntentKey.nid.getKey(), HostLogin.jid("cam01"));
			intent.putExtra(IntentKey.subDid.getKey(), "C0FFEE000001");
			intent.putExtra(IntentKey.name.getKey(), "门口");
			intent.putExtra(IntentKey.type.getKey(), 31);
			LiveCamPlayer2 page = Robolectric.buildActivity(LiveCamPlayer2.class, intent).setup().get();
			assertFalse(page.isFinishing());
			assertEquals("门口", ((TextView) page.findViewById(R.id.title_tag)).getText().toString());
		} finally {
			on.host.stop();
		}
	}
}
