/*
 * Stores media records in the "nimedia" table of a per-user SQLite database and encrypts the did,
 * sub_did, mid and create_date columns through CryptoUtil. Each method gets a database from the
 * shared helper and runs its work in one transaction. The transaction is marked successful only
 * when no exception is thrown. Errors are printed, and the method then returns its starting value.
 * Lookups and deletes encrypt both the upper- and lower-case forms of did and sub_did, so they
 * match rows stored either way. migrateRecords rewrites the four encrypted columns to or from
 * their encrypted form.
 */
package com.sn.vhome.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sn.vhome.model.device.FileEntry;
import com.sn.vhome.protocol.ni.MediaType;
import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * nimedia表中媒体记录的存取类。
 */
public class TransferRecordStore {
	
	private DatabaseHelper dbHelper;
	/** The Constant TAG. */
	private final static String TAG = TransferRecordStore.class
			.getCanonicalName();
	
	private Context context;
	
	public TransferRecordStore(Context context){
		// The XMPP user name from preferences, or "vhome" if none is set, selects which database
		// the helper returns.
		String userName = PreferenceUtils.getPreferences("nexuc_preferences").getString(
				"XMPP_USERNAME", "vhome");
		this.dbHelper = DatabaseHelper.getInstance(context, userName);
		this.context = context;
		
	}
	
	//nimedia表中记录表名
	private String tableName = "nimedia";
	
	/**
	 * 迁移所有记录：按isEncrypt对did、sub_did、mid、create_date字段进行转换后写回。
	 *
	 * @return 处理的记录数
	 */
	public int migrateRecords(boolean isEncrypt) {
		SQLiteDatabase db = null;
		ArrayList<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		int recordSize = 0;
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			String selection = null;
			// Placing rowid first lets cursor.getLong(0) read it, while the other columns are
			// located by name through "*".
			Cursor cursor = db.query(tableName, new String[] {"rowid", "*"}, selection, null, null, null, null);
			// Every row is read and transformed into memory, and the cursor is closed before any
			// update runs.
			while (cursor.moveToNext()){
				Map<String, Object> record = new HashMap<String, Object>();
				record.put("_rowid", cursor.getLong(0));

				// Stored columns are replaced with their transformed form, while the update below
				// matches each row by the rowid it was read with.
				record.put("did", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("did")), isEncrypt));
				record.put("sub_did", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("sub_did")), isEncrypt));
				record.put("mid", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("mid")), isEncrypt));
				record.put("create_date", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("create_date")), isEncrypt));

				result.add(record);
			}
			cursor.close();
			
			ContentValues values = new ContentValues();
			for (Map<String, Object> record : result) {
				values.clear();
				
				values.put("did", (String) record.get("did"));
				values.put("sub_did", (String) record.get("sub_did"));
				values.put("mid", (String) record.get("mid"));
				values.put("create_date", (String) record.get("create_date"));
				
				// Rows are matched by rowid, so each row gets only its own transformed values.
				db.update(tableName, values, "rowid=?", new String[] {
						String.valueOf(record.get("_rowid"))
				});
			}
			
			// If any transform or update throws, ending the transaction without this call rolls
			// back every update made so far.
			db.setTransactionSuccessful();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null) {
				db.endTransaction();
			}
		}
		
		// The count is the number of rows read into the list, not the number of updates that
		// succeeded.
		recordSize = result.size();
		result.clear();
		return recordSize;
	}
	
	/**
	 * 根据DID删除该设备的所有记录
	 * 
	 * @param did 设备DID
	 * @return 删除的行数，失败返回-1
	 */
	public long deleteByDid(String did) {
		SQLiteDatabase db = null;
		long retCode = -1;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// For did "ab12", both the encrypted "AB12" and the encrypted "ab12" are matched. A
			// null did becomes two empty strings.
			String whereClause = "did=? or did = ?";
			String[] whereArgs = new String[] {
					did == null ? "" : CryptoUtil.encryptIfEnabled(context, did.toUpperCase()), 
					did == null ? "" : CryptoUtil.encryptIfEnabled(context, did.toLowerCase())
					};
			// The delete returns the number of rows removed. retCode stays -1 only if an exception
			// occurs first.
			retCode = db.delete(tableName, whereClause, whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null) {
				db.endTransaction();
			}
		}
		return retCode;
	}
	
	/**
	 * 保存媒体记录：已存在则更新，否则插入
	 * @param did 设备DID
	 * @param subDid 子设备subDid
	 * @param type 媒体类型
	 * @param file	媒体文件信息
	 * @return 插入时返回新行号，更新时返回受影响的行数，失败返回-1
	 */
	public long saveRecord(String did,String subDid, MediaType type, FileEntry file){
		SQLiteDatabase db = null;
		long id = -1L;
		ContentValues values = new ContentValues();
		// Stored values keep the caller's case. Later lookups find a row only if it was stored
		// fully upper-case or fully lower-case.
		values.put("did", CryptoUtil.encryptIfEnabled(context, did));
		values.put("sub_did", CryptoUtil.encryptIfEnabled(context, subDid));
		values.put("type", type.getValue());
		values.put("mid", CryptoUtil.encryptIfEnabled(context, file.getPath()));
		values.put("size", file.getSize());
		// The create_date column holds the file checksum, encrypted the same way as the other key
		// columns.
		values.put("create_date", CryptoUtil.encryptIfEnabled(context, file.getChecksum()));
		try {
			db = this.dbHelper.getWritableDatabase();	
			db.beginTransaction();
			// A row is identified by did, sub_did, type and mid. size and create_date are not part
			// of the key, so an update overwrites them.
			String selection = "(did=? or did=?) and (sub_did=? or sub_did=?) and type=? and mid=? ";
			String[] args = new String[] { 
					did == null ? "" : CryptoUtil.encryptIfEnabled(context, did.toUpperCase()), 
					did == null ? "" : CryptoUtil.encryptIfEnabled(context, did.toLowerCase()),
					subDid == null ? "" : CryptoUtil.encryptIfEnabled(context, subDid.toUpperCase()),
					subDid == null ? "" : CryptoUtil.encryptIfEnabled(context, subDid.toLowerCase()),
					String.valueOf(type.getValue()),
					CryptoUtil.encryptIfEnabled(context, file.getPath()) };
			Cursor cursor = db.query(tableName, null, selection, args, null,
					null, null);
			// The return value means different things in each branch: update gives the number of
			// affected rows, while insert gives the new rowid, or -1 if the insert fails.
			if (cursor.moveToNext()) {
				id = db.update(tableName, values, selection, args);
			} else {
				// "did" is passed as the null-column hack that SQLiteDatabase.insert uses when
				// values is empty.
				id = db.insert(tableName, "did", values);
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null) {
				db.endTransaction();
			}
		}
		return id;
	}
	
	/**
	 * 删除媒体记录
	 * 
	 * @param did 设备DID
	 * @param subDid 子设备subDid
	 * @param type   媒体类型
	 * @param mid    媒体文件标识
	 * @return 删除的行数，失败返回-1
	 */
	public long deleteRecord(String did,String subDid, MediaType type, String mid) {
		SQLiteDatabase db = null;
		long retCode = -1;
		try {
			db = this.dbHelper.getWritableDatabase();
			db.beginTransaction();
			// The key matches saveRecord's, so passing the same did, subDid, type and file path
			// removes the row that saveRecord wrote.
			String selection = "(did=? or did =?) and (sub_did=? or sub_did=?) and type=? and mid=?";
			String[] args = new String[] { 
					did == null ? "" : CryptoUtil.encryptIfEnabled(context, did.toUpperCase()), 
					did == null ? "" : CryptoUtil.encryptIfEnabled(context, did.toLowerCase()),
					subDid == null ? "" : CryptoUtil.encryptIfEnabled(context, subDid.toUpperCase()),
					subDid == null ? "" : CryptoUtil.encryptIfEnabled(context, subDid.toLowerCase()),
					String.valueOf(type.getValue()),
					CryptoUtil.encryptIfEnabled(context, mid) };
			retCode = db.delete(tableName, selection, args);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null) {
				db.endTransaction();
			}
		}
		return retCode;
	}
	
}
