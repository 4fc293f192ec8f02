/*
 * Stores and queries sub-device rows in the SQLite table "nesubdev", each identified by a parent
 * device id (did) and a sub-device id (sub_did). Every text column is passed through CryptoUtil on
 * the way in and out, so lookups encrypt their parameters the same way and try both the upper-case
 * and lower-case form of each id. Writes go through saveRecord (insert or update), the
 * single-field update methods and the deletes; reads turn rows into NeSubDeviceRecord objects
 * through cursorToRecord. Each method that touches the database does so inside its own transaction
 * and prints exceptions instead of rethrowing them, returning -1, null or an empty list.
 * rewriteAllRecords converts the whole table between encrypted and plain storage.
 */
package com.sn.vhome.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.sn.vhome.model.ne500.Ne500Defines.DevConnStatus;
import com.sn.vhome.model.ne500.Ne500Defines.SubDevType;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 子设备信息操作类
 *
 */
@SuppressLint("DefaultLocale")
public class NeSubDeviceDao {
	
	private static final String TAG = NeSubDeviceDao.class.getCanonicalName();

	private DatabaseHelper dbHelper; // 数据库帮助类
	/**
	 * Table used by every query here; the columns read and written are _id, did, sub_did, nid,
	 * name, type, code, value, subkey, addr and power.
	 */
	private String tableName = "nesubdev"; // 表名
	/**
	 * Only passed to CryptoUtil, which decides whether encryption is currently on.
	 */
	private Context context;

	public NeSubDeviceDao(Context context) {
		// The helper is picked with the user name stored under XMPP_USERNAME, falling back to
		// "vhome". It is fixed when the DAO is built, so an existing instance keeps the helper it
		// got even if that preference changes later.
		this.dbHelper = DatabaseHelper.getInstance(context, PreferenceUtils
				.getPreferences("nexuc_preferences").getString(
						"XMPP_USERNAME", "vhome"));
		this.context = context;
	}

	/**
	 * 当前游标对象转设备信息记录对象
	 * 
	 * @param cursor
	 * @return
	 */
	private NeSubDeviceRecord cursorToRecord(Cursor cursor) {
		// Reads the row the cursor is already positioned on and never moves it, so callers must
		// call moveToNext first. did, sub_did, code, type and value are decrypted and set on every
		// row. nid, name, subkey and addr are set only when they are non-blank. power is read as a
		// plain int because it is stored unencrypted.
		NeSubDeviceRecord subDeviceRecord = null;

		// did
		String did = cursor.getString(cursor.getColumnIndex("did"));
		did = CryptoUtil.decryptIfEnabled(context, did);
		// sub_did
		String subDid = cursor.getString(cursor.getColumnIndex("sub_did"));
		subDid = CryptoUtil.decryptIfEnabled(context, subDid);

		String code = cursor.getString(cursor.getColumnIndex("code"));
		code = CryptoUtil.decryptIfEnabled(context, code);

		// type
		String type = cursor.getString(cursor.getColumnIndex("type"));
		type = CryptoUtil.decryptIfEnabled(context, type);

		// value
		String value = cursor.getString(cursor.getColumnIndex("value"));
		value = CryptoUtil.decryptIfEnabled(context, value);

		int power = cursor.getInt(cursor.getColumnIndex("power"));

		subDeviceRecord = new NeSubDeviceRecord();
		subDeviceRecord.setDid(did);
		subDeviceRecord.setSubDid(subDid);
		subDeviceRecord.setCode(code);
		subDeviceRecord.setdType(type);
		subDeviceRecord.setValue(value);
		subDeviceRecord.setPower(power);
		// Connection state is not stored in the table, so every record built from a row starts as
		// Offline.
		subDeviceRecord.setConnStatus(DevConnStatus.Offline);

		// nid
		String nid = cursor.getString(cursor.getColumnIndex("nid"));
		// A null or whitespace-only nid is neither decrypted nor set, so the record keeps its own
		// default for that field; name, subkey and addr below follow the same rule.
		if (nid != null && !"".equals(nid.trim())) {
			nid = CryptoUtil.decryptIfEnabled(context, nid);
			subDeviceRecord.setNid(nid);
		}
		// name
		String name = cursor.getString(cursor.getColumnIndex("name"));
		if (name != null && !"".equals(name.trim())) {
			name = CryptoUtil.decryptIfEnabled(context, name);
			subDeviceRecord.setName(name);
		}

		// subKey
		String subKey = cursor.getString(cursor.getColumnIndex("subkey"));
		if (subKey != null && !"".equals(subKey.trim())) {
			subKey = CryptoUtil.decryptIfEnabled(context, subKey);
			subDeviceRecord.setSubKey(subKey);
		}
		// addr
		String addr = cursor.getString(cursor.getColumnIndex("addr"));
		if (addr != null && !"".equals(addr.trim())) {
			addr = CryptoUtil.decryptIfEnabled(context, addr);
			subDeviceRecord.setAddr(addr);
		}
		return subDeviceRecord;

	}

	/**
	 * 批量重写,按参数加密或解密后保存
	 */
	public int rewriteAllRecords(boolean encrypto) {
		// Rewrites every text column of every row in one transaction. It calls transform with the
		// given flag rather than the IfEnabled helpers, so the caller chooses the direction (true
		// to encrypt, false to decrypt) whatever the current setting is. It returns the number of
		// rows read.
		SQLiteDatabase db = null;
		ArrayList<Map<String, String>> items = new ArrayList<Map<String, String>>();
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			// 构建游标
			Cursor cursor = db.query(this.tableName, null, null, null, null,
					null, null);
			// Every row is transformed into a map first, and the cursor is closed before any
			// update runs. Reading and writing the table therefore never overlap.
			while (cursor.moveToNext()) {
				Map<String, String> item = new HashMap<String, String>();

				// id
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				item.put("id", String.valueOf(id));
				// did
				String did = cursor.getString(cursor.getColumnIndex("did"));
				did = CryptoUtil.transform(did, encrypto);
				item.put("did", did);
				// sub_did
				String subDid = cursor
						.getString(cursor.getColumnIndex("sub_did"));
				subDid = CryptoUtil.transform(subDid, encrypto);
				item.put("sub_did", subDid);
				// nid
				String nid = cursor.getString(cursor.getColumnIndex("nid"));
				nid = CryptoUtil.transform(nid, encrypto);
				item.put("nid", nid);
				// name
				String name = cursor.getString(cursor.getColumnIndex("name"));
				name = CryptoUtil.transform(name, encrypto);
				item.put("name", name);
				// type
				String type = cursor.getString(cursor.getColumnIndex("type"));
				type = CryptoUtil.transform(type, encrypto);
				item.put("type", type);
				// code
				String code = cursor.getString(cursor.getColumnIndex("code"));
				code = CryptoUtil.transform(code, encrypto);
				item.put("code", code);
				// value
				String value = cursor.getString(cursor.getColumnIndex("value"));
				value = CryptoUtil.transform(value, encrypto);
				item.put("value", value);
				// subkey
				String subkey = cursor.getString(cursor
						.getColumnIndex("subkey"));
				subkey = CryptoUtil.transform(subkey, encrypto);
				item.put("subkey", subkey);
				// addr
				String addr = cursor.getString(cursor.getColumnIndex("addr"));
				addr = CryptoUtil.transform(addr, encrypto);
				item.put("addr", addr);
				items.add(item);
			}
			cursor.close();

			// A single ContentValues is reused and cleared for each row, so no column carries over
			// from the previous row. power is not part of the update, so it keeps its stored
			// value.
			ContentValues values = new ContentValues();
			String whereClause = "_id=?";
			for (Map<String, String> item : items) {
				values.clear();
				values.put("did", item.get("did"));
				values.put("sub_did", item.get("sub_did"));
				values.put("nid", item.get("nid"));
				values.put("name", item.get("name"));
				values.put("type", item.get("type"));
				values.put("code", item.get("code"));
				values.put("value", item.get("value"));
				values.put("subkey", item.get("subkey"));
				values.put("addr", item.get("addr"));

				db.update(
						tableName,
						values,
						whereClause,
						new String[] { item.get("id") });
			}
			// Reached only if every update ran without an exception. Any failure skips this line,
			// so endTransaction rolls back all of the rows together.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}

		// The count comes from the collected list, so it is the number of rows read. For example,
		// a table of 5 rows returns 5.
		int applyRows = items.size();
		items.clear();
		return applyRows;
	}

	/**
	 * 插入一条子设备信息数据
	 * 
	 * @param did
	 * @param subDeviceRecord
	 * @return
	 */
	public long saveRecord(String did, NeSubDeviceRecord subDeviceRecord) {
		// Inserts or updates one sub-device under the given did. It returns -1 when did or the
		// record is null, or when an exception occurs. Otherwise it returns the number of rows
		// updated if a match exists, or the new row id if the record was inserted.
		long result = -1;
		if (did == null || subDeviceRecord == null) {
			return result;
		}
		// 与数据库字段映射
		ContentValues values = new ContentValues();
		// did
		String didCrypto = CryptoUtil.encryptIfEnabled(context, did);
		values.put("did", didCrypto);
		// sub_did
		String subDidCrypto = CryptoUtil.encryptIfEnabled(context,
				subDeviceRecord.getSubDid());
		values.put("sub_did", subDidCrypto);
		// nid
		if (subDeviceRecord.getNid() != null) {
			String nid = CryptoUtil.encryptIfEnabled(context,
					subDeviceRecord.getNid());
			values.put("nid", nid);
		}
		// name
		if (subDeviceRecord.getName() != null) {
			String name = CryptoUtil.encryptIfEnabled(context,
					subDeviceRecord.getName());
			values.put("name", name);
		}
		// type
		if (subDeviceRecord.getdType() != null) {
			String type = CryptoUtil.encryptIfEnabled(context,
					subDeviceRecord.getdType().getKey());
			values.put("type", type);
		}
		// code
		if (subDeviceRecord.getCode() != null) {
			String code = CryptoUtil.encryptIfEnabled(context,
					subDeviceRecord.getCode());
			values.put("code", code);
		}
		// subKey
		if (subDeviceRecord.getSubKey() != null) {
			String subKey = CryptoUtil.encryptIfEnabled(context,
					subDeviceRecord.getSubKey());
			values.put("subkey", subKey);
		}
		// value
		if (subDeviceRecord.getValue() != null) {
			String value = CryptoUtil.encryptIfEnabled(context,
					subDeviceRecord.getValue());
			values.put("value", value);
		}
		// addr
		if (subDeviceRecord.getAddr() != null) {
			String addr = CryptoUtil.encryptIfEnabled(context,
					subDeviceRecord.getAddr());
			values.put("addr", addr);
		}
		// power
		values.put("power", subDeviceRecord.getPower());

		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// Each id is matched in two cases. For did "Ab12" the arguments are the encrypted
			// "AB12" and "ab12", so a row stored as either matches, but a row stored as "Ab12"
			// does not. A match also requires encryptIfEnabled to give the same output for the
			// same input.
			String whereClause = "(did=? or did = ? )and (sub_did=? or sub_did=? ) ";
			String[] phs = new String[] {
					CryptoUtil.encryptIfEnabled(
							context,
							did.toUpperCase(Locale.getDefault())),
					CryptoUtil.encryptIfEnabled(
							context,
							did.toLowerCase(Locale.getDefault())),
					CryptoUtil
							.encryptIfEnabled(
									context,
									subDeviceRecord.getSubDid().toUpperCase(
											Locale.getDefault())),
					CryptoUtil
							.encryptIfEnabled(
									context,
									subDeviceRecord.getSubDid().toLowerCase(
											Locale.getDefault())) };
			Cursor cursor = db.query(this.tableName, null, whereClause, // 查询条件，相当sql语句的where字句
					phs, // 参数
					null, null, null);
			// If any row matches, the same where clause and arguments are used for the update, so
			// every matching row is rewritten, not just the first.
			if (cursor.moveToNext()) {
				// 已存在过
				result = db
						.update(this.tableName, values, whereClause, phs);
			} else {
				// 未存在过
				result = db.insert(this.tableName, "did", values);
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
		return result;
	}

	/**
	 * Sets the name of the matching rows. It also rewrites did and sub_did with the caller's exact
	 * casing, so a row stored in lower case takes the case passed in. It returns the number of
	 * updated rows, or -1 for a null argument or an exception.
	 */
	public long updateName(String did, String subDid, String name) {
		long result = -1;
		if (did == null || subDid == null || name == null) {
			return result;
		}
		// 与数据库字段映射
		ContentValues values = new ContentValues();
		// did
		String didCrypto = CryptoUtil.encryptIfEnabled(context, did);
		values.put("did", didCrypto);
		// sub_did
		String subDidCrypto = CryptoUtil.encryptIfEnabled(context, subDid);
		values.put("sub_did", subDidCrypto);
		
		// name
		if (name != null) {
			String nameStr = CryptoUtil.encryptIfEnabled(context, name);
			values.put("name", nameStr);
		}
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			String whereClause = "(did=? or did = ? ) and (sub_did=? or sub_did=? ) ";
			String[] phs = new String[] {
					CryptoUtil.encryptIfEnabled(
							context,
							did.toUpperCase(Locale.getDefault())),
					CryptoUtil.encryptIfEnabled(
							context,
							did.toLowerCase(Locale.getDefault())),
					CryptoUtil.encryptIfEnabled(
							context,
							subDid.toUpperCase(Locale.getDefault())),
					CryptoUtil.encryptIfEnabled(
							context,
							subDid.toLowerCase(Locale.getDefault())) };
			// 更新
			result = db.update(this.tableName, values, whereClause, phs);
			db.setTransactionSuccessful();
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
		return result;
	}

	/**
	 * 保存多条子设备信息（已存在则更新，否则插入）
	 * 
	 * @param did
	 * @param subDeviceRecords
	 * @return
	 */
	public long saveRecords(String did, List<NeSubDeviceRecord> subDeviceRecords) {
		// A null or empty list returns -1 without touching the database. Each record goes through
		// saveRecord in its own transaction, so a failed record does not undo the ones saved
		// before it.
		long effect = -1;

		if (subDeviceRecords == null || subDeviceRecords.size() == 0) {
			return effect;
		}

		effect = -1;
		for (NeSubDeviceRecord record : subDeviceRecords) {
			long rs = saveRecord(did, record);
			if (rs != -1)
				effect++;
		}
		return effect;

	}

	/**
	 * 按设备和子设备id查询子设备信息
	 * 
	 * @param did
	 *            设备唯一标识
	 * @param subDid
	 *            子设备唯一标识
	 * @return
	 */
	public NeSubDeviceRecord findRecord(String did, String subDid) {
		// Returns the first row matching did and subDid in either case, decoded by cursorToRecord.
		// It returns null when did is null or blank, when subDid is null, when nothing matches, or
		// when an exception occurs.
		NeSubDeviceRecord record = null;

		if (did == null || did.trim().length() <= 0 || subDid == null) {
			return record;
		}

		SQLiteDatabase db = null;
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();

			// 条件匹配
			String whereClause = "(did=? or did=?) and (sub_did=? or sub_did=?)";
			String[] phs = new String[] {
					CryptoUtil.encryptIfEnabled(
							context,
							did.toUpperCase(Locale.getDefault())),
					CryptoUtil.encryptIfEnabled(
							context,
							did.toLowerCase(Locale.getDefault())),
					CryptoUtil
							.encryptIfEnabled(
									context,
									subDid.toUpperCase(Locale.getDefault())),
					CryptoUtil
							.encryptIfEnabled(
									context,
									subDid.toLowerCase(Locale.getDefault())) };
			Cursor cursor = db.query(this.tableName, null, whereClause, // 查询条件，相当sql语句的where字句
					phs, // 参数
					null, null, null);
			if (cursor.moveToNext()) {
				record = this.cursorToRecord(cursor);
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (SQLiteException exp) {
			exp.printStackTrace();
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
		return record;
	}

	/**
	 * 查询全部子设备记录
	 * 
	 * @return
	 */
	public List<NeSubDeviceRecord> getAll() {
		// Returns every row as a record, in the order SQLite returns them, with no filter. On an
		// exception it returns the records gathered so far, which may be none.
		List<NeSubDeviceRecord> subDeviceRecords = new ArrayList<NeSubDeviceRecord>();
		SQLiteDatabase db = null;

		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			// 构建游标
			Cursor cursor = db.query(this.tableName, null, null, null, null,
					null, null);
			while (cursor.moveToNext()) {
				NeSubDeviceRecord content = this.cursorToRecord(cursor);
				subDeviceRecords.add(content);
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (SQLiteException exp) {
			exp.printStackTrace();
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
		return subDeviceRecords;
	}

	/**
	 * 按设备名查询子设备信息
	 * 
	 * @param did
	 *            设备唯一标识
	 * @return
	 */
	public List<NeSubDeviceRecord> findByDid(String did) {
		// Returns every sub-device whose did matches the upper-case or lower-case form of the
		// argument. A null or blank did returns an empty list without a query.
		List<NeSubDeviceRecord> subDeviceRecords = new ArrayList<NeSubDeviceRecord>();

		if (did == null || did.trim().length() <= 0) {
			return subDeviceRecords;
		}

		SQLiteDatabase db = null;
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();

			// 条件匹配
			String whereClause = "did=? or did=?";
			String[] phs = new String[] {
					CryptoUtil.encryptIfEnabled(
							context,
							did.toUpperCase(Locale.getDefault())),
					CryptoUtil.encryptIfEnabled(
							context,
							did.toLowerCase(Locale.getDefault()))

			};
			Cursor cursor = db.query(this.tableName, null, whereClause, // 查询条件，相当sql语句的where字句
					phs, // 参数
					null, null, null);
			while (cursor.moveToNext()) {
				NeSubDeviceRecord subDeviceRecord = this.cursorToRecord(cursor);
				subDeviceRecords.add(subDeviceRecord);
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (SQLiteException exp) {
			exp.printStackTrace();
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
		return subDeviceRecords;
	}

	/**
	 * 按设备名和子设备类型查询子设备信息
	 * 
	 * @param did
	 *            设备唯一标识
	 * @param type
	 *            子设备类型
	 * @return
	 */
	public List<NeSubDeviceRecord> findByDidAndType(String did,
			SubDevType type) {
		// Builds the filter from whichever arguments are non-null: did alone gives "(did=? or
		// did=?)", type alone gives "type=?", and both give "(did=? or did=?) and type=?". When
		// both are null, the where clause and the arguments stay null, so every row is returned.
		List<NeSubDeviceRecord> subDeviceRecords = new ArrayList<NeSubDeviceRecord>();
		SQLiteDatabase db = null;

		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();

			// 条件匹配
			String whereClause = null;
			String[] phs = null; // 参数
			if (did != null) {
				whereClause = "(did=? or did=?)";
				phs = new String[] {
						CryptoUtil.encryptIfEnabled(context,
								did.toUpperCase(Locale.getDefault())),
						CryptoUtil.encryptIfEnabled(context,
								did.toLowerCase(Locale.getDefault())) };
			}
			if (type != null) {
				if (whereClause == null) {
					whereClause = "type=?";
					phs = new String[] { CryptoUtil.encryptIfEnabled(context,
							type.getKey()) };
				} else {
					// The did arguments are built again and the encrypted type key is appended.
					// The three values line up with the three placeholders in the combined clause.
					phs = new String[] {
							CryptoUtil
									.encryptIfEnabled(
											context,
											did.toUpperCase(Locale.getDefault())),
							CryptoUtil
									.encryptIfEnabled(
											context,
											did.toLowerCase(Locale.getDefault())),
							CryptoUtil.encryptIfEnabled(context, type.getKey()) };
					whereClause += " and type=?";
				}
			}
			Cursor cursor = db.query(this.tableName, null, whereClause, // 查询条件，相当sql语句的where字句
					phs, // 参数
					null, null, null);
			while (cursor.moveToNext()) {
				NeSubDeviceRecord content = this.cursorToRecord(cursor);
				subDeviceRecords.add(content);
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (SQLiteException exp) {
			exp.printStackTrace();
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
		return subDeviceRecords;
	}

	/**
	 * 删除设备所属子设备信息记录
	 * 
	 * @param did
	 *            设备唯一标识
	 * @return
	 */
	public long deleteByDid(String did) {
		// Deletes every row whose did matches either case and returns the count. There is no null
		// check, so a null did throws inside the try, the exception is caught, and the method
		// returns -1.
		long effect = -1;
		SQLiteDatabase db = null;

		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			// 删除语句
			String whereClause = "did=? or did=?";
			String[] phs = new String[] {
					CryptoUtil.encryptIfEnabled(
							context,
							did.toUpperCase(Locale.getDefault())),
					CryptoUtil.encryptIfEnabled(
							context,
							did.toLowerCase(Locale.getDefault())) }; // 参数
			effect = db.delete(this.tableName, whereClause, phs);
			db.setTransactionSuccessful();
		} catch (SQLiteException exp) {
			exp.printStackTrace();
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
		return effect;
	}

	/**
	 * Sets addr on the matching rows. Like updateName, it also rewrites did and sub_did with the
	 * caller's casing. It returns the number of updated rows, or -1 for a null argument or an
	 * exception.
	 */
	public long updateAddr(String did, String subDid, String addr) {
		long result = -1;
		if (did == null || subDid == null || addr == null) {
			return result;
		}
		// 与数据库字段映射
		ContentValues values = new ContentValues();
		// did
		String didCrypto = CryptoUtil.encryptIfEnabled(context, did);
		values.put("did", didCrypto);
		// sub_did
		String subDidCrypto = CryptoUtil.encryptIfEnabled(context, subDid);
		values.put("sub_did", subDidCrypto);
		// addr
		if (addr != null) {
			String addrStr = CryptoUtil.encryptIfEnabled(context, addr);
			values.put("addr", addrStr);
		}

		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			String whereClause = "(did=? or did = ? ) and (sub_did=? or sub_did=? ) ";
			String[] phs = new String[] {
					CryptoUtil.encryptIfEnabled(
							context,
							did.toUpperCase(Locale.getDefault())),
					CryptoUtil.encryptIfEnabled(
							context,
							did.toLowerCase(Locale.getDefault())),
					CryptoUtil.encryptIfEnabled(
							context,
							subDid.toUpperCase(Locale.getDefault())),
					CryptoUtil.encryptIfEnabled(
							context,
							subDid.toLowerCase(Locale.getDefault())) };
			// 更新
			result = db.update(this.tableName, values, whereClause, phs);
			db.setTransactionSuccessful();
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
		return result;
	}

	

	/**
	 * 按设备和子设备id查询子设备名称
	 * 
	 * @param did
	 *            设备唯一标识
	 * @return
	 */
	public String findName(String did, String subDid) {
		// Reads only the name column of the first matching row and decrypts it. It returns null
		// when did is blank or when did or subDid is null, when nothing matches, or when an
		// exception occurs.
		String name = null;

		if (did == null || did.trim().length() <= 0 || subDid == null) {
			return name;
		}

		SQLiteDatabase db = null;
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();

			// 条件匹配
			String whereClause = "(did=? or did=?) and (sub_did=? or sub_did=?)";
			String[] phs = new String[] {
					CryptoUtil.encryptIfEnabled(
							context,
							did.toUpperCase(Locale.getDefault())),
					CryptoUtil.encryptIfEnabled(
							context,
							did.toLowerCase(Locale.getDefault())),
					CryptoUtil
							.encryptIfEnabled(
									context,
									subDid.toUpperCase(Locale.getDefault())),
					CryptoUtil
							.encryptIfEnabled(
									context,
									subDid.toLowerCase(Locale.getDefault())) };
			Cursor cursor = db.query(this.tableName, null, whereClause, // 查询条件，相当sql语句的where字句
					phs, // 参数
					null, null, null);
			if (cursor.moveToNext()) {
				 name = cursor.getString(cursor.getColumnIndex("name"));
				 name = CryptoUtil.decryptIfEnabled(context, name);
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (SQLiteException exp) {
			exp.printStackTrace();
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
		return name;
	}

	/**
	 * 按设备名和子设备code查询子设备信息
	 * 
	 * @param did
	 *            设备唯一标识
	 * @param codes
	 *            子设备code列表
	 * @return
	 */
	public List<NeSubDeviceRecord> findByCodes(String did, List<String> codes) {
		// Filters by did and by a set of codes, each of them optional. A null or empty code list
		// is treated as no code filter. With neither filter, the where clause is null and every
		// row is returned.
		List<NeSubDeviceRecord> subDeviceRecords = new ArrayList<NeSubDeviceRecord>();
		SQLiteDatabase db = null;

		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();

			// 条件匹配
			String whereClause = null;
			String[] phs = null; // 参数
			if (did != null) {
				whereClause = "(did=? or did=?)";
				phs = new String[] {
						CryptoUtil.encryptIfEnabled(context,
								did.toUpperCase(Locale.getDefault())),
						CryptoUtil.encryptIfEnabled(context,
								did.toLowerCase(Locale.getDefault())) };
			}
			if (codes != null && codes.size() > 0) {
				if (whereClause == null) {
					// Without a did, the codes become a plain OR chain. For codes [a, b, c] the
					// clause is "code=? or code=? or code=?", and the array holds the three
					// encrypted codes in the same order.
					phs = new String[codes.size()];
					StringBuilder sbuilder = new StringBuilder();
					phs[0] = CryptoUtil.encryptIfEnabled(context,
							codes.get(0));
					sbuilder.append("code=?");
					for (int i = 1; i < codes.size(); i++) {
						sbuilder.append(" or code=?");
						phs[i] = CryptoUtil.encryptIfEnabled(context,
								codes.get(i));
					}
					whereClause = sbuilder.toString();
				} else {
					// With a did, the two case forms of did take slots 0 and 1, and the codes fill
					// the slots from 2 on. For codes [a, b] the clause becomes "(did=? or did=?)
					// and (code=? or code=?)" with four arguments. The parentheses keep the OR
					// chain from escaping the did condition.
					phs = new String[2 + codes.size()];
					StringBuilder sbuilder = new StringBuilder();
					String uh = CryptoUtil
							.encryptIfEnabled(
									context,
									did.toUpperCase(Locale.getDefault()));
					String lh = CryptoUtil
							.encryptIfEnabled(
									context,
									did.toLowerCase(Locale.getDefault()));

					phs[0] = uh;
					phs[1] = lh;
					phs[2] = CryptoUtil.encryptIfEnabled(context,
							codes.get(0));
					sbuilder.append(" and (code=?");
					for (int i = 1; i < codes.size(); i++) {
						sbuilder.append(" or code=?");
						phs[2 + i] = CryptoUtil.encryptIfEnabled(context,
								codes.get(i));
					}
					sbuilder.append(")");
					whereClause += sbuilder.toString();
				}
			}

			Cursor cursor = db.query(this.tableName, null, whereClause, // 查询条件，相当sql语句的where字句
					phs, // 参数
					null, null, null);
			while (cursor.moveToNext()) {
				NeSubDeviceRecord content = this.cursorToRecord(cursor);
				subDeviceRecords.add(content);
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (SQLiteException exp) {
			exp.printStackTrace();
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
		return subDeviceRecords;
	}

	/**
	 * 删除设备所属子设备信息记录
	 * 
	 * @param did
	 *            设备唯一标识
	 * @param subDid
	 *            子设备唯一标识
	 * @return
	 */
	public long deleteRecord(String did, String subDid) {
		// Deletes the rows matching did and subDid in either case and returns the number removed.
		// A null argument throws inside the try, the exception is caught, and the method returns
		// -1.
		long effect = -1;
		SQLiteDatabase db = null;

		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			// 删除语句
			String whereClause = "(did=? or did=?) and (sub_did=? or sub_did=?)";
			String[] phs = new String[] {
					CryptoUtil.encryptIfEnabled(
							context,
							did.toUpperCase(Locale.getDefault())),
					CryptoUtil.encryptIfEnabled(
							context,
							did.toLowerCase(Locale.getDefault())),
					CryptoUtil
							.encryptIfEnabled(
									context,
									subDid.toUpperCase(Locale.getDefault())),
					CryptoUtil
							.encryptIfEnabled(
									context,
									subDid.toLowerCase(Locale.getDefault())) }; // 参数
			effect = db.delete(this.tableName, whereClause, phs);
			db.setTransactionSuccessful();
		} catch (SQLiteException exp) {
			exp.printStackTrace();
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
		return effect;
	}

	/**
	 * Sets subkey on the matching rows, also rewriting did and sub_did with the caller's casing.
	 * It returns the number of updated rows, or -1 for a null argument or an exception.
	 */
	public long updateSubKey(String did, String subDid, String subKey) {
		long result = -1;
		if (did == null || subDid == null || subKey == null) {
			return result;
		}
		// 与数据库字段映射
		ContentValues values = new ContentValues();
		// did
		String didCrypto = CryptoUtil.encryptIfEnabled(context, did);
		values.put("did", didCrypto);
		// sub_did
		String subDidCrypto = CryptoUtil.encryptIfEnabled(context, subDid);
		values.put("sub_did", subDidCrypto);
		// subKey
		if (subKey != null) {
			String subKeyStr = CryptoUtil.encryptIfEnabled(context, subKey);
			values.put("subkey", subKeyStr);
		}

		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			String whereClause = "(did=? or did = ? ) and (sub_did=? or sub_did=? ) ";
			String[] phs = new String[] {
					CryptoUtil.encryptIfEnabled(
							context,
							did.toUpperCase(Locale.getDefault())),
					CryptoUtil.encryptIfEnabled(
							context,
							did.toLowerCase(Locale.getDefault())),
					CryptoUtil.encryptIfEnabled(
							context,
							subDid.toUpperCase(Locale.getDefault())),
					CryptoUtil.encryptIfEnabled(
							context,
							subDid.toLowerCase(Locale.getDefault())) };
			// 更新
			result = db.update(this.tableName, values, whereClause, phs);
			db.setTransactionSuccessful();
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
		return result;
	}

	// 替换旧uid
	public void replaceUid(String oldUid,String newUid){
		// A null or empty id, or the same old and new value, returns at once and never opens the
		// database.
		if (oldUid == null || newUid==null || "".equals(oldUid) || "".equals(newUid)){
			return ;
		}
		if (oldUid.equals(newUid)) {
			return;
		}
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// SQLite replace() substitutes each occurrence of oldUid inside the uid column with
			// newUid, so a value that merely contains oldUid is changed as well. The ids are bound
			// as arguments rather than joined into the SQL.
			db.execSQL("update " + tableName + " set uid = replace(uid, ?,?) where uid Like '%%';",
					new Object[] { oldUid, newUid });
			db.setTransactionSuccessful();
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
	}

	/**
	 * Alias of saveRecords with the same -1 rule for a null or empty list; the two methods below
	 * are aliases of updateName and updateAddr in the same way.
	 */
	public long saveAll(String did, List<NeSubDeviceRecord> subDeviceRecords) {
		return saveRecords(did, subDeviceRecords);
	}

	public long updateSubDeviceName(String did, String subDid, String name) {
		return updateName(did, subDid, name);
	}

	public long updateSubDeviceAddress(String did, String subDid, String addr) {
		return updateAddr(did, subDid, addr);
	}
}
