/*
 * Stores panel device entries in the shpanel SQLite table of a per-user database, converting each
 * DeviceItem to and from a row. The text columns did, pid, nid, name and img_path pass through
 * CryptoUtil when saved and loaded, so lookups transform their keys the same way before comparing.
 * The columns ico, status and type hold enum values read back as integers. Rows are keyed by the
 * pair did and pid: saveItem upserts on it, and updateItem and findImagePath match on it.
 * findByDid and deleteByDid match did alone, in its upper- and lower-case forms. Each database
 * method runs in its own transaction and logs exceptions raised inside it.
 */
package com.sn.vhome.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.sn.vhome.panel.PanelStyle;
import com.sn.vhome.panel.RoomType;
import com.sn.vhome.panel.SwitchState;
import com.sn.vhome.model.DeviceItem;
import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 房间的数据库操作层
 */
public class PanelDao {

    /**
     * Passed to every CryptoUtil encrypt and decrypt call in this class.
     */
    private Context context;
    /**
     * Source of the database handles; each method asks it for a readable or writable database on
     * every call.
     */
    private DatabaseHelper dbHelper;
    /**
     * Every query, insert, update, delete and raw SQL statement here targets this one table.
     */
    private String tableName = "shpanel";

    /**
     * 初始化房间操作类信息
     *
     * @param context 上下文对象
     */
    public PanelDao(Context context) {
        // The helper is fetched for the stored XMPP username, falling back to "vhome" when none is
        // saved, rather than for a fixed name.
        SharedPreferences settings = PreferenceUtils.getPreferences("nexuc_preferences");
        String username = settings.getString("XMPP_USERNAME", "vhome");
        dbHelper = DatabaseHelper.getInstance(context, username);
        this.context = context;
    }

    /**
     * 重新编码
     *
     * @param encodeOrDecode 编码/解码标志
     * @return 重新编码的项目数
     */
    public int reencodeAll(boolean encodeOrDecode) {
        // Rows are collected with their transformed values first and written back only after the
        // cursor is closed, so no update runs while the query is still being iterated.
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();

            Cursor cursor = db.query(tableName, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                Map<String, String> map = new HashMap<String, String>();
                // The row key id is kept untransformed under _id to address the update below.
                map.put("_id", cursor.getString(cursor.getColumnIndex("id")));
                // encodeOrDecode is passed straight to CryptoUtil.transform for each of the five
                // text columns; ico, status and type are left untouched.
                map.put("pid",
                        CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("pid")), encodeOrDecode));
                map.put("did",
                        CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("did")), encodeOrDecode));
                map.put("nid",
                        CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("nid")), encodeOrDecode));
                map.put("name",
                        CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("name")), encodeOrDecode));
                map.put("img_path", CryptoUtil.transform(cursor
                        .getString(cursor.getColumnIndex("img_path")), encodeOrDecode));
                list.add(map);
            }
            cursor.close();

            ContentValues values = new ContentValues();
            for (Map<String, String> map : list) {
                // The single ContentValues is reused for every row and cleared first.
                values.clear();
                values.put("nid", map.get("nid"));
                values.put("did", map.get("did"));
                values.put("pid", map.get("pid"));
                values.put("name", map.get("name"));
                values.put("img_path", map.get("img_path"));
                db.update(tableName, values, "id=?", new String[]{map.get("_id")});
            }
            // Success is marked only after every update, so a failure anywhere rolls all rows back
            // together at endTransaction and leaves no table half converted.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        // The count is the number of rows gathered in the read phase, not a sum of update results;
        // an empty table gives 0.
        int affectedRows = list.size();
        list.clear();
        return affectedRows;
    }

    /**
     * 保存相关项目
     *
     * @param item 对象
     * @return 插入的行 id 或更新的行数
     */
    public long saveItem(DeviceItem item) {
        // Name and type form the lookup key, so without either no row can be matched and -1 is
        // returned.
        if (item == null || item.getType() == null || item.getName() == null) {
            return -1;
        }
        SQLiteDatabase db = null;
        Cursor cursor = null;
        long id = -1;
        ContentValues values = new ContentValues();
        // The item name becomes did and the type becomes pid, both encrypted before the query
        // below so they compare equal to values stored the same way.
        String did = CryptoUtil.encryptIfEnabled(context, item.getName());
        String pid = CryptoUtil.encryptIfEnabled(context, item.getType());
        values.put("did", did);
        values.put("pid", pid);

        // Optional text fields are left unset when null, so an update keeps the column's current
        // value.
        if (item.getId() != null) {
            values.put("nid", CryptoUtil.encryptIfEnabled(context, item.getId()));
        }

        if (item.getNote() != null) {
            values.put("name", CryptoUtil.encryptIfEnabled(context, item.getNote()));
        }

        if (item.getOwnerTag() != null) {
            values.put("img_path", CryptoUtil.encryptIfEnabled(context, item.getOwnerTag()));
        }

        // Unlike updateItem, missing enums get defaults here: room for ico, off for status and def
        // for type, so every save writes all three.
        if (item.getZone() != null) {
            values.put("ico", item.getZone().getValue());
        } else {
            values.put("ico", RoomType.room.getValue());
        }

        if (item.getStatus() != null) {
            values.put("status", item.getStatus().getValue());
        } else {
            values.put("status", SwitchState.off.getValue());
        }

        if (item.getKind() != null) {
            values.put("type", item.getKind().getValue());
        } else {
            values.put("type", PanelStyle.def.getValue());
        }

        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            // This is an upsert on the encrypted did and pid pair: if any row already has it, all
            // matching rows are updated; otherwise one row is inserted. Example: saving name A1
            // with type 2 twice inserts once, then updates.
            cursor = db.query(tableName, null, "did=? and pid=?", new String[]{did, pid}, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                // Here id is the count of updated rows, not a row id; the insert branch gives the
                // new row id, or -1 if SQLite rejects the insert.
                id = db.update(tableName, values, "did=? and pid=?", new String[]{did, pid});
            } else {
                // did is the nullColumnHack argument, which only matters for empty values; it
                // never applies here because did and pid are always put.
                id = db.insert(tableName, "did", values);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.endTransaction();
            }
        }
        return id;
    }

    /**
     * 保存在项目列表
     *
     * @param items 项目
     * @return 各项保存结果之和
     */
    public long saveItems(List<DeviceItem> items) {
        // A null or empty list returns -1, the same value a single failed save gives.
        if (items == null || items.size() == 0) {
            return -1;
        }

        long totalId = 0;
        long id = 0;
        // The results mix insert row ids and update counts, and failed saves (-1) are skipped.
        // Example: results 5, 1 and -1 give 6.
        for (DeviceItem item : items) {
            id = saveItem(item);
            if (id != -1) {
                totalId += id;
            }
        }
        return totalId;
    }

    /**
     * 根据 did & pid 获取 图片路径
     * @param did 设备id
     * @param pid 控制的id
     * @return 图片路径
     */
    public String findImagePath(String did, String pid) {
        if (did == null || pid == null) {
            return null;
        }
        String path = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();
            // Both key parts are encrypted as in saveItem so they match the stored values.
            String encryptedDid = CryptoUtil.encryptIfEnabled(context, did);
            String encryptedPid = CryptoUtil.encryptIfEnabled(context, pid);
            cursor = db.query(tableName,null,"did=? and pid=?",new String[]{encryptedDid, encryptedPid},null,null,null);
            // If several rows match, the loop keeps the last row's image path; with no match the
            // result stays null.
            while (cursor.moveToNext()) {
                String picPath = cursor.getString(cursor.getColumnIndex("img_path"));
                path = CryptoUtil.decryptIfEnabled(context, picPath);
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.endTransaction();
            }
        }
        return path;
    }

    /**
     * 加载所有房间设备
     */
    public List<DeviceItem> loadAll() {
        List<DeviceItem> items = new ArrayList<DeviceItem>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();
            // All rows are returned with no filter or order; on an exception the items read so far
            // are still returned.
            cursor = db.query(tableName, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                DeviceItem item = new DeviceItem();
                item.setName(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("did"))));
                item.setId(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("nid"))));
                item.setType(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("pid"))));
                item.setNote(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("name"))));
                // ico and type are read as integers and passed on as decimal text (3 becomes "3")
                // for the item to map back to an enum.
                item.setZoneFromName(String.valueOf(cursor.getInt(cursor.getColumnIndex("ico"))));
                // Status is not read from the row; every loaded item starts as off.
                item.setStatus(SwitchState.off);
                item.setKindFromName(String.valueOf(cursor.getInt(cursor.getColumnIndex("type"))));
                item.setOwnerTag(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("img_path"))));
                items.add(item);
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.endTransaction();
            }
        }
        return items;
    }

    /**
     * 根据设备编号 查询 DeviceItem对象
     * @param did 设备ID
     * @return 设备信息
     */
    public List<DeviceItem> findByDid(String did) {
        List<DeviceItem> items = new ArrayList<DeviceItem>();

        // Null or blank input returns an empty list without touching the database.
        if (did == null || did.trim().length() <= 0) {
            return items;
        }
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();
            // Both case forms are encrypted and matched, so a did stored fully in upper or lower
            // case is found. A mixed-case stored did such as aB12 matches neither AB12 nor ab12.
            String encryptedUpperDid = CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault()));
            String encryptedLowerDid = CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault()));
            cursor = db.query(tableName, null, "did=? or did=?", new String[]{encryptedUpperDid, encryptedLowerDid}, null, null, null);
            while (cursor.moveToNext()) {
                DeviceItem item = new DeviceItem();
                // The name is set from the argument as given, not decrypted from the row, so its
                // case may differ from the stored did.
                item.setName(did);
                item.setId(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("nid"))));
                item.setType(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("pid"))));
                item.setNote(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("name"))));
                item.setZoneFromName(String.valueOf(cursor.getInt(cursor.getColumnIndex("ico"))));
                item.setStatus(SwitchState.off);
                item.setKindFromName(String.valueOf(cursor.getInt(cursor.getColumnIndex("type"))));
                item.setOwnerTag(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("img_path"))));
                items.add(item);
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.endTransaction();
            }
        }
        return items;
    }

    /**
     * 根据不同的did 删除
     * @param did 设备ID
     * @return 删除的个数
     */
    public int deleteByDid(String did) {
        // did must be non-null because it is converted before the try block; as in findByDid, both
        // case forms are encrypted and deleted in one statement.
        String encryptedUpperDid = CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault()));
        String encryptedLowerDid = CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault()));
        String[] whereArgs = new String[]{encryptedUpperDid, encryptedLowerDid};

        // -1 signals a failure inside the transaction, while 0 means no row matched.
        int affectedRows = -1;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            affectedRows = db.delete(tableName, "did=? or did=?", whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return affectedRows;
    }

    /**
     * 更新房间设备
     *
     * @param item 房间设备
     * @return 受影响的行数
     */
    public long updateItem(DeviceItem item) {
        long id = -1;
        SQLiteDatabase db = null;
        // Same key requirement as saveItem: -1 is returned if name or type is missing.
        if (item == null || item.getType() == null || item.getName() == null) {
            return id;
        }
        ContentValues values = new ContentValues();
        String pid = CryptoUtil.encryptIfEnabled(context, item.getType());
        String did = CryptoUtil.encryptIfEnabled(context, item.getName());
        values.put("pid", pid);
        values.put("did", did);

        if (item.getId() != null) {
            values.put("nid", CryptoUtil.encryptIfEnabled(context, item.getId()));
        }

        if (item.getNote() != null) {
            values.put("name", CryptoUtil.encryptIfEnabled(context, item.getNote()));
        }

        // Null enum and text fields are omitted rather than defaulted, so those columns keep their
        // stored values.
        if (item.getZone() != null) {
            values.put("ico", item.getZone().getValue());
        }

        if (item.getStatus() != null) {
            values.put("status", item.getStatus().getValue());
        }
        if (item.getKind() != null) {
            values.put("type", item.getKind().getValue());
        }

        if (item.getOwnerTag() !=null){
            values.put("img_path", CryptoUtil.encryptIfEnabled(context, item.getOwnerTag()));
        }
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // Only existing rows with this encrypted pid and did are changed and nothing is
            // inserted, so an unknown key returns 0.
            id = db.update(tableName, values, "pid=? and did=?", new String[]{pid, did});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return id;
    }

    public void replaceNid(String oldNid, String newNid) {
        // Returns without touching the database when either id is null or empty, or when both are
        // equal.
        if (oldNid == null || newNid == null ||
                "".equals(oldNid) || "".equals(newNid) || oldNid.equals(newNid)) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // SQLite replace swaps every occurrence of oldNid inside each nid value, not just
            // whole matches, and LIKE '%%' selects every row whose nid is not null. Example:
            // oldNid 12 and newNid 9 turn nid 123 into 93. Both arguments are used as given,
            // without CryptoUtil.
            String hql = "update " + tableName + " set nid = replace(nid, ?, ?) where nid Like '%%';";
            db.execSQL(hql, new Object[]{oldNid, newNid});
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
