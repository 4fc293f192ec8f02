/*
 * Follows the path of DBUpdataRealmNameTest, but the condition store's first flag is set false and
 * CryptoUtil is switched to Unencrypted before any data is written, so the old stores are written
 * plain. After the rename page's dialog shows, the flag must read true and the contact must still
 * be readable. Together these show that the moved data was written encrypted and that the app now
 * reads it that way.
 */
package com.sn.vhome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sn.vhome.HostLogin;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.database.ConditionStore;
import com.sn.vhome.database.RosterStore;
import com.sn.vhome.model.Device2;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.service.codec.EncryptionMode;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * The realm rename of DBUpdataRealmNameTest for an account whose database is kept unencrypted (a class
 * of its own, as the app allows one login a test JVM): the rename encrypts the stores and records it,
 * and the app goes on reading them as encrypted.
 */
@RunWith(RobolectricTestRunner.class)
public class DBUpdataRealmNameUnencryptedTest {

	@Test
	public void unencryptedDatabaseIsReadAfterTheMove() throws Exception {
		HostLogin on = new HostLogin();
		try {
			NexucService service = HostLogin.bind(on.start());
			// Flag and mode are set before the stores are filled, so the saved contact is written
			// unencrypted.
			new ConditionStore(service).setData1(false);
			CryptoUtil.setMode(EncryptionMode.Unencrypted);
			new ConditionStore(service).setData2("old.example");
			Device2 me = new Device2();
			me.nid = "u100@old.example";
			me.deviceName = "Alice";
			new RosterStore(service).saveAll(Collections.singletonList(me));
			ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
			while (app.getNextStartedActivity() != null) {
				// pages of the start
			}

			XmppManager.getInstance(service).connect();
			HostLogin.await(() -> app.peekNextStartedActivity() != null);
			// Only the page is asserted here; the intent's new-name extra is covered by
			// DBUpdataRealmNameTest.
			Intent open = app.getNextStartedActivity();
			assertEquals(DBUpdataRealmName.class.getName(), open.getComponent().getClassName());

			Robolectric.buildActivity(DBUpdataRealmName.class, open).setup().get();
			HostLogin.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			// The flag reading true after the move is how the store records that the data is now
			// encrypted.
			assertTrue(new ConditionStore(service).isData1());
			assertEquals("Alice", new RosterStore(service).getContactByUid(HostLogin.jid(HostLogin.USER)).deviceName);
		} finally {
			on.host.stop();
		}
	}
}
