/*
 * Checks PersonalInfo for a fresh account, then a rename. The page must show HostLogin.USER as the
 * id and the unbound text for the phone. Its nickname row opens PersonRename. A name with a space
 * is refused, so the page stays open. "Alice" is accepted: the page finishes, the host's profile
 * na becomes Alice and PersonalInfo shows it.
 */
package com.sn.vhome.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/**
 * Personal info: the page shows the account's id and bound phone from the server's profile; the
 * nickname typed on PersonRename goes to the server, the page closes and PersonalInfo shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

	@Test
	public void profileShowsAndNicknameChanges() throws Exception {
		HostLogin on = new HostLogin();
		try {
			HostLogin.bind(on.login());
			// MainInfoFragment's "me" row opens the page
			PersonalInfo info = Robolectric.buildActivity(PersonalInfo.class,
					new Intent(RuntimeEnvironment.getApplication(), PersonalInfo.class)).setup().get();
			TextView id = (TextView) info.findViewById(R.id.person_nid_text);
			// The id comes from the server, so the test waits for it instead of reading it at
			// once.
			HostLogin.await(() -> HostLogin.USER.equals(id.getText().toString()));
			// No phone is bound to the fresh account, so the page shows the unbound string from
			// its own resources.
			assertEquals(info.getString(R.string.unbound), ((TextView) info.findViewById(R.id.person_phone_text)).getText().toString());

			Thread.sleep(350);
			info.findViewById(R.id.person_nick_item).performClick();
			Intent open = shadowOf(info).getNextStartedActivity();
			assertEquals(PersonRename.class.getName(), open.getComponent().getClassName());
			PersonRename rename = Robolectric.buildActivity(PersonRename.class, open).setup().get();
			EditText name = (EditText) rename.findViewById(R.id.gw_rename_input);
			// a name with a space is refused on the page
			name.setText("Al ice");
			Thread.sleep(350);
			AccountPages.tapTitleButton(rename);
			// A refused name leaves PersonRename open, and the host's profile is checked only
			// after the accepted name.
			assertFalse(rename.isFinishing());

			name.setText("Alice");
			Thread.sleep(350);
			assertTrue(AccountPages.tapTitleButton(rename));
			HostLogin.await(rename::isFinishing);
			assertEquals("Alice", on.host.profileOf(HostLogin.USER, "na"));
			// PersonalInfo is never paused or resumed here, so it must take the new nickname while
			// it stays open.
			HostLogin.await(() -> "Alice".equals(((TextView) info.findViewById(R.id.person_nick_text)).getText().toString()));
		} finally {
			on.host.stop();
		}
	}
}
