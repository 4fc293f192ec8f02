/*
 * Stores cached image records (nid, did, sub_did, path, hash, a data blob and an integer type) in
 * a per-user SQLite table and reads them back. On insert and update the text columns pass through
 * CryptoUtil.encryptIfEnabled, and lookup keys get the same transform so equality matches hit;
 * reads pass them back through decryptIfEnabled. reencodeRecords rewrites all existing rows with
 * CryptoUtil.transform when the stored form must change. Each method runs its own transaction,
 * prints and swallows exceptions, and reports failure as -1 or null instead of throwing.
 */
package com.sn.vhome.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.sn.vhome.model.CacheEntry;
import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ImageStore {
	private DatabaseHelper dbHelper;

	private String tableName = "image";
	private Context context;

	public ImageStore(Context context) {
		// The helper instance is keyed by a user name read from preferences, falling back to a
		// default when none is set; the Context is kept because every CryptoUtil call needs it.
		dbHelper = DatabaseHelper.getInstance(context, PreferenceUtils.getPreferences("nexuc_preferences").getString(
				"XMPP_USERNAME", "vhome"));
		this.context = context;
	}

	/**
	 * Rewrites the stored text columns of every record, transformed according to the given flag.
	 * @return the number of records read
	 */
	public int reencodeRecords(boolean encrypt) {
		SQLiteDatabase db = null;
		// All rows are read and transformed into memory first, and the updates run only after the
		// cursor is closed, so no update happens while the query cursor is still open over the
		// same table.
		List<Map<String, String>> tempList = new ArrayList<Map<String, String>>();
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			Cursor c = db.query(tableName, null, null, null, null, null, null);
			Map<String, String> tMap = null;
			while (c.moveToNext()) {
				tMap = new HashMap<String, String>();
				// The id is copied unchanged under key _id and later used as the update key, so it
				// must never go through the transform.
				tMap.put("_id", c.getString(c.getColumnIndex("id")));
				// Only the five text columns are transformed with the flag; data and type are left
				// as stored.
				tMap.put("nid", CryptoUtil.transform(c.getString(c.getColumnIndex("nid")), encrypt));
				tMap.put("did", CryptoUtil.transform(c.getString(c.getColumnIndex("did")), encrypt));
				tMap.put("sub_did", CryptoUtil.transform(c.getString(c.getColumnIndex("sub_did")), encrypt));
				tMap.put("path", CryptoUtil.transform(c.getString(c.getColumnIndex("path")), encrypt));
				tMap.put("hash", CryptoUtil.transform(c.getString(c.getColumnIndex("hash")), encrypt));
				tempList.add(tMap);
			}
			c.close();
			ContentValues cv = new ContentValues();
			for(Map<String, String> t : tempList){
				cv.clear();
				cv.put("nid", t.get("nid"));
				cv.put("did", t.get("did"));
				cv.put("sub_did", t.get("sub_did"));
				cv.put("path", t.get("path"));
				cv.put("hash", t.get("hash"));
				db.update(tableName, cv, "id=?", new String[]{t.get("_id")});
			}
			// Reached only if every update ran without an exception; otherwise endTransaction
			// rolls back all updates.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
		// The result counts rows read, not rows changed: if an update failed it still reports
		// every row read, and it is 0 if the query itself failed.
		int result = tempList.size();
		tempList.clear();
		return result;
	}
	
	/**
	 * Upserts keyed by nid alone: if any row has the transformed nid, all such rows are updated,
	 * otherwise one row is inserted. Null text fields are left out of cv, so an update keeps their
	 * old values and an insert leaves them null, while type is always written. Returns the updated
	 * row count or the new row id, and -1 for a null entry or an error.
	 */
	public long saveImage(CacheEntry entry) {
		if (entry == null)
			return -1;

		ContentValues cv = new ContentValues();
		if (entry.nid != null)
			cv.put("nid", CryptoUtil.encryptIfEnabled(context, entry.nid));
		if (entry.did != null)
			cv.put("did", CryptoUtil.encryptIfEnabled(context, entry.did));
		if (entry.subDid != null)
			cv.put("sub_did", CryptoUtil.encryptIfEnabled(context, entry.subDid));
		if (entry.path != null)
			cv.put("path", CryptoUtil.encryptIfEnabled(context, entry.path));
		if (entry.hash != null)
			cv.put("hash", CryptoUtil.encryptIfEnabled(context, entry.hash));
		if (entry.data != null)
			cv.put("data", entry.data);
		cv.put("type", entry.type);

		long result = -1;
		Cursor c = null;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// The key gets the same transform as the stored nid column, so the equality match
			// compares like with like.
			String _nid = CryptoUtil.encryptIfEnabled(context, entry.nid);
			String[] selectionArgs = new String[] { _nid };
			c = db.query(tableName, null, "nid=?", selectionArgs, null, null, null);
			if (c != null && c.moveToNext()) {
				result = db.update(tableName, cv, "nid=?", selectionArgs);
			} else {
				result = db.insert(tableName, "nid", cv);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
			if (db != null)
				db.endTransaction();
		}
		return result;
	}

	/**
	 * The nid and subDid arguments only choose the row; the values written come from entry, so
	 * they may differ from the key. The update runs first and a row is inserted only when it
	 * changed none. Returns rows updated or the new row id, and -1 if an argument is null or on
	 * error.
	 */
	public long upsertImage(String nid, String subDid, CacheEntry entry) {
		if (entry == null || nid == null || subDid == null)
			return -1;

		ContentValues cv = new ContentValues();
		if (entry.nid != null)
			cv.put("nid", CryptoUtil.encryptIfEnabled(context, entry.nid));
		if (entry.subDid != null)
			cv.put("sub_did", CryptoUtil.encryptIfEnabled(context, entry.subDid));
		if (entry.did != null)
			cv.put("did", CryptoUtil.encryptIfEnabled(context, entry.did));
		if (entry.path != null)
			cv.put("path", CryptoUtil.encryptIfEnabled(context, entry.path));
		if (entry.hash != null)
			cv.put("hash", CryptoUtil.encryptIfEnabled(context, entry.hash));
		if (entry.data != null)
			cv.put("data", entry.data);
		cv.put("type", entry.type);

		long result = -1;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			
			// Both the upper- and lower-case forms (default locale) are transformed and tried, so
			// a subDid of Ab12 matches a stored AB12 or ab12 but not a stored Ab12.
			String subDidU = CryptoUtil.encryptIfEnabled(context, subDid.toUpperCase(Locale.getDefault()));
			String subDidL = CryptoUtil.encryptIfEnabled(context, subDid.toLowerCase(Locale.getDefault()));
			
			String[] selectionArgs = new String[] { CryptoUtil.encryptIfEnabled(context, nid), subDidU, subDidL };
			result = db.update(tableName, cv, "nid=? and (sub_did=? or sub_did=?)", selectionArgs);
			if (result <= 0){
				result = db.insert(tableName, "nid", cv);
			}					
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.endTransaction();
		}
		return result;
	}

	/**
	 * Returns the first row matching the transformed nid and the type, or null for a blank nid, no
	 * match or an error. The nid in the result is the caller's argument, not the stored value.
	 */
	public CacheEntry findImageByNidAndType(String nid, int type) {
		if (nid == null || nid.trim().length() <= 0)
			return null;
		CacheEntry entry = null;
		Cursor c = null;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			String[] selectionArgs = new String[] { CryptoUtil.encryptIfEnabled(context, nid), String.valueOf(type) };
			c = db.query(tableName, null, "nid=? and type=?", selectionArgs, null, null, null);
			if (c.moveToNext()) {
				entry = new CacheEntry();
				entry.nid = nid;
				entry.type = type;
				entry.subDid = CryptoUtil.decryptIfEnabled(context, c.getString(c.getColumnIndex("sub_did")));
				entry.did = CryptoUtil.decryptIfEnabled(context, c.getString(c.getColumnIndex("did")));
				entry.path = CryptoUtil.decryptIfEnabled(context, c.getString(c.getColumnIndex("path")));
				entry.hash = CryptoUtil.decryptIfEnabled(context, c.getString(c.getColumnIndex("hash")));
				entry.data = c.getBlob(c.getColumnIndex("data"));
				// Overwrites the type set above with the stored value, which is equal because the
				// query filtered on it.
				entry.type = c.getInt(c.getColumnIndex("type"));
			}
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			if (db != null) {
				db.endTransaction();
			}
		}
		return entry;
	}
	
	/**
	 * Uses the same upper/lower pair as upsertImage; when several rows match, only the first is
	 * returned. nid and subDid are echoed from the arguments, so the result keeps the caller's
	 * casing rather than the stored one.
	 */
	public CacheEntry findImageBySubDid(String nid, String subDid) {
		if (nid == null || nid.trim().length() <= 0 || subDid == null)
			return null;
		CacheEntry entry = null;
		Cursor c = null;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			
			String subDidU = CryptoUtil.encryptIfEnabled(context, subDid.toUpperCase(Locale.getDefault()));
			String subDidL = CryptoUtil.encryptIfEnabled(context, subDid.toLowerCase(Locale.getDefault()));
			
			String[] selectionArgs = new String[] { CryptoUtil.encryptIfEnabled(context, nid), subDidU, subDidL };
			c = db.query(tableName, null, "nid=? and (sub_did=? or sub_did=?)", selectionArgs, null, null, null);
			if (c.moveToNext()) {
				entry = new CacheEntry();
				entry.nid = nid;
				entry.subDid = subDid;
				entry.did = CryptoUtil.decryptIfEnabled(context, c.getString(c.getColumnIndex("did")));
				entry.path = CryptoUtil.decryptIfEnabled(context, c.getString(c.getColumnIndex("path")));
				entry.hash = CryptoUtil.decryptIfEnabled(context, c.getString(c.getColumnIndex("hash")));
				entry.data = c.getBlob(c.getColumnIndex("data"));
				entry.type = c.getInt(c.getColumnIndex("type"));
			}
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			if (db != null) {
				db.endTransaction();
			}
		}
		return entry;
	}
	
	/**
	 * The arguments are built before the try block, so an exception here is not caught by this
	 * method. Returns the number of rows deleted, or -1 if the delete failed.
	 */
	public int deleteImage(String nid, String subDid){
		String subDidU = CryptoUtil.encryptIfEnabled(context, subDid.toUpperCase(Locale.getDefault()));
		String subDidL = CryptoUtil.encryptIfEnabled(context, subDid.toLowerCase(Locale.getDefault()));
		String[] whereArgs = new String[]{CryptoUtil.encryptIfEnabled(context, nid), subDidU, subDidL};
		
		SQLiteDatabase db = null;
		int result = -1;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			result = db.delete(tableName, "nid=? and (sub_did=? or sub_did=?)", whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
		
		return result;
	}
	
	/**
	 * Replaces every occurrence of oldNidPrefix with newNidPrefix in the stored nid column.
	 */
	public void replaceNidPrefix(String oldNidPrefix, String newNidPrefix) {
		// Returns without touching the table when either value is null or empty, or when both are
		// equal.
		if (oldNidPrefix == null || newNidPrefix == null || "".equals(oldNidPrefix) || "".equals(newNidPrefix) || oldNidPrefix.equals(newNidPrefix))
			return;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// SQLite replace() substitutes every occurrence inside each nid, not only a leading
			// one, and LIKE '%%' selects every row whose nid is not null. The two values are bound
			// as given, without the CryptoUtil transform.
			String sql = "update " + tableName + " set nid = replace(nid, ?, ?) where nid Like '%%';";
			db.execSQL(sql, new Object[] { oldNidPrefix, newNidPrefix });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
	}

	/**
	 * Delegates to findImageByNidAndType, with the same null and no-match results.
	 */
	public CacheEntry find(String nid, int type) {
		return findImageByNidAndType(nid, type);
	}

	/**
	 * Delegates to saveImage, so the upsert is keyed by nid only.
	 */
	public long save(CacheEntry entry) {
		return saveImage(entry);
	}
}
