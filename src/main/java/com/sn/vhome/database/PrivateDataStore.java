/*
 * Stores RemoteDevice records in the "gwprivdata" table of the per-user database, with each row
 * identified by did, pid and class. Every column value passes through CryptoUtil.encryptIfEnabled,
 * so filter arguments are encrypted before each query. All writes tag rows with RemoteType.ir. The
 * list, pid, find and deleteByClass methods filter on that class, while updateCommand and
 * deleteRecord match any class. Reads and deletes try both the upper-case and lower-case forms of
 * the device id. Each method runs its own transaction, swallows exceptions, and returns -1, null
 * or an empty collection.
 */
package com.sn.vhome.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sn.vhome.model.RemoteType;
import com.sn.vhome.model.remotekey.RemoteDevice;
import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class PrivateDataStore
{
  private DatabaseHelper dbHelper;
  private String tableName = "gwprivdata";

  private Context context;


  public PrivateDataStore(Context context)
  {
    SharedPreferences preferences = PreferenceUtils.getPreferences("nexuc_preferences");
    String username = preferences.getString("XMPP_USERNAME", "vhome");
    this.dbHelper = DatabaseHelper.getInstance(context, username);
    this.context = context;
  }
  
  /**
   * Builds a RemoteDevice from the cursor's current row; pid and did are always decrypted.
   * sub_did, abs, expression and cmd are applied only when the value is non-null and non-empty,
   * with abs fed to fromShortJson before expression is fed to fromJson, and cmd set as the IP.
   */
  private RemoteDevice readRecord(Cursor cursor) {
    RemoteDevice pd = new RemoteDevice();
    pd.setPid(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("pid"))));
    pd.setDid(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("did"))));
    String subDid = cursor.getString(cursor.getColumnIndex("sub_did"));
    if (null != subDid && !"".equals(subDid)) {
      pd.setSubDid(CryptoUtil.decryptIfEnabled(context, subDid));
    }
    String abs = cursor.getString(cursor.getColumnIndex("abs"));
    if (null != abs && !"".equals(abs)) {
      pd.fromShortJson(CryptoUtil.decryptIfEnabled(context, abs));
    }
    String expression = cursor.getString(cursor.getColumnIndex("expression"));        
    if (null != expression && !"".equals(expression)) {
      pd.fromJson(CryptoUtil.decryptIfEnabled(context, expression));
    }
    String ipCmd = cursor.getString(cursor.getColumnIndex("cmd"));
    if (null != ipCmd && !"".equals(ipCmd)) {
      pd.setIp(CryptoUtil.decryptIfEnabled(context, ipCmd));
    }
    return pd;
  } 
  
  /**
   * Inserts or updates a row keyed on did, pid and the ir class. It returns the new row id after
   * an insert, the updated row count after an update, or -1 on failure. Null optional fields are
   * left out of values, so an update keeps whatever those columns held before.
   */
  public long saveRecord(String deviceId, RemoteDevice deviceData)
  {
    SQLiteDatabase db = null;
    Cursor cursor = null;
    long nrOfAffectedRows = -1L;

    try {
      db = dbHelper.getWritableDatabase();
      db.beginTransaction();
      
      ContentValues values = new ContentValues();
      String deviceId_encrypted = CryptoUtil.encryptIfEnabled(context, deviceId);
      String pid = CryptoUtil.encryptIfEnabled(context, deviceData.getPid());
      
      values.put("did", deviceId_encrypted);
      values.put("pid", pid);
      if (deviceData.getSubDid() != null)
      {
        values.put("sub_did", CryptoUtil.encryptIfEnabled(context, deviceData.getSubDid()));
      }
      if (deviceData.toShortJson() != null) {
        values.put("abs", CryptoUtil.encryptIfEnabled(context, deviceData.toShortJson()));
      }
      if (deviceData.toJson() != null) {
        values.put("expression", CryptoUtil.encryptIfEnabled(context, deviceData.toJson()));
      }
      if (deviceData.getIp() != null) {
        values.put("cmd", CryptoUtil.encryptIfEnabled(context, deviceData.getIp()));
      }
      values.put("class", CryptoUtil.encryptIfEnabled(context, RemoteType.ir.getLabel()));
      
      String[] whereArgs = new String[] { deviceId_encrypted, pid, 
          CryptoUtil.encryptIfEnabled(context, RemoteType.ir.getLabel()) };
      cursor =  db.query(tableName, null, "did=? and pid=? and class=?", whereArgs, null, null, null);
      if (!cursor.moveToNext()) {
        nrOfAffectedRows = db.insert(tableName, null, values);
      } else {
        nrOfAffectedRows = db.update(tableName, values, "did=? and pid=? and class=?", whereArgs);
      }

      db.setTransactionSuccessful();
    }
    catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) cursor.close();
      if (db != null) db.endTransaction();
    
    }

    return nrOfAffectedRows;
  }

  /**
   * Returns -1 at once if any argument is null. Otherwise it sets cmd on every row whose did and
   * pid equal either their upper-case or lower-case forms. For example, "ab12" matches a stored
   * "AB12" or "ab12" but not "Ab12". The matched rows also get did and pid rewritten in the casing
   * passed here.
   */
  public long updateCommand(String deviceId, String pid, String ipCommand) {
    long nrOfAffectedRows = -1L;
    if ((deviceId == null) || (pid == null) || (ipCommand == null)) return nrOfAffectedRows;
    ContentValues values = new ContentValues();
    values.put("did", CryptoUtil.encryptIfEnabled(context, deviceId));
    values.put("pid", CryptoUtil.encryptIfEnabled(context, pid));
    if (ipCommand != null) {
      values.put("cmd", CryptoUtil.encryptIfEnabled(context, ipCommand));
    }
    SQLiteDatabase db = null;
    
    try {
      db = dbHelper.getWritableDatabase();
      db.beginTransaction();
      String whereClause1 = "(did=? or did = ? ) and (pid=? or pid=? ) ";
      String[] whereArgs1 = new String[] { CryptoUtil.encryptIfEnabled(context, deviceId.toUpperCase(Locale.getDefault())), 
          CryptoUtil.encryptIfEnabled(context, deviceId.toLowerCase(Locale.getDefault())), 
          CryptoUtil.encryptIfEnabled(context, pid.toUpperCase(Locale.getDefault())),
          CryptoUtil.encryptIfEnabled(context, pid.toLowerCase(Locale.getDefault())) };
      nrOfAffectedRows = db.update(tableName, values, whereClause1, whereArgs1);
      db.setTransactionSuccessful();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (db != null) db.endTransaction();
    }
    return nrOfAffectedRows;
  }
  
  /**
   * Each item goes through saveRecord in its own transaction, so items saved before a failure stay
   * saved. A null or empty list returns -1.
   */
  public long saveRecords(String deviceId, List<RemoteDevice> deviceDataItems)
  {
    long nrOfAffectedRows = -1L;
    if ((deviceDataItems == null) || (deviceDataItems.size() == 0)) { return nrOfAffectedRows;
    }
    nrOfAffectedRows = -1L;
    for (RemoteDevice pd : deviceDataItems)
    {
      if (saveRecord(deviceId, pd) != -1L) {
        nrOfAffectedRows += 1L;
      }
    }
    return nrOfAffectedRows;
  }
  
  /**
   * Returns null if either argument is null or no row matches. The pid must match exactly as
   * given, while the device id may be stored in either upper or lower case. Only the first
   * matching row is returned.
   */
  public RemoteDevice findRecord(String deviceId, String pid) {
    SQLiteDatabase db = null;
    Cursor cursor = null;
    RemoteDevice deviceData = null;
    if ((deviceId == null) || (pid == null)) return deviceData;
    try {
      db = dbHelper.getReadableDatabase();
      db.beginTransaction();
      String classType = CryptoUtil.encryptIfEnabled(context, RemoteType.ir.getLabel());
      pid = CryptoUtil.encryptIfEnabled(context, pid);
      String whereClause1 = "class=? and (did=? or did=?) and pid=?";
      String[] whereArgs1 = new String[] { classType, CryptoUtil.encryptIfEnabled(context, deviceId.toUpperCase(Locale.getDefault())), 
          CryptoUtil.encryptIfEnabled(context, deviceId.toLowerCase(Locale.getDefault())), pid };
      cursor =  db.query(tableName, null, whereClause1, whereArgs1, null, null, null);
      if (cursor.moveToNext()) {
        deviceData = readRecord(cursor);
      }
      db.setTransactionSuccessful();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) cursor.close();
      if (db != null) db.endTransaction();
    }
    return deviceData;
  }

public List<RemoteDevice> listRecords(String deviceId) {
    SQLiteDatabase db = null;
    Cursor cursor = null;
    List<RemoteDevice> list = new ArrayList<RemoteDevice>();
    try {
      db = dbHelper.getReadableDatabase();
      db.beginTransaction();
      
      String whereClause = "class=? and (did=? or did=?)";
      // watch out, else cursor will return all data!
      
      String args[] = new String[] { CryptoUtil.encryptIfEnabled(context, RemoteType.ir.getLabel()),
          CryptoUtil.encryptIfEnabled(context, deviceId.toUpperCase(Locale.getDefault())), 
          CryptoUtil.encryptIfEnabled(context, deviceId.toLowerCase(Locale.getDefault())) };
      // Sorting by pid works on the stored column, so when encryption is enabled the order follows
      // the encrypted text. A null deviceId throws on toUpperCase, the exception is caught, and an
      // empty list is returned.
      cursor =  db.query(tableName, null, whereClause, args, null, null,
            "pid desc");
      new NeSubDeviceDao(context);
      while (cursor.moveToNext())
      {
        RemoteDevice pd = readRecord(cursor);
        list.add(pd);
      }
      db.setTransactionSuccessful();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) cursor.close();
      if (db != null) db.endTransaction();
    }
    return list;
  }

/**
 * Returns the decrypted pids of all ir rows for the device; the Set drops any duplicates.
 */
public Set<String> getPids(String deviceId)
  {
    SQLiteDatabase db = null;
    Cursor cursor = null;
    Set<String> result = new HashSet<String>();
    try {
      db = dbHelper.getReadableDatabase();
      db.beginTransaction();
      
      String classType = CryptoUtil.encryptIfEnabled(context, RemoteType.ir.getLabel());
      String whereClause = "class=? and (did=? or did=?)";
      String[] args = new String[] { classType, CryptoUtil.encryptIfEnabled(context, deviceId.toUpperCase(Locale.getDefault())), 
          CryptoUtil.encryptIfEnabled(context, deviceId.toLowerCase(Locale.getDefault())) };
      cursor =  db.query(tableName, null, whereClause, args, null, null, null);
      while(cursor.moveToNext()) {
        result.add(CryptoUtil.decryptIfEnabled(
            context, cursor.getString(cursor.getColumnIndex("pid"))));
      }
      db.setTransactionSuccessful();
      
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) cursor.close();
      if (db != null) db.endTransaction();
    }
    
    return result;
  }

  /**
   * Deletes rows for the device and pid in any class; the device id matches in upper or lower
   * case.
   */
  public void deleteRecord(String deviceId, String pid) {
    SQLiteDatabase db = null;
    try {
      db = dbHelper.getWritableDatabase();
      db.beginTransaction();
      
      pid = CryptoUtil.encryptIfEnabled(context, pid);
      String whereClause = "(did=? or did=?) and pid=?";
      String[] args = new String[] { CryptoUtil.encryptIfEnabled(context, deviceId.toUpperCase(Locale.getDefault())), 
          CryptoUtil.encryptIfEnabled(context, deviceId.toLowerCase(Locale.getDefault())), pid };
      db.delete(tableName, whereClause, args);
      db.setTransactionSuccessful();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (db != null) db.endTransaction();
    }
    
  }

  /**
   * Unlike deleteRecord, this removes every ir-class row of the device regardless of pid.
   */
  public void deleteByClass(String deviceId) {
    SQLiteDatabase db = null;
    try {
      db = dbHelper.getWritableDatabase();
      db.beginTransaction();
      String classType = CryptoUtil.encryptIfEnabled(context, RemoteType.ir.getLabel());
      String whereClause = "(did=? or did=?) and class=?";
      
      String[] args = new String[] { CryptoUtil.encryptIfEnabled(context, deviceId.toUpperCase(Locale.getDefault())), 
          CryptoUtil.encryptIfEnabled(context, deviceId.toLowerCase(Locale.getDefault())), classType };
      
      db.delete(tableName, whereClause, args);
      db.setTransactionSuccessful();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (db != null) db.endTransaction();
    }
  }
}
