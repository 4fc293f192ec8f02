/*
 * Keeps device slot records (did, sid, name, appl, tid) in the SQLite table "slot". The did, name
 * and tid columns go through CryptoUtil when encryption is enabled, while sid and appl are stored
 * as given. Rows are found by sid together with the did in both its lower- and upper-cased forms,
 * since each form is encrypted separately and would give a different stored value. Each operation
 * opens its own transaction and ends it in finally, prints any exception and then returns -1 or
 * null. reencodeAll converts every row's encrypted columns in one pass.
 */
package com.sn.vhome.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.sn.vhome.model.DeviceProperties;
import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DeviceStore2 {
	private final static String tag = DeviceStore2.class.getCanonicalName();
	private DatabaseHelper dbHelper;
	private String tableName = "slot";
	private Context context;

	/**
	 * The SQLite helper is chosen by the stored XMPP_USERNAME preference, falling back to "vhome"
	 * when it is unset.
	 */
	public DeviceStore2(Context context) {
		SharedPreferences preferences = PreferenceUtils
				.getPreferences("nexuc_preferences");
		String loginName = preferences.getString(
				"XMPP_USERNAME", "vhome");
		// The context is kept because every CryptoUtil encrypt and decrypt call below needs it.
		dbHelper = DatabaseHelper.getInstance(context, loginName);
		this.context = context;

	}

	/**
	 * Returns the number of rows deleted, or -1 when did is null (the database is not touched) or
	 * the delete throws.
	 */
	public int deleteByDid(String did) {
		int result = -1;
		if (did != null) {
			SQLiteDatabase db = null;
			try {
				String[] args = { CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault())),
						CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault())) };
				db = dbHelper.getWritableDatabase();
				db.beginTransaction();
				result = db.delete(tableName, "did=? or did=?", args);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.endTransaction();
				}
			}
		}
		return result;
	}

	/**
	 * Only tid changes. The result is the number of matching rows, so 0 means no row has this did
	 * and sid, and -1 means the update failed.
	 */
	public int updateTid(String did, String sid, String tid) {
		ContentValues values = new ContentValues();
		// A null did is matched as the empty string after encryption, so it finds only rows whose
		// stored did equals that value.
		values.put("tid", CryptoUtil.encryptIfEnabled(context, tid));
		String[] whereArgs = { CryptoUtil.encryptIfEnabled(context, did == null ? "" : did
				.toLowerCase(Locale.getDefault())),
				CryptoUtil.encryptIfEnabled(context, did == null ? "" : did.toUpperCase(Locale.getDefault())),
				sid };
		int result = -1;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			result = db.update(tableName, values,
					"(did=? or did=?) and sid=?", whereArgs);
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
	 * The name is encrypted and appl is written as given. Both cases of the did are tried, as in
	 * updateTid.
	 */
	public int updateNameAndAppl(String did, String sid, String name, String appl) {
		ContentValues values = new ContentValues();
		values.put("name", CryptoUtil.encryptIfEnabled(context, name));
		values.put("appl", appl);
		String[] whereArgs = { CryptoUtil.encryptIfEnabled(context, did == null ? "" : did
				.toLowerCase(Locale.getDefault())),
				CryptoUtil.encryptIfEnabled(context, did == null ? "" : did.toUpperCase(Locale.getDefault())),
				sid };
		int result = -1;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			result = db.update(tableName, values,
					"(did=? or did=?) and sid=?", whereArgs);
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
	 * 按 encr 重新转换所有记录的各列并写回，返回记录数
	 * 
	 */
	public int reencodeAll(boolean encr) {
		SQLiteDatabase db = null;
		int count = 0;
		// 内存暂存所有记录
		java.util.ArrayList<Map<String, String>> eventList = new ArrayList<Map<String, String>>();
		try {
			// All rows are read into memory before any update, so the updates never run while the
			// cursor is still open over the same table.
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			// rowid is requested along with every column so each row can be written back to the
			// same record, whatever its did and sid become.
			Cursor cursor = db.query(tableName, new String[] { "rowid", "*" }, null, null, null, null,
					null);
			while (cursor.moveToNext()) {
				Map<String, String> event = new HashMap<String, String>();
				event.put("_rowid", cursor.getString(0));
				// transform is given no context, so every row is converted in the direction set by
				// encr. did, name and tid are converted, while sid and appl are copied unchanged.
				event.put("did",
						CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("did")), encr));
				event.put("sid", cursor.getString(cursor.getColumnIndex("sid")));
				event.put("name",
						CryptoUtil.transform(cursor
								.getString(cursor.getColumnIndex("name")), encr));
				event.put("appl", cursor.getString(cursor.getColumnIndex("appl")));
				
				event.put("tid",
						CryptoUtil.transform(cursor
								.getString(cursor.getColumnIndex("tid")), encr));
				eventList.add(event);

			}
			cursor.close();
			// 按 rowid 逐条更新

			ContentValues values = new ContentValues();
			for (Map<String, String> event : eventList) {
				values.clear();
				values.put("did", event.get("did"));
				values.put("sid", event.get("sid"));
				values.put("name", event.get("name"));
				values.put("appl", event.get("appl"));
				values.put("tid", event.get("tid"));
				db.update(tableName, values, "rowid=?", new String[] { event.get("_rowid") });
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
		// The count is the number of rows read, taken after the transaction has ended.
		count = eventList.size();
		eventList.clear();
		return count;
	}

	/**
	 * Maps privId to sid, deviceId to name, deviceClass to appl and aes to tid.
	 */
	public long save(String did, DeviceProperties deviceProperties) {
		return saveDevice(did, deviceProperties.getPrivId(),
				deviceProperties.getDeviceId(),
				deviceProperties.getDeviceClass(), deviceProperties.getAes());
	}

	public long saveDevice(String did, String sid, String name, String appl,
			String tid) {

		// A lookup runs before the write transaction to decide between insert and update. For
		// example, when no row has this did and sid, load returns null and a new row is inserted.
		DeviceProperties device = load(did, sid);

		String[] whereArgs = { did == null ? "" : CryptoUtil.encryptIfEnabled(context, did
				.toLowerCase(Locale.getDefault())),
				did == null ? "" : CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale
						.getDefault())), sid };
		ContentValues values = new ContentValues();
		values.put("sid", sid);
		// The stored did is lower-cased so that the lookups, which try both cases, find it.
		values.put("did", CryptoUtil.encryptIfEnabled(context, did == null ? null : did
				.toLowerCase(Locale.getDefault())));
		values.put("name", CryptoUtil.encryptIfEnabled(context, name));
		values.put("appl", appl);
		values.put("tid", CryptoUtil.encryptIfEnabled(context, tid));
		long result = -1;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			if (device == null) {
				// On insert, the result is the new row id. On update, it is the count of rows
				// changed. On failure, it is -1.
				result = db.insert(tableName, "sid", values);
			} else {
				result = db.update(tableName, values,
						"(did=? or did = ?) and sid=?", whereArgs);
			}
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
	 * Returns null when no row matches or the query fails. If several rows match, the loop keeps
	 * the last one.
	 */
	public DeviceProperties load(String did, String sid) {
		DeviceProperties result = null;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			String columns[] = { "did", "sid", "name", "appl", "tid" };
			String[] whereArgs = { did == null ? "" : CryptoUtil.encryptIfEnabled(context, did
					.toUpperCase(Locale.getDefault())),
					did == null ? "" : CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale
							.getDefault())), sid };
			Cursor cursor = db.query(tableName, columns,
					"(did=? or did=?) and sid=?", whereArgs, null, null, null);
			while (cursor.moveToNext()) {
				result = new DeviceProperties();
				// privId is taken from the sid argument rather than from the row, and the row's
				// did is not copied into the result.
				result.setPrivId(sid);
				// name and tid are decrypted on the way out, while appl is read as stored.
				result.setDeviceId(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor
						.getColumnIndex("name"))));
				result.setDeviceClass(cursor.getString(cursor
						.getColumnIndex("appl")));
				result.setAes(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor
						.getColumnIndex("tid"))));
			}
			cursor.close();
			db.setTransactionSuccessful();
		}catch (SQLiteException e) {
      e.printStackTrace();
    }catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
		return result;
	}

	/**
	 * Uses the same property-to-column mapping as save.
	 */
	public int update(String did, DeviceProperties deviceProperties) {
		return updateDevice(did, deviceProperties.getPrivId(),
				deviceProperties.getDeviceId(),
				deviceProperties.getDeviceClass(), deviceProperties.getAes());
	}

	/**
	 * Changes only name, appl and tid, and never inserts a row. For example, when no row has this
	 * did and sid, it returns 0.
	 */
	public int updateDevice(String did, String sid, String name, String appl,
			String tid) {
		ContentValues values = new ContentValues();
		values.put("name", CryptoUtil.encryptIfEnabled(context, name));
		values.put("appl", appl);
		values.put("tid", CryptoUtil.encryptIfEnabled(context, tid));
		String[] whereArgs = { CryptoUtil.encryptIfEnabled(context, did == null ? "" : did
				.toLowerCase(Locale.getDefault())),
				CryptoUtil.encryptIfEnabled(context, did == null ? "" : did.toUpperCase(Locale.getDefault())),
				sid };
		int result = -1;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			result = db.update(tableName, values,
					"(did=? or did=?) and sid=?", whereArgs);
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
	

}
