/*
 * A key/value store over the "config" table of a per-user database: setValue inserts or updates a
 * row, getValue reads one back, and reencryptAll rewrites all rows when encryption is switched.
 * Keys and values pass through CryptoUtil.encryptIfEnabled before they are written, so lookups
 * encrypt the key first and compare it against the stored text. Each method runs in its own
 * transaction, prints and swallows any exception, and then falls back to a null result or a zero
 * count.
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

public class ConfigStore2 {
    private DatabaseHelper dbHelper;
    private Context context;
    
    private String tableName = "config";
    
    public ConfigStore2(Context context) {
        // The database file is chosen once, from the XMPP_USERNAME preference ("vhome" when it is
        // absent). Later changes to that preference do not move an existing instance to another
        // database.
        SharedPreferences sp = PreferenceUtils.getPreferences("nexuc_preferences");
        String username = sp.getString("XMPP_USERNAME", "vhome");
        dbHelper = DatabaseHelper.getInstance(context, username);
        this.context = context;
    }
    
    /**
     * Returns the decrypted value of the first row whose stored key matches. Returns null when no
     * row matches or when any step throws.
     */
    public String getValue(String key) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String return_val = null;
        
        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();
            
            // The where argument is the encrypted form of the key, so a row is found only if
            // encrypting this key yields the same text that setValue stored.
            String[] conds = new String[] { CryptoUtil.encryptIfEnabled(context, key) }; 
            cursor =  db.query(tableName, null, "key=?", conds, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return_val = CryptoUtil.decryptIfEnabled(context, 
                            cursor.getString(cursor.getColumnIndex("value")));
                }
            }
            // If anything above throws, this line is skipped and endTransaction rolls the read
            // transaction back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.endTransaction();
        }
        
        return return_val;
    }
  
    // Rewrites every stored key and value through CryptoUtil.transform and returns the row count
    public int reencryptAll(boolean encrypt) {
        SQLiteDatabase db = null;
        ArrayList<Map<String, String>> allData = new ArrayList<Map<String, String>>();
        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();
            // All rows are read and transformed into memory first, and the updates are issued only
            // after the cursor is closed.
            Cursor cursor = db.query(tableName, null, null, null, null, null, null);
            while(cursor.moveToNext()) {
                Map<String, String> item = new HashMap<String, String>();
                item.put("id", cursor.getString(cursor.getColumnIndex("_id")));
                item.put("key", CryptoUtil.transform( 
                        cursor.getString(cursor.getColumnIndex("key")), encrypt));
                item.put("value", CryptoUtil.transform(
                        cursor.getString(cursor.getColumnIndex("value")), encrypt));
                allData.add(item);
            }
            cursor.close();
            ContentValues values = new ContentValues();
            for (Map<String, String> eachDeviceId : allData) {
                values.clear();
                values.put("key", eachDeviceId.get("key"));
                values.put("value", eachDeviceId.get("value"));
                // Rows are matched by _id, because the key column itself is being replaced by its
                // transformed text.
                db.update(tableName, values, "_id=?", new String[]{eachDeviceId.get("id")});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            allData.clear();
        } finally {
            if (db != null) db.endTransaction();
        }
        
        // The count is the number of rows rewritten; it is 0 when any step failed and the
        // transaction was rolled back.
        int records = allData.size();
        allData.clear();
        return records;
    }
    
    /**
     * Inserts or updates a row: it inserts when no row has the encrypted key, and otherwise
     * updates every row that has it. Failures are swallowed, and the rollback leaves nothing
     * written.
     */
    public void setValue(String key, String value) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
    
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            
            // The key is replaced by its encrypted form, so the stored column and the where
            // argument below hold identical text.
            key = CryptoUtil.encryptIfEnabled(context, key);
            values.put("key", key);
            values.put("value", CryptoUtil.encryptIfEnabled(context, value));
            
            String[] conds = new String[] { key }; 
            cursor =  db.query(tableName, null, "key=?", conds, null, null, null);
            if (!cursor.moveToNext())
            {
                db.insert(tableName, null, values);
            } else {
                db.update(tableName, values, "key=?", conds);
            }
            
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.endTransaction();
        }
    }   
}
