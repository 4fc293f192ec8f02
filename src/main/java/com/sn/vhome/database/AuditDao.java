/*
 * Writes and reads gateway behaviour records in auditdata, passing did, mac and the text columns
 * through CryptoUtil on the way in and on the way out. Every public method opens its own
 * transaction on a DatabaseHelper chosen by the stored XMPP user name. If an exception occurs, the
 * method prints it and ends the transaction without marking it successful, which rolls back that
 * call's writes; reads then return the rows gathered so far. The query methods build a where
 * clause and an argument list for the private query. convertRecords rewrites the whole table when
 * encryption is turned on or off.
 */
package com.sn.vhome.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sn.vhome.model.BaseItem;
import com.sn.vhome.model.LinkItem;
import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 网关行为记录（auditdata 表）操作类。
 * 网页访问（acttype 1）存 url、domain、title、code；事件（acttype 2）存 title（账号）与 event。
 * breakpoint 为 1 表示该记录之前的记录尚未取回。
 */
public class AuditDao {

	/**
	 * Order matters: convertRecords fills its update's set list (did, mac, url, domain, title,
	 * code) from this array and puts rowid after it for the where clause, so reordering one
	 * without the other writes values into the wrong columns.
	 */
	private static final String[] TEXT_COLUMNS = { "did", "mac", "url", "domain", "title", "code" };

	private DatabaseHelper dbHelper;
	private String tableName = "auditdata";
	private Context context;

	/**
	 * The database is the one named after XMPP_USERNAME in nexuc_preferences, or "vhome" when none
	 * is stored; it is read only here, so a change of user needs a new AuditDao.
	 */
	public AuditDao(Context context) {
		this.dbHelper = DatabaseHelper.getInstance(context, PreferenceUtils
				.getPreferences("nexuc_preferences").getString(
						"XMPP_USERNAME", "vhome"));
		this.context = context;
	}

	/**
	 * Both helpers pass this context to CryptoUtil; dec looks the column up by name, so a renamed
	 * column fails at run time, not at compile time.
	 */
	private String enc(String value) {
		return CryptoUtil.encryptIfEnabled(context, value);
	}

	private String dec(Cursor cursor, String column) {
		return CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex(column)));
	}

	/**
	 * 保存记录，相同（did, mac, bid, seq, acttype, subtype）的记录被替换
	 */
	public void saveRecords(List<BaseItem> items) {
		// Null or empty input returns before any database is opened.
		if (items == null || items.size() == 0) {
			return;
		}
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			// All records share one transaction, so if anything in the loop throws, none of them
			// is kept.
			db.beginTransaction();
			for (BaseItem item : items) {
				// Records of any other class are skipped without notice.
				if (!(item instanceof LinkItem)) {
					continue;
				}
				LinkItem link = (LinkItem) item;
				ContentValues values = new ContentValues();
				values.put("did", enc(link.did));
				values.put("mac", enc(link.mac));
				// The cast reads BaseItem's timestamp into the timestamp column, while the seq
				// column takes link.timestamp; cursorToRecord reverses this pairing, so both
				// places must change together.
				values.put("timestamp", ((BaseItem) link).timestamp);
				values.put("seq", link.timestamp);
				values.put("acttype", link.actType);
				values.put("subtype", link.subType);
				values.put("url", enc(link.url));
				values.put("domain", enc(link.host));
				// The title column is shared: events (actType 2) store summary, every other type
				// stores author, and cursorToRecord splits it by the same test.
				values.put("title", enc(link.actType == 2 ? link.summary : link.author));
				values.put("code", enc(link.tag));
				// level goes to event and hits goes to breakpoint; cursorToRecord maps them back
				// the same way.
				values.put("event", link.level);
				values.put("breakpoint", link.hits);
				values.put("bid", link.bid);
				db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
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

	private LinkItem cursorToRecord(Cursor cursor) {
		LinkItem item = new LinkItem();
		item.did = dec(cursor, "did");
		item.mac = dec(cursor, "mac");
		item.actType = cursor.getInt(cursor.getColumnIndex("acttype"));
		item.viewType = item.actType;
		item.subType = cursor.getInt(cursor.getColumnIndex("subtype"));
		((BaseItem) item).timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
		item.seq = cursor.getLong(cursor.getColumnIndex("seq"));
		item.timestamp = item.seq;
		item.bid = cursor.getInt(cursor.getColumnIndex("bid"));
		item.url = dec(cursor, "url");
		item.host = dec(cursor, "domain");
		if (item.actType == 2) {
			item.summary = dec(cursor, "title");
		} else {
			item.author = dec(cursor, "title");
		}
		item.tag = dec(cursor, "code");
		item.level = cursor.getInt(cursor.getColumnIndex("event"));
		item.hits = cursor.getInt(cursor.getColumnIndex("breakpoint"));
		return item;
	}

	/**
	 * 按批次（bid 大者新）与序号从新到旧查询
	 */
	private List<BaseItem> query(String selection, List<String> args, int limit) {
		List<BaseItem> result = new ArrayList<BaseItem>();
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			// A limit of zero or below passes null, so every matching row is returned.
			Cursor cursor = db.query(tableName, null, selection, args.toArray(new String[args.size()]),
					null, null, "bid desc, seq desc", limit > 0 ? String.valueOf(limit) : null);
			while (cursor.moveToNext()) {
				// cursorToRecord builds every result as a LinkItem, whatever the stored acttype.
				result.add(cursorToRecord(cursor));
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
		return result;
	}

	/**
	 * 查询成员的记录：actType 大于 0 时只查该类记录，maxSeq 为 -1 时不限序号（否则序号不大于 maxSeq），
	 * bid 为 -1 时不限批次
	 */
	public List<BaseItem> queryByBid(String did, String mac, int actType, int limit, long maxSeq, int bid) {
		StringBuilder selection = new StringBuilder("did=? and mac=?");
		List<String> args = new ArrayList<String>();
		// did and mac go through enc, the same step saveRecords applied, before they are compared
		// with the stored columns.
		args.add(enc(did));
		args.add(enc(mac));
		// Each filter appends its clause and its argument together, so placeholders and args stay
		// in step. For example, actType 2, maxSeq -1 and bid 5 give "did=? and mac=? and acttype=?
		// and bid=?" with args enc(did), enc(mac), "2", "5".
		if (actType > 0) {
			selection.append(" and acttype=?");
			args.add(String.valueOf(actType));
		}
		if (maxSeq != -1) {
			selection.append(" and seq<=?");
			args.add(String.valueOf(maxSeq));
		}
		if (bid != -1) {
			selection.append(" and bid=?");
			args.add(String.valueOf(bid));
		}
		return query(selection.toString(), args, limit);
	}

	/**
	 * 成员最新的 limit 条记录，maxSeq 为 -1 时不限序号
	 */
	public List<BaseItem> queryLatest(String did, String mac, int limit, long maxSeq) {
		return queryByBid(did, mac, 0, limit, maxSeq, -1);
	}

	/**
	 * Runs one statement in its own transaction; on an exception the trace is printed and the
	 * statement's change is rolled back.
	 */
	private void update(String sql, Object[] args) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			db.execSQL(sql, args);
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
	 * 该记录之前的记录已取回
	 */
	public void clearBreakpoint(String did, String mac, int actType, long seq, int bid) {
		update("update " + tableName + " set breakpoint=0 where did=? and mac=? and acttype=? and seq=? and bid=?",
				new Object[] { enc(did), enc(mac), actType, seq, bid });
	}

	/**
	 * 清除网关该批次记录的断点
	 */
	public void resetBreakpoint(String did, int bid) {
		update("update " + tableName + " set breakpoint=0 where did=? and bid=?", new Object[] { enc(did), bid });
	}

	/**
	 * mac 为 null 时删除网关的全部记录
	 */
	public void deleteByDevice(String did, String mac) {
		// A null mac widens the delete to every member of the gateway.
		if (mac == null) {
			update("delete from " + tableName + " where did=?", new Object[] { enc(did) });
		} else {
			update("delete from " + tableName + " where did=? and mac=?", new Object[] { enc(did), enc(mac) });
		}
	}

	public void deleteAll() {
		update("delete from " + tableName, new Object[0]);
	}

	/**
	 * 把 did、mac 中的 oldName 换成 newName（须在未加密状态下调用）
	 */
	public void renameDevice(String oldName, String newName) {
		// Returns without change when either name is null, oldName is empty, or the two names are
		// equal.
		if (oldName == null || newName == null || "".equals(oldName) || oldName.equals(newName)) {
			return;
		}
		// SQL replace swaps every occurrence anywhere in the value, not only whole values: with
		// oldName "gw1" and newName "gwA", a did of "gw10" becomes "gwA0".
		update("update " + tableName + " set did=replace(did, ?, ?), mac=replace(mac, ?, ?)",
				new Object[] { oldName, newName, oldName, newName });
	}

	/**
	 * 把文本列全部加密或解密后写回，返回读到的行数
	 */
	public int convertRecords(boolean encrypt) {
		List<Object[]> rows = new ArrayList<Object[]>();
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// rowid is read along with the text columns so that each rewritten row can be
			// addressed.
			Cursor cursor = db.query(tableName, new String[] { "rowid", "did", "mac", "url", "domain", "title", "code" },
					null, null, null, null, null);
			while (cursor.moveToNext()) {
				Object[] row = new Object[TEXT_COLUMNS.length + 1];
				for (int i = 0; i < TEXT_COLUMNS.length; i++) {
					// Every text column goes through CryptoUtil.transform with the same flag.
					row[i] = CryptoUtil.transform(cursor.getString(cursor.getColumnIndex(TEXT_COLUMNS[i])), encrypt);
				}
				row[TEXT_COLUMNS.length] = cursor.getLong(cursor.getColumnIndex("rowid"));
				rows.add(row);
			}
			cursor.close();
			// Updates start only after the cursor is closed and run in the same transaction, so
			// either every row is converted or, after an exception, none is.
			for (Object[] row : rows) {
				db.execSQL("update " + tableName
						+ " set did=?, mac=?, url=?, domain=?, title=?, code=? where rowid=?", row);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
		return rows.size();
	}
}
