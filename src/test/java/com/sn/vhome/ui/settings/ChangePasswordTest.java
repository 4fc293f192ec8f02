/*
 * Changes the account password, starting from PersonalInfo's password row. The row opens a dialog
 * with an edit box: a wrong current password shows toast_password_error, while the correct one
 * starts SetIndiePassword. That page takes the new password twice and sends it from its title
 * button. The test then checks that the host holds the MD5 hash and that the app's
 * nexuc_preferences holds the same hash under XMPP_PASSWORD.
 */
package com.sn.vhome.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.service.codec.Md5Hasher;
import com.sn.vhome.ui.AccountPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Changing the password from personal info: the page asks the server for the account's password and
 * has the user confirm the current one; SetIndiePassword sends the new one, which the server then
 * holds and the app keeps for its next login.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

	@Test
	public void currentPasswordConfirmedThenNewOneSet() throws Exception {
		HostLogin on = new HostLogin();
		try {
			HostLogin.bind(on.login());
			PersonalInfo info = Robolectric.buildActivity(PersonalInfo.class,
					new Intent(RuntimeEnvironment.getApplication(), PersonalInfo.class)).setup().get();
			Thread.sleep(350);
			info.findViewById(R.id.person_pwd_item).performClick();
			// The dialog appears only after the server's answer, so the test waits for a showing
			// dialog that contains dialog_edit rather than for any dialog.
			HostLogin.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
					&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit) != null);
			Dialog confirm = ShadowDialog.getLatestDialog();
			EditText current = (EditText) confirm.findViewById(R.id.dialog_edit);

			current.setText("wrong1");
			// wrong1 is not the account's password, which the next step types as secret, so the
			// dialog must refuse it with a toast.
			assertEquals(info.getString(R.string.toast_password_error), AccountPages.tapForToast(confirm.findViewById(R.id.dialog_right_btn)));
			current.setText("secret");
			Thread.sleep(350);
			confirm.findViewById(R.id.dialog_right_btn).performClick();
			Intent open = shadowOf(info).getNextStartedActivity();
			assertEquals(SetIndiePassword.class.getName(), open.getComponent().getClassName());

			SetIndiePassword page = Robolectric.buildActivity(SetIndiePassword.class, open).setup().get();
			((EditText) page.findViewById(R.id.reset_input)).setText("newpass1");
			((EditText) page.findViewById(R.id.reset_input_again)).setText("newpass1");
			assertEquals(page.getString(R.string.set_success), AccountPages.tapForToast(AccountPages.titleButton(page)));
			// The host and the stored preference must both hold the MD5 of newpass1 rather than
			// the plain text, so the expected value is hashed with the app's own Md5Hasher.
			String hash = Md5Hasher.getInstance().md5("newpass1");
			assertEquals(hash, on.host.passwordOf(HostLogin.USER));
			assertEquals(hash, RuntimeEnvironment.getApplication().getSharedPreferences("nexuc_preferences", 0).getString("XMPP_PASSWORD", null));
		} finally {
			on.host.stop();
		}
	}
}
