/*
 * Persists floors, rooms and resources in three SQLite tables, nefloor, neroom and neres, linked
 * by the fid column and, for rooms and resources, by rid as well. Text fields pass through
 * CryptoUtil.encryptIfEnabled on the way in and decryptIfEnabled on the way out, and lookup keys
 * go through the same encrypt call, so WHERE clauses compare against the stored form. Most public
 * methods open the database from the shared DatabaseHelper and wrap their work in a transaction.
 * Exceptions raised inside it are printed and swallowed, and the method returns a default such as
 * -1, 0, null, false or an empty collection. Floor loaders call room loaders, which call resource
 * loaders, so a full floor load fills its rooms and each room's resources. reencodeAll rewrites
 * every stored text column of all three tables in one pass.
 */
package com.sn.vhome.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.sn.vhome.model.ne500.FloorRecord;
import com.sn.vhome.model.ne500.ResRecord;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Holds the Context handed to every CryptoUtil call and the DatabaseHelper chosen at construction.
 * Both are set once, and the class keeps no other state between calls.
 */
@SuppressLint("DefaultLocale")
public class FloorStore {
    private static final String TAG = FloorStore.class.getCanonicalName();
    private Context context;
    private DatabaseHelper dbHelper;

    /**
     * The helper is chosen by the user id saved under XMPP_USERNAME in the nexuc_preferences file,
     * with "vhome" when none is saved. Because dbHelper is set only here, an instance keeps using
     * the database obtained for the user id read at construction time.
     */
    public FloorStore(Context context) {
    	SharedPreferences sp = PreferenceUtils.getPreferences("nexuc_preferences");
    	String userId = sp.getString("XMPP_USERNAME", "vhome");
        dbHelper = DatabaseHelper.getInstance(context, userId);
        this.context = context;
    }
    
    /**
     * Applies CryptoUtil.transform in the given direction to every text column of nefloor (the
     * timestamp is left as stored) in two phases. First all rows are read and transformed into
     * memory and the cursor is closed; then each row is written back by its _id. Keeping the
     * phases apart means no row is updated while the query cursor over the same table is still
     * open. Returns the number of rows read, 0 for an empty table, and runs on the caller's
     * database and transaction.
     */
    private int reencodeFloors(boolean forward, SQLiteDatabase db) {
    	List<Map<String, String>> records = new ArrayList<Map<String,String>>();
		Cursor cursor = db.query("nefloor",
			null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			Map<String, String> record = new HashMap<String, String>();
			// _id is kept untransformed and used as the update key, so each rewritten row is
			// matched by its primary key rather than by any encoded column.
			record.put("id", String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
			record.put("nid", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("nid")), forward));
			record.put("did", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("did")), forward));
			record.put("fid", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("fid")), forward));
			record.put("name", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("name")), forward));
			record.put("changed", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("changed")), forward));
			record.put("prva", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("prva")), forward));
			record.put("prvi", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("prvi")), forward));
			
			records.add(record);
		}
		cursor.close();
		
		ContentValues values = new ContentValues();
		for (Map<String, String> record : records) {
			values.clear();
			
			values.put("nid", record.get("nid"));
			values.put("did", record.get("did"));
			values.put("fid", record.get("fid"));
			values.put("name", record.get("name"));
			values.put("changed", record.get("changed"));
			values.put("prva", record.get("prva"));
			values.put("prvi", record.get("prvi"));

			db.update("nefloor", values, 
						"_id=?", 
						new String[]{record.get("id")});
		}
		
		return records.size();
    }
    
    /**
     * Builds a ResRecord from the cursor's current row without moving the cursor. The floor and
     * room ids come from the caller's plain-text arguments and are not decrypted from the row's
     * fid and rid. Text columns are decrypted, while horizontal, vertical, res_order and missed
     * are read as numbers. missed keeps the stored integer, which insertResource writes as 1 or 0.
     */
    private ResRecord cursorToResource(String floorId, String roomId, Cursor c) {
        ResRecord res = new ResRecord();
        res.setFloorId(floorId);
        res.setRoomId(roomId);

        res.setId(c.getInt(c.getColumnIndex("res_id")));
        res.setNid(CryptoUtil.decryptIfEnabled(context, c.getString(c.getColumnIndex("nid"))));
        res.setName(CryptoUtil.decryptIfEnabled(context, c.getString(c.getColumnIndex("name"))));
        res.setSubDid(CryptoUtil.decryptIfEnabled(context, c.getString(c.getColumnIndex("sub_did"))));
        res.setElectricsIconType(CryptoUtil.decryptIfEnabled(context, c.getString(c.getColumnIndex("elec_icon_type"))));
        res.setElectricsType(CryptoUtil.decryptIfEnabled(context, c.getString(c.getColumnIndex("elec_type"))));
        res.setDid(CryptoUtil.decryptIfEnabled(context, c.getString(c.getColumnIndex("did"))));
        res.setCode(CryptoUtil.decryptIfEnabled(context, c.getString(c.getColumnIndex("code"))));

        res.setType(CryptoUtil.decryptIfEnabled(context, c.getString(c.getColumnIndex("type"))));
        res.setSubKeyId(CryptoUtil.decryptIfEnabled(context, c.getString(c.getColumnIndex("subkeyid"))));
        res.setHorizontal(c.getFloat(c.getColumnIndex("horizontal")));
        res.setVertical(c.getFloat(c.getColumnIndex("vertical")));
        res.setOrder(c.getInt(c.getColumnIndex("res_order")));
        res.setMissed(c.getInt(c.getColumnIndex("missed")));

        // changed, prva and prvi are decrypted like the other text columns. A null or
        // whitespace-only stored value is treated as absent and leaves the record's field unset.
        String changed = c.getString(c.getColumnIndex("changed"));
        if (changed != null && !"".equals(changed.trim())) {
        	res.setChanged(CryptoUtil.decryptIfEnabled(context, changed));
        }
        String prva = c.getString(c.getColumnIndex("prva"));
        if (prva != null && !"".equals(prva.trim())) {
        	res.setPrvAndroid(CryptoUtil.decryptIfEnabled(context, prva));
        }
        String prvi = c.getString(c.getColumnIndex("prvi"));
        if (prvi != null && !"".equals(prvi.trim())) {
        	res.setPrvIOS(CryptoUtil.decryptIfEnabled(context, prvi));
        }
        
        return res;
    }
    
    /**
     * Same two-phase pass as reencodeFloors over neroom, adding rid, background_type and
     * background_url. res_cnt and the three bind_*_id columns are numeric and left as stored; they
     * hold res_id values, which loadResource compares without encryption.
     */
    private int reencodeRooms(boolean forward, SQLiteDatabase db) {
    	List<Map<String, String>> records = new ArrayList<Map<String,String>>();
		Cursor cursor = db.query("neroom",
			null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			Map<String, String> record = new HashMap<String, String>();
			record.put("id", String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
			record.put("nid", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("nid")), forward));
			record.put("did", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("did")), forward));
			record.put("fid", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("fid")), forward));
			record.put("rid", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("rid")), forward));
			record.put("name", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("name")), forward));
			record.put("background_type", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("background_type")), forward));
			record.put("background_url", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("background_url")), forward));
			record.put("changed", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("changed")), forward));
			record.put("prva", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("prva")), forward));
			record.put("prvi", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("prvi")), forward));
			
			records.add(record);
		}
		cursor.close();
		
		ContentValues values = new ContentValues();
		for (Map<String, String> record : records) {
			values.clear();
			
			values.put("nid", record.get("nid"));
			values.put("did", record.get("did"));
			values.put("fid", record.get("fid"));
			values.put("rid", record.get("rid"));
			values.put("name", record.get("name"));
			values.put("background_type", record.get("background_type"));
			values.put("background_url", record.get("background_url"));
			values.put("changed", record.get("changed"));
			values.put("prva", record.get("prva"));
			values.put("prvi", record.get("prvi"));
			
			db.update("neroom", values, 
						"_id=?", 
						new String[]{record.get("id")});
		}
		
		return records.size();
    }
    
    /**
     * Same buffer-then-update pass as reencodeFloors, applied to neres. The position, order and
     * missed columns are not transformed.
     */
    private int reencodeResources(boolean forward, SQLiteDatabase db) {
    	List<Map<String, String>> records = new ArrayList<Map<String,String>>();
		Cursor cursor = db.query("neres",
			null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			Map<String, String> record = new HashMap<String, String>();
			record.put("id", String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
			// fid and rid are transformed in the same direction as in the floor and room passes,
			// so the fid=? and rid=? lookups used by the loaders keep matching after the pass.
			record.put("fid", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("fid")), forward));
			record.put("rid", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("rid")), forward));
			record.put("name", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("name")), forward));
			record.put("sub_did", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("sub_did")), forward));
			record.put("nid", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("nid")), forward));
			record.put("did", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("did")), forward));
			record.put("code", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("code")), forward));
			record.put("subkeyid", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("subkeyid")), forward));
			record.put("type", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("type")), forward));
			record.put("elec_type", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("elec_type")), forward));
			record.put("elec_icon_type", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("elec_icon_type")), forward));
			record.put("changed", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("changed")), forward));
			record.put("prva", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("prva")), forward));
			record.put("prvi", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("prvi")), forward));

			records.add(record);
		}
		cursor.close();
		
		ContentValues values = new ContentValues();
		for (Map<String, String> record : records) {
			values.clear();
			
			values.put("fid", record.get("fid"));
			values.put("rid", record.get("rid"));
			values.put("name", record.get("name"));
			values.put("nid", record.get("nid"));
			values.put("did", record.get("did"));
			values.put("sub_did", record.get("sub_did"));
			values.put("code", record.get("code"));
			values.put("subkeyid", record.get("subkeyid"));
			values.put("type", record.get("type"));
			values.put("elec_type", record.get("elec_type"));
			values.put("elec_icon_type", record.get("elec_icon_type"));
			values.put("changed", record.get("changed"));
			values.put("prva", record.get("prva"));
			values.put("prvi", record.get("prvi"));

			db.update("neres", values, 
						"_id=?", 
						new String[]{record.get("id")});
		}
		
		return records.size();
    }
    
    // Re-encodes all floor, room and resource rows in one transaction; returns the number of rows handled
    public int reencodeAll(boolean forward) {
		int result = 0;
		SQLiteDatabase db = null;
        try {
			db = dbHelper.getReadableDatabase();
			// All three passes share this one transaction. If any of them throws,
			// setTransactionSuccessful is skipped and endTransaction rolls back every table, but
			// result still holds the counts summed before the failure. For example, 3 floors and 5
			// rooms followed by an error in neres returns 8 with nothing changed.
			db.beginTransaction();
			
			result = reencodeFloors(forward, db);
			result += reencodeRooms(forward, db);
			result += reencodeResources(forward, db);
			
			db.setTransactionSuccessful();
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
			if (db != null) {
				db.endTransaction();
			}
		}
        
        return result;
    }

    /**
     * Upserts the floor row keyed by its encoded fid, then replaces that floor's rooms and
     * resources. Returns the update's affected-row count when a row with that fid exists,
     * otherwise the row id from insert. It returns -1 for a null floor or when an exception occurs
     * before result is set. result is not reset when a later step throws.
     */
    public long saveFloor(FloorRecord floor) {
        if (floor == null) {
            return -1;
        }

        ContentValues values = new ContentValues();
        values.put("fid", CryptoUtil.encryptIfEnabled(context, floor.getFloorId()));
        values.put("name", CryptoUtil.encryptIfEnabled(context, floor.getName()));
        values.put("nid", CryptoUtil.encryptIfEnabled(context, floor.getNid()));
        values.put("did", CryptoUtil.encryptIfEnabled(context, floor.getDid()));
        values.put("timestamp", floor.getTimestamp());
        // changed, prva and prvi are written only when non-null. Updating an existing floor with
        // one of them null therefore keeps the stored value instead of clearing it.
        if(floor.getChanged()!=null){
        	values.put("changed", CryptoUtil.encryptIfEnabled(context, floor.getChanged()));
        }
        if (floor.getPrvAndroid() != null) {
        	values.put("prva", CryptoUtil.encryptIfEnabled(context, floor.getPrvAndroid()));
        }
        
        if (floor.getPrvIOS() != null) {
        	values.put("prvi", CryptoUtil.encryptIfEnabled(context, floor.getPrvIOS()));
        }

        SQLiteDatabase db = null;
        long result = -1;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            String choice = "fid=?";
            // The key goes through the same encryptIfEnabled call as the fid column value above,
            // so the query compares against the stored form.
            String [] value = {CryptoUtil.encryptIfEnabled(context, floor.getFloorId())};
            Cursor cursor = db.query("nefloor", null,
                    choice, value, null, null, null);

            if (cursor.moveToNext()) {
                result = db.update("nefloor", values, choice, value);
            } else {
                result = db.insert("nefloor", "fid", values);
            }
            cursor.close();
            
            //删除房间和资源
            
            value = new String[]{values.getAsString("fid")};
            // Every room and resource stored under this fid is removed before the record's rooms
            // are saved again, so rooms absent from floor.getRoomList() disappear. With a null or
            // empty room list, the floor ends up with no rooms or resources at all.
            db.delete("neroom", "fid=?", value);
            db.delete("neres", "fid=?", value);
            List<RoomRecord> rooms = floor.getRoomList();
            if(rooms!=null && rooms.size()!=0){
            	// saveRooms gets the plain floor id because saveRoom passes it through
            	// encryptIfEnabled itself; handing it values.getAsString("fid") would pass the
            	// stored form through that call a second time.
            	saveRooms(floor.getFloorId(), rooms);	
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        return result;
    }
    
    /**
     * Updates the timestamp of an existing floor and never inserts. Returns the number of rows
     * changed: 0 when no floor has that fid, -1 for a null id or an exception. fid is written back
     * with the same value it is matched on, so it stays unchanged.
     */
    public long updateFloorTimestamp(String floorId, long timestamp) {
        if (floorId == null) {
            return -1;
        }

        ContentValues values = new ContentValues();
        values.put("fid", CryptoUtil.encryptIfEnabled(context, floorId));
        values.put("timestamp", timestamp);

        SQLiteDatabase db = null;
        long result = -1;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            String choice = "fid=?";
            String [] value = {CryptoUtil.encryptIfEnabled(context, floorId)};
            result = db.update("nefloor", values, choice, value);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        return result;
    }
    
    /**
     * Upserts one room keyed by encoded fid and rid, then inserts its resources. Returns the
     * update's row count or the insert's row id, or -1 on null input or an exception. Resources
     * already stored for the room are not removed here; saveFloor deletes them beforehand, and
     * updateRoom does its own delete.
     */
    public long saveRoom(String floorId, RoomRecord room) {
    	if (floorId == null || room == null) {
            return -1;
        }

    	ContentValues values = new ContentValues();
        
        values.put("nid", CryptoUtil.encryptIfEnabled(context, room.getNid()));
        values.put("did", CryptoUtil.encryptIfEnabled(context, room.getDid()));
        values.put("fid", CryptoUtil.encryptIfEnabled(context, floorId));
        values.put("rid", CryptoUtil.encryptIfEnabled(context, room.getRoomId()));
        values.put("name", CryptoUtil.encryptIfEnabled(context, room.getName()));
        // getBackgroundType() is dereferenced before the try block, so a room without a background
        // type throws to the caller instead of returning -1.
        values.put("background_type", CryptoUtil.encryptIfEnabled(context, room.getBackgroundType().getKey()));
        values.put("background_url", CryptoUtil.encryptIfEnabled(context, room.getBackgroundUrl()));
        values.put("res_cnt", room.getDevCnt());
        // Each bound resource is stored by its res id, with -1 when none is bound. loadRoom and
        // getRoomsByFloor read -1 as no binding and otherwise look the id up with loadResource.
        if(room.getBindImageRes()!=null){
        	values.put("bind_img_id", room.getBindImageRes().getId());
        }else{
        	values.put("bind_img_id", -1);
        }
        if(room.getBindTextRes()!=null){
        	values.put("bind_text_id", room.getBindTextRes().getId());
        }else{
        	values.put("bind_text_id", -1);
        }
        if(room.getBindApRes() != null){
        	values.put("bind_ap_id", room.getBindApRes().getId());
        }else{
        	values.put("bind_ap_id", -1);
        }
        
        if (room.getChanged() != null) {
        	values.put("changed", CryptoUtil.encryptIfEnabled(context, room.getChanged()));
        }
        
        if (room.getPrvAndroid() != null) {
        	values.put("prva", CryptoUtil.encryptIfEnabled(context, room.getPrvAndroid()));
        }
        
        if (room.getPrvIOS() != null) {
        	values.put("prvi", CryptoUtil.encryptIfEnabled(context, room.getPrvIOS()));
        }

    	long result = -1;
    	SQLiteDatabase db = null;
    	try {
                db = dbHelper.getWritableDatabase();
                db.beginTransaction();

                String choice = "fid=? and rid=?";
                String [] value = {CryptoUtil.encryptIfEnabled(context, floorId), CryptoUtil.encryptIfEnabled(context, room.getRoomId())};
                Cursor cursor = db.query("neroom", null,
                		choice, value, null, null, null);

                if (cursor.moveToNext()) {
                	result = db.update("neroom", values, choice, value);
                } else {
                	result = db.insert("neroom", "rid", values);
                }
                cursor.close();
                
                // Only a non-empty list is saved. saveResources receives the plain ids because
                // insertResource encrypts them itself.
                List<ResRecord> resources = room.getResList();
    			if(resources!=null && resources.size()!=0){
    				saveResources(floorId, room.getRoomId(), resources);
    			}
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.endTransaction();
                }
            }

            return result;
	}

    /**
     * The did argument is matched against the nid column, together with fid. Returns the first
     * matching row's timestamp, or 0 when no row matches or an exception occurs.
     */
    public long getFloorTimestamp(String did, String fid) {
        SQLiteDatabase db = null;
        long timestamp = 0;

        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();

            Cursor cursor = db.query("nefloor", null, 
            							"fid=? and nid=?",
            							new String[]{CryptoUtil.encryptIfEnabled(context, fid), CryptoUtil.encryptIfEnabled(context, did)},
            							null, null, null);

            if (cursor.moveToNext()) {
                timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        return timestamp;
    }

    /**
     * Like updateFloorTimestamp but also sets the name. It only updates, so an unknown fid returns
     * 0 instead of creating a floor, and null arguments return -1.
     */
    public long updateFloorNameAndTimestamp(String floorId, String name, long timestamp) {
        if (floorId == null || name == null) {
            return -1;
        }

        ContentValues values = new ContentValues();
        values.put("fid", CryptoUtil.encryptIfEnabled(context, floorId));
        values.put("name", CryptoUtil.encryptIfEnabled(context, name));
        values.put("timestamp", timestamp);

        SQLiteDatabase db = null;
        long result = -1;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            String choice = "fid=?";
            String [] value = {CryptoUtil.encryptIfEnabled(context, floorId)};
            result = db.update("nefloor", values, choice, value);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        return result;
    }

    /**
     * Inserts one neres row without checking for an existing row with the same res_id, and returns
     * the new row id or -1. res_id, horizontal, vertical and res_order are stored as given, and
     * text columns are encrypted. type, subkeyid, changed, prva and prvi are left out of the
     * insert when null.
     */
    public long insertResource(String floorId, String roomId, ResRecord resource) {
        if (floorId == null || roomId == null || resource == null) {
            return -1;
        }

        ContentValues values = new ContentValues();
        values.put("res_id", resource.getId());
        values.put("nid", CryptoUtil.encryptIfEnabled(context, resource.getNid()));
        values.put("did", CryptoUtil.encryptIfEnabled(context, resource.getDid()));
        values.put("fid", CryptoUtil.encryptIfEnabled(context, floorId));
        values.put("rid", CryptoUtil.encryptIfEnabled(context, roomId));
        values.put("name", CryptoUtil.encryptIfEnabled(context, resource.getName()));
        if(resource.getType()!=null){
        	values.put("type", CryptoUtil.encryptIfEnabled(context, resource.getType()));	
        }
        // getElectricsType() and getElectricsIconType() are dereferenced before the try block, so
        // a null value throws to the caller rather than yielding -1.
        values.put("elec_type", CryptoUtil.encryptIfEnabled(context, resource.getElectricsType().getKey()));
        values.put("elec_icon_type", CryptoUtil.encryptIfEnabled(context, resource.getElectricsIconType().getKey()));
        values.put("horizontal", resource.getHorizontal());
        values.put("vertical", resource.getVertical());
        values.put("res_order", resource.getOrder());
        // missed is stored as 1 or 0, and cursorToResource reads it back with getInt.
        values.put("missed", resource.isMissed() ? 1 : 0);
        values.put("nid", CryptoUtil.encryptIfEnabled(context, resource.getNid()));
        values.put("did", CryptoUtil.encryptIfEnabled(context, resource.getDid()));
        values.put("sub_did", CryptoUtil.encryptIfEnabled(context, resource.getSubDid()));
        values.put("code", CryptoUtil.encryptIfEnabled(context, resource.getCode()));
        
        
        if(resource.getSubKeyId()!=null){
            values.put("subkeyid", CryptoUtil.encryptIfEnabled(context, resource.getSubKeyId()));	
        }
        if (resource.getChanged() != null) {
        	values.put("changed", CryptoUtil.encryptIfEnabled(context, resource.getChanged()));
        }
        
        if (resource.getPrvAndroid() != null) {
        	values.put("prva", CryptoUtil.encryptIfEnabled(context, resource.getPrvAndroid()));
        }
        
        if (resource.getPrvIOS() != null) {
        	values.put("prvi", CryptoUtil.encryptIfEnabled(context, resource.getPrvIOS()));
        }

        SQLiteDatabase db = null;
        long result = -1;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            result = db.insert("neres", "rid", values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        return result;
    }

    /**
     * Rewrites an existing room row and replaces all of its resources with room.getResList().
     * Returns only the room update's row count, which is 0 when no row matches. The delete and
     * re-insert still run when that count is 0, and a null or empty resource list leaves the room
     * with no resources.
     */
    public long updateRoom(String floorId, String roomId, RoomRecord room) {
        if (floorId == null || roomId == null || room == null) {
            return -1;
        }

        ContentValues values = new ContentValues();
        values.put("nid", CryptoUtil.encryptIfEnabled(context, room.getNid()));
        values.put("did", CryptoUtil.encryptIfEnabled(context, room.getDid()));
        values.put("fid", CryptoUtil.encryptIfEnabled(context,floorId));
        values.put("rid", CryptoUtil.encryptIfEnabled(context,roomId));
        values.put("name", CryptoUtil.encryptIfEnabled(context, room.getName()));
        values.put("background_url", CryptoUtil.encryptIfEnabled(context, room.getBackgroundUrl()));
        values.put("res_cnt", room.getDevCnt());
        values.put("background_type", CryptoUtil.encryptIfEnabled(context, room.getBackgroundType().getKey()));

        ResRecord resource = room.getBindImageRes();
        if(resource != null){
        	values.put("bind_img_id", resource.getId());
        }else{
        	values.put("bind_img_id", -1);
        }
        resource = room.getBindTextRes();
        if(resource !=null){
        	values.put("bind_text_id", resource.getId());
        }else{
        	values.put("bind_text_id", -1);        	
        }
        resource = room.getBindApRes();
        if(resource !=null){
        	values.put("bind_ap_id", resource.getId());
        }else{
        	values.put("bind_ap_id", -1);        	
        }
        
        if (room.getChanged() != null) {
            values.put("changed", CryptoUtil.encryptIfEnabled(context, room.getChanged()));
        }
        
        if (room.getPrvAndroid() != null) {
        	values.put("prva", CryptoUtil.encryptIfEnabled(context, room.getPrvAndroid()));
        }
        
        if (room.getPrvIOS() != null) {
        	values.put("prvi", CryptoUtil.encryptIfEnabled(context, room.getPrvIOS()));
        }


        SQLiteDatabase db = null;
        long result = -1;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            String choice = "fid=? and rid=?";
            // The same encoded fid and rid pair selects both the room row to update and the
            // resource rows to drop.
            String [] value = {CryptoUtil.encryptIfEnabled(context,floorId), CryptoUtil.encryptIfEnabled(context,roomId)};
            
            result = db.update("neroom", values, choice, value);
            db.delete("neres", "fid=? and rid=?", value);
            saveResources(floorId, roomId, room.getResList());
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        return result;
    }
    
    /**
     * Inserts each resource through insertResource, which opens its own transaction per row. The
     * result starts at -1 and gains one for each insert that does not return -1. Three successful
     * inserts return 2, and a null or empty list returns -1 without touching the database.
     */
    public long saveResources(String floorId, String roomId, List<ResRecord> resources) {
    	long result = -1;
        if (resources == null ||resources.size()==0) {
            return result;
        }
        for(ResRecord resource: resources){
        	if(insertResource(floorId, roomId, resource) != -1){
        		result += 1;
        	}
        }

        return result;
    }

    /**
     * Same counting as saveResources, applied through saveRoom: two saved rooms return 1. A room
     * whose save fails is skipped, and the rooms before and after it are still saved.
     */
    public long saveRooms(String floorId, List<RoomRecord> rooms) {
    	long result = -1;
        if (rooms == null || rooms.size()==0) {
            return result;
        }
        for(RoomRecord room: rooms){
        	if(saveRoom(floorId, room) != -1){
        		result += 1;
        	}
        }

        return result;
    }

    /**
     * Returns the first nefloor row whose fid matches, or null when none matches or an exception
     * occurs. With simple false, the room list is filled through getRoomsByFloor, which also loads
     * every room's resources. With simple true, only the floor's own columns are set.
     */
    public FloorRecord loadFloor(String floorId, boolean simple) {
        SQLiteDatabase db = null;
        FloorRecord floor = null;

        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();

            Cursor cursor = db.query("nefloor", null,
            		"fid=?", 
            		new String[]{CryptoUtil.encryptIfEnabled(context, floorId)},
            		null, null, "fid desc");
            if (cursor.moveToNext()) {
                floor = new FloorRecord();
                floor.setNid(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("nid"))));
                floor.setDid(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("did"))));
                floor.setFloorId(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("fid"))));
                floor.setName(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("name"))));
                // timestamp is stored as a plain number and is read without decryption.
                floor.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
                String changed = cursor.getString(cursor.getColumnIndex("changed"));
                if (changed != null && !"".equals(changed.trim())) {
                	floor.setChanged(CryptoUtil.decryptIfEnabled(context, changed));
                }
                String prva = cursor.getString(cursor.getColumnIndex("prva"));
                if (prva != null && !"".equals(prva.trim())) {
                	floor.setPrvAndroid(CryptoUtil.decryptIfEnabled(context, prva));
                }
                String prvi = cursor.getString(cursor.getColumnIndex("prvi"));
                if (prvi != null && !"".equals(prvi.trim())) {
                	floor.setPrvIOS(CryptoUtil.decryptIfEnabled(context, prvi));
                }
                if(!simple){
                	// The decrypted floor id is passed on because getRoomsByFloor encrypts its
                	// argument again for its query.
                	floor.setRoomList(getRoomsByFloor(floor.getFloorId()));
                }
               
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        return floor;
    }
    
    /**
     * Finds one resource by encoded fid and rid plus res_id. res_id is compared as its decimal
     * text and never encrypted, which is why the bind ids stored on rooms can be looked up
     * directly. Returns null for a null floor or room id, no match, or an exception.
     */
    public ResRecord loadResource(String floorId, String roomId, int resId) {
		SQLiteDatabase db = null;
		ResRecord resource = null;

		if (floorId != null && roomId != null) {
			try {
				db = dbHelper.getReadableDatabase();
				db.beginTransaction();

				Cursor cursor = db.query("neres",
						null,
						"fid=? and rid=? and res_id=?",
						new String[] { CryptoUtil.encryptIfEnabled(context, floorId), CryptoUtil.encryptIfEnabled(context,roomId), String.valueOf(resId) },
						null, null, null);

				if (cursor.moveToNext()) {
					resource = cursorToResource(floorId, roomId, cursor);					
				}
				cursor.close();
				db.setTransactionSuccessful();
			} catch (SQLiteException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.endTransaction();
				}
			}
		}

		return resource;
	}
    
    /**
     * Loads one room by fid and rid and resolves its three bound resources. When simple is false,
     * it also loads the full resource list ordered by res_order. Returns null when no row matches
     * or an exception occurs.
     */
    public RoomRecord loadRoom(String floorId, String roomId, boolean simple) {
        SQLiteDatabase db = null;
        RoomRecord room = null;

        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();

            Cursor cursor = db.query("neroom", null,
            		"fid=? and rid=?", 
            		new String[]{CryptoUtil.encryptIfEnabled(context, floorId), CryptoUtil.encryptIfEnabled(context, roomId)}, 
            		null, null, null);
            if (cursor.moveToNext()) {
                room = new RoomRecord();
                room.setFloorId(floorId);
                room.setRoomId(roomId);
                
                room.setNid(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("nid"))));
                room.setDid(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("did"))));
                // The room id set from the argument is overwritten by the decrypted rid column,
                // and that decrypted value is what the resource lookups below use.
                room.setRoomId(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("rid"))));
                room.setName(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("name"))));
                room.setBackgroundType(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("background_type"))));
                room.setBackgroundUrl(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("background_url"))));
                room.setDevCnt(cursor.getInt(cursor.getColumnIndex("res_cnt")));

                // Each bind column holds a res_id or -1. When a bound id no longer has a resource
                // row, loadResource returns null and the binding is simply left unset.
                int nid = cursor.getInt(cursor.getColumnIndex("bind_img_id"));
                if(nid!=-1){
                	ResRecord resource = loadResource(floorId, room.getRoomId(), nid);
                	if(resource!=null){
                		room.setBindImageRes(resource);
                	}
                }
                nid = cursor.getInt(cursor.getColumnIndex("bind_text_id"));
                if(nid!=-1){
                	ResRecord resource = loadResource(floorId, room.getRoomId(), nid);
                	if(resource!=null){
                		room.setBindTextRes(resource);
                	}
                }
                nid = cursor.getInt(cursor.getColumnIndex("bind_ap_id"));
                if(nid!=-1){
                	ResRecord resource = loadResource(floorId, room.getRoomId(), nid);
                	if(resource!=null){
                		room.setBindApRes(resource);
                	}
                }
                
                String changed = cursor.getString(cursor.getColumnIndex("changed"));
                if (changed != null && !"".equals(changed.trim())) {
                	room.setChanged(CryptoUtil.decryptIfEnabled(context, changed));
                	
                }
                
                String prva = cursor.getString(cursor.getColumnIndex("prva"));
                if (prva != null && !"".equals(prva.trim())) {
                	room.setPrvAndroid(CryptoUtil.decryptIfEnabled(context, prva));
                }
                
                String prvi = cursor.getString(cursor.getColumnIndex("prvi"));
                if (prvi != null && !"".equals(prvi.trim())) {
                	room.setPrvIOS(CryptoUtil.decryptIfEnabled(context, prvi));
                }
                
                if(!simple){
                	room.setResList(getResources(floorId, room.getRoomId()));
                }
        	}
            cursor.close();
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        return room;
    }
    
    /**
     * Reads every floor with its full room and resource tree, then sorts the list with
     * FloorIdComparator after the transaction has ended. An empty table gives an empty list. If an
     * exception interrupts the loop, the floors read before it are still returned.
     */
    public List<FloorRecord> getAllFloors() {
        SQLiteDatabase db = null;
        List<FloorRecord> floorList = new ArrayList<FloorRecord>();

        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();

            Cursor cursor = db.query("nefloor",
                    null, null, null, null, null, null);
            while (cursor.moveToNext()) {
            	FloorRecord floor = new FloorRecord();
            	floor.setNid(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("nid"))));
                floor.setDid(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("did"))));
                floor.setFloorId(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("fid"))));
                floor.setName(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("name"))));
                String changed = cursor.getString(cursor.getColumnIndex("changed"));
                if (changed != null && !"".equals(changed.trim())) {
                	floor.setChanged(CryptoUtil.decryptIfEnabled(context, changed));
                }
                
                String prva = cursor.getString(cursor.getColumnIndex("prva"));
                if (prva != null && !"".equals(prva.trim())) {
                	floor.setPrvAndroid(CryptoUtil.decryptIfEnabled(context, prva));
                }
                
                String prvi = cursor.getString(cursor.getColumnIndex("prvi"));
                if (prvi != null && !"".equals(prvi.trim())) {
                	floor.setPrvIOS(CryptoUtil.decryptIfEnabled(context, prvi));
                }
                floor.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
                // Unlike loadFloor, rooms are always loaded here, and each room load also loads
                // its resources, so the work grows with the size of the whole tree.
                floor.setRoomList(getRoomsByFloor(floor.getFloorId()));
                floorList.add(floor);
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        
        // floorList is never null here, so the sort runs whether or not the query succeeded.
        if(floorList!=null){
        	Collections.sort(floorList, new FloorIdComparator(this));
        }

        return floorList;
    }
    
    /**
     * Same as getAllFloors but restricted to floors whose did matches, and sorted with
     * FloorIdComparator2. Collections.sort is stable, so floors the comparator treats as equal
     * keep the fid desc order of the query.
     */
    public List<FloorRecord> getFloorsByDevice(String did) {
        SQLiteDatabase db = null;
        List<FloorRecord> floorList = new ArrayList<FloorRecord>();

        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();

            Cursor cursor = db.query("nefloor",
                    null, "did=?", 
                    new String[]{CryptoUtil.encryptIfEnabled(context, did)}, 
                    null, null, "fid desc");
            while (cursor.moveToNext()) {
                FloorRecord floor = new FloorRecord();
                floor.setNid(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("nid"))));
                floor.setDid(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("did"))));
                floor.setFloorId(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("fid"))));
                floor.setName(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("name"))));
                String changed = cursor.getString(cursor.getColumnIndex("changed"));
                if (changed != null && !"".equals(changed.trim())) {
                	floor.setChanged(CryptoUtil.decryptIfEnabled(context, changed));
                	
                }
                
                String prva = cursor.getString(cursor.getColumnIndex("prva"));
                if (prva != null && !"".equals(prva.trim())) {
                	floor.setPrvAndroid(CryptoUtil.decryptIfEnabled(context, prva));
                }
                
                String prvi = cursor.getString(cursor.getColumnIndex("prvi"));
                if (prvi != null && !"".equals(prvi.trim())) {
                	floor.setPrvIOS(CryptoUtil.decryptIfEnabled(context, prvi));
                }
                
                floor.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
                floor.setRoomList(getRoomsByFloor(floor.getFloorId()));
                floorList.add(floor);
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        
        if(floorList!=null){
        	Collections.sort(floorList, new FloorIdComparator2(this));
        }

        return floorList;
    }

    /**
     * Reports whether any neres row matches did and sub_did, and, when code is non-null, also
     * matches code against the subkeyid column. Returns false for a null did or sub_did, no match,
     * or an exception.
     */
    public boolean hasResource(String did, String sub_did, String code) {
        SQLiteDatabase db = null;
        boolean result = false;
        if(did!=null && sub_did!=null){
            String choice;
            String[] value;  
            try {
                  db = dbHelper.getReadableDatabase();
                  db.beginTransaction();
                  // A null code drops the subkeyid condition altogether rather than matching rows
                  // whose subkeyid is null.
                  if (code == null) {
                        choice = "did=? and sub_did=?";
                        value = new String[] { 
                                CryptoUtil.encryptIfEnabled(context, did),
                                CryptoUtil.encryptIfEnabled(context, sub_did) };
                  } else {
                        choice = "did=? and sub_did=? and subkeyid=?";
                        value = new String[] {
                                    CryptoUtil.encryptIfEnabled(context, did),
                                    CryptoUtil.encryptIfEnabled(context, sub_did),
                                    CryptoUtil.encryptIfEnabled(context, code) };
                 }
                 Cursor cursor = db.query("neres",
                    null, choice, value, null, null, null);
                 if (cursor.moveToNext()) {
                      result = true;
                 }
                 cursor.close();
                 db.setTransactionSuccessful();
            } catch (SQLiteException e) {
                 e.printStackTrace();
            } catch (Exception e) {
                 e.printStackTrace();
            } finally {
                 if (db != null) {
                      db.endTransaction();
                 }
            }
        }
        return result;
    }

    /**
     * Changes only the name; fid and rid are written back with the values they are matched on.
     * Returns rows changed, 0 for an unknown room, or -1 for null input or an exception.
     */
    public long updateRoomName(String floorId, String roomId, String name) {
        if (floorId == null || roomId == null || name == null) {
            return -1;
        }

        ContentValues values = new ContentValues();
        values.put("fid", CryptoUtil.encryptIfEnabled(context,floorId));
        values.put("rid", CryptoUtil.encryptIfEnabled(context,roomId));
        values.put("name", CryptoUtil.encryptIfEnabled(context, name));

        SQLiteDatabase db = null;
        long result = -1;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            String choice = "fid=? and rid=?";
            String [] value = {CryptoUtil.encryptIfEnabled(context,floorId), CryptoUtil.encryptIfEnabled(context,roomId)};
            result = db.update("neroom", values, choice, value);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        return result;
    }
    
   
    /**
     * Full load: the floor together with all its rooms and each room's resources.
     */
    public FloorRecord getFloor(String floorId) {
        return loadFloor(floorId, false);
    }
    
    /**
     * Full load of one room, including its bound resources and its resource list.
     */
    public RoomRecord getRoom(String floorId, String roomId) {
        return loadRoom(floorId, roomId, false);
    }
    
    /**
     * Returns a room's resources in ascending res_order, each built by cursorToResource with the
     * plain floor and room ids given here. Null ids give an empty list without a query.
     */
    public List<ResRecord> getResources(String floorId, String roomId) {
        SQLiteDatabase db = null;
        List<ResRecord> deviceList = new ArrayList<ResRecord>();
        if (floorId == null || roomId == null) {
            return deviceList;
        }
        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();

            String choice = "fid=? and rid=?";
            String [] value = {CryptoUtil.encryptIfEnabled(context,floorId), CryptoUtil.encryptIfEnabled(context,roomId)};
            Cursor cursor = db.query("neres",
                    null, choice, value, null, null, "res_order asc");
            while (cursor.moveToNext()) {
            	ResRecord resource = cursorToResource(floorId, roomId, cursor);
                deviceList.add(resource);
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        return deviceList;
    }
    
    
    /**
     * Collects the decrypted fid of every floor whose nid matches. The Set drops duplicates when
     * several rows share a fid.
     */
    public Set<String> getFloorIdsByNid(String nid){
    	SQLiteDatabase  db = null;
    	Set<String> floorIds = new HashSet<String>();
    	try {
    		db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			
    		Cursor cursor = db.query("nefloor", null, 
    				"nid=?", 
    				new String[]{CryptoUtil.encryptIfEnabled(context,nid)}, null, null, null);

			while(cursor.moveToNext()){
				floorIds.add(CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("fid"))));
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (db != null) {
				db.endTransaction();
			}
		}
		
		return floorIds;
    }
	
    /**
     * Loads every room of a floor with its bound resources and full resource list, then sorts with
     * RoomIdComparator. The sort is stable, so rooms the comparator treats as equal keep the rid
     * desc order of the query.
     */
    public List<RoomRecord> getRoomsByFloor(String floorId) {
        SQLiteDatabase db = null;
        List<RoomRecord> roomList = new ArrayList<RoomRecord>();
        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();

            Cursor cursor = db.query("neroom",
                    null, "fid=?",
                    new String[]{CryptoUtil.encryptIfEnabled(context,floorId)},
                    null, null, "rid desc");
            while (cursor.moveToNext()) {
            	RoomRecord room = new RoomRecord();
                
                // floorId is the caller's plain argument, while the room id is decrypted from the
                // row and then used for the resource lookups below.
                room.setFloorId(floorId);
                room.setNid(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("nid"))));
                room.setDid(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("did"))));
                room.setRoomId(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("rid"))));
                room.setName(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("name"))));
                room.setBackgroundType(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("background_type"))));
                room.setBackgroundUrl(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("background_url"))));
                room.setDevCnt(cursor.getInt(cursor.getColumnIndex("res_cnt")));

                int nid = cursor.getInt(cursor.getColumnIndex("bind_img_id"));
                if(nid!=-1){
                	ResRecord resource = loadResource(floorId, room.getRoomId(), nid);
                	if(resource!=null){
                		room.setBindImageRes(resource);
                	}
                }
                nid = cursor.getInt(cursor.getColumnIndex("bind_text_id"));
                if(nid!=-1){
                	ResRecord resource = loadResource(floorId, room.getRoomId(), nid);
                	if(resource!=null){
                		room.setBindTextRes(resource);
                	}
                }
                nid = cursor.getInt(cursor.getColumnIndex("bind_ap_id"));
                if(nid!=-1){
                	ResRecord resource = loadResource(floorId, room.getRoomId(), nid);
                	if(resource!=null){
                		room.setBindApRes(resource);
                	}
                }
                
                String changed = cursor.getString(cursor.getColumnIndex("changed"));
                if (changed != null && !"".equals(changed.trim())) {
                	room.setChanged(CryptoUtil.decryptIfEnabled(context, changed));
                }
                
                String prva = cursor.getString(cursor.getColumnIndex("prva"));
                if (prva != null && !"".equals(prva.trim())) {
                	room.setPrvAndroid(CryptoUtil.decryptIfEnabled(context, prva));
                }
                
                String prvi = cursor.getString(cursor.getColumnIndex("prvi"));
                if (prvi != null && !"".equals(prvi.trim())) {
                	room.setPrvIOS(CryptoUtil.decryptIfEnabled(context, prvi));
                }
                
                // Resources are always loaded here, so getAllFloors and getFloorsByDevice return
                // complete trees.
                List<ResRecord> resources = getResources(floorId, room.getRoomId());
                
                room.setResList(resources);
                
                roomList.add(room);
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        
        if(roomList!=null){
        	Collections.sort(roomList, new RoomIdComparator(this));
        }

        return roomList;
    }

    /**
     * floorId is compared with the did column and roomId with sub_did. Each is tried in its
     * default-locale upper-case and lower-case forms, so an argument "Ab12" is tried as "AB12" and
     * "ab12". Returns the decrypted elec_type of every match, with duplicates kept, or an empty
     * list for null arguments.
     */
    public List<String> getElecTypes(String floorId, String roomId) {
         SQLiteDatabase db = null;
         List<String> typeList = new ArrayList<String>();
         if (floorId == null || roomId == null) {
              return typeList;
         }
         try {
              db = dbHelper.getReadableDatabase();
              db.beginTransaction();
              
              String choice = "(did=? or did = ? ) and (sub_did=? or sub_did=? ) ";

              String [] value = {CryptoUtil.encryptIfEnabled(context,floorId.toUpperCase(Locale.getDefault())),
            		  		CryptoUtil.encryptIfEnabled(context,floorId.toLowerCase(Locale.getDefault())), 
            		  		CryptoUtil.encryptIfEnabled(context,roomId.toUpperCase(Locale.getDefault())),
            		  		CryptoUtil.encryptIfEnabled(context,roomId.toLowerCase(Locale.getDefault())) };
              Cursor cursor = db.query("neres", null, choice, value, null, null, null);
              while (cursor.moveToNext()) {
                   typeList.add(CryptoUtil.decryptIfEnabled(context,cursor.getString(cursor.getColumnIndex("elec_type"))));
              }
              cursor.close();
              db.setTransactionSuccessful();
         } catch (SQLiteException e) {
              e.printStackTrace();
         } catch (Exception e) {
              e.printStackTrace();
         } finally {
              if (db != null) {
                   db.endTransaction();
              }
         }

         return typeList;
    }
    
    /**
     * Deletes the room's resources and then the room row in one transaction. The returned count is
     * from the neroom delete only, because the second assignment overwrites the neres count; -1
     * means an exception occurred.
     */
    public long deleteRoom(String floorId, String roomId) {
        long result=-1;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();

            String [] choice = {CryptoUtil.encryptIfEnabled(context,floorId), CryptoUtil.encryptIfEnabled(context,roomId)};
            result = db.delete("neres", "fid=? and rid=?", choice);
            result = db.delete("neroom", "fid=? and rid=?", choice);
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        
        return result;
    }

    /**
     * Removes the floor row and every room and resource stored under the same encoded fid, all or
     * nothing within one transaction.
     */
    public void deleteFloor(String floorId) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();

            String[] value = {CryptoUtil.encryptIfEnabled(context, floorId)};
            db.delete("nefloor", "fid=?", value);
            db.delete("neroom", "fid=?", value);
            db.delete("neres", "fid=?", value);
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }
    
    /**
     * Deletes every floor whose did matches, together with its rooms and resources, inside a
     * single transaction.
     */
    public void deleteFloorsByDevice(String did){
    	SQLiteDatabase db = null;
    	try {
    		db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			
			String[] value = {CryptoUtil.encryptIfEnabled(context, did)};
			Cursor cursor = db.query("nefloor", null, "did=?", value, null, null, null);
			String[] choices ;
			while(cursor.moveToNext()){
				
				// fid is read as stored, already in its encoded form, so it goes into the deletes
				// without passing through encryptIfEnabled again.
				String floorId = cursor.getString(cursor.getColumnIndex("fid"));
				
				choices = new String[] { floorId };
				db.delete("neroom", "fid=?", choices);
				db.delete("neres", "fid=?", choices);
			}
			// The floor rows are deleted last, after the loop has read their fid values to clear
			// the child tables.
			db.delete("nefloor", "did=?", value);
			
			cursor.close();
    		db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db!=null){
				db.endTransaction();
			}
		}
    }
    
    /**
     * Rewrites the uid column of nefloor and neroom by replacing each occurrence of oldUid inside
     * it with newUid, so a uid that merely contains oldUid as a substring is changed too. Null,
     * empty or identical arguments return without opening the database.
     */
    public void replaceUid(String oldUid, String newUid) {
        if (oldUid == null || newUid == null || "".equals(oldUid) || "".equals(newUid) || oldUid.equals(newUid)) {
            return;
        }

        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            // LIKE '%%' matches every non-null uid, so rows with a null uid are left alone.
            // replace() is SQLite's substring replacement, and both uids are bound as arguments
            // rather than placed into the SQL text.
            db.execSQL("update nefloor set uid = replace(uid, ?,?) where uid Like '%%';", new Object[]{oldUid, newUid});
            db.execSQL("update neroom set uid = replace(uid, ?,?) where uid Like '%%';", new Object[]{oldUid, newUid});

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

}
