/*
 * Opens GWQRCode from the QR entry of GWSettings, using the default GatewayPages setup, and waits
 * until the code image is visible. It then checks that the progress bar is gone, that a bitmap was
 * made, and that the code text starts with "agp:". Only the page's own fields are read; nothing at
 * the gateway is checked.
 */
package com.sn.vhome.ui.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The gateway's QR code: GWSettings' QR entry opens GWQRCode, which shows the code the app makes
 * for the gateway (its text in the app's "agp:" form).
 */
@RunWith(RobolectricTestRunner.class)
public class GWQRCodeTest {

	@Test
	public void qrCodeOfTheGatewayIsShown() throws Exception {
		GatewayPages on = new GatewayPages();
		try {
			GWSettings settings = Robolectric.buildActivity(GWSettings.class, GatewayPages.settings()).setup().get();
			settings.findViewById(R.id.gw_code_item).performClick();
			Intent open = shadowOf(settings).getNextStartedActivity();
			// The click must have started GWQRCode, and getNextStartedActivity returns the intent
			// it used.
			assertEquals(GWQRCode.class.getName(), open.getComponent().getClassName());
			GWQRCode page = Robolectric.buildActivity(GWQRCode.class, open).setup().get();
			HostLogin.await(() -> page.qrImage.getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, page.progressBar.getVisibility());
			assertNotNull(page.qrBitmap);
			// The text is passed as the assertion message, so a failure shows what the code
			// actually held.
			assertTrue(page.qrCodeText, page.qrCodeText.startsWith("agp:"));
		} finally {
			on.close();
		}
	}
}
