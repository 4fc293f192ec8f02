/*
 * Binds a phone number to the logged-in account through PersonalInfo and BindPhone against the
 * HostLogin host. The host issues a code for PHONE when the page asks, and the test reads it back
 * with codeFor and types it. A successful bind must finish the page and set the ph field of the
 * user's profile. PersonalInfo is then paused and resumed through its controller so that it shows
 * the bound number masked.
 */
package com.sn.vhome.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.ui.AccountPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Binding a phone: personal info's unbound phone row opens BindPhone; the number gets a code, the
 * code binds it on the server, and personal info shows the number.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {
	/**
	 * An eleven-digit number; the masking check below splits it at indexes three and seven.
	 */
	static final String PHONE = "13900000003";

	@Test
	public void numberWithItsCodeIsBound() throws Exception {
		HostLogin on = new HostLogin();
		try {
			HostLogin.bind(on.login());
			// The controller is kept, not just the activity, so that pause and resume can be
			// driven later.
			ActivityController<PersonalInfo> infoPage = Robolectric.buildActivity(PersonalInfo.class,
					new Intent(RuntimeEnvironment.getApplication(), PersonalInfo.class)).setup();
			PersonalInfo info = infoPage.get();
			Thread.sleep(350);
			info.findViewById(R.id.person_phone_item).performClick();
			Intent open = shadowOf(info).getNextStartedActivity();
			assertEquals(BindPhone.class.getName(), open.getComponent().getClassName());
			BindPhone page = Robolectric.buildActivity(BindPhone.class, open).setup().get();

			((EditText) page.findViewById(R.id.mobile_et)).setText(PHONE);
			// Requesting the code must be confirmed by the verification_code_sended toast before
			// binding is tried.
			assertEquals(page.getString(R.string.verification_code_sended), AccountPages.tapForToast(page.findViewById(R.id.get_identify_code)));
			// no code typed: the page asks for it
			assertEquals(page.getString(R.string.verification_code_can_be_empty), AccountPages.tapForToast(page.findViewById(R.id.bind_btn)));
			((EditText) page.findViewById(R.id.mobile_verify_num)).setText(on.host.codeFor(PHONE));
			assertEquals(page.getString(R.string.bind_success), AccountPages.tapForToast(page.findViewById(R.id.bind_btn)));
			assertTrue(page.isFinishing());
			assertEquals(PHONE, on.host.profileOf(HostLogin.USER, "ph"));

			// Pausing and resuming makes PersonalInfo reload its rows with the new binding.
			infoPage.pause().resume();
			String shown = ((TextView) info.findViewById(R.id.person_phone_text)).getText().toString();
			// The number must show masked: for 13900000003 the text starts with 139 and ends with
			// 0003 (the substring from index 7) but is not the full number, so the digits between
			// are hidden.
			assertTrue(shown, shown.startsWith(PHONE.substring(0, 3)) && shown.endsWith(PHONE.substring(7)) && !shown.equals(PHONE));
		} finally {
			on.host.stop();
		}
	}
}
