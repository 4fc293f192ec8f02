/*
 * Keeps a flat list of keyword strings in a keyword table of a database with a fixed name, and
 * reads back either the whole list or its row count. Each method gets a database handle from the
 * helper, works inside one transaction, then ends the transaction and closes the handle in
 * finally.
 */
package com.sn.vhome.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class KeywordStore {

	public static final String TAG = KeywordStore.class.getCanonicalName();
	private DownloadDbHelper dbHelper;
	private String keywordTable = "keyword";
	private String databaseName = "vhome";

	public KeywordStore(Context context) {
		dbHelper = DownloadDbHelper.getInstance(context, databaseName);
	}
	
	/**
	 * Writes each word with replace() in one transaction and returns 1 when the loop ends, even
	 * for an empty list. A null list or any failure gives -1, and the rollback drops every word
	 * from that call.
	 */
	public int saveKeywords(List<String> keywords) {
		int result = -1;
		SQLiteDatabase db = null;
		ContentValues cv = new ContentValues();
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			for (String k : keywords) {
				cv.clear();
				cv.put("word", k);
				db.replace(keywordTable, null, cv);
			}
			result = 1;
			db.setTransactionSuccessful();
		} catch (Exception e) {
			result = -1;
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
		return result;
	}
	
	/**
	 * Returns the words in cursor order; on error it returns whatever was collected so far,
	 * possibly empty but never null.
	 */
	public List<String> loadKeywords() {
		List<String> list = new ArrayList<String>();
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			Cursor c = db.query(keywordTable, null, null, null, null, null, null);
			while (c.moveToNext()) {
				list.add(c.getString(c.getColumnIndex("word")));
			}
			c.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
		return list;
	}
	
	public int countKeywords() {
		int count = -1;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			Cursor c = db.query(keywordTable, null, null, null, null, null, null);
			// The count is the query cursor's row count; -1 is left only when the query failed.
			count = c.getCount();
			c.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
		return count;
	}
}
