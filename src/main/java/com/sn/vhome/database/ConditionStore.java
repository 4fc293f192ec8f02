/*
 * Holds a few settings in the condition table, read and written by column. data1 and data3 are 0/1
 * flags, while data2, data6 and data7 are strings that pass through CryptoUtil.encryptIfEnabled on
 * write and decryptIfEnabled on read. Every setter queries the table first and inserts a row when
 * it is empty; otherwise it updates with no WHERE clause, which relies on the table holding at
 * most one row. Getters read the first row and fall back to a default when there is no row or an
 * error occurs. reencodeRows rewrites the string columns, data4 included, in place through
 * CryptoUtil.transform.
 */
package com.sn.vhome.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 这个表设计目的在于存储 bool 类型及 string 类型的值
 * 这个表不记录实体信息，因此只有一条记录就够了
 * 为了保证这一点，表可以设计为 (data1, data2 ... dataN) 这种方式.
 * */

public class ConditionStore {
	private DatabaseHelper helper;
	private String tableName = "condition";
	private Context context;
	public ConditionStore(Context context) {
		// The account lookup is the same as in CardStore: the helper comes from the name under
		// XMPP_USERNAME, or from "vhome" when none is stored.
		SharedPreferences account = PreferenceUtils.getPreferences("nexuc_preferences");
		helper = DatabaseHelper.getInstance(context, account.getString("XMPP_USERNAME", "vhome"));
		this.context = context;
	}

	public void setData2(String data2) {
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			// Only data2 is in values, so an insert leaves the other columns at their table
			// defaults and an update leaves them as they were. Unlike setData6 and setData7, a
			// null data2 is handed to encryptIfEnabled unchanged.
			values.put("data2", CryptoUtil.encryptIfEnabled(context, data2));

			Cursor cursor = db.query(tableName, null, null, null, null, null, null);
			// An empty table gets its first row here, and each later call takes the update branch.
			if (!cursor.moveToNext()) {
				db.insert(tableName, null, values);
			} else {
				// The existing id is written back with the new value, so the update keeps the
				// row's key. With no WHERE clause the update covers every row, which in a one-row
				// table is that row.
				values.put("id", cursor.getInt(cursor.getColumnIndex("id")));
				db.update(tableName, values, null, null);
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.endTransaction();
		}
	}

	public void setData1(boolean data1) {
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			// Booleans are stored as integers, 1 for true and 0 for false, which matches the temp
			// == 1 test in isData1.
			values.put("data1", data1 ? 1 : 0);

			Cursor cursor = db.query(tableName, null, null, null, null, null, null);
			if (!cursor.moveToNext()) {
				db.insert(tableName, null, values);
			} else {
				values.put("id", cursor.getInt(cursor.getColumnIndex("id")));
				db.update(tableName, values, null, null);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.endTransaction();
		}
	}

	public boolean isData1() {
		// Defaults to true, which is returned when the table has no row or the query fails; a
		// stored 0 gives false.
		boolean data1 = true;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = helper.getReadableDatabase();
			db.beginTransaction();
			cursor = db.query(tableName, null, null, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				// Any stored value other than 1 counts as false.
				int temp = cursor.getInt(cursor.getColumnIndex("data1"));
				data1 = (temp == 1);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.endTransaction();
		}
		return data1;
	}

	public String getData2() {
		// Returns "" when there is no row or the query fails. A stored NULL is handed to
		// decryptIfEnabled as it is.
		String data2 = "";
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = helper.getReadableDatabase();
			db.beginTransaction();
			cursor = db.query(tableName, new String[] { "data2" }, null, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				data2 = cursor.getString(cursor.getColumnIndex("data2"));
                data2 = CryptoUtil.decryptIfEnabled(context, data2);
            }
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.endTransaction();
		}
		return data2;
	}

	public void setData6(String data) {
		SQLiteDatabase db = null;
		try {
            // Null is turned into "" before encryptIfEnabled, so that call never receives null
            // here.
            if (data == null) {
                data = "";
            }
			db = helper.getWritableDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("data6", CryptoUtil.encryptIfEnabled(context, data));

			Cursor cursor = db.query(tableName, null, null, null, null, null, null);
			if (!cursor.moveToNext()) {
				db.insert(tableName, null, values);
			} else {
				values.put("id", cursor.getInt(cursor.getColumnIndex("id")));
				db.update(tableName, values, null, null);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.endTransaction();
		}
	}

	public void setData3(boolean data3) {
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("data3", data3 ? 1 : 0);

			Cursor cursor = db.query(tableName, null, null, null, null, null, null);
			if (!cursor.moveToNext()) {
				db.insert(tableName, null, values);
			} else {
				values.put("id", cursor.getInt(cursor.getColumnIndex("id")));
				db.update(tableName, values, null, null);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.endTransaction();
		}
	}

	// Transforms the string columns of every row and returns the number of rows processed.
 	public int reencodeRows(boolean decodeOrEncode) {
		SQLiteDatabase db = null;
		ArrayList<Map<String,String>> rows = new ArrayList<Map<String,String>>();
		try {
			db = helper.getReadableDatabase();
			db.beginTransaction();
			// Every row is collected before any update, so the cursor is closed before the table
			// changes. Rows are matched by id, which is not transformed.
			Cursor cursor = db.query(tableName, null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				Map<String,String> row = new HashMap<String, String>();
				row.put("id", cursor.getString(cursor.getColumnIndex("id")));
				// data1 and data3 are integer flags and are left out of the transform. data4 is
				// transformed together with the string columns that this class writes.
				row.put("data2", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("data2")), decodeOrEncode));
                row.put("data4", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("data4")), decodeOrEncode));
                row.put("data6", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("data6")), decodeOrEncode));
                row.put("data7", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("data7")), decodeOrEncode));
				rows.add(row);
			}
			cursor.close();
			ContentValues cv = new ContentValues();
			for (Map<String, String> row: rows) {
				cv.clear();
                cv.put("data2", row.get("data2"));
                cv.put("data4", row.get("data4"));
                cv.put("data6", row.get("data6"));
                cv.put("data7", row.get("data7"));
				db.update(tableName, cv, "id=?", new String[] {row.get("id")});
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.endTransaction();
		}
        // The count is the number of rows read. It is returned even when a later update threw and
        // the transaction was rolled back.
        int count = rows.size();
        rows.clear();
        return count;
	}
    
	public void setData7(String data) {
		SQLiteDatabase db = null;
		try {
            // Null becomes "" as in setData6.
            if (data == null) data = "";
			db = helper.getWritableDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("data7", CryptoUtil.encryptIfEnabled(context, data));

			Cursor cursor = db.query(tableName, null, null, null, null, null, null);
			if (!cursor.moveToNext()) {
				db.insert(tableName, null, values);
			} else {
				values.put("id", cursor.getInt(cursor.getColumnIndex("id")));
				db.update(tableName, values, null, null);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.endTransaction();
		}
	}

	public boolean isData3() {
		// Uses the same default of true and the same 0/1 rule as isData1, but the query fetches
		// only data3.
		boolean data3 = true;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = helper.getReadableDatabase();
			db.beginTransaction();
			cursor = db.query(tableName, new String[] { "data3" }, null, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int temp = cursor.getInt(cursor.getColumnIndex("data3"));
				data3 = (temp == 1);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.endTransaction();
		}
		return data3;
	}

	public String getData6() {
		// Stays null when there is no row, the column is NULL or the query fails, unlike getData2,
		// which defaults to "".
		String data = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = helper.getReadableDatabase();
			db.beginTransaction();
			cursor = db.query(tableName, new String[] { "data6" }, null, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
                String t = cursor.getString(cursor.getColumnIndex("data6"));
                // A NULL column skips decryptIfEnabled, so only stored text is decrypted.
                if (t != null) {
                    data = CryptoUtil.decryptIfEnabled(context, t);
                }
            }
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.endTransaction();
		}
		return data;
	}
    
	public String getData7() {
		// Null when there is no row, the stored data7 is NULL or the query fails.
		String data = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = helper.getReadableDatabase();
			db.beginTransaction();
			cursor = db.query(tableName, new String[] { "data7" }, null, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
                String t = cursor.getString(cursor.getColumnIndex("data7"));
                if (t != null) {
                    data = CryptoUtil.decryptIfEnabled(context, t);
                }
            }
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.endTransaction();
		}
		return data;
	}
}
