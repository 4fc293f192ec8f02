/*
 * Covers the reset branch of RegByMobile for a number that already has an account on a server made
 * for this one case. The first code request brings up a choice dialog, whose left button switches
 * the page to reset mode, shown by the next button turning into "finish". A second code request
 * then supplies the real code. A deliberately wrong code must leave the stored password unchanged,
 * and the real code must store the MD5 of the new password and send the page back to Login,
 * finishing itself.
 */
package com.sn.vhome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.service.codec.Md5Hasher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.XmppHost;

/**
 * Resetting a password: a number that is already an account, typed on the register page, brings the
 * choice of resetting its password or logging in; reset takes a new code and the new password, which
 * the server then holds, and the page returns to Login.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
	static final String PHONE = "13800000002";

	@Test
	public void existingNumberResetsItsPassword() throws Exception {
		XmppHost host = HostLogin.server(HostLogin.DOMAIN);
		// The account exists before the server starts, so the first code request is answered as a
		// number already taken.
		host.addAccount(PHONE, HostLogin.PASSWORD);
		host.start();
		try {
			AccountPages.bindService(host);
			Login login = Robolectric.buildActivity(Login.class).setup().get();
			login.findViewById(R.id.login_register).performClick();
			RegByMobile page = Robolectric.buildActivity(RegByMobile.class, shadowOf(login).getNextStartedActivity()).setup().get();
			((EditText) page.findViewById(R.id.regbymobilereg_mobile_et)).setText(PHONE);
			page.findViewById(R.id.reg_by_mobile_get_identify_code).performClick();

			// Waits for a dialog that is showing and has a prompt_msg view. Checking for that view
			// means a different latest dialog does not end the wait too early.
			HostLogin.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
					&& ShadowDialog.getLatestDialog().findViewById(R.id.prompt_msg) != null);
			Dialog choice = ShadowDialog.getLatestDialog();
			assertEquals(page.getString(R.string.error_account_exist), ((TextView) choice.findViewById(R.id.prompt_msg)).getText().toString());
			((Button) choice.findViewById(R.id.prompt_btn_left)).performClick();
			// The left button chose reset, and the relabelled next button is how the test sees
			// that the page changed mode.
			assertEquals(page.getString(R.string.finish), ((Button) page.findViewById(R.id.reg_by_mobile_next)).getText().toString());

			assertEquals(page.getString(R.string.verification_code_sended), AccountPages.tapForToast(page.findViewById(R.id.reg_by_mobile_get_identify_code)));
			// The code from this second request, made in reset mode, is the one the final step
			// must send.
			String code = host.codeFor(PHONE);
			((EditText) page.findViewById(R.id.reg_by_mobile_pwd)).setText("newpass1");
			// a code that was not sent: the server keeps the password and the page says why
			((EditText) page.findViewById(R.id.reg_by_mobile_verify_num)).setText(code.equals("000000") ? "000001" : "000000");
			assertEquals(page.getString(R.string.resetpsw_input_error), AccountPages.tapForToast(page.findViewById(R.id.reg_by_mobile_next)));
			assertEquals(HostLogin.PASSWORD, host.passwordOf(PHONE));

			((EditText) page.findViewById(R.id.reg_by_mobile_verify_num)).setText(code);
			assertEquals(page.getString(R.string.reset_password_success_and_login), AccountPages.tapForToast(page.findViewById(R.id.reg_by_mobile_next)));
			// Computed with the app's own hasher, so the expected value is the digest the app
			// would send for "newpass1".
			assertEquals(Md5Hasher.getInstance().md5("newpass1"), host.passwordOf(PHONE));
			Intent next = shadowOf(page).getNextStartedActivity();
			assertEquals(Login.class.getName(), next.getComponent().getClassName());
			// Besides starting Login, the page finishes itself, so it does not stay under Login.
			assertTrue(page.isFinishing());
		} finally {
			host.stop();
		}
	}
}
