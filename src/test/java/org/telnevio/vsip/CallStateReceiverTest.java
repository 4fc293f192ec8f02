package org.telnevio.vsip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The engine's service follows the phone's calls from the first phone-state broadcast on, and no more once it is destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class CallStateReceiverTest {

	@Test
	public void destroyedServiceNoLongerFollowsCalls() {
		// the engine (its libraries loaded) runs before its service, as VsipEngine.start has it
		VsipEngine.getInstance();
		ServiceController<VsipNativeService> controller = Robolectric.buildService(VsipNativeService.class).create();
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
		ShadowLooper.idleMainLooper();
		controller.destroy();
		shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		ShadowLooper.idleMainLooper();
		assertEquals(VsipNativeService.CALL_TYPE_IDEL, controller.get().currentState);
	}
}
