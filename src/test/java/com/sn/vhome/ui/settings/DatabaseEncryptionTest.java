/*
 * Covers turning the local database encryption off and making a local copy. storedUid reads the
 * roster table straight from the account's SQLite file, bypassing RosterStore, so comparing it
 * with the user's JID shows whether values sit on disk encrypted: at first it differs, and after
 * DBEncryption has run it equals the JID. RosterStore must read the same contact before and after,
 * including once CryptoUtil.initMode has re-read the mode as a fresh start would. Settings must
 * show the decrypted state after a pause and resume, and the copy row must leave exactly one file
 * in the db folder named after the user.
 */
package com.sn.vhome.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.database.RosterStore;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.ui.DBEncryption;
import com.sn.vhome.ui.main.Main;
import com.sn.vhome.utils.FileUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Database encryption and its local copy: Settings' database row, confirmed, turns the encryption of
 * the account's stores off on DBEncryption, which returns to Main; the stores read back the same, also as the next
 * start reads them, and Settings names the new state. The copy row leaves a copy of the database in
 * the app's db folder.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseEncryptionTest {

	/** The user's own contact's address as the roster table holds it. */
	private static String storedUid(NexucService service) {
		// The database file is named after the user and is opened read-only, so this check never
		// writes to it.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(service.getDatabasePath(HostLogin.USER).getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery("select uid from roster", null)) {
			// Returns null when the roster is empty; otherwise the first row is taken.
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			// The cursor is closed by try-with-resources before this finally closes the database.
			db.close();
		}
	}

	@Test
	public void encryptedThenCopied() throws Exception {
		HostLogin on = new HostLogin();
		try {
			NexucService service = HostLogin.bind(on.login());
			String me = HostLogin.jid(HostLogin.USER);
			// Waits until RosterStore finds the user's own contact, so the raw read below has a
			// row to compare.
			HostLogin.await(() -> me.equals(new RosterStore(service).getContactByUid(me).nid));
			// a new account's stores are kept encrypted
			assertNotEquals(me, storedUid(service));

			ActivityController<Settings> settingsPage = Robolectric.buildActivity(Settings.class).setup();
			Settings settings = settingsPage.get();
			TextView state = (TextView) settings.findViewById(R.id.settings_db_text);
			// The state text is db_local followed by db_encryption_en while the stores are
			// encrypted, and by db_encryption_de afterwards.
			assertEquals(settings.getString(R.string.db_local) + settings.getString(R.string.db_encryption_en), state.getText().toString());
			settings.findViewById(R.id.settings_db_item).performClick();
			AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
			confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The confirm click posts work to the main looper; idling it lets Settings start
			// DBEncryption before the intent is read.
			ShadowLooper.idleMainLooper();
			Intent open = shadowOf(settings).getNextStartedActivity();
			assertEquals(DBEncryption.class.getName(), open.getComponent().getClassName());
			DBEncryption page = Robolectric.buildActivity(DBEncryption.class, open).setup().get();
			// DBEncryption starts Main only when it is done, so the test polls with peek, which
			// leaves the intent for the next line to read.
			HostLogin.await(() -> shadowOf(page).peekNextStartedActivity() != null);
			assertEquals(Main.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

			assertEquals(me, storedUid(service));
			// initMode re-reads the encryption mode, so RosterStore is checked as a fresh start
			// would read it.
			CryptoUtil.initMode(service);
			assertEquals(me, new RosterStore(service).getContactByUid(me).nid);
			// Pausing and resuming makes Settings refresh settings_db_text.
			settingsPage.pause().resume();
			assertEquals(settings.getString(R.string.db_local) + settings.getString(R.string.db_encryption_de), state.getText().toString());

			File folder = FileUtils.getDir(service, "db", true);
			settings.findViewById(R.id.copy_db_to_local_item).performClick();
			// The copy completes asynchronously, so the folder is polled; list() returns null
			// while the folder cannot be listed.
			HostLogin.await(() -> folder.list() != null && folder.list().length == 1);
			// The copy's name must begin with the user id followed by _un_; the rest of the name
			// is not checked.
			assertTrue(folder.list()[0], folder.list()[0].startsWith(HostLogin.USER + "_un_"));
		} finally {
			on.host.stop();
		}
	}
}
