/*
 * Keeps the card table for the current account and offers three whole-table edits: delete by uid,
 * rewrite uids by substring, and a pass that runs the string columns of every row through
 * CryptoUtil.transform in one direction. Each method opens its own transaction, marks it
 * successful only after every step has finished, and ends it in finally, so an exception rolls the
 * work back. Exceptions are printed and not rethrown, so callers are not told of a failure.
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
import java.util.Map;

public class CardStore {
	private DatabaseHelper helper;
	private String tableName = "card";
	private Context context;

	public CardStore(Context context) {
		// The helper is looked up by the account name stored under XMPP_USERNAME, and "vhome" is
		// used when no name is stored.
		SharedPreferences account = PreferenceUtils.getPreferences("nexuc_preferences");
		helper = DatabaseHelper.getInstance(context, account.getString("XMPP_USERNAME", "vhome"));
		this.context = context;
	}

    public void removeCard(String uid) {
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            // The uid goes through CryptoUtil.encryptIfEnabled first, so the match is made against
            // the value that call yields for this context, not the raw uid. A uid with no match
            // deletes nothing and the transaction still commits.
            db.delete("card", "uid=?", new String[]{CryptoUtil.encryptIfEnabled(context, uid)});
            db.setTransactionSuccessful();
        }catch (SQLiteException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.endTransaction();
        }
    }

	public void replaceUid(String origin, String now) {
        // Null, empty or equal arguments return at once and nothing is written.
        if (origin == null ||
                now == null ||
                "".equals(origin) ||
                "".equals(now) || 
                origin.equals(now)) {
            return;
        }
        
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			// SQLite replace swaps every occurrence of origin inside each uid, not only whole
			// matches: with origin "ab" and now "x", "ab-ab" becomes "x-x" and "cab" becomes "cx".
			// The LIKE '%%' filter matches every non-null uid. Unlike removeCard, the arguments
			// are bound as given, without encryptIfEnabled.
			db.execSQL("update " + tableName + " set uid = replace(uid, ?, ?) where uid Like '%%';", new Object[] { origin, now });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.endTransaction();
		}
	}

    // Transforms every row's values and returns the number of rows processed.
    public int reencodeRows(boolean decodeOrEncode) {
        SQLiteDatabase db = null;
        // All rows are read and transformed before any update, so the cursor is closed before the
        // table changes.
        ArrayList<Map<String,String>> rows = new ArrayList<Map<String,String>>();
        try {
            db = helper.getReadableDatabase();
            db.beginTransaction();
            Cursor cursor = db.query(tableName, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                Map<String,String> row = new HashMap<String, String>();
                // "_uid" keeps the stored uid so the row can be found again on update
                row.put("_uid", cursor.getString(cursor.getColumnIndex("uid")));
                row.put("uid", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("uid")), decodeOrEncode));
                row.put("name", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("name")), decodeOrEncode));
                row.put("nexucId", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("nexucID")), decodeOrEncode));
                row.put("cookie", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("cookie")), decodeOrEncode));
                row.put("type", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("type")), decodeOrEncode));
                rows.add(row);
            }
            cursor.close();
            ContentValues cv = new ContentValues();
            for (Map<String, String> row: rows) {
                cv.clear();
                cv.put("uid", row.get("uid"));
                cv.put("name", row.get("name"));
                cv.put("nexucId", row.get("nexucId"));
                cv.put("cookie", row.get("cookie"));
                cv.put("type", row.get("type"));
                db.update(tableName, cv, "uid=?", new String[] {row.get("_uid")});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.endTransaction();
        }
        // The count is the number of rows read, not the number committed. It is returned even when
        // a later update threw and the transaction was rolled back, and a failure during the read
        // gives the number of rows read so far.
        int count = rows.size();
        rows.clear();
        return count;
    }
}
