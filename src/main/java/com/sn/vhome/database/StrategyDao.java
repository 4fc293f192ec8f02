/*
 * Keeps scene strategy records in the nescene table. The database comes from a DatabaseHelper
 * obtained for the XMPP user name in preferences. Every text column goes through
 * CryptoUtil.encryptIfEnabled on the way in and decryptIfEnabled on the way out. Writes, deletes
 * and most reads match rows on the encrypted sid plus the encrypted upper- and lower-case forms of
 * a device did, so lookups depend on encryptIfEnabled giving the same output for the same input.
 * Every method opens a transaction and ends it in finally, and exceptions are printed and
 * swallowed; callers get -1, 0, null or an empty collection instead. The read methods repeat one
 * inline row-to-StrategyInfoRecord mapping, and reencryptAll rewrites all text columns through
 * CryptoUtil.transform.
 */
package com.sn.vhome.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sn.vhome.model.Device2;
import com.sn.vhome.model.ne500.RosterStrategyRecord;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 场景记录
 */
@SuppressLint("DefaultLocale")
public class StrategyDao {
    private static final String TAG = StrategyDao.class.getCanonicalName();
    /**
     * Set once in the constructor for the user name read from preferences; every method gets its
     * SQLiteDatabase from this helper.
     */
    private DatabaseHelper dbHelper;
    /**
     * The only table used here; the code reads and writes its _id, sid, nid, did, name, des,
     * stype, subdevs, prv, expression, enable and illegal columns, and replaceUid also touches a
     * uid column.
     */
    private String tableName = "nescene";

    /**
     * Passed to every encryptIfEnabled and decryptIfEnabled call and to DeviceDataManager, so
     * encryption behaviour is resolved against this context.
     */
    private Context context;

    /**
     * Builds the DAO for whichever account name is stored in the nexuc_preferences preference file
     * when it is constructed.
     */
    public StrategyDao(Context context) {
        // The user name is read only once, falling back to vhome when the key is absent, so a
        // later account change does not re-point an existing instance to another helper.
        String username = PreferenceUtils.getPreferences(
				"nexuc_preferences").getString(
				"XMPP_USERNAME", "vhome");
		dbHelper = DatabaseHelper.getInstance(context, username);
        this.context = context;
    }


    
    /**
     * 重新转换所有场景策略记录的加密内容
     * @return 处理的记录数
     */
    public int reencryptAll(boolean reencryptIfNoKey){
        // Works in two phases: first every row's transformed values are gathered into maps keyed
        // by column name, then each map is written back by _id. Gathering first means the cursor
        // is fully read and closed before any update changes the same table.
        ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
        SQLiteDatabase dase = null;
        try {
            dase = dbHelper.getReadableDatabase();
            // Reads and writes share one transaction, so an exception before
            // setTransactionSuccessful rolls back every rewritten row when endTransaction runs in
            // finally.
            dase.beginTransaction();
            // 查询所有策略
            Cursor cursor = dase.query(tableName, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
            	Map<String, String> map = new HashMap<String, String>();
                // _id is kept as plain text because it is only used as the update key in phase
                // two, never rewritten.
                map.put("id", String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
                // Each text column is passed through transform with the caller's flag; the result
                // replaces the stored value in phase two.
                map.put("sid", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("sid")), reencryptIfNoKey));
                map.put("nid", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("nid")), reencryptIfNoKey));
                map.put("did", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("did")), reencryptIfNoKey));
                map.put("name", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("name")), reencryptIfNoKey));
                map.put("des", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("des")), reencryptIfNoKey));
                map.put("stype", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("stype")), reencryptIfNoKey));
                // subdevs and prv are transformed only when non-blank after trimming. Otherwise no
                // map entry is made, map.get later returns null and the column is written back as
                // NULL.
                String subdevs = cursor.getString(cursor.getColumnIndex("subdevs"));
                if(subdevs!=null && !"".equals(subdevs.trim())){
                    subdevs = CryptoUtil.transform(subdevs, reencryptIfNoKey);
                    map.put("subdevs", subdevs);
                }
                String prv = cursor.getString(cursor.getColumnIndex("prv"));
                if (prv != null && !"".equals(prv.trim())) {
                    prv = CryptoUtil.transform(prv, reencryptIfNoKey);
                    map.put("prv", prv);
                }
                map.put("expression", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("expression")), reencryptIfNoKey));
                list.add(map);
            }
            cursor.close();
            
            // One ContentValues is reused for all rows and cleared at the start of each iteration,
            // so values from one row never reach the next.
            ContentValues values = new ContentValues();
            for(Map<String, String> map:list){
                values.clear();
                values.put("sid", map.get("sid"));
                values.put("nid", map.get("nid"));
                values.put("did", map.get("did"));
                values.put("name", map.get("name"));
                values.put("des", map.get("des"));
                values.put("stype", map.get("stype"));
                values.put("subdevs", map.get("subdevs"));
                values.put("prv", map.get("prv"));
                values.put("expression", map.get("expression"));
                
                // enable and illegal are not in values, so those columns keep their stored values;
                // only the text columns listed above are rewritten.
                dase.update(tableName, values, "_id=?", new String[]{map.get("id")});
            }
            dase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dase != null) {
                dase.endTransaction();
            }
        }
        // The result is the number of rows gathered in phase one; for example, a table of 7 rows
        // returns 7.
        int size = list.size();
        list.clear();
        return size;
    }
    
    
    /**
     * Inserts or updates one strategy keyed by device did and strategy id. Returns the updated-row
     * count when a row already exists, the new row id from insert otherwise, and -1 for a null
     * strategy or when an exception is caught. A null did throws at toUpperCase below and takes
     * the catch path.
     */
    public long saveStrategy(StrategyRecord strategy) {
        if (strategy == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        // Stays -1 unless the update or insert completes, so any exception before that point
        // yields -1.
        long RECORD_TYPE = -1;
        SQLiteDatabase dase = null;
        try {
            dase = dbHelper.getWritableDatabase();
            dase.beginTransaction();
            // sid is put into values even when null. Every other text column below is added only
            // when its getter returns non-null, so an update leaves those columns unchanged.
            String sid = CryptoUtil.encryptIfEnabled(context, strategy.getStrategyId());
            // 插入数据
            values.put("sid", sid);

            if (strategy.getNid() != null) {
                values.put("nid", CryptoUtil.encryptIfEnabled(context,strategy.getNid()));
            }

            if (strategy.getDid() != null) {
                values.put("did", CryptoUtil.encryptIfEnabled(context,strategy.getDid()));
            }

            if (strategy.getName() != null) {
                values.put("name", CryptoUtil.encryptIfEnabled(context, strategy.getName()));
            }

            if (strategy.getDescription() != null) {
                values.put("des", CryptoUtil.encryptIfEnabled(context, strategy.getDescription()));
            }
            if (strategy.getSubDevicesStr() != null) {
                values.put("subdevs", CryptoUtil.encryptIfEnabled(context,strategy.getSubDevicesStr()));
            }

            if (strategy.getPrivateData() != null) {
                // Only the JSON text of the private data object is stored; readers rebuild it
                // through setPrivateDataStr.
                values.put("prv", CryptoUtil.encryptIfEnabled(context, strategy.getPrivateData().getJsonData()));
            }

            if (strategy.getStrategyType() != null) {
                values.put("stype", CryptoUtil.encryptIfEnabled(context, strategy.getStrategyType()));
            }

            // Booleans are stored as the strings 1 and 0. Readers call getInt and treat only the
            // value 1 as true.
            values.put("enable", strategy.isEnable() ? "1" : "0");
            values.put("illegal", strategy.isIllegal() ? "1" : "0");

            // Only the StrategyInfoRecord subtype carries an expression; for a plain
            // StrategyRecord the expression column is not written.
            if (strategy instanceof StrategyInfoRecord) {
                if (((StrategyInfoRecord)strategy).getExpression() != null) {
                    values.put("expression", CryptoUtil.encryptIfEnabled(context,((StrategyInfoRecord)strategy).getExpression()));
                }
            }

            // 判断Did和策略Id对应的记录是否存在
            String[] selectDid = new String[]{
                    CryptoUtil.encryptIfEnabled(context, strategy.getDid().toUpperCase(Locale.getDefault())),
                    CryptoUtil.encryptIfEnabled(context, strategy.getDid().toLowerCase(Locale.getDefault())),
                    sid};
            // Both case forms are tried. For did Ab12 the arguments are the encrypted forms of
            // AB12 and ab12 plus the encrypted sid, so rows stored with the fully upper- or
            // lower-case did are found.
            Cursor cursor = dase.query(tableName, null, "(did=? or did=?) and sid=?", selectDid, null, null, null);
            if (cursor.moveToNext()) {
                // update reuses the same selection, so every row matching the pair is overwritten
                // and the count of those rows is returned.
                RECORD_TYPE = dase.update(tableName, values, "(did=? or did=?) and sid=?", selectDid);
            } else {
                // sid is given as the null-column hack; insert returns the new row id, or -1 when
                // the insert fails.
                RECORD_TYPE = dase.insert(tableName, "sid", values);
            }

            cursor.close();
            // Only after this call does endTransaction commit; on the exception path the change is
            // rolled back.
            dase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dase != null) {
                dase.endTransaction();
            }
        }
        return RECORD_TYPE;
    }


    /**
     * 更新场景数据
     */
    public long updateByDid(String did, StrategyRecord strategy){
        // Unlike saveStrategy, this finds the row by the did argument rather than
        // strategy.getDid(), and inserts nothing when no row matches. The result is the
        // updated-row count, 0 when nothing matched and -1 for a null strategy or a caught
        // exception.
        if (strategy == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        long RECORD_TYPE = -1;
        SQLiteDatabase dase = null;
        try {
            dase = dbHelper.getWritableDatabase();
            dase.beginTransaction();
            String sid = CryptoUtil.encryptIfEnabled(context, strategy.getStrategyId());
            // 插入数据
            values.put("sid", sid);

            if (strategy.getName() != null) {
                values.put("name", CryptoUtil.encryptIfEnabled(context, strategy.getName()));
            }
            if (strategy.getNid() != null) {
                values.put("nid", CryptoUtil.encryptIfEnabled(context,strategy.getNid()));
            }

            if (strategy.getDid() != null) {
                // The did column is overwritten with the strategy's own did. A record found under
                // the did argument can therefore end up stored under a different device did.
                values.put("did", CryptoUtil.encryptIfEnabled(context,strategy.getDid()));
            }
            if (strategy.getDescription() != null) {
                values.put("des", CryptoUtil.encryptIfEnabled(context, strategy.getDescription()));
            }
            if (strategy.getSubDevicesStr() != null) {
                values.put("subdevs", CryptoUtil.encryptIfEnabled(context,strategy.getSubDevicesStr()));
            }

            if (strategy.getPrivateData() != null) {
                values.put("prv", CryptoUtil.encryptIfEnabled(context, strategy.getPrivateData().getJsonData()));
            }

            if (strategy.getStrategyType() != null) {
                values.put("stype", CryptoUtil.encryptIfEnabled(context, strategy.getStrategyType()));
            }

            // Like saveStrategy, enable and illegal are always written as 1 or 0, regardless of
            // which other fields are null.
            values.put("enable", strategy.isEnable() ? "1" : "0");
            values.put("illegal", strategy.isIllegal() ? "1" : "0");

            if (strategy instanceof StrategyInfoRecord) {
                if (((StrategyInfoRecord)strategy).getExpression() != null) {
                    values.put("expression", CryptoUtil.encryptIfEnabled(context,((StrategyInfoRecord)strategy).getExpression()));
                }
            }

            // 按Did和策略Id匹配记录
            String[] selectDid = new String[]{
                    CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault())),
                    CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault())),
                    sid};

            // Returns the number of rows changed. A null did argument throws at toUpperCase above,
            // so -1 comes back through the catch.
            RECORD_TYPE = dase.update(tableName, values, "(did=? or did=?) and sid=?",  selectDid);

            dase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dase != null) {
                dase.endTransaction();
            }
        }
        return RECORD_TYPE;
    }
    
    
    /**
     * 修改设备相关的场景的使能状态
     */
	public long setStrategyEnable(String did, String sid, boolean enable) {
		// Changes only the enable column of the rows matching did and sid. A null sid returns -1
		// before the database is opened.
		if (sid == null) {
			return -1;
		}
		
		ContentValues values = new ContentValues();
		long RECORD_TYPE = -1;
		SQLiteDatabase dase = null;

		try {
			dase = dbHelper.getWritableDatabase();
			dase.beginTransaction();
            // Encrypted once and used both as the written value and as the match argument, so the
            // sid column is rewritten with exactly the value it was matched on.
            String encryptedSid = CryptoUtil.encryptIfEnabled(context, sid);
			// 更新enable状态
			values.put("sid", encryptedSid);
			values.put("enable", enable ? "1" : "0");

			// 按Did和策略Id匹配记录
			String[] selectDid = new String[] { CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault())),
                                                CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault())),
                                                encryptedSid };
			// Returns the number of rows updated, 0 when no row has this did and sid pair.
			RECORD_TYPE = dase.update(tableName, values, "(did=? or did=?) and sid=?", selectDid);

			dase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dase != null) {
				dase.endTransaction();
			}
		}

		return RECORD_TYPE;
	}
    

	/**
	 * 保存一组策略信息至数据库
	 */
    public long saveStrategies(List<StrategyRecord> strategyList) {
    	// -1 means the list was null or empty. Otherwise the result is the count of records whose
    	// saveStrategy call did not return -1; with three records where one throws inside
    	// saveStrategy, the result is 2.
    	long COUNT = -1;
    	if(strategyList == null || strategyList.size() == 0) {
    		return COUNT;
    	}
    	// 顺序保存所有策略信息
    	COUNT = 0;
    	// Each record is saved in its own transaction, so records saved before a failing one stay
    	// committed.
    	for(StrategyRecord record: strategyList) {
    		if (saveStrategy(record) != -1) {
    			COUNT += 1;
    		}
    	}
    	
    	return COUNT;
    }

    
    /**
     * 根据要求，获取最新的一条策略信息
     */
    public StrategyInfoRecord getStrategy(String did, String sid) {
 	   // Returns the first row matching the did in either case form and the encrypted sid,
 	   // decrypted into a StrategyInfoRecord. The result is null when sid is null, when nothing
 	   // matches, or when an exception is caught before the record is built.
 	   if (sid == null) {
			return null;
		}
    	SQLiteDatabase dase = null;
    	Cursor cursor = null;
    	StrategyInfoRecord strategy = null;
        
    	try {	
    		dase = dbHelper.getWritableDatabase();
    		dase.beginTransaction();
    		// The sid argument is encrypted the same way as in saveStrategy, so the stored and
    		// queried forms compare equal.
    		String[] selectDid = new String[] { CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault())),
                                                CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault())),
                                                CryptoUtil.encryptIfEnabled(context, sid)};
    		// Only the first row of the cursor is used; the sid desc ordering picks which row
    		// comes first.
    		cursor = dase.query(tableName, null, "(did=? or did=?) and sid=?", selectDid, null, null, "sid desc");
    		if ((cursor != null) && (cursor.moveToNext())) {
    			strategy = new StrategyInfoRecord();
    			// String.valueOf turns a NULL column into the text null before decryption. The
    			// required fields sid, nid, did and name are therefore always set, never left as
    			// Java null.
    			strategy.setStrategyId(CryptoUtil.decryptIfEnabled(context,String.valueOf(cursor.getString(cursor.getColumnIndex("sid")))));
    			strategy.setNid(CryptoUtil.decryptIfEnabled(context,String.valueOf(cursor.getString(cursor.getColumnIndex("nid")))));
    			strategy.setDid(CryptoUtil.decryptIfEnabled(context,String.valueOf(cursor.getString(cursor.getColumnIndex("did")))));
     			strategy.setName(CryptoUtil.decryptIfEnabled(context,String.valueOf(cursor.getString(cursor.getColumnIndex("name")))));
     			// des, subdevs and prv are skipped when blank after trimming, while stype and
     			// expression are skipped only when exactly empty. Skipped fields keep the record's
     			// default.
     			String des = cursor.getString(cursor.getColumnIndex("des"));
     			if (des != null && ! "".equals(des.trim())) {
     				strategy.setDescription(CryptoUtil.decryptIfEnabled(context,String.valueOf(des)));
     			}
     			
     			String stype = cursor.getString(cursor.getColumnIndex("stype"));
     			if (stype != null && ! "".equals(stype)) {
     				strategy.setStrategyType(CryptoUtil.decryptIfEnabled(context,String.valueOf(stype)));
     			}

     			String subDevices = cursor.getString(cursor.getColumnIndex("subdevs"));
     			if(subDevices!=null && !"".equals(subDevices.trim())){
     				strategy.setSubDevices(CryptoUtil.decryptIfEnabled(context,subDevices));
     			}
     			String privateDataStr = cursor.getString(cursor.getColumnIndex("prv"));
     			if (privateDataStr!=null && !"".equals(privateDataStr.trim())) {
     				strategy.setPrivateDataStr(CryptoUtil.decryptIfEnabled(context,privateDataStr));
     			}
     			// Reads the 1 or 0 written by the save methods; any other stored value, including
     			// NULL, maps to false.
     			boolean enable = cursor.getInt(cursor.getColumnIndex("enable")) == 1 ? true : false;
     			strategy.setIsEnable(enable);
     			boolean illegal = cursor.getInt(cursor.getColumnIndex("illegal")) == 1 ? true : false;
     			strategy.setIsIllegal(illegal);
     			
     			String expr = cursor.getString(cursor.getColumnIndex("expression"));
     			if (expr!=null && !"".equals(expr)) {
     				strategy.setExpression(CryptoUtil.decryptIfEnabled(context,(expr)));
     			}
     		}
    		
    		// This transaction only wraps reads, so marking it successful changes no data.
    		dase.setTransactionSuccessful();
    		
    	} catch (Exception e) {
        	e.printStackTrace();
        	
        } finally {
        	// The cursor is closed before the transaction ends, on both the normal and the
        	// exception path.
        	if (cursor != null) {
        		cursor.close();
        	}
        	if (dase != null) {
        		dase.endTransaction();
        	}
        }
    	
    	return strategy;
    }
    
    
    
    /**
     * 获取所有设备相关的策略信息集合
     */
    public List<StrategyRecord> getAllStrategies() {
    	// Returns every row as a StrategyInfoRecord, ordered by the stored, possibly encrypted,
    	// did descending. If an exception occurs mid-scan, the rows already mapped are still
    	// returned.
    	SQLiteDatabase dase = null;
        List<StrategyRecord> strategyList = new ArrayList<StrategyRecord>();
        Cursor cursor = null;
        StrategyInfoRecord strategy = null;
        
   	 	try {	
			dase = dbHelper.getWritableDatabase();
			dase.beginTransaction();
			
			// No selection: all devices' strategies are returned, and the ordering compares stored
			// values, not decrypted ones.
			cursor = dase.query(tableName, null, null, null, null, null, "did desc");
			if (cursor != null){
				while (cursor.moveToNext()) {
					strategy = new StrategyInfoRecord();
					strategy.setStrategyId(CryptoUtil.decryptIfEnabled(context,String.valueOf(cursor.getString(cursor.getColumnIndex("sid")))));
					strategy.setNid(CryptoUtil.decryptIfEnabled(context,String.valueOf(cursor.getString(cursor.getColumnIndex("nid")))));
					strategy.setDid(CryptoUtil.decryptIfEnabled(context,String.valueOf(cursor.getString(cursor.getColumnIndex("did")))));
					strategy.setName(CryptoUtil.decryptIfEnabled(context,String.valueOf(cursor.getString(cursor.getColumnIndex("name")))));
					String des = cursor.getString(cursor.getColumnIndex("des"));
					if (des != null && ! "".equals(des.trim())) {
						strategy.setDescription(CryptoUtil.decryptIfEnabled(context,String.valueOf(des)));
					}
					
					String stype = cursor.getString(cursor.getColumnIndex("stype"));
     			    if (stype != null && ! "".equals(stype)) {
     			    	strategy.setStrategyType(CryptoUtil.decryptIfEnabled(context,String.valueOf(stype)));
     				}
					
					String subDevices = cursor.getString(cursor.getColumnIndex("subdevs"));
					// In this reader subdevs is skipped only when exactly empty, so a
					// whitespace-only value is passed to decryptIfEnabled.
					if(subDevices != null && ! "".equals(subDevices)){
						strategy.setSubDevices(CryptoUtil.decryptIfEnabled(context,subDevices));
					}
					String privateDataStr = cursor.getString(cursor.getColumnIndex("prv"));
					if (privateDataStr != null && ! "".equals(privateDataStr.trim())) {
						strategy.setPrivateDataStr(CryptoUtil.decryptIfEnabled(context,privateDataStr));
					}
					boolean enable = cursor.getInt(cursor.getColumnIndex("enable")) == 1 ? true : false;
					strategy.setIsEnable(enable);
					boolean illegal = cursor.getInt(cursor.getColumnIndex("illegal")) == 1 ? true : false;
					strategy.setIsIllegal(illegal);
	     			
	     			String expr = cursor.getString(cursor.getColumnIndex("expression"));
	     			if (expr != null && ! "".equals(expr)) {
	     				strategy.setExpression(CryptoUtil.decryptIfEnabled(context,(expr)));
	     			}
					
	     			// The strategy variable is reassigned for every row, so each list element is a
	     			// separate object.
	     			strategyList.add(strategy);
				}	
			}
			
			dase.setTransactionSuccessful();
   		 	
        } catch (Exception e) {
        	e.printStackTrace();
        	
        } finally {
        	if (cursor != null) {
        		cursor.close();
        	}
        	if (dase != null) {
        		dase.endTransaction();
        	}
        }
   	 	
        return strategyList;  
    }
    
     
    
    /**
     * 根据设备Did和策略类型字符串获取策略记录
     */
    public List<StrategyRecord> getStrategiesByTypes(String did, List<String> types) {
    	 // Returns rows for the given device whose stype equals any of the given types, mapped as
    	 // in getAllStrategies. A null did returns an empty list without opening the database.
    	 SQLiteDatabase dase = null;
         List<StrategyRecord> strategyList = new ArrayList<StrategyRecord>();
         
         if (did != null) {
        	 Cursor cursor = null;
        	 StrategyInfoRecord strategy = null;
        	 
        	 try {	
        		 dase = dbHelper.getWritableDatabase();
        		 dase.beginTransaction();
        		 String[] selectArgs = null;
        		 String selection = null;
        		 // Both case forms of did are encrypted up front and bound after the type
        		 // arguments.
        		 String ncDid = CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault()));
        		 String nmDid = CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault()));
        		 		 	
        		 if ((types != null) || (types.size() > 0)) {
					selectArgs = new String[types.size()+2];
					// One placeholder is added per type. For types [a, b] the selection is
					// (stype=? or stype=?) and (did=? or did=?) with arguments [enc(a), enc(b),
					// lower did, upper did]. Type arguments fill indices 0 to n-1, and the two did
					// forms fill n and n+1.
					StringBuilder sb = new StringBuilder();
					sb.append("(");
					
					sb.append("stype=?");
					selectArgs[0] = CryptoUtil.encryptIfEnabled(context,types.get(0));
					
					for (int i = 1; i < types.size(); i++) {
						String str = types.get(i);
						sb.append(" or stype=?");
						selectArgs[i] = CryptoUtil.encryptIfEnabled(context,str);
					}
					sb.append(") and (did=? or did=?)");
					selectArgs[types.size()] = nmDid;
					selectArgs[types.size()+1] = ncDid;
					selection = sb.toString();
				}
				// Ordered by stored did descending; each matching row is mapped with the same
				// optional-column rules as the other readers.
				cursor = dase.query(tableName, null, selection, selectArgs, null, null, "did desc");
				if (cursor != null){
					while (cursor.moveToNext()) {
						strategy = new StrategyInfoRecord();
						strategy.setStrategyId(CryptoUtil.decryptIfEnabled(context,String.valueOf(cursor.getString(cursor.getColumnIndex("sid")))));
						strategy.setNid(CryptoUtil.decryptIfEnabled(context,String.valueOf(cursor.getString(cursor.getColumnIndex("nid")))));
						strategy.setDid(CryptoUtil.decryptIfEnabled(context,String.valueOf(cursor.getString(cursor.getColumnIndex("did")))));
						strategy.setName(CryptoUtil.decryptIfEnabled(context,String.valueOf(cursor.getString(cursor.getColumnIndex("name")))));
						String des = cursor.getString(cursor.getColumnIndex("des"));
						if (des != null && ! "".equals(des.trim())) {
							strategy.setDescription(CryptoUtil.decryptIfEnabled(context,String.valueOf(des)));
						}
						
						String stype = cursor.getString(cursor.getColumnIndex("stype"));
						if (stype != null && ! "".equals(stype)) {
							strategy.setStrategyType(CryptoUtil.decryptIfEnabled(context,String.valueOf(stype)));
						}
						
						String subDevices = cursor.getString(cursor.getColumnIndex("subdevs"));
						if(subDevices != null && ! "".equals(subDevices.trim())){
							strategy.setSubDevices(CryptoUtil.decryptIfEnabled(context,subDevices));
						}
						String privateDataStr = cursor.getString(cursor.getColumnIndex("prv"));
						if (privateDataStr != null && ! "".equals(privateDataStr.trim())) {
							strategy.setPrivateDataStr(CryptoUtil.decryptIfEnabled(context,privateDataStr));
						}
						
						boolean enable = cursor.getInt(cursor.getColumnIndex("enable")) == 1 ? true : false;
						strategy.setIsEnable(enable);
						boolean illegal = cursor.getInt(cursor.getColumnIndex("illegal")) == 1 ? true : false;
					    strategy.setIsIllegal(illegal);
							
						String expr = cursor.getString(cursor.getColumnIndex("expression"));
						if (expr != null && ! "".equals(expr)) {
							strategy.setExpression(CryptoUtil.decryptIfEnabled(context,(expr)));
						}
					    strategyList.add(strategy);
					}
				}
					
				dase.setTransactionSuccessful();
		   		 	
		    } catch (Exception e) {
		        	e.printStackTrace();
		        	
		    } finally {
		        if (cursor != null) {
		        	cursor.close();
		        }
		        if (dase != null) {
		        	dase.endTransaction();
		        }
		    }
         } 	
         return strategyList;
    }
    
    
    /**
     * 获取设备相关联的策略集合
     */
    public Map<String, StrategyInfoRecord> getStrategyMapByDid(String did) {
    	// Returns the device's strategies keyed by decrypted strategy id; a null did gives an
    	// empty map without opening the database.
    	SQLiteDatabase dase = null;
        Map<String, StrategyInfoRecord> strategyList = new HashMap<String, StrategyInfoRecord>();
        
    	if (did != null) {
    		Cursor cursor = null;
       	 	StrategyInfoRecord strategy = null;
       	 	
       	 	try {	
       	 		dase = dbHelper.getWritableDatabase();
       	 		dase.beginTransaction();
       	 		
       	 		String[] selectDid = new String[] { CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault())),
                                                    CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault()))};
       	 		// Matches the did in either case form with no sid filter, so every strategy of the
       	 		// device is visited.
       	 		cursor = dase.query(tableName, null, "did=? or did=?", selectDid, null, null, "sid desc");
       	 		if (cursor != null) {
       	 			while (cursor.moveToNext()) {
       	 				strategy = new StrategyInfoRecord();
       	 				strategy.setStrategyId(CryptoUtil.decryptIfEnabled(context,String.valueOf(cursor.getString(cursor.getColumnIndex("sid")))));
       	 				strategy.setNid(CryptoUtil.decryptIfEnabled(context,String.valueOf(cursor.getString(cursor.getColumnIndex("nid")))));
       	 				strategy.setDid(CryptoUtil.decryptIfEnabled(context,String.valueOf(cursor.getString(cursor.getColumnIndex("did")))));
       	 				strategy.setName(CryptoUtil.decryptIfEnabled(context,String.valueOf(cursor.getString(cursor.getColumnIndex("name")))));
       	 				String des = cursor.getString(cursor.getColumnIndex("des"));
       	 				if (des != null && !"".equals(des.trim())) {
       	 					strategy.setDescription(CryptoUtil.decryptIfEnabled(context,String.valueOf(des)));
       	 				}
     			    	
       	 				String stype = cursor.getString(cursor.getColumnIndex("stype"));
       	 				if (stype != null && !"".equals(stype)) {
       	 					strategy.setStrategyType(CryptoUtil.decryptIfEnabled(context,String.valueOf(stype)));
       	 				}
       	 				
       	 				String subDevices = cursor.getString(cursor.getColumnIndex("subdevs"));
       	 				if(subDevices != null && ! "".equals(subDevices.trim())){
       	 					strategy.setSubDevices(CryptoUtil.decryptIfEnabled(context,subDevices));
       	 				}
       	 				
       	 				String privateDataStr = cursor.getString(cursor.getColumnIndex("prv"));
       	 				if (privateDataStr != null && ! "".equals(privateDataStr.trim())) {
       	 					strategy.setPrivateDataStr(CryptoUtil.decryptIfEnabled(context,privateDataStr));
       	 				}
       	 				boolean enable = cursor.getInt(cursor.getColumnIndex("enable")) == 1 ? true : false;
       	 				strategy.setIsEnable(enable);
       	 				boolean illegal = cursor.getInt(cursor.getColumnIndex("illegal")) == 1 ? true : false;
       	 				strategy.setIsIllegal(illegal);
       	 				
       	 				String expr = cursor.getString(cursor.getColumnIndex("expression"));
       	 				if ((expr != null) && (! "".equals(expr))) {
       	 					strategy.setExpression(CryptoUtil.decryptIfEnabled(context,(expr)));
       	 				}
       	 				// A later row with the same decrypted id replaces the earlier entry, so
       	 				// the map holds at most one record per id.
       	 				strategyList.put(strategy.getStrategyId(),strategy);
       	 			}
       	 		}
       	 		
       	 		dase.setTransactionSuccessful();
       	 		
       	 	} catch (Exception e) {
				e.printStackTrace();
				
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (dase != null) {
					dase.endTransaction();
				}
			}
    	}     
        
    	return strategyList;
    }
    
    
    /**
     * 从数据库删除指定的策略
     */
	public long deleteStrategy(String did, String sid) {
		// Deletes the rows matching the did in either case form and the encrypted sid. Returns the
		// deleted count (0 when none match), or -1 when an exception is caught, for example for a
		// null did.
		SQLiteDatabase dase = null;
		long RECORD_TYPE = -1;
		
		try {
			dase = dbHelper.getWritableDatabase();
			dase.beginTransaction();
			String[] selectDid = new String[] { CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault())),
                                                CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault())),
                                                CryptoUtil.encryptIfEnabled(context, sid)};
			RECORD_TYPE = dase.delete(tableName, "(did=? or did=?) and sid=?", selectDid);

		    dase.setTransactionSuccessful();
		    
		} catch (Exception e) {
			e.printStackTrace();
				
		} finally {
			if (dase != null) {
				dase.endTransaction();
			}
		}
		
		return RECORD_TYPE;
	}
	
	
	/**
	 * 从数据库中获取联系人及关联的所有策略信息
	 */
	public List<RosterStrategyRecord> getRosterStrategies() {
		// Groups strategies under devices: one RosterStrategyRecord is built per device whose type
		// is in DeviceCapabilityUtils.getSpecialTypeList(), keyed by did. Every table row is then
		// attached to the record whose did equals the row's decrypted did.
		SQLiteDatabase dase = null;
		List<RosterStrategyRecord> rosterStrategyList = new ArrayList<RosterStrategyRecord>();
		Map<String, RosterStrategyRecord> rosterStrategies = new HashMap<String, RosterStrategyRecord>();
		List<Device2> devices = DeviceDataManager.getInstance(context).getDevicesByTypes(DeviceCapabilityUtils.getSpecialTypeList());
		for (Device2 device : devices) {
			RosterStrategyRecord rsr = new RosterStrategyRecord();
			rsr.setNid(device.nid);
			rsr.setDid(device.did);
			rsr.setRosterType(device.deviceType);
			rsr.setGwName(device.deviceName);
			// Keyed by the device's did as given; two devices with the same did leave only the
			// last one in the map.
			rosterStrategies.put(rsr.getDid(), rsr);
		}
		DeviceDataManager.getInstance(context);
		Cursor cursor = null;
		StrategyInfoRecord strategy = null;
        
		try {	
			dase = dbHelper.getWritableDatabase();
			dase.beginTransaction();
			
			// All rows are scanned without a did filter; the grouping happens in memory through
			// the map lookup below.
			cursor = dase.query(tableName, null, null, null, null, null, "sid desc");
			if (cursor != null){
				while (cursor.moveToNext()) {
					strategy = new StrategyInfoRecord();
					strategy.setStrategyId(CryptoUtil.decryptIfEnabled(context,String.valueOf(cursor.getString(cursor.getColumnIndex("sid")))));
					strategy.setNid(CryptoUtil.decryptIfEnabled(context,String.valueOf(cursor.getString(cursor.getColumnIndex("nid")))));
					strategy.setDid(CryptoUtil.decryptIfEnabled(context,String.valueOf(cursor.getString(cursor.getColumnIndex("did")))));
					strategy.setName(CryptoUtil.decryptIfEnabled(context,String.valueOf(cursor.getString(cursor.getColumnIndex("name")))));
					String des = cursor.getString(cursor.getColumnIndex("des"));
					if (des != null && !"".equals(des.trim())) {
						strategy.setDescription(CryptoUtil.decryptIfEnabled(context,String.valueOf(des)));
					}
					
					String stype = cursor.getString(cursor.getColumnIndex("stype"));
     			    if (stype != null && !"".equals(stype)) {
     			    	strategy.setStrategyType(CryptoUtil.decryptIfEnabled(context,String.valueOf(stype)));
     				}
					
					String subDevices = cursor.getString(cursor.getColumnIndex("subdevs"));
					if(subDevices != null && !"".equals(subDevices)) {
						strategy.setSubDevices(CryptoUtil.decryptIfEnabled(context,subDevices));
					}
					String privateDataStr = cursor.getString(cursor.getColumnIndex("prv"));
					if (privateDataStr != null && !"".equals(privateDataStr.trim())) {
						strategy.setPrivateDataStr(CryptoUtil.decryptIfEnabled(context,privateDataStr));
					}
					boolean enable = cursor.getInt(cursor.getColumnIndex("enable")) == 1 ? true : false;
					strategy.setIsEnable(enable);
					boolean illegal = cursor.getInt(cursor.getColumnIndex("illegal")) == 1 ? true : false;
					strategy.setIsIllegal(illegal);
	     			
	     			String expr = cursor.getString(cursor.getColumnIndex("expression"));
	     			if (expr != null && !"".equals(expr)) {
	     				strategy.setExpression(CryptoUtil.decryptIfEnabled(context,(expr)));
	     			}
					
					// The lookup is an exact, case-sensitive match on the decrypted did, so
					// strategies of devices outside the special-type list are not returned.
					if (rosterStrategies.containsKey(strategy.getDid())) {
						RosterStrategyRecord rsr = rosterStrategies.get(strategy.getDid());
						rsr.addStrategy(strategy);
					}
				}
				// The list follows HashMap iteration order. Devices without any matching strategy
				// are still included, and if the cursor is null the list stays empty.
				rosterStrategyList.addAll(rosterStrategies.values());
			}
			
			dase.setTransactionSuccessful();
			
			// Each device's strategies are sorted with StrategyComparator after the scan. The null
			// check guards records whose list getter returns null.
			for (RosterStrategyRecord rsr : rosterStrategyList) {
				if (rsr.getStrategyList() != null) {
					Collections.sort(rsr.getStrategyList(), new StrategyComparator(this));
				}
			}
   		 	
        } catch (Exception e) {
        	e.printStackTrace();
        	
        } finally {
        	if (cursor != null) {
        		cursor.close();
        	}
        	if (dase != null) {
        		dase.endTransaction();
        	}
        }
		
		return rosterStrategyList;
	}
	
	
	/**
     * 获取设备相关的场景策略集合
     */
    public List<StrategyRecord> getStrategiesByDid(String did) {
    	SQLiteDatabase dase = null;
        List<StrategyRecord> strategyList = new ArrayList<StrategyRecord>();
        
    	if (did != null) {
    		Cursor cursor = null;
       	 	StrategyInfoRecord strategy = null;
       	 	
       	 	try {	
       	 		dase = dbHelper.getWritableDatabase();
       	 		dase.beginTransaction();
       	 		
       	 		String[] selectDid = new String[] { CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault())),
                                                    CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault()))};
       	 		cursor = dase.query(tableName, null, "did=? or did=?", selectDid, null, null, "sid desc");
       	 		if (cursor != null) {
       	 			while (cursor.moveToNext()) {
       	 				strategy = new StrategyInfoRecord();
       	 				strategy.setStrategyId(CryptoUtil.decryptIfEnabled(context,String.valueOf(cursor.getString(cursor.getColumnIndex("sid")))));
       	 				strategy.setNid(CryptoUtil.decryptIfEnabled(context,String.valueOf(cursor.getString(cursor.getColumnIndex("nid")))));
       	 				strategy.setDid(CryptoUtil.decryptIfEnabled(context,String.valueOf(cursor.getString(cursor.getColumnIndex("did")))));
       	 				strategy.setName(CryptoUtil.decryptIfEnabled(context,String.valueOf(cursor.getString(cursor.getColumnIndex("name")))));
       	 				String des = cursor.getString(cursor.getColumnIndex("des"));
       	 				if (des != null && !"".equals(des.trim())) {
       	 					strategy.setDescription(CryptoUtil.decryptIfEnabled(context,String.valueOf(des)));
       	 				}
     			    	
       	 				String stype = cursor.getString(cursor.getColumnIndex("stype"));
       	 				if (stype != null && !"".equals(stype)) {
       	 					strategy.setStrategyType(CryptoUtil.decryptIfEnabled(context,String.valueOf(stype)));
       	 				}
       	 				
       	 				String subDevices = cursor.getString(cursor.getColumnIndex("subdevs"));
       	 				if(subDevices != null && ! "".equals(subDevices.trim())){
       	 					strategy.setSubDevices(CryptoUtil.decryptIfEnabled(context,subDevices));
       	 				}
       	 				
       	 				String privateDataStr = cursor.getString(cursor.getColumnIndex("prv"));
       	 				if (privateDataStr != null && ! "".equals(privateDataStr.trim())) {
       	 					strategy.setPrivateDataStr(CryptoUtil.decryptIfEnabled(context,privateDataStr));
       	 				}
       	 				boolean enable = cursor.getInt(cursor.getColumnIndex("enable")) == 1 ? true : false;
       	 				strategy.setIsEnable(enable);
       	 				boolean illegal = cursor.getInt(cursor.getColumnIndex("illegal")) == 1 ? true : false;
       	 				strategy.setIsIllegal(illegal);
       	 				
       	 				String expr = cursor.getString(cursor.getColumnIndex("expression"));
       	 				if ((expr != null) && (! "".equals(expr))) {
       	 					strategy.setExpression(CryptoUtil.decryptIfEnabled(context,(expr)));
       	 				}
       	 				strategyList.add(strategy);
       	 			}
       	 		}
       	 		
       	 		dase.setTransactionSuccessful();
       	 		
       	 	} catch (Exception e) {
				e.printStackTrace();
				
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (dase != null) {
					dase.endTransaction();
				}
			}
    	}     
        
    	return strategyList;
    }
    
    
    /**
     * 获取设备Did对应的策略数目
     */
    public int countByDid(String did) {
    	// Counts the rows for the did in either case form; the result is 0 for a null did, no
    	// match, or a caught exception.
    	if (did == null) {
    		return 0;
    	}
    	SQLiteDatabase dase = null;
    	Cursor cursor = null;
    	int count = 0;
        
    	try {	
    		dase = dbHelper.getWritableDatabase();
    		dase.beginTransaction();
    		String[] selectDid = new String[] { CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault())),
                                                CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault())) };
    		cursor = dase.query(tableName, null, "did=? or did=?", selectDid, null, null, null);
		    if ((cursor != null) && (cursor.moveToNext())) {
			    // getCount is only read after moveToNext succeeds, so an empty cursor leaves count
			    // at 0.
			    count = cursor.getCount();
		    }

    		dase.setTransactionSuccessful();
    		
    	} catch (Exception e) {
        	e.printStackTrace();
        	
        } finally {
        	if (cursor != null) {
        		cursor.close();
        	}
        	if (dase != null) {
        		dase.endTransaction();
        	}
        }
    	
    	return count;
    }
    
    
	/**
	 * 将uid中的旧用户名替换为新用户名
	 */
	public void replaceUid(String oldUid, String newUid) {
		// Replaces every occurrence of oldUid within the uid column; for example, uid u1/home with
		// oldUid u1 and newUid u2 becomes u2/home. The guard skips null, empty or identical
		// arguments, so no statement runs for them.
		if (oldUid != null && newUid != null && !"".equals(oldUid) && !"".equals(newUid) && !oldUid.equals(newUid)) {
			SQLiteDatabase dase = null;
			try {
				dase = dbHelper.getWritableDatabase();
				dase.beginTransaction();
				StringBuilder sb = new StringBuilder();
				sb.append("update ");
				sb.append(tableName);
				// LIKE '%%' matches any non-NULL uid. oldUid and newUid are bound as plain text,
				// without the CryptoUtil step applied to other columns.
				sb.append(" set uid = replace(uid, ?, ?) where uid Like '%%';");
				dase.execSQL(sb.toString(), new Object[] { oldUid, newUid });
				dase.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (dase != null) {
					dase.endTransaction();
				}
			}
		}
	}
	
	
	/**
     * 根据计划Id获取计划
     */
    public StrategyInfoRecord getStrategyById(String sid) {
 	   // Looks up by encrypted sid alone, regardless of device. Returns the first matching row
 	   // decrypted like getStrategy, or null when sid is null or nothing matches.
 	   if (sid == null) {
			return null;
		}
    	SQLiteDatabase dase = null;
    	Cursor cursor = null;
    	StrategyInfoRecord strategy = null;
        
    	try {	
    		dase = dbHelper.getWritableDatabase();
    		dase.beginTransaction();
    		
    		String[] selectDid = new String[] { CryptoUtil.encryptIfEnabled(context, sid)};
    		cursor = dase.query(tableName, null, "sid=?", selectDid, null, null, "sid desc");
    		if ((cursor != null) && (cursor.moveToNext())) {
    			strategy = new StrategyInfoRecord();
    			strategy.setStrategyId(CryptoUtil.decryptIfEnabled(context,String.valueOf(cursor.getString(cursor.getColumnIndex("sid")))));
    			strategy.setNid(CryptoUtil.decryptIfEnabled(context,String.valueOf(cursor.getString(cursor.getColumnIndex("nid")))));
    			strategy.setDid(CryptoUtil.decryptIfEnabled(context,String.valueOf(cursor.getString(cursor.getColumnIndex("did")))));
     			strategy.setName(CryptoUtil.decryptIfEnabled(context,String.valueOf(cursor.getString(cursor.getColumnIndex("name")))));
     			String des = cursor.getString(cursor.getColumnIndex("des"));
     			if (des != null && ! "".equals(des.trim())) {
     				strategy.setDescription(CryptoUtil.decryptIfEnabled(context,String.valueOf(des)));
     			}
     			
     			String stype = cursor.getString(cursor.getColumnIndex("stype"));
     			if (stype != null && ! "".equals(stype)) {
     				strategy.setStrategyType(CryptoUtil.decryptIfEnabled(context,String.valueOf(stype)));
     			}

     			String subDevices = cursor.getString(cursor.getColumnIndex("subdevs"));
     			if(subDevices != null && ! "".equals(subDevices.trim())){
     				strategy.setSubDevices(CryptoUtil.decryptIfEnabled(context,subDevices));
     			}
     			String privateDataStr = cursor.getString(cursor.getColumnIndex("prv"));
     			if (privateDataStr != null && ! "".equals(privateDataStr.trim())) {
     				strategy.setPrivateDataStr(CryptoUtil.decryptIfEnabled(context,privateDataStr));
     			}
     			boolean enable = cursor.getInt(cursor.getColumnIndex("enable")) == 1 ? true : false;
     			strategy.setIsEnable(enable);
     			boolean illegal = cursor.getInt(cursor.getColumnIndex("illegal")) == 1 ? true : false;
     			strategy.setIsIllegal(illegal);
     			
     			String expr = cursor.getString(cursor.getColumnIndex("expression"));
     			if ((expr != null) && (! "".equals(expr))) {
     				strategy.setExpression(CryptoUtil.decryptIfEnabled(context,(expr)));
     			}
     		}
    		
    		dase.setTransactionSuccessful();
    		
    	} catch (Exception e) {
        	e.printStackTrace();
        	
        } finally {
        	if (cursor != null) {
        		cursor.close();
        	}
        	if (dase != null) {
        		dase.endTransaction();
        	}
        }
    	
    	return strategy;
    }
    
    
    
    /**
	 * 由设备Did删除所有相关的策略
	 */
	public long deleteByDid(String did) {
		// Removes every strategy of the device in either did case form and returns the deleted
		// count; -1 comes back when an exception is caught.
		SQLiteDatabase dase = null;
		long RECORD_TYPE = -1;
		
		try {
			dase = dbHelper.getWritableDatabase();
			dase.beginTransaction();
			
			String[] selectDid = new String[] { CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault())),
                                                CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault()))};
			RECORD_TYPE = dase.delete(tableName, "did=? or did=?", selectDid);

		    dase.setTransactionSuccessful();
		    
		} catch (Exception e) {
			e.printStackTrace();
				
		} finally {
			if (dase != null) {
				dase.endTransaction();
			}
		}
		
		return RECORD_TYPE;
	}
	
	
	/**
	 * Reports whether any row has the encrypted sid, regardless of which device it belongs to.
	 */
	public boolean hasStrategy(String sid) {
  	   SQLiteDatabase dase = null;
       Cursor cursor = null;
  	   boolean isExist = true;
       
  	   try {	
  		   dase = dbHelper.getWritableDatabase();
  		   dase.beginTransaction();
  		
  		   String[] selectDid = new String[] { CryptoUtil.encryptIfEnabled(context, sid) };
  		   cursor = dase.query(tableName, null, "sid=?", selectDid, null, null, "sid desc");
  		   if (cursor.moveToNext()) {
  			   isExist = true;
  		   } else {
  			   isExist = false;
  		   }
  		
  		   dase.setTransactionSuccessful();
  		
  	    } catch (Exception e) {
  		   e.printStackTrace();
  		
  	    } finally {
  		   if (cursor != null) {
  			   cursor.close();
  		   }
  		   if (dase != null) {
  			   dase.endTransaction();
  		   }
  	    }
  	
  	    return isExist;
  }
	
	
	/**
     * 获取策略名称
     */
 public String getStrategyName(String sid) {
	   // Returns the decrypted name of the first row with this sid, or null for a null sid or no
	   // match. A NULL name column is decrypted as the text null.
	   if (sid == null) {
			return null;
		}
 	SQLiteDatabase dase = null;
 	Cursor cursor = null;
 	String name = null;
     
 	try {	
 		dase = dbHelper.getWritableDatabase();
 		dase.beginTransaction();
 		
 		String[] selectDid = new String[] { CryptoUtil.encryptIfEnabled(context, sid)};
 		cursor = dase.query(tableName, null, "sid=?", selectDid, null, null, "sid desc");
 		if ((cursor != null) && (cursor.moveToNext())) {
 			name = CryptoUtil.decryptIfEnabled(context,String.valueOf(cursor.getString(cursor.getColumnIndex("name"))));
  		}
 		dase.setTransactionSuccessful();
 		
 	} catch (Exception e) {
     	e.printStackTrace();
     	
     } finally {
     	if (cursor != null) {
     		cursor.close();
     	}
     	if (dase != null) {
     		dase.endTransaction();
     	}
     }
 	
 	
 	return name;
 }

	/**
	 * Alias for setStrategyEnable, with identical arguments and result.
	 */
	public long setStrategyEnabled(String did, String sid, boolean enable) {
		return setStrategyEnable(did, sid, enable);
	}
}
