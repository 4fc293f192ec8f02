/*
 * Stores StreamSource records in the SQLite table "nma", using the DatabaseHelper picked by the
 * saved XMPP user name. Six text fields go through CryptoUtil, and the remaining fields are stored
 * as integer columns. saveRecord updates the rows whose did matches the title in upper, lower or
 * given case, and inserts a new row when nothing matches; deleteRecord removes rows by the same
 * three-way match. loadAll and loadAllFull read every row into a map keyed by title, and
 * reencodeRecords rewrites the six text columns in place. Each method runs in its own transaction
 * and prints any exception instead of throwing it.
 */
package com.sn.vhome.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sn.vhome.model.device.StreamSource;
import com.sn.vhome.model.device.UrlType;
import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The annotation silences the lint warning for the locale-less toUpperCase and toLowerCase calls
 * in saveRecord and deleteRecord.
 */
@SuppressLint("DefaultLocale")
public class DeviceRecordStore {
	private final static String TAG = DeviceRecordStore.class.getCanonicalName();
	private DatabaseHelper dbHelper;
	/**
	 * Table name shared by every query, update, insert and delete below.
	 */
	private String tableName = "nma";
	private Context context;
	/**
	 * The helper is the instance getInstance returns for the XMPP_USERNAME value in the
	 * "nexuc_preferences" preferences, or for "vhome" when that key is absent.
	 */
	public DeviceRecordStore(Context context) {
		dbHelper = DatabaseHelper.getInstance(context, PreferenceUtils
				.getPreferences("nexuc_preferences").getString(
						"XMPP_USERNAME", "vhome"));
		// Kept so every CryptoUtil encrypt and decrypt call can be given a Context.
		this.context = context;
	}

	/**
	 * Rewrites the six text columns of every row through CryptoUtil.transform in the direction
	 * given by encode. Returns how many rows were read, even when the updates were rolled back by
	 * an exception.
	 */
	public int reencodeRecords(boolean encode) {
		// Rows are first copied out with their transformed values, and the updates run only after
		// the cursor is closed, so no row changes while the query is still being read.
		ArrayList<Map<String, String>> updateList = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			Cursor c = db.query(tableName, null, null, null, null, null, null);
			while(c.moveToNext()){
				Map<String, String> data = new HashMap<String, String>();
				// The row id is stored under "_id" so it stays apart from the six transformed
				// column values.
				data.put("_id", String.valueOf(c.getInt(c.getColumnIndex("id"))));
				data.put("did", CryptoUtil.transform(c.getString(c.getColumnIndex("did")), encode));
				data.put("idl", CryptoUtil.transform(c.getString(c.getColumnIndex("idl")), encode));
				data.put("iml", CryptoUtil.transform(c.getString(c.getColumnIndex("iml")), encode));
				data.put("msl", CryptoUtil.transform(c.getString(c.getColumnIndex("msl")), encode));
				data.put("map", CryptoUtil.transform(c.getString(c.getColumnIndex("map")), encode));
				data.put("gw_ext_ip", CryptoUtil.transform(c.getString(c.getColumnIndex("gw_ext_ip")), encode));
				updateList.add(data);
			}
			c.close();
			//更新数据
			ContentValues values=new ContentValues();
			for(Map<String, String> updateData : updateList){
				values.clear();
				values.put("did", updateData.get("did"));
				values.put("idl", updateData.get("idl"));
				values.put("iml", updateData.get("iml"));
				values.put("msl", updateData.get("msl"));
				values.put("map", updateData.get("map"));
				values.put("gw_ext_ip", updateData.get("gw_ext_ip"));
				// Each update targets one row by its integer id, so two rows with equal did values
				// still receive their own transformed text.
				db.update(tableName, values, "id=?", new String[]{updateData.get("_id")});
			}
			
			// Without this mark, endTransaction in the finally block rolls back every update made
			// above.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.endTransaction();
		}
		int count = updateList.size();
		updateList.clear();
		return count;
	}

	/**
	 * Returns -1 for a null record or title, or when an exception is caught. Otherwise it returns
	 * the number of rows updated, or the insert result when no row matched.
	 */
	protected long saveRecord(StreamSource record) {
		long result = -1;
		if(record == null || record.title == null){
			return result;
		}
		SQLiteDatabase db = null;
		ContentValues values = new ContentValues();
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			if (record.title != null)
				values.put("did", CryptoUtil.encryptIfEnabled(context,record.title));
			if (record.host != null)
				values.put("idl", CryptoUtil.encryptIfEnabled(context,record.host));
			if (record.path != null)
				values.put("iml", CryptoUtil.encryptIfEnabled(context,record.path));
			if (record.token != null)
				values.put("msl", CryptoUtil.encryptIfEnabled(context,record.token));
			if (record.cover != null)
				values.put("map", CryptoUtil.encryptIfEnabled(context,record.cover));
			// Unlike the optional text fields above, ownerId is written even when it is null.
			values.put("gw_ext_ip", CryptoUtil.encryptIfEnabled(context,record.ownerId));
			// status, urlType and backupUrlType must be non-null; otherwise the
			// NullPointerException is caught, the transaction rolls back, and -1 is returned.
			values.put("behind_net", record.status.getValue());
			values.put("preferred_path",record.urlType.getValue());
			values.put("last_path", record.backupUrlType.getValue());
			values.put("last_path_error_code", record.channel);
			values.put("last_paly_timestamp", record.timestamp);
			values.put("total_play_cnt", record.width);
			values.put("total_play_success_cnt", record.height);
			values.put("total_nms_play_cnt", record.bitrate);
			values.put("total_nms_play_success_cnt", record.fps);
			//首先尝试做更新，按大写、小写和原样三种形式匹配
			String[] extraSelection=new String[]{
				record.title == null ? "" : CryptoUtil.encryptIfEnabled(context,record.title.toUpperCase()), //大写
				record.title == null ? "" : CryptoUtil.encryptIfEnabled(context,record.title.toLowerCase()),//小写
				record.title == null ? "" : CryptoUtil.encryptIfEnabled(context,record.title),//默认
			};
			// For title "Cam1" the arguments are the transformed forms of "CAM1", "cam1" and
			// "Cam1", so a stored did equal to any of them is overwritten. A stored "cAm1" would
			// not match.
			result = db.update(tableName, values, "did=? or did=? or did=?", extraSelection);
			//!!如果没更新成功的话，插入新的记录
			if(result==0){
				// "did" is the nullColumnHack, and values always holds did here because the title
				// was checked for null above.
				result = db.insert(tableName, "did", values);
			}			
			// Commits either the update or the insert; on an exception neither survives.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.endTransaction();
		}
		return result;
	}

	/**
	 * Returns the number of rows deleted, 0 when nothing matched, or -1 for a null id or a caught
	 * exception. Rows are matched by the same upper, lower and given-case forms of the id that
	 * saveRecord uses.
	 */
	protected long deleteRecord(String id) {
		long result = -1;
		if (id == null) {
			return result;
		}
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			String[] extraSelection=new String[]{
					id == null ? "" : CryptoUtil.encryptIfEnabled(context,id.toUpperCase()), //大写
					id == null ? "" : CryptoUtil.encryptIfEnabled(context,id.toLowerCase()),//小写
					id == null ? "" : CryptoUtil.encryptIfEnabled(context,id),//默认
				};
				result = db
						.delete(tableName, "did=? or did=? or did=?",
								extraSelection);
			// Without this mark the delete is rolled back in the finally block.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.endTransaction();
		}
		return result;
	}

	/**
	 * Reads every row into a map keyed by decoded title; on an exception it returns whatever rows
	 * were read before it.
	 */
	protected Map<String, StreamSource> loadAll() {
		Map<String, StreamSource> map = new HashMap<String, StreamSource>();
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			c = db.query(tableName, null, null, null, null, null, null);
			if (c != null) {
				while (c.moveToNext()) {
					StreamSource r = new StreamSource();
					// String.valueOf turns a null title into the text "null"; a null host, path,
					// token or cover stays null.
					r.title = CryptoUtil.decryptIfEnabled(context,String.valueOf(c.getString(c
							.getColumnIndex("did"))));
					r.host = CryptoUtil.decryptIfEnabled(context,c.getString(c
							.getColumnIndex("idl")));
					r.path = CryptoUtil.decryptIfEnabled(context,c.getString(c
							.getColumnIndex("iml")));
					r.token = CryptoUtil.decryptIfEnabled(context,c.getString(c
							.getColumnIndex("msl")));
					r.cover = CryptoUtil.decryptIfEnabled(context,c.getString(c
							.getColumnIndex("map")));
					String owner =c.getString(c.getColumnIndex("gw_ext_ip"));
					// An empty or whitespace-only stored owner becomes null without being passed
					// to decryptIfEnabled.
					if(owner!=null && owner.trim().length()>0){
						r.ownerId =CryptoUtil.decryptIfEnabled(context, owner);
					}else{
						r.ownerId =null;
					}
					// 十进制
					r.setStatus(String.valueOf(c.getInt(c
							.getColumnIndex("behind_net"))));
					// 此处不读取preferred_path，固定为MSL
					r.urlType = UrlType.MSL_URL;
					// last_path is read the same way, as a decimal string passed to
					// setBackupUrlType.
					r.setBackupUrlType(String.valueOf(c.getInt(c
							.getColumnIndex("last_path"))));
					r.channel = c.getInt(c
							.getColumnIndex("last_path_error_code"));
					r.timestamp = c.getInt(c
							.getColumnIndex("last_paly_timestamp"));
					r.width = c.getInt(c.getColumnIndex("total_play_cnt"));
					r.width = c.getInt(c.getColumnIndex("total_play_cnt"));
					r.height = c.getInt(c
							.getColumnIndex("total_play_success_cnt"));
					r.bitrate = c.getInt(c
							.getColumnIndex("total_nms_play_cnt"));
					r.fps = c.getInt(c
							.getColumnIndex("total_nms_play_success_cnt"));
					// Rows whose titles decode to the same string collapse into one entry, and the
					// row read later replaces the earlier one.
					map.put(r.title, r);
				}
			}
			// Only reads ran inside this transaction, so committing leaves the table unchanged.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed before the transaction ends, even when an exception was caught.
			if (c != null)
				c.close();
			if (db != null)
				db.endTransaction();
		}
		return map;
	}
	/**
	 * Does the same as loadAll, except urlType comes from the stored preferred_path column instead
	 * of being fixed to MSL_URL.
	 */
	protected Map<String, StreamSource> loadAllFull() {
		Map<String, StreamSource> map = new HashMap<String, StreamSource>();
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			c = db.query(tableName, null, null, null, null, null, null);
			if (c != null) {
				while (c.moveToNext()) {
					StreamSource r = new StreamSource();
					r.title = CryptoUtil.decryptIfEnabled(context,String.valueOf(c.getString(c
							.getColumnIndex("did"))));
					r.host = CryptoUtil.decryptIfEnabled(context,c.getString(c
							.getColumnIndex("idl")));
					r.path = CryptoUtil.decryptIfEnabled(context,c.getString(c
							.getColumnIndex("iml")));
					r.token = CryptoUtil.decryptIfEnabled(context,c.getString(c
							.getColumnIndex("msl")));
					r.cover = CryptoUtil.decryptIfEnabled(context,c.getString(c
							.getColumnIndex("map")));
					String  owner =c.getString(c.getColumnIndex("gw_ext_ip"));
					if(owner!=null && owner.trim().length()>0){
						r.ownerId =CryptoUtil.decryptIfEnabled(context, owner);
					}else{
						r.ownerId =null;
					}
					// 十进制
					r.setStatus(String.valueOf(c.getInt(c
							.getColumnIndex("behind_net"))));
					// preferred_path is passed to setUrlType as a decimal string, in the same way
					// as status and last_path.
					r.setUrlType(String.valueOf(c.getInt(c
							.getColumnIndex("preferred_path"))));
					r.setBackupUrlType(String.valueOf(c.getInt(c
							.getColumnIndex("last_path"))));
					r.channel = c.getInt(c
							.getColumnIndex("last_path_error_code"));
					r.timestamp = c.getInt(c
							.getColumnIndex("last_paly_timestamp"));
					r.width = c.getInt(c.getColumnIndex("total_play_cnt"));
					r.width = c.getInt(c.getColumnIndex("total_play_cnt"));
					r.height = c.getInt(c
							.getColumnIndex("total_play_success_cnt"));
					r.bitrate = c.getInt(c
							.getColumnIndex("total_nms_play_cnt"));
					r.fps = c.getInt(c
							.getColumnIndex("total_nms_play_success_cnt"));
					// As in loadAll, a later row with the same decoded title replaces the earlier
					// entry.
					map.put(r.title, r);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
			if (db != null)
				db.endTransaction();
		}
		return map;
	}
}
