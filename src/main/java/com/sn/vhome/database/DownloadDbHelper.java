/*
 * Opens a SQLite database, at schema version 39, that holds the table from
 * DatabaseHelper.keywordTableSql and a filedownlog table. Each filedownlog row holds a download
 * path, a save path, a thread id and a downloaded length. A single shared instance is kept, and it
 * is replaced whenever a different database name is requested.
 */
package com.sn.vhome.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {
	private static DownloadDbHelper instance = null;
	public static final String TAG = DownloadDbHelper.class.getCanonicalName();
	private String databaseName;

	private DownloadDbHelper(Context context, String databaseName) {
		super(context, databaseName, null, 39);
		this.databaseName = databaseName;
	}

	/**
	 * 单例实现
	 */
	public static DownloadDbHelper getInstance(Context context, String databaseName) {
		// Asking for a second name replaces the cached helper, so callers holding the old one keep
		// using the old database.
		if (null == instance || !instance.databaseName.equals(databaseName)) {
			instance = new DownloadDbHelper(context, databaseName);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DatabaseHelper.keywordTableSql);
		String fileLoadSql = "CREATE TABLE IF NOT EXISTS filedownlog (id integer primary key autoincrement, downpath text, savepath text, threadid INTEGER, downlength INTEGER)";
		db.execSQL(fileLoadSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The keyword table SQL runs on every upgrade, whatever the old version. filedownlog is
		// created only when upgrading from a version below 25, and errors there are printed and
		// ignored.
		db.execSQL(DatabaseHelper.keywordTableSql);
		if(oldVersion < 25) {
			try {
				String fileLoadSql = "CREATE TABLE IF NOT EXISTS filedownlog (id integer primary key autoincrement, downpath text, savepath text, threadid INTEGER, downlength INTEGER)";
				db.execSQL(fileLoadSql);
			}catch(SQLException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
