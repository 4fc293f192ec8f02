/*
 * Stores a weekly schedule of seven day slots per device in the "timerest" table, keyed by device
 * id, mac and day number 1 to 7. Values go through CryptoUtil.encryptIfEnabled on write and
 * decryptIfEnabled on read. Each instance opens the DatabaseHelper for the user name kept in
 * preferences, or "vhome" if none is set. saveSchedule and loadSchedule fill and rebuild a
 * TimePlan, convertRows rewrites the stored text columns in place, and replaceDeviceId renames a
 * device id. load and save only forward to those two methods.
 */
package com.sn.vhome.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sn.vhome.model.TimePlan;
import com.sn.vhome.model.TimeSlot;
import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ScheduleStore {
	private DatabaseHelper dbHelper;
	private Context context;
	private String tableName = "timerest";

	public ScheduleStore(Context context) {
		SharedPreferences preferences = PreferenceUtils
				.getPreferences("nexuc_preferences");
		String userName = preferences.getString(
				"XMPP_USERNAME", "vhome");
		dbHelper = DatabaseHelper.getInstance(context, userName);
		this.context = context;
	}

	/**
	 * 保存定时信息
	 * 
	 * @return 1 保存成功，-1 保存失败
	 */
	public int saveSchedule(String did, String mac, TimePlan plan) {
		// Stays -1 unless all seven day rows are written and the transaction is marked successful.
		int ret = -1;
		SQLiteDatabase db = null;
		ContentValues values = new ContentValues();
		Cursor cursor = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// Always writes days 1 to 7, whatever the plan holds. For example, a plan with only
			// day 3 set stores type 1 and "00:00-23:59" for days 1, 2 and 4 to 7, and the plan's
			// own slot for day 3.
			for (int i = 1; i <= 7; i++) {
				values.clear();
				values.put("did", CryptoUtil.encryptIfEnabled(context, did));
				values.put("mac",  CryptoUtil.encryptIfEnabled(context, mac));
				TimeSlot slot = plan.getSlot(i);
				if (slot == null) {
					values.put("type", 1);
					values.put("time", CryptoUtil.encryptIfEnabled(context, "00:00-23:59"));
					values.put("week", i);
				} else {
					values.put("type", slot.getMode());
					values.put("time",  CryptoUtil.encryptIfEnabled(context, slot.getTime()));
					// The stored week comes from the slot's own index, while the lookup below
					// matches on the loop day i.
					values.put("week", slot.getIndex());
				}
				// 查询现有记录是否存在
				String[] args = {
						did == null ? "" : CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault())),
						did == null ? "" : CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault())),
						mac == null ? "" : CryptoUtil.encryptIfEnabled(context, mac.toLowerCase(Locale.getDefault())), 
						mac == null ? "" : CryptoUtil.encryptIfEnabled(context, mac.toUpperCase(Locale.getDefault())),
						String.valueOf(i) };
				// Each pass opens a new cursor, so the previous one is closed first. The finally
				// block closes the last one.
				if (cursor != null) {
					cursor.close();
				}
				cursor = db
						.query(tableName, null, "(did=? or did=?) and (mac=? or mac=?) and week=?",
								args, null, null, null);
				if (cursor.moveToNext()) {
					db.update(tableName, values, "(did=? or did=?) and (mac=? or mac=?) and week=?", args);
				} else {
					db.insert(tableName, null, values);
				}
			}
			db.setTransactionSuccessful();
			ret = 1;
		} catch (Exception e) {
			e.printStackTrace();
			// The transaction is never marked successful here, so endTransaction rolls back every
			// day already written in this call.
			ret = -1;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if(db != null){
				db.endTransaction();
			}
		}
		return ret;
	}
	
	/**
	 * 表内数据转换
	 */
	public int convertRows(boolean transformFlag) {
		// Reads every row into memory and closes the cursor before updating rows by id. Only mac,
		// time and did are transformed. type and week are left as they are.
		SQLiteDatabase db = null;
		ArrayList<Map<String,String>> data = new ArrayList<Map<String,String>>(); 
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			
			Cursor cursor = db.query(tableName, null, null, null, null, null,
					null);
			
			while (cursor.moveToNext()) {
				Map<String,String> slot = new HashMap<String,String>();				
				int id = cursor.getInt(cursor.getColumnIndex("id"));			
				slot.put("id", String.valueOf(id));				
				
				String mac = cursor.getString(cursor
						.getColumnIndex("mac"));
				slot.put("mac", CryptoUtil.transform(mac, transformFlag));	

				String time = cursor.getString(cursor
						.getColumnIndex("time"));
				slot.put("time", CryptoUtil.transform(time, transformFlag));	

				String did = cursor.getString(cursor
						.getColumnIndex("did"));
				slot.put("did", CryptoUtil.transform(did, transformFlag));	
				data.add(slot);
			}
			cursor.close();
			
			ContentValues values = new ContentValues();
			for(Map<String,String> slot : data){
				values.clear();
				values.put("mac", slot.get("mac"));				
				values.put("time", slot.get("time"));				
				values.put("did", slot.get("did"));				
				db.update(tableName, values, "id=?", 
						new String[] { slot.get("id") });
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			// Clearing the list makes a failed run return 0 rather than the number of rows read.
			data.clear();
		} finally {
			if(db != null){
				db.endTransaction();
			}
		}
		
		// On success this is the number of rows rewritten, so a table of 14 rows returns 14.
		int ret = data.size();
		data.clear();
		
		return ret;
	}

	/**
	 * 读取定时信息
	 * 
	 * @return 定时设置
	 */
	public TimePlan loadSchedule(String did, String mac) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		TimePlan tp = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// 查询现有记录是否存在
			String[] args = {
					did == null ? "" : CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault())),
					did == null ? "" : CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault())),
					mac == null ? "" : CryptoUtil.encryptIfEnabled(context, mac.toLowerCase(Locale.getDefault())), 
					mac == null ? "" : CryptoUtil.encryptIfEnabled(context, mac.toUpperCase(Locale.getDefault())) };
			cursor = db.query(tableName, null, "(did=? or did=?)  and (mac=? or mac=?)", args, null, null, null);
			// Returns null when no row matches the device, so callers can tell "nothing stored"
			// from an empty plan.
			if(cursor.getCount() == 0){
				return null;
			}
			tp = new TimePlan();
			while (cursor.moveToNext()) {
				int mode = cursor.getInt(cursor
						.getColumnIndex("type"));
				int index = cursor.getInt(cursor
						.getColumnIndex("week"));
				String time = CryptoUtil.decryptIfEnabled(context,
						cursor.getString(cursor
						.getColumnIndex("time")));
				// Each row fills the plan slot named by its week column, with type read back as
				// the slot mode.
				tp.setSlot(index, new TimeSlot(index, time, mode));
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if(db != null){
				db.endTransaction();
			}
		}
		return tp;
	}
	
	public void replaceDeviceId(String did,String newDid) {
		// Returns without touching the table when either id is null or empty, or when both ids are
		// the same.
		if(did == null || newDid == null || "".equals(did) || "".equals(newDid) || did.equals(newDid)){
			return;
		}
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();		
			// 更新记录
			String sql = "update " + tableName + " set did = replace(did, ?, ?) where did Like '%%';";
			db.execSQL(sql, new Object[] { did, newDid });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null){
				db.endTransaction();
			}
		}
	}
	

	public TimePlan load(String did, String mac) {
		return loadSchedule(did, mac);
	}

	public int save(String did, String mac, TimePlan plan) {
		return saveSchedule(did, mac, plan);
	}
}
