/*
 * Checks the step that runs after a database upgrade from version 27 to 39. A database named
 * "u100" with a host table and a one-byte file in the files directory are created first.
 * DbUpgradeThread is then run, and both are checked to still exist.
 */
package com.sn.vhome.service.codec;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The step after a database upgrade (DatabaseHelper.onUpgrade starts it): an app upgraded from
 * database version 27 keeps its databases and its files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbUpgradeThreadTest {

	@Test
	public void upgradeFrom27KeepsDatabasesAndFiles() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SQLiteDatabase db = context.openOrCreateDatabase("u100", 0, null);
		db.execSQL("CREATE TABLE host(mac TEXT)");
		db.close();
		File kept = new File(context.getFilesDir(), "kept.txt");
		FileOutputStream out = new FileOutputStream(kept);
		out.write(1);
		out.close();

		// run() rather than start() keeps the work on the test thread, so the assertions see its
		// finished result without any wait.
		new DbUpgradeThread(context, 27, 39).run();

		// Both files are checked by existence only; their contents are not compared.
		assertTrue(kept.exists());
		assertTrue(context.getDatabasePath("u100").exists());
	}
}
