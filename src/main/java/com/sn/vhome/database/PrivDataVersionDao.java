/*
 * Keeps version records keyed by did and key in the "privdataver" table of the login's database. A
 * TagSet carries one record: label is did, value is key, extra is now_ver and the tags string is
 * read_only_ver. All four columns pass through CryptoUtil.encryptIfEnabled on write, and
 * findVersion encrypts its did and key the same way to match, decrypting only the two version
 * columns it returns. Unlike the task table, ids are compared exactly, without case folding.
 * saveVersion inserts or updates inside one transaction, and reencryptAll rewrites every row by
 * _id.
 */
package com.sn.vhome.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.sn.vhome.model.TagSet;
import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Storage of private data versions in table "privdataver".
 */
public class PrivDataVersionDao {

    /** The Constant TAG. */
    private static final String TAG = PrivDataVersionDao.class.getCanonicalName();
    
    /** The db helper. */
    private DatabaseHelper dbHelper;
    
    /** The context. */
    private Context context;    

    /**
     * Instantiates a new private data version dao.
     *
     * @param context the context
     */
    public PrivDataVersionDao(Context context){
        // Same helper selection as the task DAO: the login name from preferences, or "vhome" when
        // unset, read once at construction.
        String login = PreferenceUtils.getPreferences("nexuc_preferences").getString("XMPP_USERNAME", "vhome");
    	this.dbHelper = DatabaseHelper.getInstance(context, login);
        this.context = context;
    }
    

    /**
     * Save version.
     *
     * @param tags the version entry, label=did, value=key
     * @return the long
     */
    public long saveVersion(TagSet tags) {
        // -1 is also returned, without opening the database, when tags, its label or its value is
        // null.
        long result = -1;
        SQLiteDatabase db = null;
        if ((tags != null) && (tags.getLabel() != null) && tags.getValue()!=null) {
            ContentValues cv = new ContentValues();
            String key = CryptoUtil.encryptIfEnabled(context, tags.getValue());
            String did = CryptoUtil.encryptIfEnabled(context, tags.getLabel());
            cv.put("key", key);
        	cv.put("did", did);
        	cv.put("now_ver", CryptoUtil.encryptIfEnabled(context, tags.getExtra()));
        	cv.put("read_only_ver", CryptoUtil.encryptIfEnabled(context, tags.getTagsString()));            
            try {
                db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                // The selection compares the already-encrypted did and key, so a row written under
                // a different encryption setting is not found and a second row gets inserted.
                String selection = "did=? and key=?";
                String[] selectionArgs = {
                        did,
                        key
                };
                // The existence check and the write share this write transaction, so both see the
                // same table state.
                Cursor cursor = db.query("privdataver", null, selection, selectionArgs, null, null, null);
                if (cursor.moveToNext()) {
                    // Here the result is the updated row count; the insert branch returns the new
                    // row id or -1.
                    result = db.update("privdataver", cv, selection, selectionArgs);
                } else {
                    result = db.insert("privdataver", "key", cv);
                }
                cursor.close();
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
     * returns the version entry stored locally.
     *
     * @param did the did
     * @param key the key
     * @return the entry with value=key, extra=now_ver and tags=read_only_ver, or null if none is stored
     */
    public TagSet findVersion(String did, String key) {
        SQLiteDatabase db = null;
        TagSet cp = null;
        // A null did or key returns null without touching the database.
        if (did != null && key != null) {
            try {
                db = dbHelper.getReadableDatabase();
                db.beginTransaction();
                String selection = "did=? and key=?";
                String[] selectionArgs = {
                        CryptoUtil.encryptIfEnabled(context, did),
                        CryptoUtil.encryptIfEnabled(context, key)
                };
                
                Cursor cursor = db.query("privdataver", null, selection, selectionArgs, null, null, null);
                // Only the first matching row is used, even if several share the same did and key.
                if (cursor.moveToNext()) {
                    cp = new TagSet();                    
                    // The key is taken from the argument rather than the column, and the label is
                    // never set on the returned TagSet.
                    cp.setValue(key);
                    cp.setExtra(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("now_ver"))));
                    cp.addTags(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("read_only_ver"))));                    
                }
                cursor.close();
                db.setTransactionSuccessful();
            } catch (SQLiteException se) {
                se.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.endTransaction();
                }
            }
        }
        return cp;
    }
 
    /**
     * Rewrites every row with its values passed through CryptoUtil.transform.
     *
     * @param encrypt passed on to CryptoUtil.transform
     * @return 0, or -1 if the rows could not be rewritten and the transaction rolled back
     */
    public int reencryptAll(boolean encrypt) {
        SQLiteDatabase db = null;
        int result = 0;
        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();
            ArrayList<Map<String, String>> ll = new ArrayList<>();
            Cursor cursor = db.query("privdataver", null, null, null, null, null, null);
            while(cursor.moveToNext()){
                Map<String, String> kv = new HashMap<String, String>();
                // _id is not transformed, so the update below finds each row whatever state its
                // other columns are in.
                kv.put("id", String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
                kv.put("key", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("key")), encrypt));
                kv.put("now_ver", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("now_ver")), encrypt));
                kv.put("read_only_ver", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("read_only_ver")), encrypt));
                kv.put("did", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("did")), encrypt));
                ll.add(kv);
            }
            cursor.close();

            // One ContentValues is reused; clearing it per row keeps earlier values out of later
            // updates.
            ContentValues cv = new ContentValues();
            for(Map<String, String> kv : ll){
                cv.clear();
                cv.put("key", kv.get("key"));
                cv.put("did", kv.get("did"));
                cv.put("now_ver", kv.get("now_ver"));
                cv.put("read_only_ver", kv.get("read_only_ver"));
                db.update("privdataver", cv, "_id=?", new String[]{kv.get("id")});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Any exception skips setTransactionSuccessful, so endTransaction rolls back every row
            // rewritten so far and the table keeps its previous state.
            result = -1;
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        // 0 when rows were rewritten, -1 when the transaction rolled back.
        return result;
    }
}
