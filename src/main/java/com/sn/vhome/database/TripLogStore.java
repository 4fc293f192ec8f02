/*
 * Keeps a log of trip events in the "triplog" table. A TripLog's id is stored in the timestamp
 * column and its timestamp in waitTime. Its type and trip type codes go into event and
 * previous_event, encrypted when enabled. insertEvent adds rows, getLatestEvent and getEvents read
 * them newest first, deleteBefore prunes old rows, and convertRows re-encodes the two text
 * columns. Every method runs inside a transaction that is ended in finally. Exceptions are printed
 * and turned into a -1, null or empty result instead of being thrown.
 */
package com.sn.vhome.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sn.vhome.model.TripLog;
import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class TripLogStore {
	private static final String TAG = TripLogStore.class.getCanonicalName();
	
	/**
	 * Each instance opens the DatabaseHelper for the user name kept in preferences, or "vhome" if
	 * none is set.
	 */
	private String tableName = "triplog";
	private DatabaseHelper dbHelper;
	private Context context;

	public TripLogStore(Context context) {
		SharedPreferences preferences = PreferenceUtils
				.getPreferences("nexuc_preferences");
		String userName = preferences.getString(
				"XMPP_USERNAME", "vhome");
		dbHelper = DatabaseHelper.getInstance(context, userName);
		this.context = context;
	}
	
	/**
	 * 表内数据转换
	 */
	public int convertRows(boolean transformFlag) {
		SQLiteDatabase db = null;
		ArrayList<Map<String,String>> data = new ArrayList<Map<String,String>>(); 
		
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			
			// All rows are collected first and the cursor is closed before any update, so the
			// table is not changed while it is being read.
			Cursor cursor = db.query(tableName, null, null, null,  null, null,  null);
			int idx = -1;
			while (cursor.moveToNext()) {
				Map<String, String> event = new HashMap<String,String>();				
				idx = cursor.getColumnIndex("_id");	
				long id = cursor.getInt(idx);
				event.put("id", String.valueOf(id));
				
				idx = cursor.getColumnIndex("event");
				String type =  cursor.getString(idx);
				event.put("event", CryptoUtil.transform(type, transformFlag));
				
				idx = cursor.getColumnIndex("previous_event");
				String tripType =  cursor.getString(idx);	
				event.put("previous_event", CryptoUtil.transform(tripType, transformFlag));
				data.add(event);
			}
			cursor.close();
			
			ContentValues values = new ContentValues();
			for(Map<String,String> event : data){
				values.clear();
				values.put("previous_event", event.get("previous_event"));		
				values.put("event", event.get("event"));		
				// Rows are matched by _id, and only event and previous_event are rewritten.
				db.update(tableName, values, "_id=?", new String[]{event.get("id")});
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null){
				db.endTransaction();
			}
		}
		// The count is of rows read. The list is not cleared on an exception, so a failed update
		// can still report a non-zero count.
		int ret = data.size();
		data.clear();
		
		return ret;
	}

	/**
	 * 删除早于 endTime 的记录
	 * 
	 * @return < 0 occur error
	 */
	public long deleteBefore(long endTime) {
		SQLiteDatabase db = null;
		long num = -1;

		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			String whereClause = "timestamp<?";
			// Removes rows whose timestamp column is below endTime. Because that column holds the
			// TripLog id, deleteBefore(1000) drops every event whose id is under 1000. The result
			// is the number of rows deleted, or -1 if an exception occurs first.
			String[] whereArgs = new String[] { String.valueOf(endTime) };
			num = db.delete(tableName, whereClause, whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null){
				db.endTransaction();
			}
		}
		return num;
	}

	/**
	 * 插入记录
	 * 
	 * @param event
	 * @return 新记录的行号， <0 表示出错
	 */
	public long insertEvent(TripLog event) {
		SQLiteDatabase db = null;
		long index = -1;
		ContentValues values = new ContentValues();
		// A null event returns -1 without opening the database.
		if(event == null){
			return index;
		}
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// The id goes into the timestamp column and the timestamp into waitTime. Both read
			// methods map them back the same way.
			values.put("timestamp", event.getId());
			values.put("waitTime", event.getTimestamp());
			// A missing type or trip type leaves that column out of the row, so it is stored as
			// null.
			if(event.getType() != null){
				values.put("event", CryptoUtil.encryptIfEnabled(context, event.getType().getCode()));
			}
			if(event.getTripType() != null){
				values.put("previous_event", CryptoUtil.encryptIfEnabled(context, event.getTripType().getCode()));
			}
			// "timestamp" is passed as the null-column hack so that an insert with no values is
			// still a valid statement. The result is the new row id, or -1 on failure.
			index = db.insert(tableName, "timestamp", values);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null){
				db.endTransaction();
			}
		}
		return index;
	}

	public TripLog getLatestEvent() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		TripLog event = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// "limit 1" is appended to the order-by string, so at most one row comes back. The
			// break below stops after it, and the method returns null when the table is empty.
			cursor = db.query(tableName, null,  null, null, null, null, " timestamp desc limit 1");
			int idx = -1;
			if(cursor != null){
				while (cursor.moveToNext()) {
					event = new TripLog();
					idx = cursor.getColumnIndex("timestamp");
					event.setId(cursor.getLong(idx));
					
					idx = cursor.getColumnIndex("waitTime");
					event.setTimestamp(cursor.getLong(idx));
					
					idx = cursor.getColumnIndex("event");
					event.setType(CryptoUtil.decryptIfEnabled(context, String.valueOf(cursor.getString(idx))));
					
					idx = cursor.getColumnIndex("previous_event");
					event.setTripType(CryptoUtil.decryptIfEnabled(context, String.valueOf(cursor.getString(idx))));
					break;
				}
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
		return event;
	}

	/**
	 * 获取记录列表
	 * 
	 * @param timestamp 截止时间， <= 0 不做限制
	 * @param limit 限制数目， <= 0 最多50条
	 * @return 记录列表
	 */
	public List<TripLog> getEvents(long timestamp, int limit) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<TripLog> events = new ArrayList<TripLog>();
		
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			
			// A limit of zero or less falls back to 50 rows. For example, getEvents(0, 0) returns
			// the 50 newest events.
			String orderBy = " timestamp desc limit " + 
					(limit > 0 ? String.valueOf(limit) : "50");
			
			String sql = null;
			// Only a positive timestamp adds a cutoff. getEvents(5000, 20) returns the 20 newest
			// rows whose timestamp column is below 5000, so passing the last item's getId()
			// fetches the next, older page.
			if(timestamp > 0){
				sql = "timestamp<?";
			}
			String[] args = null;
			if(sql != null){
				args = new String[] { String.valueOf(timestamp) };
			}
			
			cursor = db.query(tableName, null,  sql, args, null, null, orderBy);
			if(cursor != null){
				int idx = -1;
				while (cursor.moveToNext()) {
					TripLog item = new TripLog();					
					idx = cursor.getColumnIndex("timestamp");
					item.setId(cursor.getLong(idx));
					
					idx = cursor.getColumnIndex("waitTime");
					item.setTimestamp(cursor.getLong(idx));
					
					idx = cursor.getColumnIndex("event");
					// String.valueOf turns a null column into the text "null" before it is
					// decrypted.
					String type = String.valueOf(cursor.getString(idx));
					item.setType(CryptoUtil.decryptIfEnabled(context, type));
					
					idx = cursor.getColumnIndex("previous_event");
					String tripType = String.valueOf(cursor.getString(idx));
					item.setTripType(CryptoUtil.decryptIfEnabled(context, tripType));
					events.add(item);
				}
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
		
		// The list is never null. Any rows read before an exception are still returned.
		return events;
	}

}
