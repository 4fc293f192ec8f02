/*
 * Stores and reads device log rows in the nedevlog table, passing the text columns through
 * CryptoUtil so that ids, code and value are written and matched in their stored, possibly
 * encrypted, form. Lookups and deletes encrypt both the upper- and lower-case forms of each id.
 * Rows read back go through toRecord, and decodeStoredRecords rewrites every row from one form to
 * the other. Each method runs in its own transaction, catches and prints any exception, and ends
 * the transaction in finally, so a failure rolls back and shows only as a default return value.
 */
package com.sn.vhome.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.sn.vhome.model.ne500.DevLogRecord;
import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class DevLogStore
{
    private static final String className = DevLogStore.class.getCanonicalName();
    
    private DatabaseHelper dbHelper;

    private Context context;

    private String tableName = "nedevlog";
    
    public DevLogStore(Context context)
    {
        // The helper is fetched for the user name saved under XMPP_USERNAME in the
        // nexuc_preferences preferences, falling back to "vhome" when none is stored.
        this.dbHelper = DatabaseHelper.getInstance(context, PreferenceUtils.getPreferences("nexuc_preferences")
                .getString("XMPP_USERNAME", "vhome"));
        this.context = context;
    }
    
    /**
     * 从数据游标创建设备日志对象
     * 
     * @param cursor
     *            数据游标
     * @return 设备日志对象
     */
    private DevLogRecord toRecord(Cursor cursor)
    {
        // Columns are looked up by name, so their order in the table does not matter. The five
        // text columns go through decryptIfEnabled, while timestamp is read as a plain long.
        DevLogRecord record = new DevLogRecord();
        record.setNid(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("nid"))));
        record.setDid(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("did"))));
        record.setSubDid(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("sub_did"))));
        record.setCode(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("code"))));
        record.setValue(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("val"))));
        record.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        return record;
    }

    /**
     * Rewrites each row's nid, did, sub_did, code and val through CryptoUtil.transform, with
     * encodeToStorage choosing the direction, and returns how many rows were read. The count comes
     * from the rows collected before the update loop, so it is returned even when an exception
     * rolled the transaction back. _id and timestamp are left unchanged.
     */
    public int decodeStoredRecords(boolean encodeToStorage) {
        SQLiteDatabase db = null;
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();
            // All rows are buffered into maps and the cursor is closed before any update, so no
            // update runs while a cursor over the same table is still open.
            Cursor cursor = db.query(tableName, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                Map<String, String> row = new HashMap<String, String>();
                row.put("id", String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
                row.put("nid",
                    CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("nid")), encodeToStorage));
                row.put("did",
                    CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("did")), encodeToStorage));
                row.put("sub_did",
                    CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("sub_did")), encodeToStorage));
                row.put("code",
                    CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("code")), encodeToStorage));
                row.put("val",
                    CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("val")), encodeToStorage));
                rows.add(row);
            }
            cursor.close();
            ContentValues values = new ContentValues();
            for (Map<String, String> row : rows) {
                // One ContentValues object is reused for every row and reset before each update.
                values.clear();
                values.put("nid", row.get("nid"));
                values.put("did", row.get("did"));
                values.put("sub_did", row.get("sub_did"));
                values.put("code", row.get("code"));
                values.put("val", row.get("val"));
                // Each update matches the row by the _id it was read with, passed in its string
                // form.
                db.update(tableName, values, "_id=?", new String[] {row.get("id")});
            }
            // This is reached only when every update succeeded; otherwise endTransaction rolls all
            // rows back together, so the table is not left partly converted.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.endTransaction();
        }
        int count = rows.size();
        rows.clear();
        return count;
    }
    
    /**
     * Deletes the log rows of a device and returns how many were deleted, or -1 when anything
     * throws, including a null did. Only the encrypted upper- and lower-case forms are matched:
     * for "a1B2", rows stored as "A1B2" or "a1b2" match, but a row stored as "a1B2" does not.
     */
    public long deleteByDid(String did)
    {
        SQLiteDatabase db = null;
        long rows = -1L;
        try
        {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();
            String[] whereArgs =
                    new String[]
                    {CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault())), CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault()))};
            rows = db.delete(tableName, "did=? or did=?", whereArgs);
            db.setTransactionSuccessful();
        }
        catch (SQLiteException e)
        {
            e.printStackTrace();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if (db != null)
            {
                db.endTransaction();
            }
        }
        return rows;
    }
    
    /**
     * Deletes the rows of one device and sub-device whose timestamp is strictly earlier than time,
     * matching each id in upper or lower case as deleteByDid does. It returns the count, or -1 on
     * any exception, including a null did or subDid.
     */
    public long deleteBefore(String did, String subDid, long time)
    {
        SQLiteDatabase db = null;
        long rows = -1L;
        try
        {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();
            String[] whereArgs =
                    new String[]
                    {CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault())), CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault())),
                            CryptoUtil.encryptIfEnabled(context, subDid.toUpperCase(Locale.getDefault())),
                            CryptoUtil.encryptIfEnabled(context, subDid.toLowerCase(Locale.getDefault())), String.valueOf(time)};
            rows =
                    db.delete(tableName, "(did=? or did=?) and (sub_did=? or sub_did=?) and timestamp<?", whereArgs);
            db.setTransactionSuccessful();
        }
        catch (SQLiteException e)
        {
            e.printStackTrace();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if (db != null)
            {
                db.endTransaction();
            }
        }
        return rows;
    }
    
    /**
     * 获取最近一条日志
     * 
     * @param did
     *            设备id
     * @param subDid
     *            设备下的其它id
     * @return 日志记录
     */
    public DevLogRecord getLatestRecord(String did, String subDid)
    {
        SQLiteDatabase db = null;
        DevLogRecord record = null;
        // Null ids return null without opening the database; empty strings still run the query.
        if (did == null || subDid == null)
            return record;
        
        try
        {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();
            String[] whereArgs =
                    new String[]
                    {CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault())), CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault())),
                            CryptoUtil.encryptIfEnabled(context, subDid.toUpperCase(Locale.getDefault())),
                            CryptoUtil.encryptIfEnabled(context, subDid.toLowerCase(Locale.getDefault()))};
            // The limit clause is carried in the orderBy argument, so only the row with the
            // greatest timestamp comes back.
            Cursor cursor =
                    db.query(tableName, null, "(did=? or did=?) and (sub_did=? or sub_did=?)", whereArgs, null, null,
                            "timestamp desc limit 1");
            // With no match, record stays null, which is also the result after any exception.
            if (cursor.moveToNext())
            {
                record = toRecord(cursor);
            }
            cursor.close();
            db.setTransactionSuccessful();
        }
        catch (SQLiteException e)
        {
            e.printStackTrace();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if (db != null)
            {
                db.endTransaction();
            }
        }
        return record;
    }
    
    /**
     * 重置UID
     * 
     * @param oldUid
     *            原始的UID值
     * @param newUid
     *            新的UID值
     */
    public void replaceUid(String oldUid, String newUid)
    {
        // Null, empty or identical arguments return at once, so replace() never runs with an empty
        // search string or with nothing to change.
        if ((oldUid == null) || (newUid == null) || "".equals(oldUid) || "".equals(newUid) || oldUid.equals(newUid))
            return;
        
        SQLiteDatabase db = null;
        try
        {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // replace() swaps every occurrence of oldUid inside uid, not only whole values:
            // replacing "ab" with "x" turns "abab" into "xx". LIKE '%%' matches any non-null uid,
            // so rows whose uid is null are left as they are.
            String sql =
                    "update " + tableName + " set uid = replace(uid, ?, ?) where uid Like '%%';";
            db.execSQL(sql, new Object[] {oldUid, newUid});
            db.setTransactionSuccessful();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if (db != null)
            {
                db.endTransaction();
            }
        }
    }
}
