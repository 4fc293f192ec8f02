/*
 * Stores and reads string configs in one SQLite table, keyed by a CacheType code plus a key and an
 * optional second key, through a DatabaseHelper chosen by the saved XMPP user name. Each database
 * method opens its own transaction and runs a query, insert, update or delete. It marks the
 * transaction successful only when no exception occurs and ends it in finally, so a failure rolls
 * that call back and is only printed. Static helpers classify SubDev codes and build the key
 * strings and JSON config values that callers pass in.
 */
package com.sn.vhome.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sn.vhome.model.ne500.Ne500Defines.SubDev;
import com.sn.vhome.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与本地数据库进行交互的类
 *
 */
public class ConfigStore {
	/**
	 * Every method reads and writes this one table, using the columns type, key, key2, config and
	 * timestamp.
	 */
	private String tableName = "appwidget";
	private Context context;
	private DatabaseHelper dbHelper;
	
	/**
	 * The helper is fixed by the user name read here, with vhome used when none is saved, so a
	 * later change of user does not affect an existing instance.
	 */
	public ConfigStore(Context context) {
		String username = PreferenceUtils.getPreferences("nexuc_preferences").getString("XMPP_USERNAME", "vhome");
		dbHelper = DatabaseHelper.getInstance(context, username);
		this.context = context;
	}

	/**
	 * Returns the config column of every row with this type, oldest first by timestamp; since
	 * timestamp is set only on insert, updates keep a row's place. Gives an empty list when
	 * nothing matches, and on an error the rows read so far.
	 */
	public List<String> getConfigs(CacheType type) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        List<String> configs = new ArrayList<String>();
        try {
        	db = dbHelper.getReadableDatabase();
        	db.beginTransaction();
        	String[] conditions = new String[1];
        	conditions[0] = "" + type.getValue();
        	cursor = db.query(tableName, null, "type=?", conditions, null, null, "timestamp asc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    configs.add(cursor.getString(cursor.getColumnIndex("config")));
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.endTransaction();
        }
        return configs;
	}
	
	/**
	 * Removes every row of this type with exactly this key, whatever its key2; on a failure the
	 * transaction is not marked successful, so nothing is deleted.
	 */
	public void deleteConfig(CacheType type, String key) {
	    Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
        	db = dbHelper.getWritableDatabase();
        	db.beginTransaction();
        	String[] conditions = new String[2];
        	conditions[0] = "" + type.getValue();
        	conditions[1] = key;
        	db.delete(tableName, "type=? and key=?", conditions);
        	db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.endTransaction();
        }
	}
	
	/**
	 * Upserts by type and key: the lookup and the write run in one transaction, so the check and
	 * the insert or update are applied together. A new row gets the current time as timestamp; an
	 * existing one keeps its own, and its key2 is left as it was because values holds no key2.
	 */
	public void saveConfig(CacheType type, String key, String config) {
	    Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
        	db = dbHelper.getWritableDatabase();
        	db.beginTransaction();
        	ContentValues values = new ContentValues();
        	values.put("type", type.getValue());
        	values.put("key", key);
        	values.put("config", config);
        	String[] conditions = new String[2];
        	conditions[0] = "" + type.getValue();
        	conditions[1] = key;
        	cursor = db.query(tableName, null, "type=? and key=?", conditions, null, null, null);
        	if (!cursor.moveToNext()) {
        		values.put("timestamp", System.currentTimeMillis());
        		db.insert(tableName, null, values);
        	} else {
        		db.update(tableName, values, "type=? and key=?", conditions);
        	}
        	db.setTransactionSuccessful();
        	
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.endTransaction();
        }
	}
	
	/**
	 * Upserts on all three of type, key and key2, so the same key saved under two different key2
	 * values yields two separate rows, and getConfig on that key then returns only one of them.
	 */
	public void saveConfigWithKey2(CacheType type, String key, String key2, String config) {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("type", type.getValue());
			values.put("key", key);
			values.put("key2", key2);
			values.put("config", config);
			String[] conditions = new String[3];
			conditions[0] = "" + type.getValue();
			conditions[1] = key;
			conditions[2] = key2;
			cursor = db.query(tableName, null, "type=? and key=? and key2=?", conditions, null, null, null);
			if (!cursor.moveToNext()) {
				values.put("timestamp", System.currentTimeMillis());
				db.insert(tableName, null, values);
			} else {
				db.update(tableName, values, "type=? and key=? and key2=?", conditions);
			}
			db.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.endTransaction();
		}
	}
	
	/**
	 * Removes every row of this type sharing this key2, which may span many different keys.
	 */
	public void deleteConfigByKey2(CacheType type, String key2) {
	    Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
        	db = dbHelper.getWritableDatabase();
        	db.beginTransaction();
        	String[] conditions = new String[2];
        	conditions[0] = "" + type.getValue();
        	conditions[1] = key2;
        	db.delete(tableName, "type=? and key2=?", conditions);
        	db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.endTransaction();
        }
	}
	
	/**
	 * Unlike saveConfigWithKey2 this matches on type and key only, so saving key k with key2 a and
	 * then with key2 b updates the same row and leaves its key2 equal to b.
	 */
	public void saveConfigByKey2(CacheType type, String key, String key2, String config) {
	    Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
        	db = dbHelper.getWritableDatabase();
        	db.beginTransaction();
        	ContentValues values = new ContentValues();
        	values.put("type", type.getValue());
        	values.put("key", key);
        	values.put("key2", key2);
        	values.put("config", config);
        	String[] conditions = new String[2];
        	conditions[0] = "" + type.getValue();
        	conditions[1] = key;
        	cursor = db.query(tableName, null, "type=? and key=?", conditions, null, null, null);
        	if (!cursor.moveToNext()) {
        		values.put("timestamp", System.currentTimeMillis());
        		db.insert(tableName, null, values);
        	} else {
        		db.update(tableName, values, "type=? and key=?", conditions);
        	}
        	db.setTransactionSuccessful();
        	
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.endTransaction();
        }
	}
	
	/**
	 * Returns the config of the first row with this type and key, or null when there is none or
	 * the read fails.
	 */
	public String getConfig(CacheType type, String key) { 
		Cursor cursor = null;
        SQLiteDatabase db = null;
        String config = null;
        try {
        	db = dbHelper.getReadableDatabase();
        	db.beginTransaction();
        	String[] conditions = new String[2];
        	conditions[0] = "" + type.getValue();
        	conditions[1] = key;
        	cursor = db.query(tableName, null, "type=? and key=?", conditions, null, null, null);
        	if (cursor != null) { 
	        	if (cursor.moveToFirst()) {
	        		config = cursor.getString(cursor.getColumnIndex("config"));
	        	}
        	}
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.endTransaction();
        }
        return config;
	}
	
	/**
	 * The key argument is matched against the key2 column; with several matching rows and no
	 * ordering, which row's config comes back is not fixed, and null is returned when none match.
	 */
	public String getConfigByKey2(CacheType type, String key) {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		String config = null;
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			String[] conditions = new String[2];
			conditions[0] = "" + type.getValue();
			conditions[1] = key;
			cursor = db.query(tableName, null, "type=? and key2=?", conditions, null, null, null);
			if (cursor != null) { 
				if (cursor.moveToFirst()) {
					config = cursor.getString(cursor.getColumnIndex("config"));
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.endTransaction();
		}
		return config;
	}
	
	/**
	 * True when code equals the Lights or ColorLights code; a null code gives false.
	 */
	public static boolean isLightDevice(String code) {
		return SubDev.Lights.getCode().equals(code) || SubDev.ColorLights.getCode().equals(code);
	}
	
	/**
	 * True only for the magnetometer and humiture codes, the same two that SensorType maps.
	 */
	public static boolean isSensorDevice(String code) {
		return SubDev.Magnetometer.getCode().equals(code) || SubDev.Humiture.getCode().equals(code);
	}
	
	/**
	 * Union of the socket, switch panel and two light codes.
	 */
	public static boolean isSocketOrLight(String code) {
		return isSocketOrPanel(code) || isLightDevice(code);
	}
	
	public static boolean isSocketOrPanel(String code) {
		return SubDev.SmartSocket.getCode().equals(code) || SubDev.SwitchPanel.getCode().equals(code);
	}
	
	/**
	 * Joins with an underscore, e.g. joinKey("dev1", "3") gives "dev1_3"; parts holding
	 * underscores can map two pairs to one string, such as ("a_b", "c") and ("a", "b_c").
	 */
	public static String joinKey(String key1, String key2) {
		return key1 + "_" + key2;
	}
	
	/**
	 * Same scheme for three parts: ("d", "s", "k") gives "d_s_k".
	 */
	public static String joinThreeKeys(String key1, String key2, String key3) {
		return key1 + "_" + key2 + "_" + key3;
	}
	
	/**
	 * Returns exactly what joinKey returns for the same arguments.
	 */
	public static String joinKeyAlt(String key1, String key2) {
		return key1 + "_" + key2;
	}
	
	/**
	 * Also identical in output to joinKey.
	 */
	public static String joinKeyBySuffix(String key1, String key2) {
		return key1 + "_" + key2;
	}
	
	/**
	 * Output matches joinKey too, so keys built by either helper refer to the same rows.
	 */
	public static String joinKeyPair(String key1, String key2) {
		return key1 + "_" + key2;
	}
	
	/**
	 * Builds the config text for a device: did, subdid and code are put unconditionally, while
	 * subkey is added only when non-null. The JSON names come from JsonKey, so renaming an enum
	 * constant changes the names in newly stored configs.
	 */
	public static String buildDeviceJson(String did, String subdid, String subkey, String code) {
		JSONObject obj = new JSONObject();
		try {
			obj.put(JsonKey.did.toString(), did);
			obj.put(JsonKey.subdid.toString(), subdid);
			obj.put(JsonKey.code.toString(), code);
			if (subkey != null)
				obj.put(JsonKey.subkey.toString(), subkey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
	
	/**
	 * Holds the same fields and null rule as buildDeviceJson; only the order in which they are put
	 * differs.
	 */
	public static String buildDeviceJsonWithSubKey(String did, String subdid, String subkey, String code) {
		JSONObject obj = new JSONObject();
		try {
			obj.put(JsonKey.did.toString(), did);
			obj.put(JsonKey.subdid.toString(), subdid);
			if (subkey != null)
				obj.put(JsonKey.subkey.toString(), subkey);
			obj.put(JsonKey.code.toString(), code);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
	
	/**
	 * Only did and subdid, with no code or subkey.
	 */
	public static String buildDeviceSubJson(String did, String subdid) {
		JSONObject obj = new JSONObject();
		try {
			obj.put(JsonKey.did.toString(), did);
			obj.put(JsonKey.subdid.toString(), subdid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
	
	/**
	 * Pairs a sid with its did, putting sid first.
	 */
	public static String buildSidJson(String did, String sid) {
		JSONObject obj = new JSONObject();
		try {
			obj.put(JsonKey.sid.toString(), sid);
			obj.put(JsonKey.did.toString(), did);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
	
}
