/*
 * Checks the move of the local database to a new server name. The service is started without a
 * login, the condition store is given an old server name and the roster a contact under it, and
 * the activities started so far are drained. Connecting to the host, whose domain differs, must
 * then start DBUpdataRealmName with the new name in its intent. Once that page shows its restart
 * dialog, the contact must be found under the user's JID on the new domain, and the stored name
 * must be the new one.
 */
package com.sn.vhome.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.database.ConditionStore;
import com.sn.vhome.database.RosterStore;
import com.sn.vhome.model.Device2;
import com.sn.vhome.service.NexucService;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * The realm rename: an account whose local database was written under another server name logs in;
 * the app opens DBUpdataRealmName, which moves the stored addresses to the new name and asks for a
 * restart.
 */
@RunWith(RobolectricTestRunner.class)
public class DBUpdataRealmNameTest {

	@Test
	public void loginUnderNewServerNameMovesTheDatabase() throws Exception {
		HostLogin on = new HostLogin();
		try {
			// start rather than login, so the connection is made only after the old data is in
			// place.
			NexucService service = HostLogin.bind(on.start());
			// an earlier login to the server named old.example left its name and the user's own contact
			new ConditionStore(service).setData2("old.example");
			Device2 me = new Device2();
			me.nid = "u100@old.example";
			me.deviceName = "Alice";
			new RosterStore(service).saveAll(Collections.singletonList(me));
			ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
			while (app.getNextStartedActivity() != null) {
				// pages of the start
			}

			// Connects by hand, now that the stores hold the old name.
			XmppManager.getInstance(service).connect();
			HostLogin.await(() -> app.peekNextStartedActivity() != null);
			Intent open = app.getNextStartedActivity();
			assertEquals(DBUpdataRealmName.class.getName(), open.getComponent().getClassName());
			assertEquals(HostLogin.DOMAIN, open.getStringExtra("new_realm_name"));

			DBUpdataRealmName page = Robolectric.buildActivity(DBUpdataRealmName.class, open).setup().get();
			// The stores are read only once the restart dialog is showing.
			HostLogin.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			Dialog restart = ShadowDialog.getLatestDialog();
			assertEquals(page.getString(R.string.update_dialog_prompt_restart), ((TextView) restart.findViewById(R.id.prompt_msg)).getText().toString());
			// The contact saved under the old domain is found by the user's JID on the new domain
			// and keeps its name.
			assertEquals("Alice", new RosterStore(service).getContactByUid(HostLogin.jid(HostLogin.USER)).deviceName);
			assertEquals(HostLogin.DOMAIN, new ConditionStore(service).getData2());
		} finally {
			on.host.stop();
		}
	}
}
