/*
 * Keeps device contacts in an SQLite table named roster, mapping Device2 fields to columns on
 * write and back to Device2 objects on read. Text columns go through CryptoUtil.encryptIfEnabled
 * before storage and decryptIfEnabled after reading, and lookups bind the key in that same
 * transformed form. Rows are found by did, tried in upper- and lower-case form, or by uid. The
 * insert and batch-save paths call upsert, which uses findContact to decide whether to update an
 * existing row or insert a new one. Each method that touches the database runs in its own
 * transaction, catches and prints exceptions from that work, and falls back to a default result.
 */
package com.sn.vhome.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sn.vhome.model.Device2;
import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.utils.TextHelper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RosterStore {
    /**
     * Canonical class name, used as the log tag when upsert records a did/uid mismatch.
     */
    private final static String TAG = RosterStore.class.getCanonicalName();
    /**
     * Chosen once in the constructor from the stored username, so every query of this instance
     * uses that database even if the preference changes later.
     */
    private DatabaseHelper dbHelper;
    /**
     * Table name used by every query, update, insert and delete in this class, including the raw
     * SQL in replaceUid.
     */
    private String tableName = "roster";
    /**
     * Passed to every CryptoUtil call, which decides from it whether values are transformed.
     */
    private Context context;

    /**
     * Reads XMPP_USERNAME from the named preferences and uses it to pick the DatabaseHelper
     * instance. When the key is absent, the default "vhome" is used instead.
     */
    public RosterStore(Context ctx) {
        SharedPreferences sharedPrefs = PreferenceUtils.getPreferences("nexuc_preferences");
        dbHelper  = DatabaseHelper.getInstance(ctx, sharedPrefs.getString("XMPP_USERNAME", "vhome"));
        this.context = ctx;
    }
    /**
     * Runs inside the caller's open transaction on db and commits nothing itself. The return value
     * depends on the path taken: an update returns the number of rows changed, and an insert
     * returns the new row id, or -1 from SQLiteDatabase.insert when the insert fails.
     */
    private long upsert(String nid,String did,ContentValues values, SQLiteDatabase db) {
        //一则uid和did都存在相同的，直接覆盖，二则uid为空，did相同，直接覆盖,三则uid相同，did为空，直接覆盖
        Device2 dev=findContact(did,nid);
        boolean did1=did!=null&&did.trim().length()>0;
        boolean nid1=nid!=null&&nid.trim().length()>0;
        // With both keys blank there is nothing to match or key a row on, so nothing is written
        // and 0 is returned.
        if(!did1&&!nid1)return 0L;
        boolean did2=dev.did!=null&&dev.did.trim().length()>0;
        boolean nid2=dev.nid!=null&&dev.nid.trim().length()>0;
        // The stored row counts as found when its decrypted did or uid is non-blank. An empty
        // Device2 from findContact fails both tests and falls through to a plain insert.
        if(did2||nid2){
            // Example: the input did is "AB12" and the stored row holds "ab12". findContact
            // matched it through the lower-case variant, and the update binds both case forms of
            // the stored did so that row is the one rewritten.
            if(did1&&did2){
                String[] perms = {CryptoUtil.encryptIfEnabled(context,dev.did.toUpperCase()), CryptoUtil.encryptIfEnabled(context,dev.did.toLowerCase())};
                return db.update(tableName, values,
                        "did =? or did=?", perms);
            }else if(nid1&&nid2){
                // Reached when a did match is impossible but both sides carry a uid. The row is
                // then updated by the caller's uid in its transformed form.
                String[] perms = {CryptoUtil.encryptIfEnabled(context,nid)};
                return db.update(tableName, values,
                        "uid =?", perms);
            }else{
                // The found row shares neither a non-blank did nor a non-blank uid with the input.
                // The values are logged and the record is inserted as a new row rather than
                // overwriting.
                Logger.error(TAG,"did="+did+",uid="+nid+",oldDid="+dev.did+",oldUid="+dev.nid);
                return db.insert(tableName, null, values);
            }
        }else {
            // No existing row was found, so the values become a new row. Only the columns the
            // caller put into values are set.
            return db.insert(tableName, null, values);
        }

    }

    /**
     * Deletes every row whose did equals the given did in either upper- or lower-case form.
     * Returns the number of rows removed, or -1 if the delete throws.
     */
    protected int deleteByDid(String did){
        SQLiteDatabase db = null;
        int count = -1;
        // A null did binds empty strings for both case forms. SQL equality never matches NULL, so
        // rows whose did column is NULL are not deleted this way.
        String[] perms = {did==null?"":CryptoUtil.encryptIfEnabled(context,did.toLowerCase(Locale.getDefault())), did==null?"":CryptoUtil.encryptIfEnabled(context,did.toUpperCase(Locale.getDefault()))};
        try {
            db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            count = db.delete(tableName, "did=? or did=?", perms);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            count = -1;
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return count;
    }

    /**
     * Rewrites every row's text columns through CryptoUtil.transform in the direction given by
     * encrypt. Every row is read first and all rows are then updated within one transaction, so
     * any exception rolls back the whole pass. Columns such as type, img and imgHash are left as
     * they are.
     */
    public int reencryptAll(boolean encrypt) {
        SQLiteDatabase db = null;
        ArrayList<Map<String, String>> contacts = new ArrayList<Map<String,String>>();
        try {
            db = this.dbHelper.getReadableDatabase();
            db.beginTransaction();
            Cursor cursor = db.query(tableName, null, null, null, null, null, null); // 查询并获得游标
            while (cursor.moveToNext()) {
                Map<String, String> contact = new HashMap<String, String>();
                // The untransformed uid and did are kept under separate keys. They are later bound
                // as the WHERE values, because they still match what is stored until the update
                // lands.
                contact.put("_uid", cursor.getString(cursor.getColumnIndex("uid")));
                contact.put("_did", cursor.getString(cursor.getColumnIndex("did")));
                // Each text column is converted from its current stored form into the target form.
                // A row is written back only after all rows have been read.
                contact.put("uid", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("uid")), encrypt));
                contact.put("did", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("did")), encrypt));
                contact.put("nick", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("nick")), encrypt));
                contact.put("sign", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("sign")), encrypt));
                contact.put("binduid", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("binduid")), encrypt));
                contact.put("device_type", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("device_type")), encrypt));
                contact.put("tag", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("tag")), encrypt));
                contact.put("config", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("config")), encrypt));
                contact.put("imgType", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("imgType")), encrypt));
                contact.put("version", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("version")), encrypt));
                contact.put("did", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("did")), encrypt));
                contact.put("did", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("did")), encrypt));
                contact.put("phone", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("phone")), encrypt));
                contact.put("cap", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("cap")), encrypt));
                contacts.add(contact);
            }
            // The cursor is closed before any update, so the table is not changed while it is
            // still being walked.
            cursor.close();
            
            ContentValues args = new ContentValues();
            for(Map<String, String> contact : contacts){
                // One ContentValues object is reused for every row. Clearing it keeps columns from
                // the previous row from leaking into this update.
                args.clear();
                args.put("uid", contact.get("uid"));
                args.put("did", contact.get("did"));
                args.put("nick", contact.get("nick"));
                args.put("sign", contact.get("sign"));
                args.put("binduid", contact.get("binduid"));
                args.put("imgType", contact.get("imgType"));
                args.put("tag", contact.get("tag"));
                args.put("config", contact.get("config"));
                args.put("device_type", contact.get("device_type"));
                args.put("version", contact.get("version"));
                args.put("did", contact.get("did"));
                args.put("phone", contact.get("phone"));
                args.put("cap", contact.get("cap"));
                // A row with no did can only be identified by its original uid. All other rows are
                // matched on their original did.
                if (contact.get("_did") == null) {
                    // 更新自己的uid的记录,但此时did为空
                    db.update(tableName, args, "uid=?", new String[]{contact.get("_uid")});
                } else {
                    db.update(tableName, args, "did=?", new String[]{contact.get("_did")});
                }
            }
            
            // Without this call, endTransaction rolls back every update made in this pass.
            db.setTransactionSuccessful();
        } catch(Exception e){
            e.printStackTrace();
        } finally {
            if(db != null){
                db.endTransaction();
            }
        }
        // The count is the number of rows read, not the number confirmed updated. It is returned
        // even when an exception rolled the transaction back.
        int rows = contacts.size();
        contacts.clear();
        return rows;
    }
    /**
     * Builds a full column set from the Device2 and hands it to upsert, so an existing row matched
     * by did or uid is overwritten and otherwise a new row is inserted. Returns upsert's row count
     * or row id, or -1 on any exception.
     */
    protected long insertContact(Device2 contact) {
        long rowId = -1;
        ContentValues values = new ContentValues();
        String uid = CryptoUtil.encryptIfEnabled(context, contact.nid);
        String did = CryptoUtil.encryptIfEnabled(context, contact.did);
        // uid and did are set only when their transformed value is non-blank. That way an update
        // never blanks out an existing key column.
        if(uid!=null&&uid.trim().length()>0)values.put("uid", uid);
        if(did!=null&&did.trim().length()>0)values.put("did", did);
        values.put("type", contact.deviceType);
        values.put("hasChanged", contact.timestamp);
        values.put("nick", CryptoUtil.encryptIfEnabled(context,contact.deviceName));
        values.put("sign", CryptoUtil.encryptIfEnabled(context,contact.label));
        values.put("binduid", CryptoUtil.encryptIfEnabled(context,contact.location));
        // The image, its hash and its format are stored only when both the bitmap and its format
        // are present. The hash is taken over the same bytes that are stored in img.
        if(contact.icon != null && contact.iconFormat != null){
            byte[] buffer = BitmapUtils.bitmapToBytes(contact.icon, contact.iconFormat);
            values.put("img", buffer);
            values.put("imgHash", TextHelper.toSha1Hex(buffer));
            values.put("imgType", CryptoUtil.encryptIfEnabled(context,contact.iconFormat.toString()));
        }
        values.put("isOwner", contact.isOwned);
        values.put("subscription", contact.status);
        values.put("tag", CryptoUtil.encryptIfEnabled(context,contact.model));
        values.put("version", CryptoUtil.encryptIfEnabled(context,contact.version));
        values.put("device_type", CryptoUtil.encryptIfEnabled(context,contact.mode));
        if(contact.cap != null){
            values.put("cap", CryptoUtil.encryptIfEnabled(context, contact.cap));
        }

        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            // upsert needs the raw nid and did, not the transformed ones, because findContact
            // applies the transform itself.
            rowId = upsert(contact.nid,contact.did,values,db);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            rowId = -1;
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return rowId;
    }

    /**
     * Updates only the version column of rows whose did matches in either case form, and never
     * inserts. Returns the number of rows changed, 0 when the arguments are rejected, or -1 on an
     * exception.
     */
    protected long saveVersion(String did, String version) {
        long rowId = 0l;
        // A null or empty did or version writes nothing and returns 0. Whitespace-only values are
        // not caught by this test.
        if(did == null || "".equals(did) || version == null || "".equals(version)){
            return rowId;
        }
        ContentValues values = new ContentValues();
        // The did column is also rewritten, with the did in the case the caller passed. A row
        // found through its lower-case form can therefore end up storing the upper-case spelling.
        values.put("did", CryptoUtil.encryptIfEnabled(context,did));
        values.put("version", CryptoUtil.encryptIfEnabled(context,version));
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            String[] perms = {did==null?"":CryptoUtil.encryptIfEnabled(context,did.toUpperCase(Locale.getDefault())), did==null?"":CryptoUtil.encryptIfEnabled(context,did.toLowerCase(Locale.getDefault()))};
            // Both case forms of the did are bound. A row stored in mixed case, such as "Ab12",
            // matches neither form.
            rowId = db.update(tableName, values, "did=? or did=?", perms);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            rowId = -1;
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return rowId;
    }

    /**
     * Loads every roster row whose type lies strictly between 0 and 255 and whose subscription is
     * not 9, sorted by type ascending. Returns an empty list when nothing matches or the query
     * fails.
     */
    protected ArrayList<Device2> getContacts() {
        SQLiteDatabase db = null;
        ArrayList<Device2> items = new ArrayList<Device2>();
        String[] colums = new String[] {"uid", "type", "isOwner",
                "hasChanged", "nick", "sign",  "binduid","img","subscription"
        ,"tag","imghash","imgType","did","version","device_type","cap"};
        try {
            db = this.dbHelper.getReadableDatabase();
            db.beginTransaction();
            // The projection is null, so all columns are fetched by name. The local column array
            // is not used by this query.
            Cursor cursor = db.query(tableName, null,
                    "type > 0 and type<255 and subscription!=9", null, null, null, "type");
            while (cursor.moveToNext()) {
                Device2 device = new Device2();
                String  nid = cursor.getString(cursor.getColumnIndex("uid"));
                // uid is decrypted only when present, so a row without a uid leaves nid at the
                // Device2 default. The phone column is not read here, so key is never filled by
                // this method.
                if(nid!=null) device.nid = CryptoUtil.decryptIfEnabled(context, nid);
                device.deviceType = cursor.getInt(cursor.getColumnIndex("type"));
                device.isOwned = cursor.getInt(cursor.getColumnIndex("isOwner"));
                device.timestamp = cursor.getLong(cursor.getColumnIndex("hasChanged"));
                device.did = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("did")));
                device.deviceName = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("nick")));
                device.label = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("sign")));
                device.location = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("binduid")));
                device.version = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("version")));
                device.mode = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("device_type")));
                device.status = cursor.getInt(cursor.getColumnIndex("subscription"));
                device.model = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("tag")));
                // A null or whitespace-only cap column leaves device.cap at its default rather
                // than decrypting an empty value.
                String cap = cursor.getString(cursor.getColumnIndex("cap"));
                if(cap != null && !"".equals(cap.trim())){
                    device.cap = CryptoUtil.decryptIfEnabled(context, cap);
                }
                items.add(device);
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
        return items;
    }

    /**
     * Updates device_type and version for rows matching the did in either case form. The
     * subscription argument is not written. Nothing is returned, and failures are only printed.
     */
    protected void updateDeviceInfo(String did, String type, String version, int subscription){
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            ContentValues args = new ContentValues();
            // A null argument leaves its column unchanged. If both are null, the update has no
            // columns to set and Android's update rejects it; that exception is caught and
            // printed.
            if(type != null) args.put("device_type", CryptoUtil.encryptIfEnabled(context,type));
            if(version != null) args.put("version", CryptoUtil.encryptIfEnabled(context,version));
            // Lower-case form first, then upper-case. Order does not matter for an OR clause.
            String[] perms = {did==null?"":CryptoUtil.encryptIfEnabled(context,did.toLowerCase(Locale.getDefault())), did==null?"":CryptoUtil.encryptIfEnabled(context,did.toUpperCase(Locale.getDefault()))};
            db.update(tableName, args, "did=? or did=?", perms);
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
     * Merges a batch of devices into the table within one transaction. Any exception aborts and
     * rolls back the whole batch, not just the failing item.
     */
    public void saveAll(List<Device2> items) {
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            // Per-item lookups below open their own transactions while this one is still open.
            db.beginTransaction();
            for(Device2 contact : items){
                ContentValues args = new ContentValues();
                // Looks up by did when present, otherwise by uid. Both getters return an empty
                // Device2 on a miss, which the check further down uses to detect a new contact.
                Device2 atContact = contact.did != null ? getContactByDid(contact.did) : getContactByUid(contact.nid);
                if(contact.nid!= null)args.put("uid", CryptoUtil.encryptIfEnabled(context,contact.nid));
                // Primitive fields are written only when they differ from the stored row. Example:
                // a stored type of 3 and an incoming 3 leave type out; an incoming 5 puts type =
                // 5.
                if(contact.deviceType != atContact.deviceType)args.put("type", contact.deviceType);
                if(contact.timestamp != atContact.timestamp)args.put("hasChanged", contact.timestamp);
                if(contact.did != null) args.put("did", CryptoUtil.encryptIfEnabled(context, contact.did));
                if(contact.deviceName != null) args.put("nick", CryptoUtil.encryptIfEnabled(context,contact.deviceName));
                if(contact.label != null) args.put("sign", CryptoUtil.encryptIfEnabled(context,contact.label));
                if(contact.location != null) args.put("binduid", CryptoUtil.encryptIfEnabled(context, contact.location));
                if(contact.isOwned != atContact.isOwned)args.put("isOwner", contact.isOwned);
                if(contact.status != atContact.status) args.put("subscription", contact.status);
                if(contact.model != null) args.put("tag", CryptoUtil.encryptIfEnabled(context,contact.model));
                if(contact.mode != null) args.put("device_type", CryptoUtil.encryptIfEnabled(context,contact.mode));
                if(contact.key != null) args.put("phone", CryptoUtil.encryptIfEnabled(context,contact.key));
                if(contact.cap != null){
                    args.put("cap", CryptoUtil.encryptIfEnabled(context,contact.cap));
                }
                // The lookup returned an empty Device2, so no row exists yet. Every primitive
                // column is forced in, since comparing against the empty object's defaults could
                // have skipped them.
                if(atContact.nid == null && atContact.did == null){
                    args.put("type", contact.deviceType);
                    args.put("hasChanged", contact.timestamp);
                    args.put("subscription", contact.status);
                    args.put("isOwner", contact.isOwned);
                    if(contact.icon != null && contact.iconFormat != null){
                        // img stores the bitmap compressed at quality 100 into a stream. The hash
                        // below is computed from BitmapUtils.bitmapToBytes over the same bitmap
                        // and format.
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        contact.icon.compress(contact.iconFormat, 100, stream);
                        args.put("img", stream.toByteArray());
                        // The format's string form is stored, transformed like the other text
                        // columns.
                        args.put("imgHash", TextHelper.toSha1Hex(BitmapUtils.bitmapToBytes(contact.icon, contact.iconFormat)));
                        args.put("imgType", CryptoUtil.encryptIfEnabled(context,contact.iconFormat.toString()));
                    }

                }
                // upsert repeats the did/uid match inside this transaction and decides between
                // update and insert. Its return value is ignored, so per-item results are not
                // reported.
                upsert(contact.nid,contact.did,args, db);
            }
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
     * Returns the type of a row matched by exact uid, or 0 when none matches or the query fails.
     */
    public int getType(String uid) {
        SQLiteDatabase db = null;
        int type = 0;
        String[] colums = new String[] {"type"};
        String[] whereClause = new String[] {CryptoUtil.encryptIfEnabled(context,uid) };
        try {
            db = this.dbHelper.getReadableDatabase();
            db.beginTransaction();
            Cursor cursor = db.query(tableName, colums,
                    "uid = ?", whereClause, null, null, null);
            // If several rows share the uid, the loop keeps the type of the last row the cursor
            // returns.
            while (cursor.moveToNext()) {
                type = cursor.getInt(cursor.getColumnIndex("type"));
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
        return type;
    }

    /**
     * 更新名称
     */
    protected int updateNickByUid(String uid, String name) {
        // Sets nick on every row whose uid equals the given uid. Returns the number of rows
        // changed, or -1 if the update throws.
        SQLiteDatabase db = null;
        int count = -1;
        ContentValues args = new ContentValues();
        args.put("nick", CryptoUtil.encryptIfEnabled(context,name));
        String[] perms = {CryptoUtil.encryptIfEnabled(context,uid)};
        try {
            db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            // No row is created when the uid is absent; the method then returns 0.
            count = db.update(tableName, args, "uid=?", perms);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            count = -1;
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return count;
    }

    /**
     * 按类型查询联系人的uid、did和订阅状态
     */
    public List<Device2> getSubscribedContacts() {
        // Returns uid, did and subscription for each row whose type is one of
        // DeviceCapabilityUtils.deviceTypeCodes. Other Device2 fields keep their defaults.
        SQLiteDatabase db = null;
        List<Device2> items = new ArrayList<Device2>();
        String[] colums = new String[] {"uid", "did", "subscription"};
        // Builds one "type =?" placeholder per type code, so the selection and the bound values
        // stay the same length.
        String whereClause = buildTypeSelection();
        String[] whereValues = DeviceCapabilityUtils.deviceTypeCodes;
        try {
            db = this.dbHelper.getReadableDatabase();
            db.beginTransaction();
            // All columns are fetched, but only the three listed are copied into each Device2.
            Cursor cursor = db.query(tableName, null,
                    whereClause, whereValues, null, null, null);
            while (cursor.moveToNext()) {
                Device2 device = new Device2();
                device.nid = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("uid")));
                device.did = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("did")));
                device.status = cursor.getInt(cursor.getColumnIndex("subscription"));
                items.add(device);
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
        return items;
    }

    /**
     * 更新名称
     */
    protected int updateNickByDid(String did, String name) {
        // Sets nick on every row whose did matches in upper- or lower-case form. Returns the row
        // count, or -1 on an exception.
        SQLiteDatabase db = null;
        int count = -1;
        ContentValues args = new ContentValues();
        args.put("nick", CryptoUtil.encryptIfEnabled(context, name));
        String[] perms = {did==null?"":CryptoUtil.encryptIfEnabled(context,did.toLowerCase(Locale.getDefault())), did==null?"":CryptoUtil.encryptIfEnabled(context,did.toUpperCase(Locale.getDefault()))};
        try {
            db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            count = db.update(tableName, args, "did=? or did=?", perms);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            count = -1;
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return count;
    }

    /**
     * 根据uid查询联系人
     */
    public Device2 getContactByUid(String uid) {
        // Returns the first row whose stored uid equals the given uid in transformed form. When
        // there is no match, it returns a new Device2 with null nid and did, which saveAll treats
        // as "not stored yet".
        SQLiteDatabase db = null;
        Device2 device = new Device2();
        String[] colums = new String[] {"uid", "type", "isOwner",
                "hasChanged", "nick", "sign", "binduid","img", "subscription","tag","imgHash","imgType","did","phone","version","device_type","cap"};
        String[] whereClause = new String[] {CryptoUtil.encryptIfEnabled(context,uid) };
        try {

            db = this.dbHelper.getReadableDatabase();
            db.beginTransaction();
            Cursor cursor = db.query(tableName, null,
                    "uid = ?", whereClause, null, null, null);
            // Only the first matching row is read; any further rows with the same uid are ignored.
            if(cursor.moveToFirst()){
                device.nid = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("uid")));
                device.deviceType = cursor.getInt(cursor.getColumnIndex("type"));
                device.isOwned = cursor.getInt(cursor.getColumnIndex("isOwner"));
                device.timestamp = cursor.getLong(cursor.getColumnIndex("hasChanged"));
                device.did = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("did")));
                device.deviceName = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("nick")));
                device.label = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("sign")));
                device.location = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("binduid")));
                device.key = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("phone")));
                device.version = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("version")));
                device.status=cursor.getInt(cursor.getColumnIndex("subscription"));
                device.mode=CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("device_type")));
                device.model=CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("tag")));
                String cap = cursor.getString(cursor.getColumnIndex("cap"));
                if(cap != null && !"".equals(cap.trim())){
                    device.cap = CryptoUtil.decryptIfEnabled(context, cap);
                }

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
        return device;
    }
    
    /**
     * Builds an OR chain with one placeholder per entry of DeviceCapabilityUtils.deviceTypeCodes.
     * Example: with three codes it returns "type =? or type =? or type =?".
     */
    public String buildTypeSelection() {
        StringBuilder builder = new StringBuilder();
        builder.append("type =?");
        // Starts at 1 because the first placeholder was already appended without the " or "
        // prefix.
        for (int i = 1; i < DeviceCapabilityUtils.deviceTypeCodes.length; i++) {
            builder.append(" or type =?");
        }
        return builder.toString();
    }

    /**
     * 按类型查询联系人
     */
    public List<Device2> getTypedContacts() {
        // Like getSubscribedContacts, this filters by the known type codes, but it fills every
        // Device2 field, including the phone column as key. Returns an empty list on no match or
        // error.
        SQLiteDatabase db = null;
        List<Device2> items = new ArrayList<Device2>();
        String whereClause = buildTypeSelection();
        String[] whereValues = DeviceCapabilityUtils.deviceTypeCodes;
        try {
            db = this.dbHelper.getReadableDatabase();
            db.beginTransaction();
            Cursor cursor = db.query(tableName, null,
                    whereClause, whereValues, null, null, null);
            while (cursor.moveToNext()) {
                Device2 device = new Device2();
                device.nid = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("uid")));
                device.deviceType = cursor.getInt(cursor.getColumnIndex("type"));
                device.isOwned = cursor.getInt(cursor.getColumnIndex("isOwner"));
                device.timestamp = cursor.getLong(cursor.getColumnIndex("hasChanged"));
                device.did = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("did")));
                device.deviceName = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("nick")));
                device.label = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("sign")));
                device.location = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("binduid")));
                // Unlike getContacts, this reader fills key from the phone column.
                device.key = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("phone")));
                device.version = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("version")));
                device.status=cursor.getInt(cursor.getColumnIndex("subscription"));
                device.mode=CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("device_type")));
                device.model=CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("tag")));
                String cap = cursor.getString(cursor.getColumnIndex("cap"));
                if(cap != null && !"".equals(cap.trim())){
                    device.cap = CryptoUtil.decryptIfEnabled(context, cap);
                }
                items.add(device);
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
        return items;
    }

    /**
     * 根据did查询名称
     */
    protected String getNickByDid(String did) {
        // Returns the decrypted nick of a row whose did matches in either case form. It returns
        // null when none matches or the query fails.
        SQLiteDatabase db = null;
        String name = null;
        String[] colums = new String[] {"nick"};
        String[] whereClause = new String[] {did==null?"":CryptoUtil.encryptIfEnabled(context,did.toUpperCase(Locale.getDefault())), did==null?"":CryptoUtil.encryptIfEnabled(context,did.toLowerCase(Locale.getDefault()))};
        try {
            db = this.dbHelper.getReadableDatabase();
            db.beginTransaction();
            Cursor cursor = db.query(tableName, colums,
                    "did = ? or did = ?", whereClause, null, null, null);
            // When both case forms match separate rows, the nick of the last row read is returned.
            while (cursor.moveToNext()) {
                name = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("nick")));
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
        return name;
    }
    
    /**
     * Finds one row, preferring a did match over a uid match, and returns it as a Device2. It
     * returns an empty Device2 when both keys are blank, when nothing matches, or when the query
     * fails. upsert relies on this to choose between update and insert.
     */
    protected Device2 findContact(String did, String uid) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        Device2 device = new Device2();
        String[] colums = new String[] {"uid", "type", "isOwner",
                "hasChanged", "nick", "sign", "binduid","img", "subscription","tag","imgHash","imgType","did","phone","version","device_type","cap"};
        // A null did is replaced by "" before the transform, so building these values never
        // throws. They are bound only when did is non-blank.
        String[] whereClause = new String[] {CryptoUtil.encryptIfEnabled(context,did==null?"":did.toUpperCase(Locale.getDefault())), CryptoUtil.encryptIfEnabled(context,did==null?"":did.toLowerCase(Locale.getDefault()))};
        String enUID = CryptoUtil.encryptIfEnabled(context, uid);
        try {
            db = this.dbHelper.getReadableDatabase();
            db.beginTransaction();
            // With a non-blank did, rows matching either case form come first, ordered by did so
            // the first row read is stable among duplicates.
            if(did!=null&&did.trim().length()>0){
                 cursor = db.query(tableName, null,
                        "(did = ?  or did = ?)", whereClause, null, null, "did");
                 // The uid is tried only when the did query found nothing and a non-blank uid was
                 // given. The first cursor is closed before being replaced.
                 if(cursor.getCount() <= 0 && uid!=null&&uid.trim().length()>0){
                     cursor.close();
                     cursor = db.query(tableName, null, " (uid = ?)", new String[] {enUID}, null, null, "uid");
                 }
                 
            }else if(uid!=null&&uid.trim().length()>0){
                // With a blank did, only the uid is used. When both are blank no query runs and
                // cursor stays null.
                cursor = db.query(tableName, null, " (uid = ?)", new String[] {enUID}, null, null, "uid");
            }
            // A null cursor means neither key was usable, so the empty Device2 is returned
            // unchanged.
            if(cursor!=null){
                if(cursor.moveToFirst()){
                    device.nid = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("uid")));
                    device.deviceType = cursor.getInt(cursor.getColumnIndex("type"));
                    device.isOwned = cursor.getInt(cursor.getColumnIndex("isOwner"));
                    device.timestamp = cursor.getLong(cursor.getColumnIndex("hasChanged"));
                    device.did = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("did")));
                    device.deviceName = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("nick")));
                    device.label = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("sign")));
                    device.location = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("binduid")));
                    device.key = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("phone")));
                    device.status=cursor.getInt(cursor.getColumnIndex("subscription"));
                    device.mode=CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("device_type")));
                    device.model=CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("tag")));
                    device.version = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("version")));
                    String cap = cursor.getString(cursor.getColumnIndex("cap"));
                    if(cap != null && !"".equals(cap.trim())){
                        device.cap = CryptoUtil.decryptIfEnabled(context, cap);
                    }
                }
                cursor.close();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        // Callers test nid and did on the result rather than null to tell whether a row was found.
        return device;
    }

    /**
     * 根据did查询联系人
     */
    protected Device2 getContactByDid(String did) {
        // Returns the first row whose did matches in upper- or lower-case form, or an empty
        // Device2 when none matches or the query fails. saveAll uses this as its did-keyed
        // existence check.
        SQLiteDatabase db = null;
        Device2 device = new Device2();
        String[] whereClause = new String[] {did==null?"":CryptoUtil.encryptIfEnabled(context,did.toUpperCase(Locale.getDefault())), did==null?"":CryptoUtil.encryptIfEnabled(context,did.toLowerCase(Locale.getDefault()))};
        try {
            db = this.dbHelper.getReadableDatabase();
            db.beginTransaction();
            Cursor cursor = db.query(tableName, null,
                    "did = ? or did = ?", whereClause, null, null, null);
            // Only the first row is read. A mixed-case stored did such as "Ab12" matches neither
            // bound form and is reported as absent.
            if(cursor.moveToFirst()){
                device.nid = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("uid")));
                device.deviceType = cursor.getInt(cursor.getColumnIndex("type"));
                device.isOwned = cursor.getInt(cursor.getColumnIndex("isOwner"));
                device.timestamp = cursor.getLong(cursor.getColumnIndex("hasChanged"));
                device.did = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("did")));
                device.deviceName = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("nick")));
                device.label = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("sign")));
                device.location = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("binduid")));
                device.key = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("phone")));
                device.version = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("version")));
                device.status=cursor.getInt(cursor.getColumnIndex("subscription"));
                device.mode=CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("device_type")));
                device.model=CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("tag")));
                String cap = cursor.getString(cursor.getColumnIndex("cap"));
                if(cap != null && !"".equals(cap.trim())){
                    device.cap = CryptoUtil.decryptIfEnabled(context, cap);
                }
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
        return device;
    }

    /**
     * Sets the phone column on every row with the given uid. Returns the rows changed, 0 when no
     * row matches, or -1 on an exception.
     */
    public int updatePhoneByUid(String uid, String phone) {
        SQLiteDatabase db = null;
        int count = -1;
        ContentValues args = new ContentValues();
        args.put("phone", CryptoUtil.encryptIfEnabled(context,phone));
        String[] perms = {CryptoUtil.encryptIfEnabled(context,uid)};
        try {
            db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            count = db.update(tableName, args, "uid=?", perms);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            count = -1;
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return count;
    }

    /**
     * Stores a config string for a did: it updates matching rows, or inserts a new row holding
     * only did and config when none matched. Returns the rows updated, the new row id, 0 for a
     * rejected did, or -1 on failure.
     */
    protected long saveConfig(String did, String config) {
        long rowId = 0l;
        // Only did is checked. A null config is passed to the transform and stored as produced.
        if(did == null || "".equals(did)){
            return rowId;
        }
        ContentValues values = new ContentValues();
        values.put("did", CryptoUtil.encryptIfEnabled(context,did));
        values.put("config", CryptoUtil.encryptIfEnabled(context,config));
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            String[] perms = {did==null?"":CryptoUtil.encryptIfEnabled(context,did.toUpperCase(Locale.getDefault())), did==null?"":CryptoUtil.encryptIfEnabled(context,did.toLowerCase(Locale.getDefault()))};
            // The did column is rewritten in the caller's casing along with config, as saveVersion
            // does.
            rowId = db.update(tableName, values, "did=? or did=?", perms);
            // A result of 0 means no row carried this did in either case form, so a new row is
            // created. Other columns of that row stay unset.
            if (rowId <= 0) {
                // 第一步没更新成功的情况
                rowId = db.insert(tableName, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            rowId = -1;
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return rowId;
    }

    /**
	 * 根据uid查询名字
	 */
	public String getNickByUid(String uid) {
		// Returns the decrypted nick for an exact uid match. If several rows share the uid, the
		// last one read wins; null is returned when none exists.
		SQLiteDatabase db = null;
		String name = null;
		String[] colums = new String[] { "nick" };
		String[] whereClause = new String[] { CryptoUtil.encryptIfEnabled(context,uid) };
		try {

			db = this.dbHelper.getReadableDatabase();
			db.beginTransaction();
			Cursor cursor = db.query(tableName, colums, "uid = ? ",
					whereClause, null, null, null);
			while (cursor.moveToNext()) {
			    name = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor
						.getColumnIndex("nick")));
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
		return name;
	}

	/**
	 * Returns the decrypted config of the first row whose did matches in either case form, or null
	 * when none matches or the query fails.
	 */
	protected String getConfigByDid(String did) {
		SQLiteDatabase db = null;
        String config = null;
        String[] colums = new String[] {"did", "config"};
        String[] whereClause = new String[] {did==null?"":CryptoUtil.encryptIfEnabled(context,did.toUpperCase(Locale.getDefault())), did==null?"":CryptoUtil.encryptIfEnabled(context,did.toLowerCase(Locale.getDefault()))};
        try {
            db = this.dbHelper.getReadableDatabase();
            db.beginTransaction();
            Cursor cursor = db.query(tableName, colums,
                    "did = ? or did = ?", whereClause, null, null, null);
            // Only the first match is used, unlike getVersionByDid, which keeps the last.
            if(cursor.moveToFirst()){
                config = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor
                    .getColumnIndex("config")));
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
        return config;
	}

	/**
	 * Returns the decrypted phone column for an exact uid match. The last matching row wins, and
	 * null is returned when none exists or the query fails.
	 */
	public String getPhoneByUid(String uid) {
		SQLiteDatabase db = null;
        String name = null;
        String[] colums = new String[] {"phone"};
        String[] whereClause = new String[] {CryptoUtil.encryptIfEnabled(context,uid)};
        try {

            db = this.dbHelper.getReadableDatabase();
            db.beginTransaction();
            Cursor cursor = db.query(tableName, colums,
                    "uid = ?", whereClause, null, null, null);
            while (cursor.moveToNext()) {
                name = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor
                    .getColumnIndex("phone")));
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
        return name;
	}

	/**
	 * 把所有uid中的旧值替换为新值
	 */
	public void replaceUid(String oldUid, String newUid) {
		// Runs only when both ids are non-null, non-empty and different. Otherwise the table is
		// left untouched and no transaction is opened.
		if (oldUid != null && newUid != null && !"".equals(oldUid) && !"".equals(newUid) && !oldUid.equals(newUid)) {
			SQLiteDatabase db = null;
			try {
				db = this.dbHelper.getWritableDatabase();
				db.beginTransaction();
				// SQLite replace substitutes every occurrence of oldUid inside each uid, not only
				// whole values. Example: old "a", new "b" turns "a1" into "b1" and "cab" into
				// "cbb". The ids are bound as given, without encryptIfEnabled, and LIKE '%%'
				// matches every non-null uid.
				db.execSQL("update " + tableName + " set uid = replace(uid, ?, ?) where uid Like '%%';",
						new Object[] {oldUid, newUid});
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.endTransaction();
				}
			}
		}
	}

	/**
	 * Returns the decrypted version of a row whose did matches in either case form. The last
	 * matching row wins, and null is returned when none exists.
	 */
	protected String getVersionByDid(String did) {
		SQLiteDatabase db = null;
        String version = null;
        String[] colums = new String[] {"version"};
        String[] whereClause = new String[] {did==null?"":CryptoUtil.encryptIfEnabled(context,did.toUpperCase(Locale.getDefault())), did==null?"":CryptoUtil.encryptIfEnabled(context,did.toLowerCase(Locale.getDefault()))};
        try {
            db = this.dbHelper.getReadableDatabase();
            db.beginTransaction();
            Cursor cursor = db.query(tableName, colums,
                    "did = ? or did = ?", whereClause, null, null, null);
            while (cursor.moveToNext()) {
                version = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor
                    .getColumnIndex("version")));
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
        return version;
	}

	/**
	 * Stores a capability string for a did, updating matching rows or inserting a row with only
	 * did and cap. Return values follow saveConfig.
	 */
	protected long saveCap(String did, String cap) {
		long rowId = 0l;
        // Unlike saveConfig, a null cap is rejected here and nothing is written.
        if(did == null || "".equals(did) || cap == null){
            return rowId;
        }
        ContentValues values = new ContentValues();
        values.put("did", CryptoUtil.encryptIfEnabled(context, did));
        values.put("cap", CryptoUtil.encryptIfEnabled(context, cap));
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            String[] perms = {did==null?"":CryptoUtil.encryptIfEnabled(context,did.toUpperCase(Locale.getDefault())), did==null?"":CryptoUtil.encryptIfEnabled(context,did.toLowerCase(Locale.getDefault()))};
            rowId = db.update(tableName, values, "did=? or did=?", perms);
            // A result of 0 means no row had this did, so a new row is inserted, and its id
            // becomes the return value.
            if (rowId <= 0) {
                // 第一步没更新成功的情况
                rowId = db.insert(tableName, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            rowId = -1;
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return rowId;
	}

	/**
	 * Reports whether at least one row has exactly this uid in transformed form. It returns false
	 * on a query failure as well as on a miss.
	 */
	public boolean hasContact(String uid) {
		SQLiteDatabase db = null;
		boolean hasContact = false;
        String[] colums = null;
        String[] whereClause = new String[] {CryptoUtil.encryptIfEnabled(context,uid)};
        try {
            db = this.dbHelper.getReadableDatabase();
            db.beginTransaction();
            Cursor cursor = db.query(tableName, colums,
                    "uid = ? ", whereClause, null, null, null);
            // Only the row count is used, so the null projection fetches all columns without
            // reading any of them.
            if(cursor.getCount() == 0){
                hasContact = false;
            }else {
                hasContact = true;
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
        return hasContact;
	}

	/**
	 * Finds a uid by exact nick match and returns the first row's decrypted uid. Null is returned
	 * when none matches or the query fails.
	 */
	public String getUidByNick(String nick) {
		SQLiteDatabase db = null;
		String uid = null;
        String[] colums = new String[] {"uid"};
        // The nick is transformed before binding. A match therefore needs the same transformed
        // text as was stored, and different letter case does not match.
        String[] whereClause = new String[] {CryptoUtil.encryptIfEnabled(context,nick)};
        try {
            db = this.dbHelper.getReadableDatabase();
            db.beginTransaction();
            Cursor cursor = db.query(tableName, colums,
                    "nick = ? ", whereClause, null, null, null);
            // When several rows share this nick, only the first row's uid is returned.
            if(cursor.moveToFirst()){
                uid = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor
                    .getColumnIndex("uid")));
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
        return uid;
	}
}
