/*
 * Keeps device records in the SQLite table nidevice, one row per did and sub_did pair, and maps
 * them to and from DeviceInfo2. Text columns are passed through CryptoUtil.encryptIfEnabled when
 * written and decryptIfEnabled when read. Flags and enums are stored as 0 or 1 integers, and
 * dev_type is stored as given. Most lookups pass each did, sub_did or mac in both upper and lower
 * case, each through CryptoUtil, and match either form. Each method that touches the database
 * opens its own transaction, commits only after its last statement succeeds and ends it in
 * finally, so an exception rolls back all of that method's writes. migrateAllDevices rewrites the
 * stored text columns in place with CryptoUtil.transform.
 */
package com.sn.vhome.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.HasNewVersionState;
import com.sn.vhome.model.device.ShareState;
import com.sn.vhome.model.device.TransferType;
import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DeviceDatabase {
	public static final String CLASS_NAME = DeviceDatabase.class.getCanonicalName();
	/**
	 * Obtained once in the constructor and shared by every method; each method asks it for a
	 * database and opens its own transaction.
	 */
	private DatabaseHelper dbHelper;
	/**
	 * Passed to every CryptoUtil.encryptIfEnabled and decryptIfEnabled call in this class.
	 */
	private Context context;
	/**
	 * Every query, update, delete and raw statement below targets this table.
	 */
	private String tableName = "nidevice";
	
	public DeviceDatabase(Context context){
		// The username is read only once, here, and handed to DatabaseHelper.getInstance; "vhome"
		// is used when the preference holds none. A later change to the preference does not reach
		// an existing instance.
		String xmppUsername=PreferenceUtils.getPreferences("nexuc_preferences").
				getString("XMPP_USERNAME", "vhome");
		dbHelper=DatabaseHelper.getInstance(context, xmppUsername);
		this.context=context;
	}

	/**
	 * 转换所有设备记录的存储格式
	 * @return 处理的记录数
	 */
	public int migrateAllDevices(boolean toTest){
		// Reads every row, runs 13 text columns through CryptoUtil.transform with toTest, then
		// writes the results back. All of this happens inside one transaction.
		SQLiteDatabase db = null;
		int updateCounts=0;
		// Holds one map per row. All rows are collected before any update, so the cursor is closed
		// before writing starts.
		ArrayList<Map<String, String>> allNewData=new ArrayList<Map<String, String>>();
		try{
			// 读出所有数据
			db=dbHelper.getReadableDatabase();
			db.beginTransaction();
			String selection = null;
			String selectionArgs[] = null;
			// dev_type is queried but is neither transformed nor written back. Only the 13 text
			// columns below are migrated.
			Cursor cursor=db.query(tableName,new String[] { "did",
					"sub_did","sub_nid",
					"dev_type",
					"dev_type_name",
					"mac",
					"name",
					"share_key",
					"software_ver",
					"ip_addr",
					"hardware_ver",
					"new_ver",
					"new_description",
					"map"}, 
					selection, selectionArgs, null, null, null);
			while (cursor.moveToNext()) {
				Map<String, String> onePieceData=new HashMap<String, String>();
				// _did and _subDid keep the values exactly as stored. The update must find the row
				// by what is on disk now, not by the transformed values it is about to write.
				onePieceData.put("_did", cursor.getString(cursor
						.getColumnIndex("did")));
				onePieceData.put("_subDid", cursor.getString(cursor.
						getColumnIndex("sub_did")));

				onePieceData.put("did", CryptoUtil.transform(
						cursor.getString(cursor
								.getColumnIndex("did")),
						toTest
				));
				onePieceData.put("sub_did", CryptoUtil.transform(
						cursor.getString(cursor
								.getColumnIndex("sub_did")),
						toTest
				));
				onePieceData.put("sub_nid", CryptoUtil.transform(
						cursor.getString(cursor
								.getColumnIndex("sub_nid")),
						toTest
				));
				onePieceData.put("dev_type_name", CryptoUtil.transform(
						cursor.getString(cursor
								.getColumnIndex("dev_type_name")),
						toTest
				));
				onePieceData.put("mac", CryptoUtil.transform(
						cursor.getString(cursor
								.getColumnIndex("mac")),
						toTest
				));
				onePieceData.put("name", CryptoUtil.transform(
						cursor.getString(cursor
								.getColumnIndex("name")),
						toTest
				));
				onePieceData.put("share_key", CryptoUtil.transform(
						cursor.getString(cursor
								.getColumnIndex("share_key")),
						toTest
				));

				
				onePieceData.put("software_ver", CryptoUtil.transform(
						cursor.getString(cursor
								.getColumnIndex("software_ver")),
						toTest
				));
				onePieceData.put("ip_addr", CryptoUtil.transform(
						cursor.getString(cursor
								.getColumnIndex("ip_addr")),
						toTest
				));
				onePieceData.put("hardware_ver", CryptoUtil.transform(
						cursor.getString(cursor
								.getColumnIndex("hardware_ver")),
						toTest
				));
				onePieceData.put("new_ver", CryptoUtil.transform(
						cursor.getString(cursor
								.getColumnIndex("new_ver")),
						toTest
				));
				onePieceData.put("new_description", CryptoUtil.transform(
						cursor.getString(cursor
								.getColumnIndex("new_description")),
						toTest
				));
				onePieceData.put("map", CryptoUtil.transform(
						cursor.getString(cursor
								.getColumnIndex("map")),
						toTest
				));
				allNewData.add(onePieceData);
			}
			cursor.close();

			// 更新回数据库中
			ContentValues values = new ContentValues();
			for (Map<String, String> oneData : allNewData) {
				// One ContentValues is reused for all rows. Clearing it keeps any value from
				// carrying over from the previous row.
				values.clear();

				values.put("did", oneData.get("did"));
				values.put("sub_did", oneData.get("sub_did"));
				values.put("sub_nid", oneData.get("sub_nid"));
				values.put("dev_type_name", oneData.get("dev_type_name"));
				values.put("mac", oneData.get("mac"));
				values.put("name", oneData.get("name"));
				values.put("software_ver", oneData.get("software_ver"));
				values.put("share_key", oneData.get("share_key"));
				values.put("ip_addr", oneData.get("ip_addr"));
				values.put("hardware_ver", oneData.get("hardware_ver"));
				values.put("new_ver", oneData.get("new_ver"));
				values.put("new_description", oneData.get("new_description"));
				values.put("map", oneData.get("map"));

				// Matches the exact stored did and sub_did, with no case variants, because these
				// came straight from the table.
				db.update(tableName, values, "did=? and sub_did=?",
						new String[] { oneData.get("_did"),
								oneData.get("_subDid") });
			}
			// Reached only when every update ran. Otherwise endTransaction in finally rolls back
			// all rows together.
			db.setTransactionSuccessful();
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			if(db!=null) db.endTransaction();
		}
		// The count is the number of rows read, taken after the transaction has ended.
		updateCounts = allNewData.size();
		allNewData.clear();
		return updateCounts;
	}

	/**
	 * Deletes every row, of any sub_did, under did in its upper- or lower-case form. Returns the
	 * deleted count, or -1 if anything throws, including a null did at toUpperCase.
	 */
	protected long deleteDevice(String did) {
		SQLiteDatabase db = null;
		long result = -1;
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			String where = "did=? or did=?";
			// Example: did "ab12" gives arguments from "AB12" and "ab12", so a row written from
			// "Ab12" matches neither.
			String did_upper = CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault()));
			String did_lower = CryptoUtil.encryptIfEnabled(context,did.toLowerCase(Locale.getDefault()));
			String[] whereArgs = new String[] { did_upper, did_lower };
			result = db.delete(tableName, where, whereArgs);
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(db!=null) db.endTransaction();
		}
		return result;
	}
	/**
	 * Inserts the device under did, or updates it when a row with the same did and sub_did already
	 * exists in either case form. Returns the new row id, the updated row count, or -1 for a null
	 * argument or any exception.
	 */
	protected long saveDevice(String did, DeviceInfo2 device) {
		long result = -1;
		if (did == null || device == null)
			return result;
		ContentValues values = new ContentValues();
		values.put("did", CryptoUtil.encryptIfEnabled(context,did));
		values.put("sub_did", CryptoUtil.encryptIfEnabled(context,device.getSubDid()));
		values.put("sub_nid", CryptoUtil.encryptIfEnabled(context,device.getSubNid()));
		values.put("dev_type", device.getDeviceType());

		// Optional text columns are put only when non-null. An update then keeps their stored
		// values, and an insert leaves them at the column default.
		if (device.getDeviceTypeName() != null)
			values.put("dev_type_name", CryptoUtil.encryptIfEnabled(context,
					device.getDeviceTypeName()));
		if (device.getMac() != null)
			values.put("mac", CryptoUtil.encryptIfEnabled(context, device.getMac()));
		if (device.getDisplayText() != null)
			values.put("name",
					CryptoUtil.encryptIfEnabled(context, device.getDisplayText()));
		// Any transfer type other than down, null included, is stored as 1.
		values.put("state",
				device.getTransferType() == TransferType.down ? 0 : 1);
		values.put("wifi_param_synced", device.isEnabled() ? 1 : 0);// bool类型用int表示
		values.put("share_key", CryptoUtil.encryptIfEnabled(context,
				device.getShareKey()));
		values.put("is_sub_dev", device.isSubDevice() ? 1 : 0);

		if (device.getSoftwareVersion() != null)
			values.put("software_ver", CryptoUtil.encryptIfEnabled(context,
					device.getSoftwareVersion()));
		if (device.getIpAddress() != null)
			values.put("ip_addr",
					CryptoUtil.encryptIfEnabled(context, device.getIpAddress()));
		if (device.getHardwareVersion() != null)
			values.put("hardware_ver", CryptoUtil.encryptIfEnabled(context,
					device.getHardwareVersion()));

		values.put("has_new_ver",
				device.getHasNewVersion() == HasNewVersionState.has ? 1 : 0);
		if (device.getNewVersion() != null)
			values.put("new_ver",
					CryptoUtil.encryptIfEnabled(context, device.getNewVersion()));
		if (device.getNewDescription() != null)
			values.put("new_description",
					CryptoUtil.encryptIfEnabled(context, device.getNewDescription()));

		values.put("new_upgrade_result", device.isUpgradeResult() ? 1 : 0);
		values.put("share",
				device.getShareState() == ShareState.share ? 1 : 0);
		// Every save writes notify as 0, so re-saving an existing device clears a flag set earlier
		// by setNotify.
		values.put("notify", 0);//不通知

		if (device.getMap() != null)
			values.put("map", CryptoUtil.encryptIfEnabled(context,device.getMap()));

		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();

			// The parentheses matter because AND binds tighter than OR. Without them, a row would
			// match on the upper-case did alone or on the lower-case sub_did alone.
			String where = "(did=? or did = ? )and (sub_did=? or sub_did=? ) ";
			// A null getSubDid throws here, inside the try, and the method returns -1 with nothing
			// written.
			String[] whereArgs = new String[] {
					CryptoUtil.encryptIfEnabled(context,did.toUpperCase(Locale.getDefault())),
					CryptoUtil.encryptIfEnabled(context,did.toLowerCase(Locale.getDefault())),
					CryptoUtil.encryptIfEnabled(context,device.getSubDid().toUpperCase(Locale.getDefault())),
					CryptoUtil.encryptIfEnabled(context,device.getSubDid().toLowerCase(Locale.getDefault())) };
			// The existence check and the write share one transaction, so an exception between
			// them rolls back both.
			Cursor cursor = db.query(tableName, null, where, whereArgs, null,
					null, null);
			// 已存在则更新，否则插入
			if (cursor.moveToNext()) {
				// Uses the same where clause as the check, so every matching row is overwritten
				// and the result is their count.
				result = db.update(tableName, values, where, whereArgs);
			} else {
				// "did" is the column insert may set to NULL if values were empty. insert returns
				// the new row id, or -1 on failure.
				result = db.insert(tableName, "did", values);
			}
			cursor.close();

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(db!=null) db.endTransaction();
		}

		return result;
	}

	/**
	 * Deletes rows under did in either case form, narrowed by dev_type when deviceType is given. A
	 * null deviceType deletes them all. Returns the deleted count, or -1 on any exception.
	 */
	protected long deleteDevicesByType(String did, Integer deviceType) {
		SQLiteDatabase db = null;
		long result = -1;
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			String where = "did=? or did=?";
			String didUpper = CryptoUtil.encryptIfEnabled(context,
					did.toUpperCase(Locale.getDefault()));
			String didLower = CryptoUtil.encryptIfEnabled(context,did.toLowerCase(Locale.getDefault()));
			String[] whereArgs = new String[] {
					didUpper,
					didLower };
			// 类型为 7 时只删除该类型，否则只删除其他类型
			if(deviceType != null){
				// Only 7 selects its own type. Every other value deletes all rows whose type is
				// not 7; for example, deviceType 3 also deletes rows of type 5 and keeps those of
				// type 7.
				if(deviceType == 7){
					where = "(" + where + ") and dev_type=?";
					whereArgs = new String[] {
							didUpper,
							didLower,
							String.valueOf(deviceType) };
				} else {
					where = "(" + where + ") and dev_type<>?";
					whereArgs = new String[] {
							didUpper,
							didLower,
							String.valueOf(7) };
				}
			}
			result = db.delete(tableName, where, whereArgs);
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(db!=null) db.endTransaction();
		}
		return result;
	}

	/**
	 * Updates only and never inserts. Returns the number of rows changed, 0 when no row matches,
	 * or -1 for a null argument or an exception.
	 */
	protected long updateDevice(String did, String subDid,
			DeviceInfo2 device) {
		if (did == null || subDid == null || device == null)
			return -1;
		ContentValues values = new ContentValues();
		values.put("did", CryptoUtil.encryptIfEnabled(context,did));
		values.put("sub_did", CryptoUtil.encryptIfEnabled(context,device
				.getSubDid()));
		values.put("dev_type", device.getDeviceType());

		// Unlike saveDevice, this method skips sub_nid, state, share_key and has_new_ver when they
		// are null. Those stored values survive a partially filled DeviceInfo2.
		if (device.getSubNid() != null)
			values.put("sub_nid", CryptoUtil.encryptIfEnabled(context,
					device.getSubNid()));
		if (device.getDeviceTypeName() != null)
			values.put("dev_type_name", CryptoUtil.encryptIfEnabled(context,
					device.getDeviceTypeName()));
		if (device.getMac() != null)
			values.put("mac", CryptoUtil.encryptIfEnabled(context, device.getMac()));
		if (device.getDisplayText() != null)
			values.put("name",
					CryptoUtil.encryptIfEnabled(context, device.getDisplayText()));
		if (device.getTransferType() != null)
			values.put("state",
					device.getTransferType() == TransferType.down ? 0 : 1);
		// Booleans cannot be null, so wifi_param_synced, is_sub_dev and new_upgrade_result are
		// always overwritten.
		values.put("wifi_param_synced", device.isEnabled() ? 1 : 0);// bool类型用int表示
		if (device.getShareKey() != null)
			values.put("share_key", CryptoUtil.encryptIfEnabled(context,device.getShareKey()));
		values.put("is_sub_dev", device.isSubDevice() ? 1 : 0);

		if (device.getSoftwareVersion() != null)
			values.put("software_ver", CryptoUtil.encryptIfEnabled(context,device.getSoftwareVersion()));
		if (device.getIpAddress() != null)
			values.put("ip_addr",
					CryptoUtil.encryptIfEnabled(context,device.getIpAddress()));
		if (device.getHardwareVersion() != null)
			values.put("hardware_ver", CryptoUtil.encryptIfEnabled(context,device.getHardwareVersion()));

		if (device.getHasNewVersion() != null)
			values.put("has_new_ver",
					device.getHasNewVersion() == HasNewVersionState.has ? 1 : 0);
		if (device.getNewVersion() != null)
			values.put("new_ver",
					CryptoUtil.encryptIfEnabled(context,device.getNewVersion()));
		if (device.getNewDescription() != null)
			values.put("new_description",
					CryptoUtil.encryptIfEnabled(context,device.getNewDescription()));

		values.put("new_upgrade_result", device.isUpgradeResult() ? 1 : 0);
		// share is written as 0 whenever the state is not share, null included.
		values.put("share",
				device.getShareState() == ShareState.share ? 1 : 0);
		
		if (device.getMap() != null)
			values.put("map", CryptoUtil.encryptIfEnabled(context,device.getMap()));

		// notify is not in values, so this update keeps whatever setNotify stored.
		SQLiteDatabase db = null;
		long result = -1;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			String where = "(did=? or did = ? )and (sub_did=? or sub_did=? ) ";
			String[] whereArgs = new String[] {
					CryptoUtil.encryptIfEnabled(context,did.toUpperCase(Locale.getDefault())),
					CryptoUtil.encryptIfEnabled(context,did.toLowerCase(Locale.getDefault())),
					CryptoUtil.encryptIfEnabled(context,device.getSubDid().toUpperCase(Locale.getDefault())),
					CryptoUtil.encryptIfEnabled(context,device.getSubDid().toLowerCase(Locale.getDefault())) };
			result = db.update(tableName, values, where, whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(db!=null) db.endTransaction();
		}
		return result;
	}
	
	/**
	 * Renames a single sub-device. The name passes through CryptoUtil like the other
	 * columns. sub_did is rewritten in exactly the case the caller passed.
	 */
	protected long updateSubDeviceName(String did,String subDid,String name){
		long result = -1;
		if(subDid==null||name==null||did==null)
			return result;
		ContentValues values=new ContentValues();
		values.put("sub_did", CryptoUtil.encryptIfEnabled(context,subDid));
		values.put("name", CryptoUtil.encryptIfEnabled(context,name));
		
		SQLiteDatabase db=null;
		try{
			db=dbHelper.getWritableDatabase();
			db.beginTransaction();
			// Both did and sub_did must match in one of their case forms. Returns the updated row
			// count, 0 when none match, or -1 on an exception.
			String where="(did=? or did=?) and (sub_did=? or sub_did=?) ";
			String[] whereArgs=new String[]{CryptoUtil.encryptIfEnabled(context,did.toUpperCase(Locale.getDefault())),
					CryptoUtil.encryptIfEnabled(context,did.toLowerCase(Locale.getDefault())),CryptoUtil.encryptIfEnabled(context,subDid.toUpperCase(Locale.getDefault())),
					CryptoUtil.encryptIfEnabled(context,subDid.toLowerCase(Locale.getDefault()))};
			result = db.update(tableName, values, where, whereArgs);
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db!=null)
				db.endTransaction();
		}
		return result;
	}

	/**
	 * Sets notify to 1 or 0 on the matching did and sub_did rows and rewrites both keys in the
	 * caller's case. Returns rows updated, 0 when none match because nothing is inserted, or -1 on
	 * null input or an exception.
	 */
	public long setNotify(String did,String subDid,boolean notify){
		long result=-1;
		if(subDid==null||did==null)
			return result;
		ContentValues values=new ContentValues();
		values.put("did", CryptoUtil.encryptIfEnabled(context,did));
		values.put("sub_did", CryptoUtil.encryptIfEnabled(context,subDid));
		values.put("notify", notify? 1 : 0);
		
		SQLiteDatabase db=null;
		try{
			db=dbHelper.getWritableDatabase();
			db.beginTransaction();
			String where="(did=? or did=?) and (sub_did=? or sub_did=?) ";
			String[] whereArgs=new String[]{CryptoUtil.encryptIfEnabled(context,did.toUpperCase(Locale.getDefault())),
					CryptoUtil.encryptIfEnabled(context,did.toLowerCase(Locale.getDefault())),CryptoUtil.encryptIfEnabled(context,subDid.toUpperCase(Locale.getDefault())),
					CryptoUtil.encryptIfEnabled(context,subDid.toLowerCase(Locale.getDefault()))};
			result = db.update(tableName, values, where, whereArgs);
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db!=null)
				db.endTransaction();
		}
		return result;
	}

	/**
	 * A null or empty list returns -1 without touching the database. Each device goes through
	 * saveDevice under the same did, in its own transaction, so a failure on one leaves earlier
	 * ones stored.
	 */
	protected long saveDevices(String did, List<DeviceInfo2> devices) {
		long updateSize = -1;
		if (devices == null || devices.size() == 0)
			return updateSize;
		updateSize = -1;
		for (DeviceInfo2 device : devices) {
			if (saveDevice(did, device) != -1)
				updateSize++;
		}
		return updateSize;
	}

	/**
	 * Always returns a DeviceInfo2, never null. It is empty for a null did, a null or blank
	 * subDid, no matching row, or an exception.
	 */
	protected DeviceInfo2 getDevice(String did, String subDid) {
		SQLiteDatabase db = null;
		DeviceInfo2 device = new DeviceInfo2();
		if (did == null || subDid == null
				|| subDid.trim().length() <= 0)
			return device;
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			String where = "(did=? or did=?) and (sub_did=? or sub_did=?)";
			String[] whereArgs = new String[] {
					CryptoUtil.encryptIfEnabled(context,did.toUpperCase(Locale.getDefault())),
					CryptoUtil.encryptIfEnabled(context,did.toLowerCase(Locale.getDefault())),
					CryptoUtil.encryptIfEnabled(context,subDid.toUpperCase(Locale.getDefault())),
					CryptoUtil.encryptIfEnabled(context,subDid.toLowerCase(Locale.getDefault())) };
			Cursor cursor = db
					.query(tableName, new String[] { "did",
							"sub_did", "sub_nid",
							"dev_type",
							"dev_type_name", "mac",
							"name", "state",
							"wifi_param_synced",
							"share_key", "is_sub_dev",
							"software_ver", "ip_addr",
							"hardware_ver",
							"has_new_ver", "new_ver",
							"new_description",
							"new_upgrade_result", "map",
							"share" }, where, whereArgs, null,
							null, null);
			// Only the first matching row is mapped.
			if (cursor.moveToFirst()) {
				// sub_did is taken from the argument as passed, not from the stored column.
				device.setSubDid(subDid);
				device.setDid(CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor
						.getColumnIndex("did"))));
				device.setSubNid(CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor
						.getColumnIndex("sub_nid"))));
				device.setDeviceTypeName(CryptoUtil.decryptIfEnabled(context,cursor
						.getString(cursor
								.getColumnIndex("dev_type_name"))));
				// dev_type is read as an int here, while getAllDevices and getDevices pass its
				// text to setDeviceTypeFromText.
				device.setDeviceType(cursor.getInt(cursor
						.getColumnIndex("dev_type")));
				device.setMac(CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor
						.getColumnIndex("mac"))));
				device.setDisplayText(CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor
						.getColumnIndex("name"))));
				// Every device loaded here gets the transfer type down.
				device.setTransferType(TransferType.down);
				// Any nonzero stored flag reads as true, and 0 reads as false.
				device.setEnabled(cursor.getInt(cursor
						.getColumnIndex("wifi_param_synced")) == 0 ? false
						: true);
				device.setShareKey(CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor
						.getColumnIndex("share_key"))));
				device.setSubDevice(cursor.getInt(cursor
						.getColumnIndex("is_sub_dev")) == 0 ? false
						: true);
				device.setSoftwareVersion(CryptoUtil.decryptIfEnabled(context,cursor
						.getString(cursor
								.getColumnIndex("software_ver"))));
				device.setIpAddress(CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor
						.getColumnIndex("ip_addr"))));
				device.setHardwareVersion(CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor
						.getColumnIndex("hardware_ver"))));
				device.setHasNewVersion(cursor.getInt(cursor
						.getColumnIndex("has_new_ver")) == 0 ? HasNewVersionState.none
						: HasNewVersionState.has);
				device.setNewVersion(CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor
						.getColumnIndex("new_ver"))));
				device.setNewDescription(CryptoUtil.decryptIfEnabled(context,cursor
						.getString(cursor
								.getColumnIndex("new_description"))));
				device.setUpgradeResult(cursor
						.getInt(cursor
								.getColumnIndex("new_upgrade_result")) == 0 ? false
						: true);
				device.setMap(CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor
						.getColumnIndex("map"))));
				device.setShareState(cursor.getInt(cursor.getColumnIndex("share"))==0?
						ShareState.unShare
						:ShareState.share);
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(db!=null) db.endTransaction();
		}
		return device;
	}

	/**
	 * Loads every row, ordered by the did column as stored. If an exception occurs midway, the
	 * returned list holds the rows mapped before it.
	 */
	public List<DeviceInfo2> getAllDevices() {
		SQLiteDatabase db = null;
		List<DeviceInfo2> devices = new ArrayList<DeviceInfo2>();
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			String selection = null;// where 查询条件
			String selectionArgs[] = null;
			// Any null selection with null arguments selects the whole table.
			Cursor cursor = db.query(tableName, new String[] { "did",
					"sub_did", "sub_nid",
					"dev_type", "dev_type_name",
					"mac", "name", "state",
					"wifi_param_synced", "share_key",
					"is_sub_dev", "software_ver",
					"ip_addr", "hardware_ver",
					"has_new_ver", "new_ver",
					"new_description",
					"new_upgrade_result", "map",
					"share" }, selection, selectionArgs, null, null,
					"did");
			DeviceInfo2 device;
			while (cursor.moveToNext()) {
				device = new DeviceInfo2();

				device.setDid(CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor
						.getColumnIndex("did"))));
				device.setSubDid(CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor
						.getColumnIndex("sub_did"))));
				device.setSubNid(CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor
						.getColumnIndex("sub_nid"))));
				device.setDeviceTypeName(CryptoUtil.decryptIfEnabled(context,cursor
						.getString(cursor
								.getColumnIndex("dev_type_name"))));
				device.setDeviceTypeFromText(cursor.getString(cursor
						.getColumnIndex("dev_type")));
				device.setMac(CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor
						.getColumnIndex("mac"))));
				device.setDisplayText(CryptoUtil.decryptIfEnabled(context,cursor
						.getString(cursor.getColumnIndex("name"))));
				// As in getDevice, each loaded device gets the transfer type down, and nonzero
				// flags read as true.
				device.setTransferType(TransferType.down);
				device.setEnabled(cursor.getInt(cursor
						.getColumnIndex("wifi_param_synced")) == 0 ? false
						: true);
				device.setShareKey(CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor
						.getColumnIndex("share_key"))));
				device.setSubDevice(cursor.getInt(cursor
						.getColumnIndex("is_sub_dev")) == 0 ? false
						: true);
				device.setSoftwareVersion(CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor
						.getColumnIndex("software_ver"))));
				device.setIpAddress(CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor
						.getColumnIndex("ip_addr"))));
				device.setHardwareVersion(CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor
						.getColumnIndex("hardware_ver"))));
				device.setHasNewVersion(cursor.getInt(cursor
						.getColumnIndex("has_new_ver")) == 0 ? HasNewVersionState.none
						: HasNewVersionState.has);
				device.setNewVersion(CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor
						.getColumnIndex("new_ver"))));
				device.setNewDescription(CryptoUtil.decryptIfEnabled(context,cursor
						.getString(cursor
								.getColumnIndex("new_description"))));
				device.setUpgradeResult(cursor
						.getInt(cursor
								.getColumnIndex("new_upgrade_result")) == 0 ? false
						: true);
				device.setMap(CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor
						.getColumnIndex("map"))));
				device.setShareState(cursor.getInt(cursor.getColumnIndex("share"))==0?
						ShareState.unShare
						:ShareState.share);

				devices.add(device);
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(db!=null) db.endTransaction();
		}

		return devices;
	}// getAllDevices

	/**
	 * Renames the rows whose did and mac both match, each in upper or lower case. The name
	 * passes through CryptoUtil, and mac is rewritten in the caller's case. A null did throws inside the
	 * try block, and the method returns -1.
	 */
	protected long updateDeviceNameByMac(String did, String mac, String name) {
		long result = -1;
		if (mac == null || name == null)
			return result;
		ContentValues values = new ContentValues();
		values.put("mac", CryptoUtil.encryptIfEnabled(context,mac));
		values.put("name", CryptoUtil.encryptIfEnabled(context,name));

		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// Both did and mac must match, each in one of its case forms; the parentheses keep
			// each pair of alternatives together.
			String where = "(did=? or did=?) and (mac=? or mac=?) ";
			String[] whereArgs = new String[] {CryptoUtil.encryptIfEnabled(context,did.toUpperCase(Locale.getDefault())),
					CryptoUtil.encryptIfEnabled(context,did.toLowerCase(Locale.getDefault())),
					CryptoUtil.encryptIfEnabled(context,mac.toUpperCase(Locale.getDefault())),
					CryptoUtil.encryptIfEnabled(context,mac.toLowerCase(Locale.getDefault()))};
			// Returns the count of renamed rows, 0 when none match, or -1 on an exception.
			result = db.update(tableName, values, where, whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(db!=null) db.endTransaction();
		}
		return result;
	}
	
	/**
	 * Loads every row under did in either case form, in stored did order. A null did throws at
	 * toUpperCase inside the try, so the caller gets an empty list.
	 */
	public List<DeviceInfo2> getDevices(String did) {
		SQLiteDatabase db = null;
		List<DeviceInfo2> devices = new ArrayList<DeviceInfo2>();
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			String where = "did=? or did=?";
			String[] whereArgs = new String[] {
					CryptoUtil.encryptIfEnabled(context,did.toUpperCase(Locale.getDefault())),
					CryptoUtil.encryptIfEnabled(context,did.toLowerCase(Locale.getDefault())) };
			Cursor cursor = db.query(tableName, new String[] { "did",
					"sub_did", "sub_nid",
					"dev_type", "dev_type_name",
					"mac", "name", "state",
					"wifi_param_synced", "share_key",
					"is_sub_dev", "software_ver",
					"ip_addr", "hardware_ver",
					"has_new_ver", "new_ver",
					"new_description",
					"new_upgrade_result", "map",
					"share" }, where, whereArgs, null, null,
					"did");
			DeviceInfo2 device;
			while (cursor.moveToNext()) {
				device = new DeviceInfo2();

				device.setDid(CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor
						.getColumnIndex("did"))));
				device.setSubDid(CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor
						.getColumnIndex("sub_did"))));
				device.setSubNid(CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor
						.getColumnIndex("sub_nid"))));
				device.setDeviceTypeName(CryptoUtil.decryptIfEnabled(context,cursor
						.getString(cursor
								.getColumnIndex("dev_type_name"))));
				device.setDeviceTypeFromText(cursor.getString(cursor
						.getColumnIndex("dev_type")));
				device.setMac(CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor
						.getColumnIndex("mac"))));
				device.setDisplayText(CryptoUtil.decryptIfEnabled(context,cursor
						.getString(cursor.getColumnIndex("name"))));
				device.setTransferType(TransferType.down);
				device.setEnabled(cursor.getInt(cursor
						.getColumnIndex("wifi_param_synced")) == 0 ? false
						: true);
				device.setShareKey(CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor
						.getColumnIndex("share_key"))));
				device.setSubDevice(cursor.getInt(cursor
						.getColumnIndex("is_sub_dev")) == 0 ? false
						: true);
				device.setSoftwareVersion(CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor
						.getColumnIndex("software_ver"))));
				device.setIpAddress(CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor
						.getColumnIndex("ip_addr"))));
				device.setHardwareVersion(CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor
						.getColumnIndex("hardware_ver"))));
				device.setHasNewVersion(cursor.getInt(cursor
						.getColumnIndex("has_new_ver")) == 0 ? HasNewVersionState.none
						: HasNewVersionState.has);
				device.setNewVersion(CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor
						.getColumnIndex("new_ver"))));
				device.setNewDescription(CryptoUtil.decryptIfEnabled(context,cursor
						.getString(cursor
								.getColumnIndex("new_description"))));
				device.setUpgradeResult(cursor
						.getInt(cursor
								.getColumnIndex("new_upgrade_result")) == 0 ? false
						: true);
				device.setMap(CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor
						.getColumnIndex("map"))));
				device.setShareState(cursor.getInt(cursor.getColumnIndex("share"))==0?
						ShareState.unShare
						:ShareState.share);
				
				devices.add(device);
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(db!=null) db.endTransaction();
		}

		return devices;
	}// getDevices
	
	/**
	 * Returns true only when the first matching row stores notify as exactly 1. Null or blank
	 * input, no row, or an exception all give false.
	 */
	public boolean isNotifyEnabled(String did,String subDid){
		SQLiteDatabase db=null;
		boolean result=false;
		if(did==null||subDid==null||subDid.trim().length()<=0)
			return false;
		try{
			db=dbHelper.getReadableDatabase();
			db.beginTransaction();
			String where="(did=? or did=?) and (sub_did=? or sub_did=?)";
			String[] whereArgs=new String[]{CryptoUtil.encryptIfEnabled(context,did.toUpperCase(Locale.getDefault())),CryptoUtil.encryptIfEnabled(context,did.toLowerCase(Locale.getDefault())),
					CryptoUtil.encryptIfEnabled(context,subDid.toUpperCase(Locale.getDefault())),CryptoUtil.encryptIfEnabled(context,subDid.toLowerCase(Locale.getDefault()))};
			// A null projection returns all columns, which includes notify.
			Cursor cursor=db.query(tableName, null, where, whereArgs, null, null, null);
			if(cursor.moveToFirst()){
				result=cursor.getInt(cursor.getColumnIndex("notify"))==1?true:false;
			}
			cursor.close();
			db.setTransactionSuccessful();
		}catch(SQLiteException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db!=null) db.endTransaction();
		}
		
		return result;
	}

	/**
	 * Deletes matching sub_did rows under every did, not under one device. Returns the deleted
	 * count, or -1 on an exception.
	 */
	protected long deleteSubDevices(String subDid) {
		SQLiteDatabase db = null;
		long result = -1;
		try {
			db = dbHelper.getReadableDatabase();
			
			db.beginTransaction();
			String where = "sub_did=? or sub_did=?";
			// A null subDid is replaced by an empty string before CryptoUtil, so the delete still
			// runs instead of throwing.
			String[] whereArgs = new String[] {
					CryptoUtil.encryptIfEnabled(context,(subDid == null) ? "" : subDid.toLowerCase(Locale.getDefault())),
					CryptoUtil.encryptIfEnabled(context,(subDid == null) ? "" : subDid.toUpperCase(Locale.getDefault()))
			};
			result = db.delete(tableName, where, whereArgs);
			db.setTransactionSuccessful();

		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(db!=null) db.endTransaction();
		}
		return result;
	}

	/**
	 * The version passes through CryptoUtil before it is written. sub_did is rewritten in
	 * the caller's case, on every row where it matches under any did.
	 */
	protected long updateSoftwareVersion(String subDid, String softwareVersion) {
		long result = -1;
		if (subDid == null || softwareVersion == null)
			return result;
		ContentValues values = new ContentValues();
		values.put("sub_did", CryptoUtil.encryptIfEnabled(context,subDid));
		values.put("software_ver", CryptoUtil.encryptIfEnabled(context,softwareVersion));

		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			String where = "sub_did=? or sub_did=? ";
			String[] whereArgs = new String[] {
					CryptoUtil.encryptIfEnabled(context,subDid.toUpperCase(Locale.getDefault())),
					CryptoUtil.encryptIfEnabled(context,subDid.toLowerCase(Locale.getDefault()))};
			// Returns the number of rows changed across all dids, 0 when none match, or -1 on an
			// exception.
			result = db.update(tableName, values, where, whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(db!=null) db.endTransaction();
		}
		return result;
	}
	
	/**
	 * Rewrites every occurrence of oldNid inside sub_nid with newNid, across the whole table. Null
	 * or empty arguments, or identical ones, return at once, and errors are only printed.
	 */
	public void replaceSubNid(String oldNid,String newNid){
		if(oldNid==null||newNid==null||"".equals(oldNid)||"".equals(newNid)||oldNid.equals(newNid))
			return;
		
		SQLiteDatabase db=null;
		try{
			db=dbHelper.getWritableDatabase();
			db.beginTransaction();
			StringBuilder builder=new StringBuilder();
			builder.append("update ");
			builder.append(tableName);
			builder.append(" set ");
			builder.append("sub_nid");
			// SQLite replace() substitutes substrings case-sensitively. With oldNid "n1" and
			// newNid "n2", "n1" becomes "n2", but "an1" also becomes "an2".
			builder.append(" = replace(");
			builder.append("sub_nid");
			builder.append(", ?,?) where ");
			builder.append("sub_nid");
			// LIKE '%%' is true for every non-null sub_nid, so only rows where sub_nid is null are
			// skipped.
			builder.append(" Like '%%'");
			builder.append(";");
			// Both values are bound as given, without a CryptoUtil step, and are compared with the
			// sub_nid text as stored.
			db.execSQL(builder.toString(), new Object[] { oldNid, newNid });
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db!=null){
				db.endTransaction();
			}
		}
	}
}
