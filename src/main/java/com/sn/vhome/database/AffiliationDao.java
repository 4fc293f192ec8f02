/*
 * Keeps rows that tie a jid to a conversation id and a role in the affiliation table of a per-user
 * database. Every value is passed through CryptoUtil's encrypt-if-enabled on write and
 * decrypt-if-enabled on read. Query arguments get the same treatment so that equality matches
 * still hit encrypted columns. Each method that touches the database runs inside a transaction,
 * prints and swallows exceptions, and returns a fallback value. Loading enriches each row with
 * roster device data and cached images, and reencodeAll rewrites every row under the other
 * encoding.
 */
package com.sn.vhome.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.BitmapFactory;

import com.sn.vhome.model.CacheEntry;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.HomeItem;
import com.sn.vhome.model.chat.GatewayManager;
import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.utils.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AffiliationDao {

    private DatabaseHelper dbHelper;
    private String tableName = "affiliation";

    private Context context;

    public AffiliationDao(Context context) {
        // The database is picked by the XMPP username in the nexuc_preferences store, and "vhome"
        // is used when none is saved.
        this.dbHelper = DatabaseHelper.getInstance(context, PreferenceUtils.getPreferences("nexuc_preferences").getString("XMPP_USERNAME", "vhome"));
        this.context = context;
    }

    public int deleteConversation(String conversationId) {
        SQLiteDatabase db = null;
        // rc stays -1 when an exception occurs, which tells a failure apart from 0 rows deleted.
        int rc = -1;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            String args[] = new String[1];
            // The id is encrypted because stored conversation_id values were written through the
            // same transform.
            args[0] = CryptoUtil.encryptIfEnabled(context, conversationId);

            rc = db.delete(this.tableName, "conversation_id=?", args);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return rc;
    }


    public void saveMembers(String id, List<HomeItem> contacts) {

        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            String args[] = new String[1];
            args[0] = CryptoUtil.encryptIfEnabled(context, id);

            // Existing members of the conversation are deleted first, so a save replaces the whole
            // set. An exception before setTransactionSuccessful rolls the delete back too.
            db.delete(this.tableName, "conversation_id=?", args);

            for (HomeItem contact : contacts) {
                ContentValues values = new ContentValues();
                // title goes to jid, id to conversation_id, and subtitle to role, each encrypted
                // when enabled.
                values.put("jid", CryptoUtil.encryptIfEnabled(context, contact.title));
                values.put("conversation_id", CryptoUtil.encryptIfEnabled(context, contact.id));
                values.put("role", CryptoUtil.encryptIfEnabled(context, String.valueOf(contact.subtitle)));
                // 插入
                db.insert(this.tableName, null, values);
            }
            db.setTransactionSuccessful();
            // The finally block still runs, and because the transaction is marked successful, it
            // commits.
            return;
        } catch (SQLiteException sqle) {
            sqle.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }


    public List<HomeItem> loadMembers(String id) {
        SQLiteDatabase db = null;
        List<HomeItem> contacts = new ArrayList<HomeItem>();
        String args[] = new String[1];
        args[0] = CryptoUtil.encryptIfEnabled(context, id);

        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();

            Cursor cursor = db.query(this.tableName, null, "conversation_id=?", args, null, null, null);
            // Each row is decrypted and joined with the roster device for its jid. An exception in
            // any row, including a missing device, ends the loop and returns only the members
            // gathered before it.
            while (cursor.moveToNext()) {
                String jid = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("jid")));
                String role = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("role")));
                final RosterStore dao = new RosterStore(context);
                final Device2 device = dao.getContactByUid(jid);
                HomeItem v = new HomeItem(id, jid, role);

                if (device.icon != null) {
                    v.icon = device.icon;
                }
                // The device name becomes the summary, whatever icon ends up chosen.
                v.summary = device.deviceName;

                ImageStore ds = new ImageStore(context);
                // A cached type 2 image for the jid overrides the device icon, but only when its
                // path names an existing regular file.
                CacheEntry imgEntry = ds.findImageByNidAndType(jid, 2);
                if (imgEntry != null && imgEntry.path != null) {
                    File file = new File(imgEntry.path);
                    if (file.exists() && file.isFile()) {
                        v.icon = BitmapFactory.decodeFile(file.getAbsolutePath());
                    }
                }
                contacts.add(v);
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
        return contacts;
    }

    public HomeItem loadMemberByJid(String jid) {
        SQLiteDatabase db = null;
        HomeItem v = null;
        String args[] = new String[1];
        args[0] = CryptoUtil.encryptIfEnabled(context, jid);

        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();

            Cursor cursor = db.query(this.tableName, null, "jid=?", args, null, null, null);
            // With several rows for one jid, each pass replaces v, so the last row wins. When no
            // row matches, null is returned.
            while (cursor.moveToNext()) {
                String id = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("conversation_id")));
                String role = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("role")));

                final RosterStore dao = new RosterStore(context);
                final Device2 device = dao.getContactByUid(jid);
                v = new HomeItem(id, jid, role);

                // The gateway bitmap is stored on the device object, not on v.
                device.icon = GatewayManager.getInstance().loadGatewayBitmap(jid);
                v.summary = device.deviceName;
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
        return v;
    }

    public void replaceJid(String oldJid, String newJid) {
        // 判断是否有必要执行更新操作
        if (oldJid == null || newJid == null || "".equals(oldJid) || "".equals(newJid) || oldJid.equals(newJid)) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            // replace() substitutes every occurrence of oldJid inside each jid, not only exact
            // matches. For example, with oldJid "a@x" and newJid "b@x", the value "a@x/r" becomes
            // "b@x/r". LIKE '%%' matches every non-null jid.
            String sql = "update " + tableName + " set jid = replace(jid, ?, ?) where jid Like '%%';";
            db.execSQL(sql, new Object[]{oldJid, newJid});

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    public int reencodeAll(boolean encrypt) {
        int rc = 0;
        SQLiteDatabase db = null;
        // All rows are read into ref and the cursor is closed before any update, so rewrites never
        // run while the cursor is still reading the table.
        ArrayList<Map<String, String>> ref = new ArrayList<Map<String, String>>();
        try {

            db = dbHelper.getReadableDatabase();
            db.beginTransaction();

            Cursor cursor = db.query(this.tableName, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                Map<String, String> buf = new HashMap<String, String>();
                // The underscore keys keep the stored values for the WHERE clause, since the
                // update overwrites those same columns.
                buf.put("_conversation_id", cursor.getString(cursor.getColumnIndex("conversation_id")));
                buf.put("_jid", cursor.getString(cursor.getColumnIndex("jid")));

                buf.put("conversation_id", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("conversation_id")), encrypt));
                buf.put("jid", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("jid")), encrypt));
                buf.put("role", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("role")), encrypt));
                ref.add(buf);
            }
            cursor.close();

            ContentValues values = new ContentValues();
            for (Map<String, String> tmp : ref) {
                values.clear();
                values.put("conversation_id", tmp.get("conversation_id"));
                values.put("jid", tmp.get("jid"));
                values.put("role", tmp.get("role"));
                // Each row is found by its old conversation_id and jid pair and rewritten with all
                // three transformed columns.
                db.update(this.tableName, values, "conversation_id=? and jid=?", new String[]{tmp.get("_conversation_id"), tmp.get("_jid")});
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        // rc counts rows read, not rows updated. After a failure it still reports the rows
        // gathered, although the transaction was rolled back.
        rc = ref.size();
        ref.clear();
        return rc;
    }

    public List<HomeItem> listByAccount(String id) {
        // Same result as loadMembers for this id.
        return loadMembers(id);
    }

    public void saveAll(String id, List<HomeItem> contacts) {
        // Replaces the conversation's members exactly as saveMembers does.
        saveMembers(id, contacts);
    }
}
