/*
 * Checks that a nickname set elsewhere shows on PersonalInfo and that a rename survives the page's
 * resume. Another session sets na to Bob before the app logs in. The page is polled through pause
 * and resume until it shows Bob. PersonRename starts filled with Bob and is given Carol. After
 * PersonalInfo resumes, both the host's profile and the page show Carol.
 */
package com.sn.vhome.ui.settings;

import static org.junit.Assert.assertEquals;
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

import host.XmppPeer;

/**
 * An account that has a nickname already (set from another device): the login shows it on
 * PersonalInfo, and a new one typed on PersonRename is the one PersonalInfo shows as the user comes
 * back to it.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoRenameTest {

	@Test
	public void newNicknameStaysAsThePageResumes() throws Exception {
		HostLogin on = new HostLogin();
		try {
			XmppPeer other = new XmppPeer(on.host, HostLogin.USER, HostLogin.PASSWORD, "pad");
			other.send("<iq type='set' id='n1'><q xmlns='nq:profile'><profile na='Bob'/></q></iq>");
			HostLogin.await(() -> "Bob".equals(on.host.profileOf(HostLogin.USER, "na")));
			other.close();

			HostLogin.bind(on.login());
			ActivityController<PersonalInfo> page = Robolectric.buildActivity(PersonalInfo.class,
					new Intent(RuntimeEnvironment.getApplication(), PersonalInfo.class)).setup();
			PersonalInfo info = page.get();
			TextView nick = (TextView) info.findViewById(R.id.person_nick_text);
			// Each poll pauses and resumes the page before reading the text, so the nickname is
			// read again on resume until it has arrived from the server.
			HostLogin.await(() -> {
				page.pause().resume();
				return "Bob".equals(nick.getText().toString());
			});

			Thread.sleep(350);
			info.findViewById(R.id.person_nick_item).performClick();
			// Pausing PersonalInfo as PersonRename opens copies a real navigation, so the later
			// resume is the page's return.
			page.pause();
			PersonRename rename = Robolectric.buildActivity(PersonRename.class, shadowOf(info).getNextStartedActivity()).setup().get();
			EditText name = (EditText) rename.findViewById(R.id.gw_rename_input);
			// PersonRename starts with the current nickname already in its input.
			assertEquals("Bob", name.getText().toString());
			name.setText("Carol");
			Thread.sleep(350);
			AccountPages.tapTitleButton(rename);
			// Waiting for PersonRename to finish makes sure the rename has been handled before
			// PersonalInfo resumes.
			HostLogin.await(rename::isFinishing);
			page.resume();
			assertEquals("Carol", on.host.profileOf(HostLogin.USER, "na"));
			// The nickname must be Carol right after resume, not after a wait, so the page shows
			// the new name as it comes back.
			assertEquals("Carol", nick.getText().toString());
		} finally {
			on.host.stop();
		}
	}
}
