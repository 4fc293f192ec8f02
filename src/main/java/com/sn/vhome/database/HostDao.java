/*
 * Stores and reads host records in the SQLite "host" table, where each row is found by a did
 * together with a mac. Each method that touches the database runs its work inside a transaction
 * from the shared DatabaseHelper. It marks the transaction successful only after all statements
 * finish, and it catches and prints exceptions raised inside. Before matching, each did and mac is
 * passed through CryptoUtil.encryptIfEnabled in both upper- and lower-case form, and the columns
 * read back go through decryptIfEnabled into AccessEntry fields. The list readers also compare
 * each row's mac with the device's current Wi-Fi MAC to flag the device's own host.
 */
package com.sn.vhome.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.sn.vhome.gateway.BlacklistMode;
import com.sn.vhome.gateway.BlockState;
import com.sn.vhome.model.AccessEntry;
import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Keeps no rows in memory between calls; every read or write goes through dbHelper, so results
 * reflect the table as it stands at the moment of the call.
 */
public class HostDao {
	private static final String TAG = HostDao.class.getCanonicalName();
	/**
	 * Obtained once in the constructor and shared by all methods; each method asks it for a
	 * readable or writable database per call.
	 */
	private DatabaseHelper dbHelper;
	/**
	 * Table name concatenated into every query, update, delete and the raw SQL in replaceDid.
	 */
	private String tableName = "host";
	/**
	 * Needed by encryptIfEnabled and decryptIfEnabled on every value, and by the list readers to
	 * reach the Wi-Fi service.
	 */
	private Context context;
	@SuppressWarnings("deprecation")
	public HostDao(Context context) {
		// The XMPP_USERNAME value from this preference store, or "vhome" when the key is unset, is
		// passed to DatabaseHelper.getInstance, so the helper used depends on that stored name.
		SharedPreferences preference = PreferenceUtils
				.getPreferences("nexuc_preferences");
		dbHelper = DatabaseHelper.getInstance(context, preference
				.getString("XMPP_USERNAME", "vhome"));
		this.context = context;
	}

	/**
	 * Deletes the rows of one did, limited to the given macs, and returns the count from
	 * SQLiteDatabase.delete, or -1 when an exception stops the delete and the transaction rolls
	 * back.
	 */
	public int deleteHosts(String did,String[] macs) {
		int num = -1;
		SQLiteDatabase db = null;
		
		// One slot for the did plus one per mac, each slot taking an upper- and a lower-case form;
		// a null or empty macs array gives macNum 1, so no mac filter is added and every row of
		// the did is deleted.
		int macNum = (macs == null ? 0 : macs.length) + 1;
		String whereClause = "(did=? or did=?)";
		String[] param = new String[macNum * 2];
		param[0] = CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault()));
		param[1] = CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault()));
		for (int i = 1; i < macNum; i++) {
			// For macs {a, b}, macNum is 3: i=1 appends " and (mac=? or mac=?" and i=2 appends "
			// or mac=? or mac=?)", filling param[2..5] with the upper and lower forms of a, then
			// of b.
			whereClause += ((i == 1 ? " and (" : " or ") + "mac=? or mac=?" + (i == macNum - 1 ? ")" : ""));
			param[2 * i] = CryptoUtil.encryptIfEnabled(context, macs[i - 1].toUpperCase(Locale.getDefault()));
			param[2 * i + 1] = CryptoUtil.encryptIfEnabled(context, macs[i - 1].toLowerCase(Locale.getDefault()));
		}
		
		try {
			db= dbHelper.getWritableDatabase();
			db.beginTransaction();
			num = db.delete(tableName, whereClause, param);
			db.setTransactionSuccessful();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null) {
				db.endTransaction();
			}
		}
		return num;
	}

	/**
	 * Rewrites the mac, did, nick, type and name columns of every row through
	 * CryptoUtil.transform, passing encrypt as the direction flag. It returns how many rows were
	 * read, not how many updates succeeded.
	 */
	public int reencryptAll(boolean encrypt) {
		SQLiteDatabase db = null;
		ArrayList<Map<String, String>> dbMap = new ArrayList<Map<String, String>>();
		try {
			db= dbHelper.getReadableDatabase();
			db.beginTransaction();
			// All rows are read into dbMap and the cursor is closed before any update runs, so the
			// updates never touch a table that an open cursor is still walking.
			Cursor cursor = db.query(tableName, null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", cursor.getString(cursor.getColumnIndex("id")));
				map.put("mac", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("mac")),encrypt));
				map.put("did", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("did")),encrypt));
				map.put("nick", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("nick")),encrypt));
				map.put("type", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("type")),encrypt));
				map.put("name", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("name")),encrypt));
				dbMap.add(map);
			}
			cursor.close();
			
			// One ContentValues instance is reused; clear() on each pass makes sure only the
			// current row's values are written.
			ContentValues values = new ContentValues();
			for(Map<String, String> map : dbMap) {
				values.clear();
				values.put("mac", map.get("mac"));// 对本地ＭＡＣ地址重新赋值
				values.put("did", map.get("did"));//转码
				values.put("nick", map.get("nick"));//转码
				values.put("type", map.get("type"));//转码
				values.put("name", map.get("name"));//转码
				// Rows are matched by their id, which is copied without transform; matching on the
				// transformed did or mac would find nothing.
				db.update(tableName, values, "id=?", new String[]{map.get("id")});
			}
			// Commits only if every update ran; an exception before this line rolls all rows back
			// together, so no mix of old and new encoding is committed.
			db.setTransactionSuccessful();
		} catch(Exception e){
			e.printStackTrace();
		} finally {
			if(db != null) {
				db.endTransaction();
			}
		}
		int ret = dbMap.size();
		dbMap.clear();
		return ret;
	}
	/**
	 * Maps the stored host_type integer to a BlacklistMode: 0 normal, 1 black, 2 timerest, 3
	 * immediately; any other value, such as 7, also gives normal.
	 */
	public BlacklistMode toHostType(int value){
		BlacklistMode at = BlacklistMode.normal;
		switch(value){
		case 0:
			at = BlacklistMode.normal;
			break;
		case 1:
			at = BlacklistMode.black;
			break;
		case 2:
			at = BlacklistMode.timerest;
			break;
		case 3:
			at = BlacklistMode.immediately;
			break;
		default:
			at = BlacklistMode.normal;
		}
		
		return at;
	}
	
	/**
	 * Returns the host row for one did and mac, or null when no row matches or the query fails. If
	 * several rows match, each one overwrites entry and the last row read is returned.
	 */
	public AccessEntry getHost(String did,String mac) {
		SQLiteDatabase db = null;
		AccessEntry entry = null;
		try {
			db= dbHelper.getReadableDatabase();
			db.beginTransaction();
			String whereClause = "(did=? or did=?) and (mac=? or mac=?)";
			String[] whereArgs = {CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault())),CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault())),CryptoUtil.encryptIfEnabled(context, mac.toUpperCase(Locale.getDefault())),CryptoUtil.encryptIfEnabled(context, mac.toLowerCase(Locale.getDefault()))};
			Cursor cursor = db.query(tableName, null, whereClause, whereArgs, null, null, null);
			while (cursor.moveToNext()) {
				entry = new AccessEntry();
				// Columns fill AccessEntry fields as the code pairs them: did to name, mac to mac,
				// type to ip, name to model and nick to version, each decrypted when encryption is
				// on.
				entry.name = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("did")));
				entry.mac = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("mac")));
				entry.ip = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("type")));
				entry.model = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("name")));
				entry.version = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("nick")));
				entry.type = 0;
				entry.status = cursor.getInt(cursor.getColumnIndex("mode"));
				// If reading host_type throws, category falls back to normal and
				// setAccessTypeByCode is skipped, so the access type keeps its default.
				try{
					entry.category = toHostType(cursor.getInt(cursor.getColumnIndex("host_type")));
					entry.setAccessTypeByCode( cursor.getInt(cursor.getColumnIndex("host_blk")));
				} catch (Exception e){
					e.printStackTrace();
					entry.category = BlacklistMode.normal;
				}
				entry.count = cursor.getInt(cursor.getColumnIndex("subscription"));
				// The icon is decoded only when the img blob is not null; rows without an image
				// leave icon unset.
				byte[] img = cursor.getBlob(cursor.getColumnIndex("img"));
				if (img != null) {
					entry.icon = BitmapFactory.decodeByteArray(img, 0, img.length);
				}
				// A failure reading at_home is printed and leaves selected at whatever AccessEntry
				// gives it by default.
				try{
					entry.selected = cursor.getInt(cursor.getColumnIndex("at_home")) == 1 ? true : false;  
				} catch (Exception e){
					e.printStackTrace();
				}
			}
			cursor.close();

			db.setTransactionSuccessful();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null) {
				db.endTransaction();
			}
		}
		return entry;
	}
	/**
	 * Reads the did's rows with subscription = 1, ordered by host_type descending. It splits them
	 * into "open_list" for rows whose category is normal and "limit_list" for all others. The row
	 * whose mac matches the device's Wi-Fi MAC is marked checked and put first in its list.
	 */
	public Map<String,List< AccessEntry>> getSubscribedHosts(String did){
		SQLiteDatabase db = null;
		List<AccessEntry> list_open = new ArrayList<AccessEntry>();
		List<AccessEntry> list_un_open = new ArrayList<AccessEntry>();
		// The Wi-Fi lookup runs before the try block, so an exception here reaches the caller
		// instead of being printed.
		WifiManager My_Wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo myWifiInfo = My_Wifi.getConnectionInfo();
		String wifiMac = myWifiInfo.getMacAddress();
		
		try {
			db= dbHelper.getReadableDatabase();
			db.beginTransaction();
			String whereClause = "(did=? or did=?) and subscription = 1";
			String[] whereArgs = {CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault())),CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault()))};
			Cursor cursor = db.query(tableName, null, whereClause, whereArgs, null, null, "host_type desc");
		 
			while (cursor.moveToNext()) {
				AccessEntry entry = new AccessEntry();
				entry.name = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("did")));
				entry.mac = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("mac")));
				entry.ip = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("type")));
				entry.model = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("name")));
				entry.version = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("nick")));
				entry.type = 0;
				entry.status = cursor.getInt(cursor.getColumnIndex("mode"));
				try{
					entry.category = toHostType(cursor.getInt(cursor.getColumnIndex("host_type")));
					entry.setAccessTypeByCode( cursor.getInt(cursor.getColumnIndex("host_blk")));
				} catch (Exception e){
					e.printStackTrace();
					entry.category = BlacklistMode.normal;
				}
				entry.count = cursor.getInt(cursor.getColumnIndex("subscription"));
				entry.level = cursor.getInt(cursor.getColumnIndex("notification"));
				byte[] img = cursor.getBlob(cursor.getColumnIndex("img"));
				if (img != null) {
					entry.icon = BitmapFactory.decodeByteArray(img, 0, img.length);
				}
				try{
					entry.selected = cursor.getInt(cursor.getColumnIndex("at_home")) == 1 ? true : false;  
				} catch (Exception e){
					e.printStackTrace();
				}
				// Matching ignores case, so "AA:BB" equals "aa:bb"; each matching entry is
				// inserted at index 0, so with more than one match the last one read ends up
				// first.
				if (entry.category == BlacklistMode.normal) {
					if(entry.mac.equalsIgnoreCase(wifiMac)){
						entry.checked = true;
						list_open.add(0, entry);
					}else{
						list_open.add(entry);
					}
				} else {
					if(entry.mac.equalsIgnoreCase(wifiMac)){
						entry.checked = true;
						list_un_open.add(0, entry);
					}else{
						list_un_open.add(entry);
					}
				}
			}
			cursor.close();

			db.setTransactionSuccessful();
		} catch(SQLiteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null) {
				db.endTransaction();
			}
		}
		// Built after the finally block, so the map is returned even when the query fails, holding
		// whatever entries were added before the failure.
		Map<String,List< AccessEntry>> map = new HashMap<String,List<AccessEntry>>();
		map.put("open_list", list_open);
		map.put("limit_list", list_un_open);	
		return map;
	}
	/**
	 * Stores hostType as a plain integer in host_type on the rows of the given did and mac;
	 * toHostType reads values 0 to 3 back as named modes.
	 */
	public void setHostType(String did,String mac,int hostType){
		SQLiteDatabase db = null;
		try {
			db= dbHelper.getWritableDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("host_type", hostType);
			// Four arguments in the order of the placeholders: did upper, did lower, mac upper,
			// mac lower, each encrypted when encryption is on.
			String[] param = {CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault())),CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault())),CryptoUtil.encryptIfEnabled(context, mac.toUpperCase(Locale.getDefault())),CryptoUtil.encryptIfEnabled(context, mac.toLowerCase(Locale.getDefault()))};
			String whereClause = "(did=? or did =?) and (mac=? or mac=?)";
			db.update(tableName, values, whereClause, param);
			db.setTransactionSuccessful();
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			if(db != null) {
				db.endTransaction();
			}
		}
	}
	
	/**
	 * Writes blockState.getValue() into host_blk on the rows of the given did and mac; the readers
	 * turn it back through setAccessTypeByCode.
	 */
	public void setHostBlock(String did,String mac,BlockState blockState){
		SQLiteDatabase db = null;
		try {
			db= dbHelper.getWritableDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("host_blk", blockState.getValue());
			String[] param = {CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault())),CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault())),CryptoUtil.encryptIfEnabled(context, mac.toUpperCase(Locale.getDefault())),CryptoUtil.encryptIfEnabled(context, mac.toLowerCase(Locale.getDefault()))};
			String whereClause = "(did=? or did =?) and (mac=? or mac=?)";
			db.update(tableName, values, whereClause, param);
			db.setTransactionSuccessful();
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			if(db != null) {
				db.endTransaction();
			}
		}
	}
	
	/**
	 * Encrypts the new nick the same way as the match keys before writing it, so readers that
	 * decrypt nick get the plain value back.
	 */
	public void setNick(String did,String mac,String nick){
		SQLiteDatabase db = null;
		try {
			db= dbHelper.getWritableDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("nick", CryptoUtil.encryptIfEnabled(context, nick));
			String[] param = {CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault())),CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault())),CryptoUtil.encryptIfEnabled(context, mac.toUpperCase(Locale.getDefault())),CryptoUtil.encryptIfEnabled(context, mac.toLowerCase(Locale.getDefault()))};
			String whereClause = "(did=? or did =?) and (mac=? or mac=?)";
			db.update(tableName, values, whereClause, param);
			db.setTransactionSuccessful();
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			if(db != null) {
				db.endTransaction();
			}
		}
	}
	
	/**
	 * Updates nick and type in one statement, so both change together or, on failure, neither
	 * does.
	 */
	public void setNickAndType(String did,String mac,String nick,String type){
		SQLiteDatabase db = null;
		try {
			db= dbHelper.getWritableDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("nick", CryptoUtil.encryptIfEnabled(context, nick));
			values.put("type", CryptoUtil.encryptIfEnabled(context, type));
			String[] param = {CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault())),CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault())),CryptoUtil.encryptIfEnabled(context, mac.toUpperCase(Locale.getDefault())),CryptoUtil.encryptIfEnabled(context, mac.toLowerCase(Locale.getDefault()))};
			String whereClause = "(did=? or did =?) and (mac=? or mac=?)";
			db.update(tableName, values, whereClause, param);
			db.setTransactionSuccessful();
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			if(db != null) {
				db.endTransaction();
			}
		}
	}
	
	
	/**
	 * Stores the flag as 1 or 0 in at_home; the readers treat only 1 as true.
	 */
	public void setAtHome(String did,String mac,boolean chick){
		SQLiteDatabase db = null;
		try {
			db= dbHelper.getWritableDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("at_home", chick ? 1 : 0);
			String[] param = {CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault())),CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault())),CryptoUtil.encryptIfEnabled(context, mac.toUpperCase(Locale.getDefault())),CryptoUtil.encryptIfEnabled(context, mac.toLowerCase(Locale.getDefault()))};
			String whereClause = "(did=? or did =?) and (mac=? or mac=?)";
			db.update(tableName, values, whereClause, param);
			db.setTransactionSuccessful();
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			if(db != null) {
				db.endTransaction();
			}
		}
	}
	
	
	/**
	 * Deletes one did's rows for each mac in the set, with one delete per mac inside a single
	 * transaction. An exception partway rolls back the deletes already run. An empty set deletes
	 * nothing.
	 */
	public void deleteHostsByMacs(String did, Set<String> checked_macs){
		SQLiteDatabase db = null;
		try {
			db= dbHelper.getWritableDatabase();
			db.beginTransaction();
			String whereClause = "(did=? or did =?) and (mac=? or mac=?)";
			for(String selectedHostMac:checked_macs){
				String[] param = {CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault())),CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault())),CryptoUtil.encryptIfEnabled(context, selectedHostMac.toUpperCase(Locale.getDefault())),CryptoUtil.encryptIfEnabled(context, selectedHostMac.toLowerCase(Locale.getDefault()))};
				db.delete(tableName, whereClause, param);
			}
			db.setTransactionSuccessful();
		}catch(SQLiteException e){
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			if(db != null) {
				db.endTransaction();
			}
		}
	}
	
	/**
	 * Inserts or updates each host in one transaction, matched on host.name as the did and
	 * host.mac. An exception on any host rolls back the whole list, for example when category,
	 * accessType or mac is null.
	 */
	public void saveHosts(List<AccessEntry> hosts) {
		SQLiteDatabase db = null;
		try {
			db= dbHelper.getWritableDatabase();
			db.beginTransaction();
			for (AccessEntry host : hosts) {
				// Null hosts and hosts without a name are skipped, since name is the did key.
				if(host == null || host.name == null) {
					continue;
				}
				String whereClause = "(did=? or did =?) and (mac=? or mac=?)";
				ContentValues values = new ContentValues();
				values.put("type", CryptoUtil.encryptIfEnabled(context, host.ip));
				values.put("name", CryptoUtil.encryptIfEnabled(context, host.model));
				values.put("nick", CryptoUtil.encryptIfEnabled(context, host.version));
				values.put("mode", host.status);
				values.put("subscription", host.count);
				values.put("host_type", host.category.getValue());
				values.put("host_blk", host.accessType.getValue());
				values.put("notification", host.level);
				// at_home is written only when selected is set, so an update with selected null
				// keeps the stored value and an insert leaves the column to its default.
				if(host.selected != null) {
					values.put("at_home", host.selected ? 1 : 0);
				}
				
				String[] param = {CryptoUtil.encryptIfEnabled(context, host.name.toUpperCase(Locale.getDefault())),CryptoUtil.encryptIfEnabled(context, host.name.toLowerCase(Locale.getDefault())),CryptoUtil.encryptIfEnabled(context, host.mac.toUpperCase(Locale.getDefault())),CryptoUtil.encryptIfEnabled(context, host.mac.toLowerCase(Locale.getDefault()))};
				Cursor cursor = db.query(tableName, null, whereClause, param, null, null, null);
				// When a row with either case form of the keys exists, it is updated in place;
				// otherwise did and mac are added to values and a new row is inserted.
				if(cursor.moveToNext()){
					db.update(tableName, values, whereClause, param);
				}else{
					// New rows store did and mac exactly as given, not forced to upper or lower
					// case, so later lookups match them only if they are stored in all-upper or
					// all-lower form.
					values.put("did", CryptoUtil.encryptIfEnabled(context, host.name));
					values.put("mac", CryptoUtil.encryptIfEnabled(context, host.mac));
					db.insert(tableName, "did", values);
				}
				cursor.close();
			}
			db.setTransactionSuccessful();
		} catch(Exception e){
			e.printStackTrace();
		} finally {
			if(db != null) {
				db.endTransaction();
			}
		}
	}

	/**
	 * Returns how many rows hold the did in either case form, by the row count of a full query; 0
	 * when the query fails.
	 */
	public  int countHosts(String did) {
		SQLiteDatabase db = null;
		int count = 0;
		try {
			db= dbHelper.getReadableDatabase();
			db.beginTransaction();
			String whereClause = "did=? or did=?";
			String[] whereArgs = {CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault())),CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault()))};
			Cursor cursor = db.query(tableName, null, whereClause, whereArgs, null, null, null);
			count = cursor.getCount();
			cursor.close();
			db.setTransactionSuccessful();
		} catch(SQLiteException e){
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			if(db != null) {
				db.endTransaction();
			}
		}
		return count;
	}
	
	
	/**
	 * Returns the did's hosts, limited to macs when given, ordered by host_type descending, with
	 * the row matching the device's Wi-Fi MAC marked checked. A null or empty macs array returns
	 * every row of the did.
	 */
	public ArrayList<AccessEntry> getHosts( String did, String[] macs) {
		SQLiteDatabase db = null;
		ArrayList<AccessEntry> hosts = new ArrayList<AccessEntry>();
		try {
			db= dbHelper.getReadableDatabase();
			db.beginTransaction();
			// Builds the same clause and arguments as deleteHosts; for macs {a} the clause is
			// "(did=? or did=?) and (mac=? or mac=?)" with four arguments.
			int macNum = (macs == null ? 0 : macs.length) + 1;
			String whereClause = "(did=? or did=?)";
			String[] param = new String[macNum * 2];
			param[0] = CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault()));
			param[1] = CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault()));
			for (int i = 1; i < macNum; i++) {
				whereClause += ((i == 1 ? " and (" : " or ") + "mac=? or mac=?" + (i == macNum - 1 ? ")" : ""));
				param[2 * i] = CryptoUtil.encryptIfEnabled(context, macs[i - 1].toUpperCase(Locale.getDefault()));
				param[2 * i + 1] = CryptoUtil.encryptIfEnabled(context, macs[i - 1].toLowerCase(Locale.getDefault()));
			}
			Cursor cursor = db.query(tableName, null, whereClause, param, null, null, "host_type desc");
			// 获取本机的Wi-Fi MAC地址
			WifiManager My_Wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo myWifiInfo = My_Wifi.getConnectionInfo();
			String wifiMac = myWifiInfo.getMacAddress();
			while (cursor.moveToNext()) {
				AccessEntry entry = new AccessEntry();
				entry.name = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("did")));
				entry.mac = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("mac")));
				entry.ip = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("type")));
				entry.model = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("name")));
				entry.version = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("nick")));
				entry.type = 0;
				entry.status = cursor.getInt(cursor.getColumnIndex("mode"));
				try{
					entry.category = toHostType(cursor.getInt(cursor.getColumnIndex("host_type")));
				} catch (Exception e){
					e.printStackTrace();
					entry.category = BlacklistMode.normal;
				}
				entry.count = cursor.getInt(cursor.getColumnIndex("subscription"));
				entry.level = cursor.getInt(cursor.getColumnIndex("notification"));
				// Unlike getHost, this call sits outside the inner try, so a failure here ends the
				// loop and returns only the hosts added so far.
				entry.setAccessTypeByCode( cursor.getInt(cursor.getColumnIndex("host_blk")));
				byte[] img = cursor.getBlob(cursor.getColumnIndex("img"));
				if (img != null) {
					entry.icon = BitmapFactory.decodeByteArray(img, 0, img.length);
				}
				// The Wi-Fi MAC is read once before the loop and compared ignoring case with each
				// decrypted mac.
				if(entry.mac.equalsIgnoreCase(wifiMac)) {
					Logger.debug(TAG, "Owed host mac:"+entry.mac);
					entry.checked = true;
				}
				try{
					entry.selected = cursor.getInt(cursor.getColumnIndex("at_home")) == 1 ? true : false;  
				} catch (Exception e){
					e.printStackTrace();
				}
				hosts.add(entry);
			}
			cursor.close();

			db.setTransactionSuccessful();
		} catch(SQLiteException e) {
			e.printStackTrace();
		}catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null) {
				db.endTransaction();
			}
		}
			
		return hosts;
	}
	
	/**
	 * Change did in the database
	 * @param olddid - old did to be replaced
	 * @param newdid - new did that replaced the old did
	 */
	public void replaceDid(String olddid, String newdid) {
		// Null, empty or identical ids leave the table unchanged, and no database is opened.
		if (olddid == null || newdid == null
				|| "".equals(olddid) || "".equals(newdid)
				|| olddid.equals(newdid)) {
			return;
		}
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// SQLite replace() substitutes every occurrence of olddid inside did, so with olddid
			// "ab" and newdid "cd" a did of "xab" becomes "xcd". LIKE '%%' matches every non-null
			// did, and the arguments are used as given, without encryption or case forms.
			db.execSQL("update " + tableName + " set did = replace(did, ?, ?) where did Like '%%';",
					new Object[]{olddid, newdid});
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
	 * Writes the raw value into subscription on the matching rows; getSubscribedHosts lists only
	 * rows where it equals 1.
	 */
	public void setSubscription(String did,String mac,int value){
		SQLiteDatabase db = null;
		try {
			db= dbHelper.getWritableDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("subscription", value);
			String[] param = {CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault())),CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault())),CryptoUtil.encryptIfEnabled(context, mac.toUpperCase(Locale.getDefault())),CryptoUtil.encryptIfEnabled(context, mac.toLowerCase(Locale.getDefault()))};
			String whereClause = "(did=? or did =?) and (mac=? or mac=?)";
			db.update(tableName, values, whereClause, param);
			db.setTransactionSuccessful();
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			if(db != null) {
				db.endTransaction();
			}
		}
		
	}
	/**
	 * Writes the raw value into notification on the matching rows; getSubscribedHosts and getHosts
	 * read it back into entry.level.
	 */
	public void setNotification(String did,String mac,int value){
		SQLiteDatabase db = null;
		try {
			db= dbHelper.getWritableDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("notification", value);
			String[] param = {CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault())),CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault())),CryptoUtil.encryptIfEnabled(context, mac.toUpperCase(Locale.getDefault())),CryptoUtil.encryptIfEnabled(context, mac.toLowerCase(Locale.getDefault()))};
			String whereClause = "(did=? or did =?) and (mac=? or mac=?)";
			db.update(tableName, values, whereClause, param);
			db.setTransactionSuccessful();
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			if(db != null) {
				db.endTransaction();
			}
		}
	}
}
