/*
 * Stores device name-to-URL records in the "nipicurl" table, passing each did, name and url value
 * through CryptoUtil before writing and after reading. The constructor picks the DatabaseHelper by
 * the saved XMPP user name. Lookup, save and delete match did in its all-upper and all-lower
 * forms, each encrypted separately. convertRecords rewrites stored rows between encrypted and
 * plain form. Each method runs in its own transaction, and a caught exception makes it return -1
 * or null.
 */
package com.sn.vhome.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NipicUrlStore {
	private static final String TAG = NipicUrlStore.class.getCanonicalName();
	
	private DatabaseHelper dbHelper;
	private String tableName = "nipicurl";
	
	private Context context;
	
	
	/**
	 * The helper is chosen by the XMPP_USERNAME preference, falling back to "vhome" when none is
	 * saved.
	 */
	public NipicUrlStore(Context context) {
		super();
		SharedPreferences preferences = PreferenceUtils.getPreferences("nexuc_preferences");
    	String userName = preferences.getString("XMPP_USERNAME", "vhome");
		dbHelper = DatabaseHelper.getInstance(context,userName);
		this.context = context;
	}
	
	/**
	 * All rows are read and transformed first, and the cursor is closed before any update runs.
	 * The updates then happen inside the same transaction, so a failure rolls back every row
	 * together.
	 */
	public int convertRecords(boolean isEncrypt){
		int convertCount = 0;
		List<Map<String, String>> mapList=  new ArrayList<Map<String, String>>();
		SQLiteDatabase database = null;
		try {
			database = dbHelper.getReadableDatabase();
			database.beginTransaction();
			Cursor cursor = database.query(tableName, null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				// The "id" column is kept as a string so it can serve as the update's where
				// argument.
				map.put("_id", String.valueOf(cursor.getInt(cursor.getColumnIndex("id"))));
				map.put("did", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("did")),isEncrypt));
				map.put("name", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("name")),isEncrypt));
				map.put("url", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("url")),isEncrypt));
				mapList.add(map);
			}
			cursor.close();
			
			ContentValues values = new ContentValues();
			for (Map<String, String> map : mapList) {
				values.clear();
				values.put("name",map.get("name"));
				values.put("url",map.get("url"));
				values.put("did",map.get("did"));
				database.update(tableName, values, "id=?", new String[] {map.get("_id")});
			}
			// Without this call, endTransaction rolls back every update made above.
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
		
		// This is the number of rows read into the list.
		convertCount = mapList.size();
		mapList.clear();
		
		return convertCount;
		
	}
	
	public long deleteByDid(String did) {
		long ret = -1;
		
		SQLiteDatabase database = null;
		try {
			database = dbHelper.getWritableDatabase();
			database.beginTransaction();
			// For example, "ab12" produces one argument from "AB12" and one from "ab12". A row
			// saved with either casing is removed, but a row stored as "Ab12" matches neither.
			did = did == null ? "" : did.toUpperCase(Locale.getDefault());
			String tmpDid1 = CryptoUtil.encryptIfEnabled(context, did);
			did = did == null ? "" : did.toLowerCase(Locale.getDefault());
			String tmpDid2 = CryptoUtil.encryptIfEnabled(context, did);
			
			ret = database.delete(tableName, "did=? or did=?", new String[]{tmpDid1,tmpDid2});
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
		
		return ret;
		
	}
	
	/**
	 * This is an upsert keyed on name plus did in either case. When a row matches, every matching
	 * row gets the new did, name and url, and ret is the number of rows updated. Otherwise ret is
	 * the new row id, or -1 if the insert fails.
	 */
	public long saveUrl(String did, String name, String url) {
		long ret = -1;
		
		SQLiteDatabase database = null;
		ContentValues values = new ContentValues();
		values.put("did", CryptoUtil.encryptIfEnabled(context, did));
		values.put("name", CryptoUtil.encryptIfEnabled(context, name));
		values.put("url", CryptoUtil.encryptIfEnabled(context, url));
		Cursor cursor = null;
		try {
			database = dbHelper.getWritableDatabase();
			database.beginTransaction();
			String tmpDid1 = did == null ? "" : CryptoUtil.encryptIfEnabled(context, did.toUpperCase());
			String tmpDid2 = did == null ? "" : CryptoUtil.encryptIfEnabled(context, did.toLowerCase());
			// The same arguments are used by both the existence query and the update, so the two
			// always select the same rows.
			String[] selectionArgs = new String[]{CryptoUtil.encryptIfEnabled(context, name),tmpDid1,tmpDid2};
			
			cursor = database.query(tableName,
					null, "name=? and (did=? or did=?)", selectionArgs,
					null, null, null);
			if (cursor.moveToNext()) {
				ret = database.update(tableName, values , "name=? and (did=? or did=?)", selectionArgs);
			} else {
				ret = database.insert(tableName, "did", values);
			}
			cursor.close();
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
		
		return ret;
	}
	
	/**
	 * Returns the decrypted url of the first matching row. It returns null when nothing matches or
	 * when an exception is caught.
	 */
	public String getUrl(String did, String name) {
		String url = null;
		SQLiteDatabase database = null;
		Cursor cursor = null;
		try {
			database = dbHelper.getReadableDatabase();
			database.beginTransaction();
			String tmpDid1 = did == null ? "" : CryptoUtil.encryptIfEnabled(context, did.toUpperCase());
			String tmpDid2 = did == null ? "" : CryptoUtil.encryptIfEnabled(context, did.toLowerCase());
		
			cursor = database.query(tableName,
					null, "name=? and (did=? or did=?)", new String[]{CryptoUtil.encryptIfEnabled(context, name),tmpDid1,tmpDid2},
					null, null, null);
			if (cursor.moveToNext()) {
				url = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("url")));
			}
			cursor.close();
			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
		
		return url;
	}
	
}
