/*
 * Stores sensor linkage rules in the nslinkage table, using the database helper obtained for the
 * stored XMPP username. Each column value is encrypted through CryptoUtil on write and decrypted
 * on read. Lookups by name, did or sub_did try case-converted forms of the key, each encrypted
 * separately, and SQLite then matches the resulting strings exactly. Each method wraps its
 * database work in a transaction; caught exceptions are printed, and the method then returns -1,
 * an empty or partial list, or null. loadRosterStrategies joins the stored rules to devices from
 * DeviceDataManager and sorts each device's rules with LinkRecordComparator, while reencryptAll
 * rewrites every row through CryptoUtil.transform.
 */
package com.sn.vhome.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.sn.vhome.model.Device2;
import com.sn.vhome.model.ne500.RosterStrategyRecord;
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.model.sensor.SensorLinkage;
import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** 联动规则存储器 */
public class LinkDao {

	/**
	 * Every method opens the database through this helper.
	 */
	private DatabaseHelper dbHelper;
	/**
	 * Every query, insert, update and delete in this class targets this table.
	 */
	private String tableName = "nslinkage";
	/**
	 * Passed to CryptoUtil on every encrypt and decrypt call, and to the device managers used by
	 * loadRosterStrategies.
	 */
	private Context context;

	public LinkDao(Context context) {
		// Falls back to "vhome" when no username is stored, and the helper is fetched with
		// whichever name results.
		String username = PreferenceUtils.getPreferences("nexuc_preferences").getString("XMPP_USERNAME", "vhome");
		dbHelper = DatabaseHelper.getInstance(context, username);
		this.context = context;
	}

	/**
	 * 按encrypt对所有联动规则重新加密或解密
	 * @return 处理的记录数
	 */
	public int reencryptAll(boolean encrypt) {
		SQLiteDatabase db = null;
		// All rows are gathered before any update, so the cursor is closed before the table is
		// written; each map holds one row's transformed values keyed by column, with the row id
		// under "_id".
		ArrayList<Map<String, String>> encryptItems = new ArrayList<Map<String, String>>();
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			Cursor cursor = db.query(tableName, null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				Map<String, String> item = new HashMap<String, String>();
				item.put("_id", cursor.getString(cursor.getColumnIndex("id")));
				// Every text column except id goes through CryptoUtil.transform with the same
				// flag, so the whole row moves to one form.
				item.put("lid", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("lid")), encrypt));
				item.put("did", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("did")), encrypt));
				item.put("sub_did", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("sub_did")), encrypt));
				item.put("name", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("name")), encrypt));
				item.put("link_options", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("link_options")), encrypt));
				item.put("link_actions", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("link_actions")), encrypt));
				encryptItems.add(item);
			}
			cursor.close();
			ContentValues values = new ContentValues();
			Iterator<Map<String, String>> iterator = encryptItems.iterator();
			while (iterator.hasNext()) {
				Map<String, String> item = iterator.next();
				values.clear();
				values.put("lid", item.get("lid"));
				values.put("did", item.get("did"));
				values.put("sub_did", item.get("sub_did"));
				values.put("name", item.get("name"));
				values.put("link_options", item.get("link_options"));
				values.put("link_actions", item.get("link_actions"));
				// Rows are matched by their id, so each update hits exactly the row that was read
				// even though all its other columns change.
				db.update(tableName, values, "id=?", new String[] { item.get("_id") });
			}
			// Only reached when every update ran; otherwise endTransaction rolls back all rows
			// together.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
		// The count is the number of rows read, taken after the transaction has ended whether or
		// not it committed.
		int count = encryptItems.size();
		encryptItems.clear();
		return count;
	}

	/**
	 * 保存联动规则
	 * @return -1失败
	 */
	public long saveLink(SensorLinkage sensorLinkage) {
		long insertId = -1;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		// Without a name or device id, nothing is written and -1 is returned.
		if (sensorLinkage != null && sensorLinkage.getName() != null && sensorLinkage.getDeviceId() != null) {
			ContentValues values = new ContentValues();
			String strpwdHex48 = CryptoUtil.encryptIfEnabled(context, sensorLinkage.getName());
			// Upper- and lower-case forms of the name are encrypted separately so an existing row
			// matches whichever case it was stored in. The name as given is matched as well.
			String strpwdHex48_1 = CryptoUtil.encryptIfEnabled(context, sensorLinkage.getName().toUpperCase(Locale.getDefault()));
			String strpwdHex48_2 = CryptoUtil.encryptIfEnabled(context, sensorLinkage.getName().toLowerCase(Locale.getDefault()));
			String devIdX = CryptoUtil.encryptIfEnabled(context, sensorLinkage.getDeviceId());

			// lid always stores the name as given, even when the existing row was found under a
			// case-converted form.
			values.put("lid", strpwdHex48);
			values.put("did", devIdX);
			// Optional columns are put only when non-null, so an update keeps the stored value of
			// an absent field and an insert leaves it unset.
			if (sensorLinkage.getSceneId() != null) {
				values.put("sub_did", CryptoUtil.encryptIfEnabled(context, sensorLinkage.getSceneId()));
			}
			if (sensorLinkage.getAlias() != null) {
				values.put("name", CryptoUtil.encryptIfEnabled(context, sensorLinkage.getAlias()));
			}
			if (sensorLinkage.getOptions() != null) {
				values.put("link_options", CryptoUtil.encryptIfEnabled(context, sensorLinkage.getOptions()));
			}
			if (sensorLinkage.getLinkActions() != null) {
				values.put("link_actions", CryptoUtil.encryptIfEnabled(context, sensorLinkage.getLinkActions()));
			}
			try {
				db = dbHelper.getWritableDatabase();
				db.beginTransaction();
				String strSelection = "lid=? or lid=? or lid=?";
				String[] selArgs = { strpwdHex48, strpwdHex48_1, strpwdHex48_2 };
				cursor = db.query(tableName, null, strSelection, selArgs, null, null, null);
				// On a match the result is the number of rows updated, which can exceed 1 if
				// several case forms are stored. Otherwise it is the new row id from insert, or -1
				// if the insert fails.
				if (cursor != null && cursor.moveToNext()) {
					insertId = db.update(tableName, values, strSelection, selArgs);
				} else {
					insertId = db.insert(tableName, "lid", values);
				}
				// The lookup and the write commit together as one unit.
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
		}
		return insertId;
	}

	/**
	 * 记录所有联动规则
	 * @return -1为失败
	 */
	public long saveLinks(List<SensorLinkage> linkageList) {
		long insertId = -1;
		// A null or empty list returns -1; otherwise the sum starts at 0.
		if (linkageList != null && linkageList.size() != 0) {
			insertId = 0;
			for (SensorLinkage sensorLinkage : linkageList) {
				long rt = saveLink(sensorLinkage);
				// Failed saves are skipped, and the sum mixes insert row ids with update counts:
				// results 5, -1 and 1 give 6.
				if (rt != -1) {
					insertId += rt;
				}
			}
		}
		return insertId;
	}

	/**
	 * 获取所有联动规则
	 */
	public List<RosterStrategyRecord> loadRosterStrategies() {
		SQLiteDatabase db = null;
		List<RosterStrategyRecord> strategyRecords = new ArrayList<RosterStrategyRecord>();
		Map<String, RosterStrategyRecord> recordMap = new HashMap<String, RosterStrategyRecord>();
		// One record is created for each device of type 0x05 before any rule is read, so devices
		// without rules still appear in the result.
		List<Device2> rosterDevices = DeviceDataManager.getInstance(context).getDevicesByType(0x05);
		for (Device2 rosterDevice : rosterDevices) {
			RosterStrategyRecord strategyRecord = new RosterStrategyRecord();
			strategyRecord.setNid(rosterDevice.nid);
			strategyRecord.setDid(rosterDevice.did);
			strategyRecord.setRosterType(rosterDevice.deviceType);
			strategyRecord.setGwName(rosterDevice.deviceName);
			// Keyed by did, so a later device with the same did replaces an earlier one.
			recordMap.put(strategyRecord.getDid(), strategyRecord);
		}
		Cursor c = null;
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			// Sorting by lid here orders the stored, possibly encrypted strings; the final order
			// comes from the per-device sort below.
			c = db.query(tableName, null, null, null, null, null, "lid desc");
			DeviceStore deviceStore = new DeviceStore(context);
			while (c.moveToNext()) {
				SensorLinkage sensorLinkage = new SensorLinkage();
				sensorLinkage.setName(CryptoUtil.decryptIfEnabled(context, c.getString(c.getColumnIndex("lid"))));
				sensorLinkage.setSceneId(CryptoUtil.decryptIfEnabled(context, c.getString(c.getColumnIndex("sub_did"))));
				sensorLinkage.setDeviceId(CryptoUtil.decryptIfEnabled(context, c.getString(c.getColumnIndex("did"))));
				sensorLinkage.setAlias(CryptoUtil.decryptIfEnabled(context, c.getString(c.getColumnIndex("name"))));
				sensorLinkage.setOptions(CryptoUtil.decryptIfEnabled(context, c.getString(c.getColumnIndex("link_options"))));
				sensorLinkage.setLinkActions(CryptoUtil.decryptIfEnabled(context, c.getString(c.getColumnIndex("link_actions"))));
				// Product id and sensor type are filled from the DeviceStore entry matching the
				// rule's did and sub_did, and are left unset when none is found.
				SensorDevice sensorDevice = deviceStore.findDevice(sensorLinkage.getDeviceId(),sensorLinkage.getSceneId());
				if (sensorDevice != null) {
					sensorLinkage.setMode(sensorDevice.getProductId());
					sensorLinkage.setSensorType(sensorDevice.getSensorType());
				}
				// Rules are attached by an exact did match against the device map, and a rule
				// whose did matches no device is dropped.
				if (recordMap.containsKey(sensorLinkage.getDeviceId())) {
					recordMap.get(sensorLinkage.getDeviceId()).addStrategy(sensorLinkage);
				}
			}
			// The map's value order is not defined, so records come back in no particular device
			// order.
			strategyRecords.addAll(recordMap.values());
			db.setTransactionSuccessful();
			for (RosterStrategyRecord rosterStrategyRecord : strategyRecords) {
				if (rosterStrategyRecord.getStrategyList() != null) {
					// Each device's rules are sorted by name, ascending.
					Collections.sort(rosterStrategyRecord.getStrategyList(), new LinkRecordComparator(this));
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			if (db != null) {
				db.endTransaction();
			}
		}
		// After an error the list is empty unless the failure came during sorting, in which case
		// all records are present.
		return strategyRecords;
	}

	/**
	 * 根据did查找联动规则
	 */
	public List<SensorLinkage> findLinksByDid(String did) {
		// A null or blank did returns an empty list without touching the database.
		if (did == null || did.trim().length() <= 0) {
			return new ArrayList<SensorLinkage>();
		}
		SQLiteDatabase db = null;
		List<SensorLinkage> linkageList = new ArrayList<SensorLinkage>();
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			String strSelection = "did=? or did=?";
			// Only the upper- and lower-case forms of did are encrypted as arguments, not the form
			// as given.
			String strpwdHex48 = CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault()));
			String strpwdHex48_2 = CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault()));
			String[] selectionArgs = { strpwdHex48, strpwdHex48_2 };
			cursor = db.query(tableName, null, strSelection, selectionArgs, null, null, null);
			while (cursor.moveToNext()) {
				// Each row is decrypted column by column into a SensorLinkage; unlike
				// loadRosterStrategies, mode and sensor type are not filled.
				SensorLinkage sensorLinkage = new SensorLinkage();
				sensorLinkage.setName(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("lid"))));
				sensorLinkage.setSceneId(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("sub_did"))));
				sensorLinkage.setDeviceId(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("did"))));
				sensorLinkage.setAlias(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("name"))));
				sensorLinkage.setOptions(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("link_options"))));
				sensorLinkage.setLinkActions(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("link_actions"))));
				linkageList.add(sensorLinkage);
			}
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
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
		// After an error, the rows read so far are returned.
		return linkageList;
	}

	/**
	 * 根据did和子did查找联动规则
	 */
	public List<SensorLinkage> findLinksByDidAndSubDid(String did, String sDid) {
		// Unlike findLinksByDid, a null or blank did or sub-did returns null rather than an empty
		// list, so callers must check for null.
		if (did == null || did.trim().length() <= 0 || sDid == null || sDid.trim().length() <= 0) {
			return null;
		}
		SQLiteDatabase db = null;
		List<SensorLinkage> linkageList = new ArrayList<SensorLinkage>();
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			// A row must match one case form of did and one of sub_did: for did "aB" and sub-did
			// "c1" the arguments are the encrypted "AB", "ab", "C1" and "c1".
			String strSelection = "(did=? or did=?) and (sub_did=? or sub_did=?)";
			String strpd = CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault()));
			String strpd2 = CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault()));
			String strpwdHex81 = CryptoUtil.encryptIfEnabled(context, sDid.toUpperCase(Locale.getDefault()));
			String strpwdHex812 = CryptoUtil.encryptIfEnabled(context, sDid.toLowerCase(Locale.getDefault()));
			String[] selectionArgs = { strpd, strpd2, strpwdHex81, strpwdHex812 };
			cursor = db.query(tableName, null, strSelection, selectionArgs, null, null, null);
			while (cursor.moveToNext()) {
				SensorLinkage sensorLinkage = new SensorLinkage();
				sensorLinkage.setName(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("lid"))));
				sensorLinkage.setSceneId(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("sub_did"))));
				sensorLinkage.setAlias(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("name"))));
				sensorLinkage.setDeviceId(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("did"))));
				sensorLinkage.setOptions(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("link_options"))));
				sensorLinkage.setLinkActions(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("link_actions"))));
				linkageList.add(sensorLinkage);
			}
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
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
		return linkageList;
	}

	/**
	 * 删除联动规则
	 * @return -1为失败
	 */
	public int deleteByLid(String lid) {
		SQLiteDatabase db = null;
		// A null lid is replaced by the empty string so the case conversions below can run.
		if (lid == null) {
			lid = "";
		}
		// Lower-case, upper-case and given forms are all matched, as in saveLink and updateLink.
		String strSelection = "lid=? or lid=? or lid=?";
		String strpd = CryptoUtil.encryptIfEnabled(context, lid.toLowerCase(Locale.getDefault()));
		String strpd2 = CryptoUtil.encryptIfEnabled(context, lid.toUpperCase(Locale.getDefault()));
		String strpd3 = CryptoUtil.encryptIfEnabled(context, lid);
		String[] selectionArgs = { strpd, strpd2, strpd3 };
		int delId = -1;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// The result is the number of rows deleted (0 when none match) and stays -1 only when
			// an exception is caught.
			delId = db.delete(tableName, strSelection, selectionArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
		return delId;
	}

	/**
	 * 更新联动规则
	 * @return -1为失败
	 */
	public long updateLink(SensorLinkage sensorLinkage) {
		long updateId = -1;
		// Only the name is required. Unlike saveLink, no row is inserted when none matches, and
		// the result is then 0.
		if (sensorLinkage != null && sensorLinkage.getName() != null) {
			SQLiteDatabase db = null;
			ContentValues values = new ContentValues();
			String strpHex = CryptoUtil.encryptIfEnabled(context, sensorLinkage.getName());
			String strpHex2 = CryptoUtil.encryptIfEnabled(context, sensorLinkage.getName().toUpperCase(Locale.getDefault()));
			String strpHex3 = CryptoUtil.encryptIfEnabled(context, sensorLinkage.getName().toLowerCase(Locale.getDefault()));
			String devIdX = CryptoUtil.encryptIfEnabled(context, sensorLinkage.getDeviceId());
			values.put("lid", strpHex);
			// did is always written, so the update replaces the stored device id with the one in
			// sensorLinkage.
			values.put("did", devIdX);
			if (sensorLinkage.getSceneId() != null) {
				values.put("sub_did", CryptoUtil.encryptIfEnabled(context, sensorLinkage.getSceneId()));
			}
			if (sensorLinkage.getAlias() != null) {
				values.put("name", CryptoUtil.encryptIfEnabled(context, sensorLinkage.getAlias()));
			}
			if (sensorLinkage.getOptions() != null) {
				values.put("link_options", CryptoUtil.encryptIfEnabled(context, sensorLinkage.getOptions()));
			}
			if (sensorLinkage.getLinkActions() != null) {
				values.put("link_actions", CryptoUtil.encryptIfEnabled(context, sensorLinkage.getLinkActions()));
			}
			try {
				db = dbHelper.getWritableDatabase();
				db.beginTransaction();
				String strSelection = "lid=? or lid=? or lid=?";
				// Rows are found by the name as given or its upper- or lower-case form, and lid is
				// rewritten with the name as given.
				String[] selectionArgs = { strpHex, strpHex2, strpHex3 };
				// The number of rows changed, or -1 if an exception is caught.
				updateId = db.update(tableName, values, strSelection, selectionArgs);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.endTransaction();
				}
			}
		}
		return updateId;
	}

	/**
	 * 按did删除联动规则
	 * @return 删除条数，-1为失败
	 */
	public int deleteByDid(String did) {
		SQLiteDatabase db = null;
		String strSelection = "did=? or did=?";
		// did must not be null: the case conversion runs before the try block, so a null throws to
		// the caller instead of returning -1.
		String strpd = CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault()));
		String strpd2 = CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault()));
		String[] selectionArgs = { strpd, strpd2 };
		int delId = -1;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// Only the upper- and lower-case forms of did are matched, and the count of deleted
			// rows is returned.
			delId = db.delete(tableName, strSelection, selectionArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
		return delId;
	}

	/**
	 * 按子设备did删除联动规则
	 * @return 删除条数，-1为失败
	 */
	public int deleteBySubDid(String sDid) {
		SQLiteDatabase db = null;
		String strSelection = "sub_did=? or sub_did=?";
		// As in deleteByDid, sDid must not be null because the conversion happens before the try
		// block.
		String strpd = CryptoUtil.encryptIfEnabled(context, sDid.toUpperCase(Locale.getDefault()));
		String strpd2 = CryptoUtil.encryptIfEnabled(context, sDid.toLowerCase(Locale.getDefault()));
		String[] selectionArgs = { strpd, strpd2 };
		int delId = -1;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// Removes every rule whose sub_did matches either case form, whatever its did.
			delId = db.delete(tableName, strSelection, selectionArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
		return delId;
	}
}
