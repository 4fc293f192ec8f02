/*
 * Stores chat messages in the "chat" table of a database picked per user name, and reads them back
 * as SortableItem, DetailItem and ImageItem objects. The text columns conversation_id, address,
 * uid, body, className and data1 go through CryptoUtil when written and back when read. Filters on
 * those columns encrypt their argument first so that an equality test compares stored forms, while
 * numeric columns are kept as they are. Each method that reaches the database runs in its own
 * transaction and commits only when setTransactionSuccessful is reached. On an exception it prints
 * the stack trace and returns its starting value (-1, 0, false, null, or the items gathered so
 * far). Several updates read a row's JSON body, change one key and write it back re-encrypted
 * inside the same transaction, and insertDefaultRoster alone writes to the roster table.
 */
package com.sn.vhome.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sn.vhome.R;
import com.sn.vhome.model.DetailItem;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.ImageItem;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.chat.GatewayManager;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.model.message.MessageType;
import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.service.codec.EncryptionMode;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.xml.GrantResult;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps no database between calls: each method asks dbHelper for one and ends its transaction
 * before returning.
 */
public class ChatDatabase {
    /**
     * Obtained once in the constructor from the stored user name; every read and write here goes
     * through it.
     */
    private DatabaseHelper dbHelper;
    /**
     * Every query and update in this class targets this table, except insertDefaultRoster, which
     * writes to "roster".
     */
    private String tableName = "chat";
    /**
     * Used for CryptoUtil's enabled check, RosterStore and ConditionStore lookups, preferences and
     * resources.
     */
    private Context context;

    public ChatDatabase(Context context) {
        // Reads the "nexuc_preferences" store; when XMPP_USERNAME is absent, "vhome" is passed to
        // the helper instead.
        SharedPreferences patron = PreferenceUtils
                .getPreferences("nexuc_preferences");
        dbHelper =  DatabaseHelper.getInstance(context,patron.getString("XMPP_USERNAME","vhome"));
        this.context = context;
    }



    /**
     * Deletes the row with this id and returns the deleted count: 1 on a hit, 0 for an unknown id,
     * -1 when an exception was caught and the transaction rolled back.
     */
    public int deleteById(int messageId) {

        int rows = -1;
        SQLiteDatabase database = null;
        try {
            //获取可写数据库
            database = dbHelper.getWritableDatabase();
            //开启事务
            database.beginTransaction();
            //定义条件
            String where = "id=?";
            //定义条件填充的数据
            String[] whereValue = {String.valueOf(messageId)};
            //删除并获取受影响的行数
            rows = database.delete(tableName, where, whereValue);
            //设置事务标志为成功，当结束事务时就会提交事务
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //结束事务
            if (database != null)
                database.endTransaction();
        }

        return rows;
    }

    /**
     * Sets isRead only if the row is still unread, because the filter also requires isRead = 0.
     * Example: id 7 with isRead 0 and argument 1 returns 1, and the same call again returns 0
     * since the row no longer matches.
     */
    public int updateReadById(int id, int isRead) {
        int i = -1;
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("isRead", isRead);
            String[] whereArgs = {String.valueOf(id), String.valueOf(0)};
            i = database.update(tableName, cv, "id=? and isRead = ?", whereArgs);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null)
                database.endTransaction();
        }
        return i;
    }

    /**
     * Overwrites one row's date, which moves it in the date-ordered lists of
     * getConversationMessages and getAlarmMessages; the id order used by getMessagePage is
     * unchanged. Returns 1, 0 or -1.
     */
    public int updateDateById(int id, long timestamp) {
        int i = -1;
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("date", timestamp);
            String[] whereArgs = {String.valueOf(id)};
            i = database.update(tableName, cv, "id=?", whereArgs);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null)
                database.endTransaction();
        }
        return i;
    }

    /**
     * Sets the isDispose key inside the body JSON of one row: allow writes 1 and notAllow writes
     * 2. Any other GrantResult leaves the key as it was, but the body is still re-encrypted and
     * rewritten.
     */
    public int updateDisposeById(int id, GrantResult result) {
        SQLiteDatabase database = null;
        int i = -1;
        JSONObject jsonItem = null;
        try {
            database = dbHelper.getReadableDatabase();
            database.beginTransaction();
            String[] columns = {"body"};
            String[] whereArgs = {String.valueOf(id)};
            // The body column holds the CryptoUtil form, so it is decrypted before JSON parsing
            // and encrypted again before the update.
            Cursor cursor = database.query(tableName, columns, "id=?", whereArgs, null, null, null);
            while (cursor.moveToNext()){
                jsonItem = new JSONObject( CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("body"))));
                if (result == GrantResult.allow) {
                    jsonItem.put("isDispose", 1);
                }else if(result == GrantResult.notAllow) {
                    jsonItem.put("isDispose", 2);
                }
            }
            // If no row had this id, jsonItem is still null here, so toString throws, the catch
            // runs and -1 comes back with nothing committed.
            ContentValues cv = new ContentValues();
            cv.put("body", CryptoUtil.encryptIfEnabled(context,jsonItem.toString()));
            whereArgs = new String[]{String.valueOf(id)};
            i = database.update(tableName, cv, "id=?", whereArgs);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null)
                database.endTransaction();
        }
        return i;
    }

    /**
     * Same read, change and write as updateDisposeById, driven by a boolean: true stores isDispose
     * 1 and false stores 2. An unknown id ends in -1 the same way.
     */
    public int updateDisposeFlag(int id, boolean allowed) {
        SQLiteDatabase database = null;
        int i = -1;
        JSONObject jsonItem = null;
        try {
            database = dbHelper.getReadableDatabase();
            database.beginTransaction();
            String[] columns = {"body"};
            String[] whereArgs = {String.valueOf(id)};
            Cursor cursor = database.query(tableName, columns, "id=?", whereArgs, null, null, null);
            while (cursor.moveToNext()){
                jsonItem = new JSONObject(CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("body"))));
                if (allowed) {
                    jsonItem.put("isDispose", 1);
                }else{
                    jsonItem.put("isDispose",2);
                }
            }
            ContentValues cv = new ContentValues();
            cv.put("body", CryptoUtil.encryptIfEnabled(context,jsonItem.toString()));
            whereArgs = new String[]{String.valueOf(id)};
            i = database.update(tableName, cv, "id=?", whereArgs);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null)
                database.endTransaction();
        }
        return i;
    }

    /**
     * Marks every still-unread row of one conversation with isRead and returns how many changed,
     * so 0 means nothing in it was unread.
     */
    public int updateReadByConversation(String cid, int isRead, int unusedFlag) {
        int i = -1;
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("isRead", isRead);
            // conversation_id is stored through encryptIfEnabled, so the argument is encrypted the
            // same way. The equality only finds rows if encryption gives the same output for the
            // same input as it did at insert.
            String[] whereArgs = {CryptoUtil.encryptIfEnabled(context,cid), String.valueOf(0)};
            i = database.update(tableName, cv, "conversation_id=? and isRead = ?", whereArgs);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null)
                database.endTransaction();
        }
        return i;
    }

    /**
     * Narrows the unread update to one class within the conversation. Example: a cid, class
     * "Groupchat" and isRead 1 flip only that conversation's unread Groupchat rows; rows of other
     * classes stay unread.
     */
    public int updateReadByConversationAndClass(String cid, String className, int isRead) {
        int i = -1;
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("isRead", isRead);
            String[] whereArgs = {CryptoUtil.encryptIfEnabled(context,cid), CryptoUtil.encryptIfEnabled(context,className), String.valueOf(0)};
            i = database.update(tableName, cv, "conversation_id=? and className = ? and isRead = ?", whereArgs);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null)
                database.endTransaction();
        }
        return i;
    }

    /**
     * Rewrites every row's conversation_id, address, uid, body, className and non-null data1 through
     * CryptoUtil.transform. Per the calls here, isEncrypt true encrypts and false decrypts. All
     * rows are read and transformed before any update, so the cursor is closed before the table is
     * written. Because it runs in one transaction, a failure on any row rolls back every row. The
     * return value is the number of rows read, not the number updated: a run that fails while
     * updating still returns that count.
     */
    public int reencryptAll(boolean isEncrypt){

        SQLiteDatabase database = null;
        // Collects the transformed values of every row, so the table is rewritten only after the
        // cursor has been read to the end and closed.
        ArrayList<Map> items = new ArrayList<Map>();

        try {
            database = dbHelper.getReadableDatabase();
            database.beginTransaction();
            Cursor cursor = database.query(tableName, null, null, null, null,null,null);
            while (cursor.moveToNext()) {
                Map<String,String> item = new HashMap<String, String>();
                String temp="";
                item.put("id", String.valueOf(cursor.getInt(cursor.getColumnIndex("id"))));
                temp = CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("conversation_id")), isEncrypt);
                item.put("conversation_id", temp);
                temp = CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("address")), isEncrypt);
                item.put("address", temp);
                temp = CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("uid")), isEncrypt);
                item.put("uid", temp);
                temp = CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("body")), isEncrypt);
                item.put("body", temp);
                temp = CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("className")), isEncrypt);
                item.put("className", temp);
                String data1 = cursor.getString(cursor.getColumnIndex("data1"));
                // data1 may be null; its key is then left out of the map, so transform is not
                // called on it and the update below leaves that column as it is.
                if (data1 != null) {
                    item.put("data1", CryptoUtil.transform(data1, isEncrypt));
                }
                items.add(item);
            }

            // Reading ends here, before any row is rewritten, so the loop below never updates rows
            // still being iterated.
            cursor.close();

            ContentValues cv = new ContentValues();
            for(Map m : items) {
                // One ContentValues object is reused for all rows, so it must be cleared.
                // Otherwise a data1 from an earlier row would be written into a later row whose
                // data1 is null.
                cv.clear();
                cv.put("conversation_id", (String) m.get("conversation_id"));
                cv.put("address", (String) m.get("address"));
                cv.put("uid", (String) m.get("uid"));
                cv.put("body", (String) m.get("body"));
                cv.put("className", (String) m.get("className"));
                if (m.containsKey("data1")) {
                    cv.put("data1", (String) m.get("data1"));
                }
                // Each row is written back by its plain id, which transform does not touch.
                database.update(tableName, cv, "id=?", new String[]{(String) m.get("id")});
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null)
                database.endTransaction();
        }

        int temp = items.size();
        items.clear();
        return temp;
    }

    /**
     * Writes one SortableItem using the mapping that the readers below reverse: title to
     * conversation_id, subtitle to address, summary to uid, timestamp to date, count to status,
     * status to type, iconUrl to body, kind to isRead, label to className, position to chat_type
     * and flags to memtion. Returns the new row id, or -1.
     */
    public long insertMessage(SortableItem message) {
        long i = -1;
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("conversation_id", CryptoUtil.encryptIfEnabled(context,message.title));
            cv.put("address", CryptoUtil.encryptIfEnabled(context,message.subtitle));
            cv.put("uid", CryptoUtil.encryptIfEnabled(context,message.summary));
            cv.put("date", message.timestamp);
            cv.put("status", message.count);
            cv.put("type", message.status);
            cv.put("body", CryptoUtil.encryptIfEnabled(context,message.iconUrl));
            cv.put("isRead", message.kind);
            cv.put("className", CryptoUtil.encryptIfEnabled(context,message.label));
            cv.put("chat_type", message.position);
            cv.put("memtion", message.flags);
            // iconUrl is parsed as the plain JSON body. getInt throws when the type key is missing
            // or not a number, so such a message is not inserted and -1 comes back.
            JSONObject jsonItem = new JSONObject(message.iconUrl);
            // Type 1 bodies also copy local_uri, encrypted, into data1 and the type into data2.
            // That is the column markPicDownloaded, getImageInfo and hasPendingPicDownload filter
            // on; a type 1 body without local_uri throws and is not stored.
            if (jsonItem.getInt("type") == 1) {
                cv.put("data1", CryptoUtil.encryptIfEnabled(context,jsonItem.getString("local_uri")));
                cv.put("data2", jsonItem.getInt("type"));
            }

            // Passing "body" as the null column hack lets SQLite build a valid insert even when no
            // values were set.
            i = database.insert(tableName, "body", cv);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null)
                database.endTransaction();
        }
        return i;

    }

    /**
     * Same insert as insertMessage but from separate arguments. isRead is fixed at 0, so new rows
     * count as unread for the updateRead methods and countUnreadAlarms. Returns the row id, or -1.
     */
    public long insertMessageFields( String conversationId, String address, String uid, long timestamp, int status, int type, String body, String className, int mentioned, int chatType) {
        long i = -1;
        SQLiteDatabase database = null;

        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("conversation_id", CryptoUtil.encryptIfEnabled(context, conversationId));
            cv.put("address", CryptoUtil.encryptIfEnabled(context, address));
            cv.put("uid", CryptoUtil.encryptIfEnabled(context, uid));
            cv.put("date", timestamp);
            cv.put("status", status);
            cv.put("type", type);
            cv.put("body", CryptoUtil.encryptIfEnabled(context, body));
            cv.put("isRead", 0);
            cv.put("className", CryptoUtil.encryptIfEnabled(context, className));
            cv.put("chat_type", chatType);
            cv.put("memtion", mentioned);
            // The body must still be a JSON object; if parsing throws, nothing is inserted and -1
            // is returned.
            JSONObject jsonItem = new JSONObject(body);
            // Unlike insertMessage, a missing or non-integer type is allowed and the row is stored
            // without data1 and data2. Example: {"type":1,"local_uri":"p"} stores encrypted "p" in
            // data1 and 1 in data2, while {"type":"1"} stores neither because the value is a
            // String.
            if (jsonItem.has("type")&&jsonItem.get("type")!=null&&jsonItem.get("type") instanceof Integer){
                if (jsonItem.getInt("type") == 1) {
                    cv.put("data1", CryptoUtil.encryptIfEnabled(context, jsonItem.getString("local_uri")));
                    cv.put("data2", jsonItem.getInt("type"));
                }
            }
            i = database.insert(tableName, "body", cv);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null)
                database.endTransaction();
        }
        return i;


    }

    /**
     * Returns the row with the highest id in the conversation, or null when the conversation has
     * no rows or the read failed.
     */
    public SortableItem getLastMessage(String conversation_id){
        SQLiteDatabase database = null;
        //定义输出信息的字段
        String[] columns = {"id", "conversation_id", "address" ,"uid","date","isRead","status","type","body","className","memtion","chat_type"};
        //定义条件字段
        String[] whereArg = {CryptoUtil.encryptIfEnabled(context,conversation_id)};

        RosterStore store = new RosterStore(this.context);

        SortableItem message = null;

        try {
            database = dbHelper.getReadableDatabase();
            database.beginTransaction();//开启事务
            // The limit rides inside the orderBy text as ORDER BY id desc limit 1, so the loop
            // below runs at most once.
            Cursor cursor = database.query(tableName, columns, "conversation_id=? ", whereArg, null, null," id desc limit 1");
            //遍历查询data的信息
            while (cursor.moveToNext()){
                message = new SortableItem();
                message.rank = cursor.getInt(cursor.getColumnIndex("id"));
                message.title = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("conversation_id")));
                message.subtitle = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("address")));
                message.summary = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("uid")));
                message.timestamp = cursor.getLong(cursor.getColumnIndex("date"));
                message.kind = cursor.getInt(cursor.getColumnIndex("isRead"));
                message.count = cursor.getInt(cursor.getColumnIndex("status"));
                message.status = cursor.getInt(cursor.getColumnIndex("type"));
                message.iconUrl = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("body")));
                message.label = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("className")));
                message.position = cursor.getInt(cursor.getColumnIndex("chat_type"));
                message.flags = cursor.getInt(cursor.getColumnIndex("memtion"));
                // The icon comes from GatewayManager by the decrypted uid; no contact lookup takes
                // place in this method.
                message.icon = GatewayManager.getInstance().loadGatewayBitmap(message.summary);

            }

            cursor.close();

            database.setTransactionSuccessful();//设置事务标志为成功,当结束事务时就会提交事务
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            //结束事务
            if(database != null)
                database.endTransaction();
        }
        return message;
    }

    /**
     * Returns up to 50 rows with chat_type 1 for the conversation, newest date first. A
     * lastId of 0 or more keeps only ids below it, to load older pages. A negative
     * lastId means no id bound. Every row needs a contact for its uid, because
     * contact.deviceName is read without a check. A lookup that fails throws, ends the loop, and
     * returns only the rows read before it.
     */
    public ArrayList<DetailItem> getConversationMessages(String conversationId, int lastId) {
        SQLiteDatabase database = null;
        ArrayList<DetailItem> items = new ArrayList<DetailItem>();
        String[] whereArgs = null;
        String limit = " date desc ";
        String filter = "conversation_id=?";
        filter += " and chat_type=?";
        // Example: lastId 120 builds "conversation_id=? and chat_type=? and id<?" with arguments
        // encrypted id, "1", "120"; lastId -1 leaves out the id term.
        if (lastId >= 0) {
            filter += " and id" + "<"  + "?" ;
        }
        // The array length must equal the number of placeholders in filter, 3 with the id bound
        // and 2 without, or the query fails.
        whereArgs = new String[lastId >= 0 ? 3 : 2];
        whereArgs[0] = CryptoUtil.encryptIfEnabled(context,conversationId);
        whereArgs[1] = String.valueOf(1);
        if (lastId >= 0) {
            whereArgs[2] = String.valueOf(lastId);
        }

        try {
            database = dbHelper.getReadableDatabase();
            RosterStore store = new RosterStore(this.context);
            database.beginTransaction();
            // orderBy becomes " date desc  limit 50": the bound is on id, but rows within a page
            // are ordered by date.
            Cursor cursor = database.query(tableName, null, filter, whereArgs, null, null,  limit + (" limit " + String.valueOf(50)));

            while (cursor.moveToNext()){
                DetailItem message = new DetailItem();
                message.rank = cursor.getInt(cursor.getColumnIndex("id"));
                message.title = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("conversation_id")));
                message.subtitle = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("address")));
                message.summary = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("uid")));
                message.timestamp = cursor.getLong(cursor.getColumnIndex("date"));
                message.kind = cursor.getInt(cursor.getColumnIndex("isRead"));
                message.count = cursor.getInt(cursor.getColumnIndex("status"));
                message.status = cursor.getInt(cursor.getColumnIndex("type"));
                message.iconUrl = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("body")));
                message.label = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("className")));
                message.position = cursor.getInt(cursor.getColumnIndex("chat_type"));
                message.flags = cursor.getInt(cursor.getColumnIndex("memtion"));
                Device2 contact = store.getContactByUid(message.summary);
                message.icon = GatewayManager.getInstance().loadGatewayBitmap(message.summary);
                message.note = contact.deviceName;
                items.add(message);
            }

            cursor.close();
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null)
                database.endTransaction();
        }
        return items;
    }

    /**
     * direction 1 selects ids above lastId and any other value selects ids below it. Either
     * way results come back in id desc order, so for direction 1 they are the newest rows, not the
     * ones next to lastId. Note that lastId must be above 0 to apply, unlike the >= 0
     * test in getConversationMessages. length 0 or less means no limit.
     */
    public ArrayList<SortableItem> getMessagePage(String conversationId, int lastId, int length,int direction) {

        SQLiteDatabase database = null;
        ArrayList<SortableItem> items = new ArrayList<SortableItem>();
        String[] columns = {"id", "conversation_id", "address" ,"uid","date","isRead","status","type","body","className","memtion","chat_type"};

        // Example: length 20 gives the ORDER BY text " id desc limit 20"; the limit rides on
        // the orderBy argument.
        String limit = " id desc " + (length > 0 ? "limit " + String.valueOf(length) : "");
        // direction 1 pages towards newer ids, anything else towards older ones
        String filter = "conversation_id=?" + (lastId > 0 ? (" and id" +(direction==1 ? ">":"<")+ "?")   : "");
        // Sized to match filter: two arguments when a positive lastId adds the id bound, one
        // otherwise.
        String[] whereArgs = new String[lastId>0?2:1];
        whereArgs[0] = CryptoUtil.encryptIfEnabled(context,conversationId);
        if (lastId > 0) {
            whereArgs[1] = String.valueOf(lastId);
        }

        RosterStore store = new RosterStore(this.context);


        try {
            database = dbHelper.getReadableDatabase();
            database.beginTransaction();//开启事务
            Cursor cursor = database.query(tableName, columns, filter, whereArgs, null, null,  limit);
            //遍历查询data的信息
            while (cursor.moveToNext()){
                // Same column-to-field mapping as getLastMessage. No contact is consulted, so rows
                // whose uid has no roster entry still load.
                SortableItem message = new SortableItem();
                message.rank = cursor.getInt(cursor.getColumnIndex("id"));
                message.title = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("conversation_id")));
                message.subtitle = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("address")));
                message.summary = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("uid")));
                message.timestamp = cursor.getLong(cursor.getColumnIndex("date"));
                message.kind = cursor.getInt(cursor.getColumnIndex("isRead"));
                message.count = cursor.getInt(cursor.getColumnIndex("status"));
                message.status = cursor.getInt(cursor.getColumnIndex("type"));
                message.iconUrl = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("body")));
                message.label = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("className")));
                message.position = cursor.getInt(cursor.getColumnIndex("chat_type"));
                message.flags = cursor.getInt(cursor.getColumnIndex("memtion"));
                message.icon = GatewayManager.getInstance().loadGatewayBitmap(message.summary);
                items.add(message);
            }

            cursor.close();
            database.setTransactionSuccessful();//设置事务标志为成功,当结束事务时就会提交事务
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            //结束事务
            if(database != null)
                database.endTransaction();
        }
        return items;
    }

    /**
     * Collects every row with memtion 1 across all conversations, newest date first. Each row is
     * decorated with contact data for its sender and for the owner of its conversation. A contact
     * lookup that throws ends the loop and returns the rows gathered so far.
     */
    public List<ImageItem> getMentionedRosters(){
        SQLiteDatabase database = null;
        List<ImageItem> ticketInviteItems = new ArrayList<ImageItem>();
        RosterStore rosterStore = new RosterStore(this.context);
        SharedPreferences setting = this.context.getSharedPreferences("nexuc_preferences", Context.MODE_PRIVATE);
        // Comes from the same "nexuc_preferences" store the constructor reads, here through the
        // Context directly; the default is used when VHOME_NEXUCID is unset.
        String adminId = setting.getString("VHOME_NEXUCID", "helpdesk@service.example");
        try {
            database = dbHelper.getReadableDatabase();
            database.beginTransaction();
            Cursor cursor = database.query(tableName, null, "memtion=1", null, null, null,  "date desc");
            Device2 contact = null ;
            while (cursor.moveToNext()) {
                ImageItem message = new ImageItem();
                message.rank = cursor.getInt(cursor.getColumnIndex("id"));
                message.title = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("conversation_id")));
                message.subtitle = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("address")));
                message.summary = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("uid")));
                message.timestamp = cursor.getLong(cursor.getColumnIndex("date"));
                message.kind = cursor.getInt(cursor.getColumnIndex("isRead"));
                message.count = cursor.getInt(cursor.getColumnIndex("status"));
                message.status = cursor.getInt(cursor.getColumnIndex("type"));
                message.iconUrl = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("body")));
                message.label = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("className")));
                message.position = cursor.getInt(cursor.getColumnIndex("chat_type"));
                message.flags = cursor.getInt(cursor.getColumnIndex("memtion"));

                // contact.deviceName is read without a check, so each sender uid needs a
                // RosterStore entry or the loop stops here.
                contact = rosterStore.getContactByUid(message.summary);
                message.icon = GatewayManager.getInstance().loadGatewayBitmap(message.summary);
                message.mimeType = contact.deviceName;
                // Chooses the id used for the owner lookup. The admin id is kept as it is. Any
                // other title is rebuilt as its JidUtils.getLocalPart result, then "@", then
                // XMPP_SERVICE_NAME, which is empty when that key is unset.
                if(message.title.equals(adminId)){
                    message.fileName = adminId;
                }else{
                    message.fileName = JidUtils.getLocalPart(message.title) + "@" + setting.getString("XMPP_SERVICE_NAME","");
                }
                // The second lookup fills preview, size and localPath from the conversation
                // owner's contact entry, which also must exist.
                Device2 belongContact = rosterStore.getContactByUid(message.fileName);
                message.preview = belongContact.icon;
                message.size = belongContact.deviceType;
                message.localPath = belongContact.deviceName;
                String temp_body = message.iconUrl;
                // Only the body's text key is kept; TextHelper parses the mentions in it, encodes
                // them, and the result is stored in thumbUrl.
                String text = TextHelper.getJsonString(temp_body,"text");
                temp_body = TextHelper.encodeMentions(this.context,text,TextHelper.parseMentionText(text));
                message.thumbUrl = temp_body;
                ticketInviteItems.add(message);
            }

            cursor.close();
            database.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (database != null)
                database.endTransaction();
        }

        return ticketInviteItems;
    }

    /**
     * Checks the oldest Groupchat row of the conversation whose data1 equals the second argument
     * (data1 holds a local_uri). Returns true only when that body has text "null", an image_uri
     * other than "null", and pic_download 0.
     */
    public boolean hasPendingPicDownload(String conversation_id, String uid){
        SQLiteDatabase database = null;
        String[] columns = {"body"};
        // All three filter values are encrypted like the stored columns, including the fixed class
        // name, so they compare equal to what the inserts wrote.
        String[] whereArgs = new String[]{CryptoUtil.encryptIfEnabled(context,conversation_id), CryptoUtil.encryptIfEnabled(context,"Groupchat"), CryptoUtil.encryptIfEnabled(context,uid)};
        String filter = "conversation_id=? and className = ? and data1 = ?" ;
        String limit = " id ASC";
        boolean has = false;
        try {
            database = dbHelper.getReadableDatabase();
            database.beginTransaction();//开启事务
            Cursor cursor = database.query(tableName, columns, filter, whereArgs, null, null, limit);

            //遍历查询data的信息
           if(cursor.moveToFirst()){
                 String jsonString = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("body")));
                 JSONObject jsonItem = new JSONObject(jsonString);
                 // Continues only when the text value is the literal string "null". A body with
                 // other text, or no text key, returns false at once, and finally still ends the
                 // transaction.
                 if (!jsonItem.has("text") || !jsonItem.getString("text").equals("null")) {
                     return false;
                 }
                 // The value is not kept, but getString throws when local_uri is absent, so such a
                 // body ends in the catch and false is returned.
                 jsonItem.getString("local_uri");
                 String image_uri = jsonItem.getString("image_uri");
                 if(!jsonItem.has("pic_download")){
                     has = false;
                 }else{
                     if(image_uri == null || image_uri.equals("null")){
                         has = false;
                     }else{
                         // Example: pic_download 0 gives true, while 1 or any other number gives
                         // false. markPicDownloaded is what sets the value to 1.
                         switch (jsonItem.getInt("pic_download")){
                             case 0:
                                 has = true;
                                 break;
                             case 1:
                                 has = false;
                                 break;
                             default:
                                 has = false;
                                 break;
                         }
                     }
                 }
            }

            cursor.close();
            database.setTransactionSuccessful();//设置事务标志为成功,当结束事务时就会提交事务
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            //结束事务
            if(database != null)
                database.endTransaction();
        }
        return has;
    }
    /**
     * Fills data1 and data2 for one row from its body when data1 is null or the text "null".
     * Returns 1 when it wrote. Returns -1 when data1 was already set, the id is unknown, or the
     * body lacks local_uri or type.
     */
    public int fillLocalData(int id) {
        SQLiteDatabase database = null;
        int i = -1;
        String[] columns = {"body", "data1", "data2"};
        String[] whereArgs = new String[]{String.valueOf(id)};
        String filter = "id = ?";

        try {
            database = dbHelper.getReadableDatabase();
            database.beginTransaction();//开启事务
            Cursor cursor = database.query(tableName, columns, filter, whereArgs, null, null, null);
            if(cursor.moveToFirst()){
                String data1 = cursor.getString(cursor.getColumnIndex("data1"));
                if(data1 == null || data1.equals("null")) {
                    String body = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("body")));
                    JSONObject jsonItem = new JSONObject(body);
                    String localUri = jsonItem.getString("local_uri");
                    int type = jsonItem.getInt("type");

                    ContentValues cv = new ContentValues();
                    cv.put("data1", CryptoUtil.encryptIfEnabled(context,localUri));
                    // Unlike the insert methods, data2 is written whatever the type value is, not
                    // only for type 1.
                    cv.put("data2", type);
                    whereArgs = new String[]{String.valueOf(id)};
                    i = database.update(tableName,cv,"id=?",whereArgs);
                }
            }

            cursor.close();
            database.setTransactionSuccessful();//设置事务标志为成功,当结束事务时就会提交事务
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            //结束事务
            if(database != null)
                database.endTransaction();
        }

        return i;
    }

    /**
     * Marks unread rows with the given memtion value in every conversation, since there is no
     * conversation filter. Example: mention 1 and isRead 1 clear all unread mentions and return
     * how many changed.
     */
    public int updateMentionRead(int mention, int isRead) {
        int i = -1;
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("isRead", isRead);
            String[] whereArgs = {String.valueOf(mention), String.valueOf(0)};
            i = database.update(tableName, cv, "memtion=? and isRead = ?", whereArgs);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null)
                database.endTransaction();
        }
        return i;
    }

    /**
     * Removes all messages of one conversation and returns the count: 0 when it had none, -1 on an
     * exception.
     */
    public int deleteByConversation( String conversation_id){

        int rows = -1;
        SQLiteDatabase database = null;
        try {
            //获取可写数据库
            database = dbHelper.getWritableDatabase();
            //开启事务
            database.beginTransaction();
            //定义条件
            String where = "conversation_id=?";
            //定义条件填充的数据
            String[] whereValue = {CryptoUtil.encryptIfEnabled(context,conversation_id)};
            //删除并获取受影响的行数
            rows = database.delete(tableName, where, whereValue);
            //设置事务标志为成功，当结束事务时就会提交事务
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //结束事务
            if (database != null)
                database.endTransaction();
        }

        return rows;
    }

    /**
     * Passes direction -1, so a positive lastId pages towards older messages (id below lastId) and
     * lastId 0 or less means the newest rows.
     */
    public ArrayList<SortableItem> getConversationPage(String conversationId, int lastId, int length){
        return getMessagePage(conversationId, lastId, length,-1);

    }
    /**
     * Up to 50 rows of chat_type 1 whose className is IpcAlarm or StorageAlarm, newest date first.
     * lastId follows the same >= 0 rule as getConversationMessages. Unlike that method, the
     * icon comes from the contact rather than from GatewayManager.
     */
    public List<DetailItem> getAlarmMessages(String conversationId,int lastId){
        SQLiteDatabase database = null;
        List<DetailItem> messages = new ArrayList<DetailItem>();
        String[] whereArgs = null;
        String limit = " date desc ";
        String filter = "conversation_id=?";
        filter += " and chat_type=?";
        filter += " and ( className=? or className=? )";
        // Example: lastId 40 gives five arguments: encrypted id, "1", encrypted IpcAlarm,
        // encrypted StorageAlarm, and "40"; lastId -1 gives only the first four.
        if (lastId >= 0) {
            filter += " and id" + "<"  + "?" ;
        }
        whereArgs = new String[lastId >= 0 ? 5 : 4];
        whereArgs[0] = CryptoUtil.encryptIfEnabled(context,conversationId);
        whereArgs[1] = String.valueOf(1);
        // className stores the enum's toString text in encrypted form, so both alarm names are
        // encrypted here to match.
        whereArgs[2] = CryptoUtil.encryptIfEnabled(context,MessageType.IpcAlarm.toString());
        whereArgs[3] = CryptoUtil.encryptIfEnabled(context,MessageType.StorageAlarm.toString());
        if (lastId >= 0) {
            whereArgs[4] = String.valueOf(lastId);
        }
        Device2 contact = null ;
        try {
            RosterStore store = new RosterStore(this.context);
            database = dbHelper.getReadableDatabase();
            database.beginTransaction();
            Cursor cursor = database.query(tableName, null, filter, whereArgs, null, null,  limit + (" limit " + String.valueOf(50)));

            while (cursor.moveToNext()){
                DetailItem message = new DetailItem();
                message.rank = cursor.getInt(cursor.getColumnIndex("id"));
                message.title = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("conversation_id")));
                message.subtitle = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("address")));
                message.summary = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("uid")));
                message.timestamp = cursor.getLong(cursor.getColumnIndex("date"));
                message.kind = cursor.getInt(cursor.getColumnIndex("isRead"));
                message.count = cursor.getInt(cursor.getColumnIndex("status"));
                message.status = cursor.getInt(cursor.getColumnIndex("type"));
                message.iconUrl = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("body")));
                message.label = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("className")));
                message.position = cursor.getInt(cursor.getColumnIndex("chat_type"));
                message.flags = cursor.getInt(cursor.getColumnIndex("memtion"));
                // If this lookup yields null, the next line throws and the method returns the
                // alarms read so far.
                contact = store.getContactByUid(message.summary);
                message.icon = contact.icon;
                message.note = contact.deviceName;
                messages.add(message);
            }

            cursor.close();
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null)
                database.endTransaction();
        }
        return messages;
    }

    /**
     * Renames text across the table by replacement in uid and conversation_id. Null, empty or
     * identical arguments return without touching the database.
     */
    public void replaceUidPrefix(String oldPrefix, String newPrefix){
        if(oldPrefix == null || newPrefix == null || "".equals(oldPrefix) || "".equals(newPrefix) || oldPrefix.equals(newPrefix))
            return;

        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();

            // SQL replace swaps every occurrence, not only a leading one. With old "a@x" and new
            // "a@y", "a@x/r" becomes "a@y/r", and LIKE '%%' matches any non-null value. The
            // arguments do not go through encryptIfEnabled, so they are compared with the column
            // text exactly as stored.
            database.execSQL("update " + tableName + " set uid = replace(uid, ?, ?) where uid Like '%%';", new Object[]{oldPrefix, newPrefix});
            // Both updates share one transaction, so either both columns change or, on an
            // exception, neither does.
            database.execSQL("update " + tableName + " set conversation_id = replace(conversation_id, ?, ?) where conversation_id Like '%%';", new Object[]{oldPrefix, newPrefix});

            database.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null)
                database.endTransaction();
        }

    }


    /**
     * Writes the status column of one row, the column insertMessage fills from count. Returns 1, 0
     * for an unknown id, or -1.
     */
    public int updateStatus(int id, int status) {
        int i = -1;
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("status", status);
            String[] whereArgs = {String.valueOf(id)};
            i = database.update(tableName, cv, "id=?", whereArgs);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null)
                database.endTransaction();
        }
        return i;
    }

    /**
     * Finds a row whose data1 equals the encrypted local path and sets pic_download to 1 in its
     * body, which makes hasPendingPicDownload false for it. With no ORDER BY, when several rows
     * share the path only the first one SQLite returns is changed. Returns 1, or -1 when no row
     * matches.
     */
    public int markPicDownloaded(String localPath) {
        SQLiteDatabase database = null;
        String[] columns = {"id", "conversation_id", "body"};
        String[] whereArgs = new String[]{CryptoUtil.encryptIfEnabled(context,localPath)};
        String filter = "data1 = ?";
        int result = -1;
        try {
            database = dbHelper.getReadableDatabase();
            database.beginTransaction();//开启事务
            Cursor cursor = database.query(tableName, columns, filter, whereArgs, null, null, null);
            if(cursor.moveToFirst()){
                String id = String.valueOf(cursor.getInt(cursor.getColumnIndex("id")));
                String json = cursor.getString(cursor.getColumnIndex("body"));
                // The body is decrypted for parsing and encrypted again below, keeping the stored
                // form consistent with the other writers.
                JSONObject jsonItem = new JSONObject(CryptoUtil.decryptIfEnabled(context,json));
                jsonItem.put("pic_download", 1);
                String temp = jsonItem.toString();
                ContentValues cv = new ContentValues();
                cv.put("body", CryptoUtil.encryptIfEnabled(context, temp));
                String[] updateArgs = new String[]{String.valueOf(id)};
                result = database.update(tableName, cv, "id=?", updateArgs);
            }

            cursor.close();
            database.setTransactionSuccessful();//设置事务标志为成功,当结束事务时就会提交事务
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            //结束事务
            if(database != null)
                database.endTransaction();
        }

        return result;
    }

    /**
     * Counts the unread alarm rows that getAlarmMessages would list, without its 50-row limit or
     * id bound. Returns 0 both when none match and when the query fails.
     */
    public int countUnreadAlarms(String conversationId){
        SQLiteDatabase database = null;
        int total = 0;
        String[] args = new String[]{ CryptoUtil.encryptIfEnabled(context,conversationId),
                String.valueOf(1),
                CryptoUtil.encryptIfEnabled(context,MessageType.IpcAlarm.toString()),
                CryptoUtil.encryptIfEnabled(context,MessageType.StorageAlarm.toString()),
                String.valueOf(0)};
        String whereClause = "conversation_id=? and chat_type=? and ( className=? or className=? ) and isRead=?";
        try {
            database = dbHelper.getReadableDatabase();
            database.beginTransaction();
            Cursor cursor = database.query(tableName, null, whereClause, args, null, null,  "date desc");
            // Only the row count is used, so the date ordering has no effect on the result.
            total = cursor.getCount();
            cursor.close();
            database.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (database != null)
                database.endTransaction();
        }
        return total;
    }





    /**
     * Performs the same single-column status update by id as updateStatus, with the same return
     * values.
     */
    public int updateSendStatus(int id, int status) {
        int i = -1;
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("status", status);
            String[] whereArgs = {String.valueOf(id)};
            i = database.update(tableName, cv, "id=?", whereArgs);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null)
                database.endTransaction();
        }
        return i;
    }

    /**
     * Returns image_uri and the decrypted conversation id of the oldest picture row for the local
     * path. The array always has two slots, both null when no row qualifies or an exception was
     * caught.
     */
    public String[] getImageInfo(String localPath) {
        SQLiteDatabase database = null;
        String[] columns = {"body","conversation_id"};
        String[] result = new String[2];
        String[] whereArg = {CryptoUtil.encryptIfEnabled(context,localPath)};
        String whereClause = "data1 = ?";
        String orderBy = " id ASC";
        try {
            database = dbHelper.getReadableDatabase();
            database.beginTransaction();
            Cursor cursor = database.query(tableName, columns, whereClause, whereArg, null, null, orderBy);

            while (cursor.moveToNext()){
                String json = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("body")));
                JSONObject jsonItem = new JSONObject(json);
                // A data1 match alone is not enough: the body must have text "null" and a
                // local_uri equal to the path, otherwise the next row is tried.
                if (jsonItem.has("text")&&jsonItem.getString("text").equals("null")) {
                    String localUri = jsonItem.getString("local_uri");
                    if(localUri!=null&&localUri.equals(localPath)) {
                        result[0] = jsonItem.getString("image_uri");
                        result[1] = CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("conversation_id")));
                        break;
                    }
                }
            }

            cursor.close();
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null)
                database.endTransaction();
        }
        return result;
    }

    /**
     * Adds one fixed entry for the given jid to the roster table, not the chat table, with a
     * bundled icon and a localized nickname.
     */
    public void insertDefaultRoster(String jid){
        SQLiteDatabase database = null;

        try {
            // The mode is resolved here and applied with transform directly. When CryptoUtil
            // reports Unknown, the ConditionStore flag decides, true meaning encrypted.
            EncryptionMode mode = CryptoUtil.getMode();
            if(mode.equals(EncryptionMode.Unknown)){
                ConditionStore store = new ConditionStore(this.context);
                mode = store.isData1() ? EncryptionMode.Encrypted : EncryptionMode.Unencrypted;
            }
            boolean isEncrypt = mode == EncryptionMode.Encrypted;

            database = dbHelper.getWritableDatabase();
            database.beginTransaction();

            ContentValues rosterRow = new ContentValues();

            rosterRow.put("tag", CryptoUtil.transform("V", isEncrypt));
            rosterRow.put("uid", CryptoUtil.transform(jid, isEncrypt));
            // Numeric columns such as type, hasChanged, isOwner and subscription are stored
            // without transformation, as in the chat table.
            rosterRow.put("type", 0xff);
            rosterRow.put("hasChanged", 0);
            rosterRow.put("nick", CryptoUtil.transform(context.getString(R.string.vhome_team), isEncrypt));
            rosterRow.put("isOwner", 0);
            rosterRow.put("subscription", 1);

            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_icon_n96);
            // imgType stores the format name from CompressFormat.PNG.toString(), transformed like
            // the other text columns.
            rosterRow.put("imgType", CryptoUtil.transform(Bitmap.CompressFormat.PNG.toString(), isEncrypt));
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // img holds the bytes from compress, while imgHash is computed over the separate byte
            // array that BitmapUtils.bitmapToBytes produces from the same bitmap.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            rosterRow.put("img", baos.toByteArray());
            rosterRow.put("imgHash", TextHelper.toSha1Hex(BitmapUtils.bitmapToBytes(bitmap, Bitmap.CompressFormat.PNG)));

            // SQLiteDatabase.insert reports a rejected row by returning -1 rather than throwing,
            // so in that case the transaction still commits with nothing inserted.
            database.insert("roster", null, rosterRow);
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null)
                database.endTransaction();
        }
    }

}
