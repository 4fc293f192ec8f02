/*
 * Stores and reads per-device, per-day schedules in the SQLite table "nimediaindex", one row per
 * did, sub_did and day, with video and alarm columns holding semicolon-joined TimeSegment text.
 * Values pass through CryptoUtil.encryptIfEnabled before they are written or used as query
 * arguments, and video and alarm pass through decryptIfEnabled when read, so matching always
 * compares stored forms. Each public database method opens its own transaction, catches exceptions
 * by printing them, and returns a default (-1, false or an empty map) instead of throwing. Device
 * ids are matched in both upper and lower case forms, while new rows store them upper case.
 * migrateRecords rewrites every row through CryptoUtil.transform in the direction given by its
 * flag, so stored rows and the encryption setting used by the other methods can be brought into
 * line.
 */
package com.sn.vhome.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.sn.vhome.model.device.TimeSegment;
import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 直播录像索引内容Dao
 */
public class ScheduleDao {

	private static final String TAG = ScheduleDao.class.getCanonicalName();
	
	/**
	 * Every query, update and delete below targets only this table.
	 */
	private String tableName = "nimediaindex";
	private DatabaseHelper dbHelper;
	private Context context;
	public ScheduleDao(Context context){
		// The helper database is chosen by the XMPP_USERNAME value in the "nexuc_preferences"
		// preferences, or "vhome" when unset, so schedules are kept apart per account.
		dbHelper = DatabaseHelper.getInstance(context, PreferenceUtils.getPreferences("nexuc_preferences").getString("XMPP_USERNAME", "vhome"));
		this.context = context;
	}
	
	//按 encrypt 标志重新转换表中所有记录，返回处理的记录数
	public int migrateRecords(boolean encrypt){
		SQLiteDatabase database = null;
		// All rows are read into memory first and only written back after the cursor is closed.
		List<Map<String, String>> records = new ArrayList<Map<String, String>>();
		try{
			database = dbHelper.getReadableDatabase();
			database.beginTransaction();
			
			Cursor cursor = database.query(tableName, null, null, null, null, null, null);
			
			while(cursor.moveToNext()){
				Map<String, String> row = new HashMap<String, String>();
				
				// The underscore keys keep the values exactly as stored, because the update's
				// where clause must find the row by its old form before it is rewritten.
				row.put("_did", cursor.getString(cursor.getColumnIndex("did")));
				row.put("_sub_did", cursor.getString(cursor.getColumnIndex("sub_did")));

                row.put("_day", cursor.getString(cursor.getColumnIndex("day")));

				row.put("did", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("did")), encrypt));
				row.put("sub_did", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("sub_did")), encrypt));

				String video = cursor.getString(cursor.getColumnIndex("video"));
				String alarm = cursor.getString(cursor.getColumnIndex("alarm"));

				// A null video or alarm column is turned into an empty string before transforming,
				// so the row gets a non-null value after migration.
				row.put("video", CryptoUtil.transform(video == null ? "" : video, encrypt));
				row.put("alarm", CryptoUtil.transform(alarm == null ? "" : alarm, encrypt));
				row.put("day", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("day")), encrypt));
				
				records.add(row);
			}
			cursor.close();
			
			ContentValues values = new ContentValues();
			for(Map<String, String> row : records){
				values.clear();
				values.put("did", row.get("did"));
				values.put("sub_did", row.get("sub_did"));
				values.put("video", row.get("video"));
				values.put("alarm", row.get("alarm"));
				values.put("day", row.get("day"));

                // Rows whose stored did is null are not updated, yet they are still counted in the
                // returned total.
                if(row.get("_did") != null){
                    database.update(tableName, values, "did=? and sub_did=? and day=?", new String[]{row.get("_did"), row.get("_sub_did"), row.get("_day")});
                }
			}
			database.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(database != null)
				database.endTransaction();
		}
		// The result is the number of rows read, not rows updated; if an exception occurs the
		// transaction rolls back but the count of rows read so far is still returned.
		int result = records.size();
		records.clear();
		return result;
	}
	
	//删除
	public long deleteByDevice(String did, String sub_did){
		// Returns the number of deleted rows, or -1 if anything throws.
		SQLiteDatabase database = null;
		long result = -1;
		
		try{
			database = dbHelper.getWritableDatabase();
			database.beginTransaction();
			
			String selection = "(did=? or did =?) and (sub_did=? or sub_did=?)";
			// Both case forms of each id are encrypted separately, since encrypted upper and lower
			// case strings differ and only one of them matches the stored row; a null id becomes a
			// raw empty string.
			String[] selectionArgs = {
					did == null ? "" : CryptoUtil.encryptIfEnabled(context, did.toUpperCase()),
					did == null ? "" : CryptoUtil.encryptIfEnabled(context, did.toLowerCase()),
					sub_did == null ? "" : CryptoUtil.encryptIfEnabled(context, sub_did.toUpperCase()),
					sub_did == null ? "" : CryptoUtil.encryptIfEnabled(context, sub_did.toLowerCase())};
			
			result = database.delete(tableName, selection, selectionArgs);
			database.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(database != null)
				database.endTransaction();
		}
		
		return result;
	}
	/**
	 * 删除表中该设备不在指定日期内的直播计划
	 * @param did
	 * @param sub_did 
	 * @param days 保留的日期
	 * @return
	 */
	public long deleteByDeviceExceptDays(String did, String sub_did, List<String> days) {
        SQLiteDatabase database = null;
        long result = -1;

        try{
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            
            // The first four arguments are the id case forms, and each kept day takes one more
            // slot starting at index 4.
            String[] whereArgs = new String[4 + days.size()];
            String selection = "(did=? or did =?) and (sub_did=? or sub_did=?)";
            whereArgs[0] = did == null ? "" : CryptoUtil.encryptIfEnabled(context, did.toUpperCase());
            whereArgs[1] = did == null ? "" : CryptoUtil.encryptIfEnabled(context, did.toLowerCase());
            whereArgs[2] = sub_did == null ? "" : CryptoUtil.encryptIfEnabled(context, sub_did.toUpperCase());
            whereArgs[3] = sub_did == null ? "" : CryptoUtil.encryptIfEnabled(context, sub_did.toLowerCase());
            // For days ["a","b"] the loop appends " and ( day!=? and day!=? )" with "a" and "b" at
            // indexes 4 and 5; an empty list adds no day clause, so every row of the device is
            // deleted.
            for(int i = 0; i < days.size(); i++) {
            	if( i == 0) {
            		selection += " and (";
            	}
            	selection += " day!=? ";
            	if( i == days.size()-1) {
            		selection += ")";
            	}
            	else {
            		selection += "and";
            	}
            	whereArgs[i+4] = CryptoUtil.encryptIfEnabled(context, days.get(i));
            }
            
            result = database.delete(tableName, selection, whereArgs);
            database.setTransactionSuccessful();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(database != null) {
                database.endTransaction();
            }
        }

        return result;
    }
	
	/**
	 * Updates the row for this device and day if one exists, otherwise inserts it; returns the
	 * updated row count, the new row id, or -1.
	 */
	public long saveSchedule(String did, 
			String sub_did, 
			List<TimeSegment> videoSegments, List<TimeSegment> alarmSegments, String day){
		long result = -1;
		
		// A null day returns -1 before any database access.
		if(day == null){
			return result;
		}
		
		SQLiteDatabase database = null;

		ContentValues values = new ContentValues();

		// joinTargets gives null for a null or empty list, which is stored as an encrypted empty
		// string.
		String videoTargets = joinTargets(videoSegments);
		String alarmTargets = joinTargets(alarmSegments);
		
		values.put("day", CryptoUtil.encryptIfEnabled(context, day.trim()));
		values.put("video", CryptoUtil.encryptIfEnabled(context, videoTargets == null ? "" : videoTargets));
		values.put("alarm", CryptoUtil.encryptIfEnabled(context, alarmTargets == null ? "" : alarmTargets));
		
		try{
			database = dbHelper.getWritableDatabase();
			database.beginTransaction();
			
			String selection = "(did=? or did=?) and (sub_did=? or sub_did=?) and day=?";
			String[] selectionArgs = {
					did == null ? "" : CryptoUtil.encryptIfEnabled(context, did.toUpperCase()),
					did == null ? "" : CryptoUtil.encryptIfEnabled(context, did.toLowerCase()),
					sub_did == null ? "" : CryptoUtil.encryptIfEnabled(context, sub_did.toUpperCase()),
					sub_did == null ? "" : CryptoUtil.encryptIfEnabled(context, sub_did.toLowerCase()),
					day == null ? "" : CryptoUtil.encryptIfEnabled(context, day)};
			
			Cursor cursor = database.query(tableName, null, selection, selectionArgs, null, null, null);
			// When a row exists its stored did and sub_did are written back unchanged, so the case
			// form already in the table is kept.
			if(cursor.moveToNext()){
				String exist_did = cursor.getString(cursor.getColumnIndex("did"));
				String exist_sub_did = cursor.getString(cursor.getColumnIndex("sub_did"));
				
				values.put("did", exist_did);
				values.put("sub_did", exist_sub_did);
				// The update reuses the lookup selection, so every row matching any case form of
				// the ids is rewritten.
				result = database.update(tableName, values, selection, selectionArgs);
			}else{
				// A new row stores the ids in upper case. Later lookups try both
				// upper and lower case to find it.
				values.put("did", CryptoUtil.encryptIfEnabled(context, did == null ? null : did.toUpperCase()));
				values.put("sub_did", CryptoUtil.encryptIfEnabled(context, sub_did == null ? null : sub_did.toUpperCase()));
				result = database.insert(tableName, "did", values);
			}
			cursor.close();
			database.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(database != null)
				database.endTransaction();
		}
		
		return result;
	}

	/**
	 * Joins each segment's toString with ";" and removes the trailing separator, so segments
	 * printing as "x" and "y" give "x;y"; a null or empty list gives null.
	 */
	public String joinTargets(List<TimeSegment> segments) {
			String tgts = null;
			if(segments != null && segments.size() >= 1){
				StringBuffer sb = new StringBuffer();
				for(TimeSegment tgt : segments){
					sb.append(tgt.toString()).append(";");
				}
				tgts = sb.substring(0, sb.length() - 1);
			}
		return tgts;
	}

	/**
	 * 加载直播计划
	 * @param did 设备ID 不能为空
	 * @param sub_did 不能为空
	 * @param day 不能为空
	 * @return
	 */
	public Map<String, List<TimeSegment>> loadSchedule(String did, 
			String sub_did, String day){
		// Segments from every matching row are appended to these two lists, then returned under
		// the keys "video" and "alarm".
		List<TimeSegment> videoSegments = new ArrayList<TimeSegment>();
		List<TimeSegment> alarmSegments = new ArrayList<TimeSegment>();
		
		Map<String, List<TimeSegment>> segments = new HashMap<String, List<TimeSegment>>();
		// A null argument returns an empty map with neither key, unlike a query with no rows,
		// which returns both keys with empty lists.
		if(did == null || sub_did == null || day == null){
			return segments;
		}
		
		SQLiteDatabase database = null;
		
		try{
			database = dbHelper.getReadableDatabase();
			database.beginTransaction();
			
			String selection = "(did=? or did=?) and (sub_did=? or sub_did=?) " +
					"and day=?";
			String[] selectionArgs = {
					did == null ? "" : CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault())),
					did == null ? "" : CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault())),
					sub_did == null ? "" : CryptoUtil.encryptIfEnabled(context, sub_did.toUpperCase(Locale.getDefault())),
					sub_did == null ? "" : CryptoUtil.encryptIfEnabled(context, sub_did.toLowerCase(Locale.getDefault())),
					day == null ? "" : CryptoUtil.encryptIfEnabled(context, day)};
			Cursor cursor = database.query(tableName, null, selection, selectionArgs, null, null, null);
			
			while(cursor.moveToNext()){
				String videoStr = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("video")));
				String alarmStr = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("alarm")));
				if(videoStr != null){
					// Each piece is parsed on its own; a piece that fails to parse is printed and
					// skipped while the rest are kept.
					String[] videoSplit = videoStr.split(";");
					for(String target : videoSplit){
						if(target == null)
							continue;
						try{
							videoSegments.add(new TimeSegment(target));
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
				
				if(alarmStr != null){
					String[] alarmSplit = alarmStr.split(";");
					for(String target : alarmSplit){
						if(target == null)
							continue;
						try{
							alarmSegments.add(new TimeSegment(target));
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			}
			
			segments.put("video", videoSegments);
			segments.put("alarm", alarmSegments);
			
			cursor.close();
			database.setTransactionSuccessful();
		}catch(SQLiteException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(database != null)
				database.endTransaction();
		}
		
		return segments;
	}
	
	@SuppressLint("DefaultLocale")
	public boolean exists(String did, String sub_did, String day){
		SQLiteDatabase database = null;
		
		if(did == null || sub_did == null || day == null){
			return false;
		}
		
		try{
			database = dbHelper.getReadableDatabase();
			database.beginTransaction();
			
			String  selection = "(did=? or did=?) and (sub_did=? or sub_did=?) " +
					"and day=?";
			String[] selectionArgs = {
					did == null ? "" : CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault())),
					did == null ? "" : CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault())),
					sub_did == null ? "" : CryptoUtil.encryptIfEnabled(context, sub_did.toUpperCase(Locale.getDefault())),
					sub_did == null ? "" : CryptoUtil.encryptIfEnabled(context, sub_did.toLowerCase(Locale.getDefault())),
					day == null ? "" : CryptoUtil.encryptIfEnabled(context, day)};
			Cursor cursor = database.query(tableName, null, selection, selectionArgs, null, null, null);
			
			// Returning here skips setTransactionSuccessful, so the finally block ends the
			// transaction without success; this only reads, so nothing is lost.
			if(cursor.moveToNext()){
				cursor.close();
				return true;
			}
			cursor.close();
			database.setTransactionSuccessful();
		}catch(SQLiteException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(database != null)
				database.endTransaction();
		}
		
		return false;
	}

	
	/**
	 * Deletes this device's row for one day and returns the deleted count, or -1 if anything
	 * throws.
	 */
	public long deleteByDayAndDevice(String did, String sub_did, String day) {
		SQLiteDatabase database = null;
        long result = -1;

        try{
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            
            String selection = "(did=? or did =?) and (sub_did=? or sub_did=?) and day = ?";
            String[] selectionArgs = {
            		did == null ? "" : CryptoUtil.encryptIfEnabled(context, did.toUpperCase()),
            		did == null ? "" : CryptoUtil.encryptIfEnabled(context, did.toLowerCase()),
            		sub_did == null ? "" : CryptoUtil.encryptIfEnabled(context, sub_did.toUpperCase()),
            		sub_did == null ? "" : CryptoUtil.encryptIfEnabled(context, sub_did.toLowerCase()),
            		day == null ? "" : CryptoUtil.encryptIfEnabled(context, day)};
            result = database.delete(tableName, selection, selectionArgs);
            database.setTransactionSuccessful();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(database != null) {
                database.endTransaction();
            }
        }

        return result;
	}
}
