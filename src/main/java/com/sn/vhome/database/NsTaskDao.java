/*
 * Stores scheduled tasks in the "nstask" table of the database that DatabaseHelper returns for the
 * login name saved in preferences. did, tid, name and cpl pass through CryptoUtil.encryptIfEnabled
 * on write and decryptIfEnabled on read, while type and repeat are stored as given, so every
 * lookup encrypts its arguments the same way before comparing. Row matching binds both the lower-
 * and upper-case form of did and tid, so an id stored all in lower or all in upper case matches
 * either form of the argument. Each public operation opens its own transaction that commits only
 * when its try block finishes; exceptions are caught and printed rather than thrown. reencryptAll
 * rewrites every row through CryptoUtil.transform in one transaction.
 */
package com.sn.vhome.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.sn.vhome.model.Schedule;
import com.sn.vhome.model.SceneSettings;
import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 定时任务数据库存取.
 */
public class NsTaskDao {

    /**
     * The Constant TAG.
     */
    private static final String TAG = NsTaskDao.class.getCanonicalName();
    /**
     * The db helper.
     */
    private DatabaseHelper dbHelper;
    /**
     * The context.
     */
    private Context context;

    /**
     * The table name.
     */
    private String tableName = "nstask";

    public NsTaskDao(Context context) {
        // The login name is read once, here, and passed to DatabaseHelper.getInstance, falling
        // back to "vhome" when unset, so this DAO keeps the helper chosen at construction.
        String login = PreferenceUtils.getPreferences("nexuc_preferences").getString("XMPP_USERNAME", "vhome");
        this.dbHelper = DatabaseHelper.getInstance(context, login);
        this.context = context;
    }

    /**
     * update a corresponding task in table "nstask".
     *
     * @param did          key of table
     * @param sceneSetting task setting
     * @return effected rows
     */
    public int updateTask(String did, SceneSettings sceneSetting) {
        // SceneSettings fields map onto columns: id to tid, status to repeat, extra to cpl.
        String tid = sceneSetting.getId();
        String name = sceneSetting.getName();
        String type = sceneSetting.getType();
        String repeat = sceneSetting.getStatus();
        String cpl = sceneSetting.getExtra();


        // Only rows that already exist change: the result is 0 when nothing matches and -1 when an
        // exception was caught.
        return updateTaskFields(did, tid, name, type, repeat, cpl);
    }


    /**
     * Save task.
     *
     * @param did      the did
     * @param schedule the schedule
     * @return the long
     */
    public long saveTask(String did, Schedule schedule) {
        // Unlike updateTask, this goes through upsertTask and so creates the row when none
        // matches.
        String tid = schedule.getTid();
        String name = schedule.getName();
        String type = schedule.getType();
        String repeat = schedule.getRepeat();
        String cpl = schedule.getExtra();

        return upsertTask(did, tid, name, type, repeat, cpl);
    }

    /**
     * Insert or update a repeat task.
     *
     * @param did    the did
     * @param tid    the tid
     * @param name   the name
     * @param type   the type
     * @param repeat the repeat
     * @param cpl    the cpl
     * @return the long
     */
    public long upsertTask(String did, String tid, String name, String type, String repeat, String cpl) {
        // The result means different things per branch: a row count after update, the new row id
        // after insert, and -1 when an exception was caught or insert failed.
        long result = -1;
        ContentValues cv = new ContentValues();
        // findTask runs and finishes its own transaction before this one begins; its null or
        // non-null result alone decides between update and insert.
        Schedule sceneSetting = findTask(did, tid);
        // did and tid are written in the case given; only the selection arguments below are
        // case-folded.
        cv.put("tid", CryptoUtil.encryptIfEnabled(context, tid));
        cv.put("did", CryptoUtil.encryptIfEnabled(context, did));
        cv.put("name", CryptoUtil.encryptIfEnabled(context, name));
        cv.put("type", type);
        cv.put("repeat", repeat);
        cv.put("cpl", CryptoUtil.encryptIfEnabled(context, cpl));
        // Arguments bind the placeholders in order, lower then upper for each id: did "Ab" and tid
        // "T1" give enc("ab"), enc("AB"), enc("t1"), enc("T1"). A null id becomes "" before
        // encryption.
        String[] selectArgs = {
                CryptoUtil.encryptIfEnabled(context, did == null ? "" : did.toLowerCase(Locale.getDefault())),
                CryptoUtil.encryptIfEnabled(context, did == null ? "" : did.toUpperCase(Locale.getDefault())),
                CryptoUtil.encryptIfEnabled(context, tid == null ? "" : tid.toLowerCase(Locale.getDefault())),
                CryptoUtil.encryptIfEnabled(context, tid == null ? "" : tid.toUpperCase(Locale.getDefault())),
        };
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // cv includes did and tid, so each matching row also has its key columns overwritten
            // with the given case.
            if (sceneSetting != null) {
                result = db.update(tableName, cv, "(did=? or did=?) and (tid=? or tid=?)", selectArgs);
            } else {
                result = db.insert(tableName, "tid", cv);
            }
            // Without this call, endTransaction in the finally block rolls the write back.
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
     * Update repeat task.
     *
     * @param did    the did
     * @param tid    the tid
     * @param name   the name
     * @param type   the type
     * @param repeat the repeat
     * @param cpl    the cpl
     * @return the number of updated rows
     */
    public int updateTaskFields(String did, String tid, String name, String type, String repeat, String cpl) {
        int result = -1;
        // did and tid are absent from cv, so only name, type, repeat and cpl change and the key
        // columns keep their stored form.
        ContentValues cv = new ContentValues();
        cv.put("name", CryptoUtil.encryptIfEnabled(context, name));
        cv.put("type", type);
        cv.put("repeat", repeat);
        cv.put("cpl", CryptoUtil.encryptIfEnabled(context, cpl));
        String[] selectArgs = {
                CryptoUtil.encryptIfEnabled(context, did == null ? "" : did.toLowerCase(Locale.getDefault())),
                CryptoUtil.encryptIfEnabled(context, did == null ? "" : did.toUpperCase(Locale.getDefault())),
                CryptoUtil.encryptIfEnabled(context, tid == null ? "" : tid.toLowerCase(Locale.getDefault())),
                CryptoUtil.encryptIfEnabled(context, tid == null ? "" : tid.toUpperCase(Locale.getDefault())),
        };
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // Every row matching both id conditions is updated, for example the same id stored
            // once in lower and once in upper case, and the count of all of them is returned.
            result = db.update(tableName, cv, "(did=? or did=?) and (tid=? or tid=?)", selectArgs);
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
     * delete repeat task.
     *
     * @param did the did
     * @param tid the tid
     * @return the int
     */
    public int deleteByDidAndTid(String did, String tid) {
        int result = -1;
        String[] selectArgs = {
                CryptoUtil.encryptIfEnabled(context, did == null ? "" : did.toLowerCase(Locale.getDefault())),
                CryptoUtil.encryptIfEnabled(context, did == null ? "" : did.toUpperCase(Locale.getDefault())),
                CryptoUtil.encryptIfEnabled(context, tid == null ? "" : tid.toLowerCase(Locale.getDefault())),
                CryptoUtil.encryptIfEnabled(context, tid == null ? "" : tid.toUpperCase(Locale.getDefault())),

        };
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // Removes every row matching either case of both ids; 0 when none match.
            result = db.delete(tableName, "(did=? or did=?) and (tid=? or tid=?)", selectArgs);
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
     * delete all tasks whose did column matches the given id.
     *
     * @param tid value matched against the did column, in upper or lower case
     * @return effected rows
     */
    public int deleteTask(String tid) {
        int result = -1;
        // A null argument skips the database entirely and returns -1.
        if (tid != null) {
            String tempID = tid.toUpperCase(Locale.getDefault());
            tid = tid.toLowerCase(Locale.getDefault());
            tid = CryptoUtil.encryptIfEnabled(context, tid);
            tempID = CryptoUtil.encryptIfEnabled(context, tempID);
            // Both placeholders compare the same did column, so the upper-then-lower order here
            // gives the same rows as the reverse.
            String[] selectArgs = {
                    tempID,
                    tid
                    ,
            };
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                // tid is never compared, so all rows with that did go, whatever their tid.
                result = db.delete(tableName, "did=? or did=?", selectArgs);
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
     * Find repeat task.
     *
     * @param did the did
     * @param tid the tid
     * @return the schedule
     */
    public Schedule findTask(String did, String tid) {
        SQLiteDatabase db = null;
        Schedule ss = null;
        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();
            // Upper case comes first here; toUpperCase() and toLowerCase() without an argument use
            // the default locale, giving the same strings as the other methods.
            String[] selectArgs = {
                    (did == null ? "" : CryptoUtil.encryptIfEnabled(context, did.toUpperCase())),
                    (did == null ? "" : CryptoUtil.encryptIfEnabled(context, did.toLowerCase())),
                    (tid == null ? "" : CryptoUtil.encryptIfEnabled(context, tid.toUpperCase())),
                    (tid == null ? "" : CryptoUtil.encryptIfEnabled(context, tid.toLowerCase())),
            };
            Cursor cursor = db.query(tableName, null, "(did=? or did=?) and (tid=? or tid=?)", selectArgs, null, null, null);
            // When several rows match, each pass replaces ss, so the last row the cursor returns
            // is the one handed back.
            while (cursor.moveToNext()) {
                ss = new Schedule();

                // The did column is not read, so the returned Schedule carries no did.
                ss.setTid(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("tid"))));
                ss.setName(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("name"))));
                ss.setType(cursor.getString(cursor.getColumnIndex("type")));
                ss.setRepeat(cursor.getString(cursor.getColumnIndex("repeat")));
                ss.setExtra(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("cpl"))));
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
        // null when no row matched or the query threw before any row was read.
        return ss;
    }

    /**
     * Rewrites every row with its values passed through CryptoUtil.transform.
     *
     * @param encrypt passed on to CryptoUtil.transform
     * @return the number of rows read
     */
    public int reencryptAll(boolean encrypt) {
        SQLiteDatabase db = null;
        // All rows are collected into ll and the cursor closed before any update is issued.
        ArrayList<Map<String, String>> ll = new ArrayList<>();
        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();
            Cursor cursor = db.query(tableName, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                Map<String, String> kv = new HashMap<>();
                // The stored, untransformed did and tid are kept under "_did" and "_tid" because
                // the update's WHERE must compare against values as they sit in the table.
                kv.put("_did", cursor.getString(cursor.getColumnIndex("did")));
                kv.put("_tid", cursor.getString(cursor.getColumnIndex("tid")));
                // The flag passed to transform sets the direction, encrypt or decrypt, for every
                // transformed column alike.
                kv.put("did", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("did")), encrypt));
                kv.put("tid", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("tid")), encrypt));
                kv.put("name", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("name")), encrypt));
                // type and repeat are kept as stored, since the write paths store them
                // unencrypted.
                kv.put("type", cursor.getString(cursor.getColumnIndex("type")));
                kv.put("repeat", cursor.getString(cursor.getColumnIndex("repeat")));
                kv.put("cpl", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("cpl")), encrypt));
                ll.add(kv);
            }
            cursor.close();
            ContentValues cv = new ContentValues();
            for (Map<String, String> kv : ll) {
                // One ContentValues is reused; clearing it keeps values from the previous row out
                // of this update.
                cv.clear();

                cv.put("did", kv.get("did"));
                cv.put("tid", kv.get("tid"));
                cv.put("name", kv.get("name"));
                cv.put("type", kv.get("type"));
                cv.put("repeat", kv.get("repeat"));
                cv.put("cpl", kv.get("cpl"));



                // Rows are keyed by their stored did and tid together.
                db.update(tableName, cv, "did=? and tid=?", new String[]{kv.get("_did"), kv.get("_tid")});
            }
            // All row rewrites commit together; an exception in any update skips this line and
            // endTransaction rolls every row back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        // ll.size() counts the rows read, and is returned even when a later update threw and the
        // transaction rolled back.
        int finalRecord = ll.size();
        ll.clear();
        return finalRecord;
    }
}
