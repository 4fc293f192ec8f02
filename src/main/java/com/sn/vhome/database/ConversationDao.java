/*
 * Stores and reads chat conversation rows in the SQLite table "conversation" and reads the
 * "conversation_view" view. The id, uid, last message body and draft are passed through CryptoUtil
 * before they are stored or matched, and decrypted when read. Most methods open the database from
 * dbHelper, begin a transaction, do their work, mark it successful, and end it in finally. An
 * exception is only printed, and the method then returns its starting value: -1, null, an empty
 * list or 0. convertAll rewrites the stored encrypted columns in one direction, and
 * deleteConversation and clearAll also clear chat and affiliation data.
 */
package com.sn.vhome.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.TextRange;
import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConversationDao {

	/**
	 * Needed by every CryptoUtil encrypt or decrypt call in this class.
	 */
	private Context context;
	private String tableName = "conversation";
	/**
	 * Obtained once in the constructor and shared by all methods here.
	 */
	private DatabaseHelper dbHelper;

	public ConversationDao(Context context) {
		// Passes the stored XMPP_USERNAME preference, or "vhome" when it is absent, to
		// DatabaseHelper.getInstance.
		dbHelper = DatabaseHelper.getInstance(context, PreferenceUtils
				.getPreferences("nexuc_preferences").getString(
						"XMPP_USERNAME", "vhome"));
		this.context = context;
	}

	/**
	 * 插入会话信息
	 * 
	 * @param id
	 *            会话ID
	 * @param uid
	 *            用户ID
	 * @param conversateType
	 *            会话类型
	 * @param lastChat
	 *            最后会话信息
	 * @param lastdate
	 *            最后会话的时间
	 * @param notify
	 *            消息提醒状态
	 * @return
	 */
	public long insertConversation(String id, String uid,
			int conversateType, String lastChat, long lastdate, int notify) {
		SQLiteDatabase db = null;
		long ret = -1;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();// 手动设置开始事务
			ContentValues values = new ContentValues();
			// Values are stored in the same encrypted form that later lookups produce, so "id = ?"
			// queries with an encrypted argument can match them.
			values.put("id", CryptoUtil.encryptIfEnabled(context, id));
			values.put("uid", CryptoUtil.encryptIfEnabled(context, uid));
			values.put("lastChat_body", CryptoUtil.encryptIfEnabled(context, lastChat));
			values.put("lastdate", lastdate);
			values.put("conversateType", conversateType);
			// A new conversation starts unstuck, with stickdate set to now, so its place among the
			// other unstuck rows follows the sort in getAllConversations.
			values.put("stick", 0);
			values.put("stickdate", System.currentTimeMillis());
			values.put("notify", notify);
			// "uid" is the null-column hack for an empty insert, and insert returns the new row id
			// or -1 on failure.
			ret = db.insert(tableName, "uid", values);
			db.setTransactionSuccessful(); // 设置事务的标志为True
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction(); // 处理完成
			}
		}
		return ret;
	}

	/**
	 * 根据id删除指定会话
	 * 
	 * @param id
	 *            会话id
	 * @return 删除结果
	 */
	public int removeById(String id) {

		SQLiteDatabase db = null;
		int ret = -1;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();// 手动设置开始事务
			String where = "id=?"; // 删除条件(WHERE 语句)
			// The id is encrypted the same way insertConversation stores it; a plain id would not
			// match when encryption is enabled.
			String whereValue[] = { CryptoUtil.encryptIfEnabled(context, id) }; // 删除条件参数
			// ret is the number of deleted rows, which is 0 when no row matches; it stays -1 only
			// if an exception was thrown.
			ret = db.delete(tableName, where, whereValue);
			db.setTransactionSuccessful(); // 设置事务的标志为True
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction(); // 处理完成
			}
		}
		return ret;
	}

	/**
	 * 删除会话
	 * 
	 * @param context
	 *            上下文
	 * @param id
	 *            会话id
	 */
	public void deleteConversation(Context context, String id) {
		// 删除会话信息
		removeById(id);
		// 删除聊天信息
		ChatDatabase dao = new ChatDatabase(context);
		// The conversation row, its chat messages and its group members are removed by three
		// separate calls, not one shared transaction, so an earlier delete stays applied if a
		// later one fails.
		dao.deleteByConversation(id);
		// 删除群成员
		AffiliationDao adao = new AffiliationDao(context);
		adao.deleteConversation(id);
	}

	/**
	 * 获取最近一条会话消息
	 * 
	 * @return
	 */
	public Notification2 getLastConversation() {
		SQLiteDatabase db = null;
		String[] columns = { "lastChat_body" ,"lastdate" };
		Notification2 noti = null;
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();// 手动设置开始事务
			// Rows are sorted newest first by lastdate and only the first is read; with an empty
			// table moveToFirst is false and null is returned.
			Cursor cursor = db.query("conversation", columns, null, null,
					null, null, "lastdate desc");
			if (cursor.moveToFirst()) {
				noti = new Notification2();
				noti.lastChatBody = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor
						.getColumnIndex("lastChat_body")));
				noti.lastDate = cursor.getLong(cursor
						.getColumnIndex("lastdate"));
			} else {
				noti = null;
			}
			cursor.close();
			db.setTransactionSuccessful(); // 设置事务的标志为True
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction(); // 处理完成
			}
		}
		return noti;
	}

	/**
	 * 根据会话id获取会话信息
	 * 
	 * @param uid
	 *            会话id
	 * @return
	 */
	public Notification2 getConversation(String uid) {
		SQLiteDatabase db = null;
		Notification2 noti = null;
		String[] columns = { "id", "uid", "conversateType", "type", "nick",
				"sign", "img", "lastChat_body", "lastdate", "stick",
				"stickdate", "notify", "draft" };
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();// 手动设置开始事务
			// The argument is matched against the id column of the view, not the uid column, after
			// being encrypted like the stored value.
			String[] whereValue = { CryptoUtil.encryptIfEnabled(context, uid) } ;
			Cursor cursor = db.query("conversation_view", columns, "id= ?",
					whereValue, null, null, null);
			// If several rows share the id, each iteration replaces noti, so the last row wins;
			// with no match the method returns null.
			while (cursor.moveToNext()) {
				noti = new Notification2();
				noti.id = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor
						.getColumnIndex("id")));
				noti.uid = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor
						.getColumnIndex("uid")));
				noti.conversateType = cursor.getInt(cursor
						.getColumnIndex("conversateType"));
				noti.lastChatBody = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor
						.getColumnIndex("lastChat_body")));
				noti.lastDate = cursor.getLong(cursor
						.getColumnIndex("lastdate"));
				// type, nick, sign and draft come from conversation_view rather than the
				// conversation table, so they depend on what the view joins in.
				noti.type = cursor.getInt(cursor
						.getColumnIndex("type"));
				noti.nick = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor
						.getColumnIndex("nick")));
				noti.sign = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor
						.getColumnIndex("sign")));
				noti.stick = cursor.getInt(cursor.getColumnIndex("stick"));
				noti.stickDate = cursor.getLong(cursor.getColumnIndex("stickdate"));
				noti.notify = cursor.getInt(cursor.getColumnIndex("notify"));
				noti.draft = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor
						.getColumnIndex("draft")));
			}
			cursor.close();
			db.setTransactionSuccessful(); // 设置事务的标志为True
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction(); // 处理完成
			}
		}
		return noti;
	}

	/**
	 * 查询所有会话信息
	 * 
	 * @return 所有会话信息
	 */
	public ArrayList<Notification2> getAllConversations() {
		SQLiteDatabase db = null;
		ArrayList<Notification2> notifications = new ArrayList<Notification2>();
		String[] columns = { "id", "uid", "conversateType", "type", "nick",
				"sign", "img", "lastChat_body", "lastdate", "stick",
				"stickdate", "notify", "draft" };
		try {
			db = dbHelper.getReadableDatabase();

			db.beginTransaction();// 手动设置开始事务
			// Stuck rows (stick 1) come before unstuck ones (stick 0); within each group, later
			// stickdate comes first, and lastdate only breaks ties.
			Cursor cursor = db.query("conversation_view", columns, null, null,
					null, null, " stick desc,stickdate desc,lastdate desc");
			while (cursor.moveToNext()) {
				Notification2 noti = new Notification2();
				noti.id = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor
						.getColumnIndex("id")));
				noti.uid = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor
						.getColumnIndex("uid")));
				noti.conversateType = cursor.getInt(cursor
						.getColumnIndex("conversateType"));
				noti.lastChatBody = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor
						.getColumnIndex("lastChat_body")));
				noti.lastDate = cursor.getLong(cursor
						.getColumnIndex("lastdate"));
				noti.type = cursor.getInt(cursor
						.getColumnIndex("type"));
				noti.nick = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor
						.getColumnIndex("nick")));
				noti.sign = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor
						.getColumnIndex("sign")));
				noti.stick = cursor.getInt(cursor.getColumnIndex("stick"));
				noti.stickDate = cursor.getLong(cursor.getColumnIndex("stickdate"));
				noti.notify = cursor.getInt(cursor.getColumnIndex("notify"));
				noti.draft = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor
						.getColumnIndex("draft")));
				notifications.add(noti);
			}
			cursor.close();
			db.setTransactionSuccessful(); // 设置事务的标志为True
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction(); // 处理完成
			}
		}
		return notifications;
	}

	/**
	 * 保存草稿
	 * 
	 * @param noti
	 * @return
	 */
	public long saveConversation(Notification2 noti) {
		SQLiteDatabase db = null;
		long ret = -1;
		// Only draft and lastChat_body are changed by the update path, so stick, notify and the
		// other columns of an existing row are kept.
		ContentValues values = new ContentValues();
		values.put("draft", CryptoUtil.encryptIfEnabled(context, noti.draft));
		values.put("lastChat_body", CryptoUtil.encryptIfEnabled(context, noti.lastChatBody));
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();// 手动设置开始事务
			String where = "id = ?";
			String[] args = { CryptoUtil.encryptIfEnabled(context, noti.id) };
			// update returns how many rows matched the encrypted id, which is 0 when the
			// conversation is not stored yet.
			ret = db.update(tableName, values, where, args);
			db.setTransactionSuccessful(); // 设置事务的标志为True
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction(); // 处理完成
			}
		}
		// Acts as an upsert: the insert runs only when the update matched no row. If the update
		// threw, ret is still -1 and no insert is tried.
		if (ret == 0)// 若更新失败，则插入数据
		{
			try {
				// The insert uses its own second transaction, separate from the failed update
				// above.
				db = dbHelper.getWritableDatabase();
				db.beginTransaction();// 手动设置开始事务
				ContentValues values1 = new ContentValues();
				values1.put("id", CryptoUtil.encryptIfEnabled(context, noti.id));
				values1.put("uid", CryptoUtil.encryptIfEnabled(context, noti.uid));
				values1.put("lastChat_body", CryptoUtil.encryptIfEnabled(context, noti.lastChatBody));
				values1.put("lastdate", noti.lastDate);
				values1.put("conversateType", noti.conversateType);
				// A row created here starts unstuck with stickdate now, as in insertConversation.
				values1.put("stick", 0);
				values1.put("stickdate", System.currentTimeMillis());
				values1.put("notify", noti.notify);
				values1.put("draft", CryptoUtil.encryptIfEnabled(context, noti.draft));
				ret = db.insert(tableName, "uid", values1);
				db.setTransactionSuccessful(); // 设置事务的标志为True
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.endTransaction(); // 处理完成
				}
			}
		}
		// The meaning of ret depends on the path: the count of updated rows (for example 1), or
		// the new row id from the insert, or -1 on failure.
		return ret;
	}

	/**
	 * 获取未读消息
	 * 
	 * @param name
	 * @return
	 */
	public ArrayList<TextRange> getUnreadCount(String name) {
		return getUnreadChats(name, 0);
	}

	/**
	 * 查询未读消息
	 * 
	 * @param name
	 *            查询的对话
	 * @param mention
	 *            0为全部，1为@我的
	 * @return
	 */
	public ArrayList<TextRange> getUnreadChats(String name, int mention) {
		SQLiteDatabase db = null;
		ArrayList<TextRange> chats = new ArrayList<TextRange>();
		String sql = "";
		String[] whereValue = null;
		// mention 1 counts unread mentioned messages in every conversation and ignores name;
		// mention 0 counts all unread messages, for one conversation when name is non-null; any
		// other value returns an empty list without touching the database.
		switch (mention) {
		case 1: // 查询@我的
			sql = "select conversation_id,count(*) as newChat from chat where isRead=0 and type=1"
					+ " and memtion=1";
			break;

		case 0:
			if (name != null) {
				sql = "select conversation_id,count(*) as newChat from chat where isRead=0 and type=1";
				sql = sql + " and conversation_id=?";
				// The conversation id is encrypted to match the stored conversation_id column.
				whereValue = new String[] { CryptoUtil.encryptIfEnabled(context, String.valueOf(name)) };
			} else {
				sql = "select conversation_id,count(*) as newChat from chat where isRead=0 and type=1";
			}
			break;

		default:
			return chats;
		}
		// Grouping gives one row per conversation, each with its unread count in newChat.
		sql = sql + " group by conversation_id";
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();// 手动设置开始事务
			// whereValue stays null when the SQL has no placeholder, which rawQuery accepts.
			Cursor cursor = db.rawQuery(sql, whereValue);
			while (cursor.moveToNext()) {
				TextRange chat = new TextRange();
				chat.name = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor
						.getColumnIndex("conversation_id")));
				// TextRange carries the count: startIndex is fixed at 1 and endIndex holds the
				// number, so 3 unread messages give startIndex 1 and endIndex 3.
				chat.startIndex = 1;
				chat.endIndex = cursor.getInt(cursor.getColumnIndex("newChat"));
				chats.add(chat);
			}
			cursor.close();
			db.setTransactionSuccessful(); // 设置事务的标志为True
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction(); // 处理完成
			}
		}
		return chats;
	}

	/**
	 * 设置消息是否置顶
	 * 
	 * @param id
	 *            要设置的会话id
	 * @param isStick
	 *            置顶状态
	 * @return
	 */
	public int setStick(String id, int isStick) {
		SQLiteDatabase db = null;
		int ret = -1;

		ContentValues values = new ContentValues();
		// id is written back with the same encrypted value used in the WHERE clause, so the key
		// itself does not change.
		values.put("id", CryptoUtil.encryptIfEnabled(context, id));
		values.put("stick", isStick);
		// Refreshing stickdate moves this conversation to the top of its stick group in
		// getAllConversations.
		values.put("stickdate", System.currentTimeMillis());
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();// 手动设置开始事务
			String where = "id = ?";
			String[] args = { CryptoUtil.encryptIfEnabled(context, id) };
			// Returns the number of updated rows, 0 when no conversation has this id.
			ret = db.update(tableName, values, where, args);
			db.setTransactionSuccessful(); // 设置事务的标志为True
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction(); // 处理完成
			}
		}
		return ret;

	}

	/**
	 * 清空草稿
	 * 
	 * @param id
	 *            会话id
	 * @param lastChatBody
	 *            最后会话信息
	 * @return
	 */
	public int clearDraft(String id, String lastChatBody) {
		SQLiteDatabase db = null;
		int ret = -1;
		ContentValues values = new ContentValues();
		// The draft is set to SQL NULL, and the last message body is replaced in the same update.
		values.putNull("draft");
		values.put("lastChat_body", CryptoUtil.encryptIfEnabled(context, lastChatBody));
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();// 手动设置开始事务
			String where = "id = ?";
			String[] args = { CryptoUtil.encryptIfEnabled(context, id) };
			ret = db.update(tableName, values, where, args);
			db.setTransactionSuccessful(); // 设置事务的标志为True
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction(); // 处理完成
			}
		}
		return ret;
	}

	/**
	 * 设置消息是否消息推送
	 * 
	 * @param id
	 *            要设置的会话id
	 * @param notify
	 *            消息提醒状态
	 * @return
	 */
	public int setNotify(String id, int notify) {
		SQLiteDatabase db = null;
		int ret = -1;
		ContentValues values = new ContentValues();
		// As in setStick, id is rewritten with its current encrypted value; only notify really
		// changes.
		values.put("id", CryptoUtil.encryptIfEnabled(context, id));
		values.put("notify", notify);
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();// 手动设置开始事务
			String where = "id = ?";
			String[] args = { CryptoUtil.encryptIfEnabled(context, id) };
			ret = db.update(tableName, values, where, args);
			db.setTransactionSuccessful(); // 设置事务的标志为True
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction(); // 处理完成
			}
		}
		return ret;

	}

	/**
	 * 设置最新消息
	 * 
	 * @param id
	 *            要设置的会话id
	 * @param message
	 *            最新消息内容
	 * @param date
	 *            最新消息时间
	 * @return
	 */
	public int updateLastMessage(String id, String message, long date) {
		SQLiteDatabase db = null;
		int ret = -1;
		ContentValues values = new ContentValues();
		values.put("lastChat_body", CryptoUtil.encryptIfEnabled(context, message));
		values.put("lastdate", date);
		// stickdate is also set to now, so with equal stick values this conversation sorts first.
		// For example, of two unstuck rows, the one that just got a message moves to the top.
		values.put("stickdate", System.currentTimeMillis());
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();// 手动设置开始事务
			String where = "id = ?";
			String[] args = { CryptoUtil.encryptIfEnabled(context, id) };
			ret = db.update(tableName, values, where, args);
			db.setTransactionSuccessful(); // 设置事务的标志为True
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction(); // 处理完成
			}
		}
		return ret;
	}

	/**
	 * Empties the conversation, chat and affiliation tables in one transaction. If any delete
	 * throws, endTransaction runs without success and all three deletes are rolled back.
	 */
	public void clearAll() {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();// 手动设置开始事务
			String sql = "delete from conversation ";
			db.execSQL(sql);
			sql = "delete from chat ";
			db.execSQL(sql);
			sql = "delete from affiliation ";
			db.execSQL(sql);
			db.setTransactionSuccessful(); // 设置事务的标志为True
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction(); // 处理完成
			}
		}
	}

	/**
	 * Finds a conversation's uid from its id by matching the encrypted id; returns null when
	 * nothing matches or on error.
	 */
	public String getUidById(String id) {
		SQLiteDatabase db = null;
		String[] columns = { "uid" }; // 把uid列查询出来
		String[] whereValue = { CryptoUtil.encryptIfEnabled(context, id) };
		String uid = null;
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();// 手动设置开始事务
			Cursor cursor = db.query("conversation", columns, "id=?",
					whereValue, null, null, null);
			while (cursor.moveToNext()) {
				// With several matches, the uid of the last row is kept.
				uid = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("uid")));
			}
			cursor.close();
			db.setTransactionSuccessful(); // 设置事务的标志为True
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction(); // 处理完成
			}
		}
		return uid;
	}

	/**
	 * Reverse of getUidById: matches the encrypted uid and returns the decrypted id, or null.
	 */
	public String getIdByUid(String uid) {
		SQLiteDatabase db = null;
		String[] columns = { "id" }; // 把id列查询出来
		String[] whereValue = { CryptoUtil.encryptIfEnabled(context, uid) };
		String id = null;
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();// 手动设置开始事务
			Cursor cursor = db.query("conversation", columns, "uid=?",
					whereValue, null, null, null);
			while (cursor.moveToNext()) {
				// Column 0 is safe here because only the id column is requested.
				id = CryptoUtil.decryptIfEnabled(context, cursor.getString(0));
			}
			cursor.close();
			db.setTransactionSuccessful(); // 设置事务的标志为True
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction(); // 处理完成
			}
		}
		return id;
	}

	/**
	 * Returns at once when either uid is null or empty, or both are equal, so no update runs.
	 */
	public void replaceUid(String oldUid, String newUid) {
		if (oldUid == null || newUid == null || "".equals(oldUid)
				|| "".equals(newUid) || oldUid.equals(newUid)) {
			return;
		}
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();// 手动设置开始事务
			// SQLite replace() swaps every occurrence of oldUid inside each uid, not only whole
			// values. For example, with old "abc" and new "xyz", "abc@host" becomes "xyz@host".
			// LIKE '%%' matches every non-null uid, and both arguments are bound exactly as given.
			String sql = "update " + tableName
					+ " set uid = replace(uid, ?, ?) where uid Like '%%';";
			db.execSQL(sql, new Object[] { oldUid, newUid });
			db.setTransactionSuccessful(); // 设置事务的标志为True
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction(); // 处理完成
			}
		}
	}

	/**
	 * Re-encodes id, uid and lastChat_body of every row, encrypting when encrypt is true and
	 * decrypting when false. Returns the number of rows read, or 0 if anything fails.
	 */
	public int convertAll(boolean encrypt) {
		SQLiteDatabase db = null;
		int count = 0;
		ArrayList<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();// 手动设置开始事务
			// All rows are collected into mapList and the cursor is closed before any update, so
			// the table is not changed while the cursor is being read.
			Cursor cursor = db.query(tableName, null, null, null, null,
					null, null);
			Map<String, String> map = null;
			while (cursor.moveToNext()) {
				map = new HashMap<String, String>();
				// "_id" keeps the id exactly as stored, because the WHERE clause must find the row
				// before its id column is rewritten.
				map.put("_id",cursor.getString(cursor.getColumnIndex("id")));
				
				map.put("id", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("id")), encrypt));
				map.put("uid", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("uid")), encrypt));
				map.put("lastChat_body", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("lastChat_body")), encrypt));
				mapList.add(map);
			}
			cursor.close();
			ContentValues updateValues = new ContentValues();
			for (Map<String, String> update: mapList) {
				// One ContentValues object is reused, so clearing it stops values from the
				// previous row from carrying over.
				updateValues.clear();
				updateValues.put("id", update.get("id"));
				updateValues.put("uid", update.get("uid"));
				updateValues.put("lastChat_body", update.get("lastChat_body"));
				db.update(tableName, updateValues, "id=?", new String[]{update.get("_id")});
			}
			// count is the number of rows read, not the number the updates changed.
			count = mapList.size();
			mapList.clear();
			// All row updates commit together here; an exception rolls every row back to its
			// earlier encoding.
			db.setTransactionSuccessful(); // 设置事务的标志为True
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction(); // 处理完成
			}
		}
		return count;
	}

}
