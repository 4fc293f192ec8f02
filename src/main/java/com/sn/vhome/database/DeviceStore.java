/*
 * Stores sensor devices as rows of one SQLite table, keyed by a parent id (did) and a sub id
 * (sub_did). The text columns did, sub_did, name and value pass through CryptoUtil on the way in
 * and out, while wire, device_type and defence hold plain enum values. Each method that touches
 * the table gets its database from the shared DatabaseHelper and opens its own transaction. It
 * commits only when the body finishes and ends the transaction in finally, so errors are printed
 * and swallowed, showing up only as a default result (-1, null or an empty list). Lookups and
 * deletes compare the stored strings against separately encoded upper- and lower-case forms of
 * each id, and convertRows re-encodes the whole table in one pass.
 */
package com.sn.vhome.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DeviceStore {
    /**
     * Every method works on this one table. The column names used below (id, did, sub_did, name,
     * wire, device_type, value, defence) must match its schema.
     */
    private String tableName = "nsdevice";
    /**
     * Passed as the first argument to every CryptoUtil encryptIfEnabled and decryptIfEnabled call.
     */
    private Context context;

    private DatabaseHelper dbHelper;

    public DeviceStore(Context context) {
        // The helper instance is looked up by the XMPP username saved in preferences, or by a
        // fixed default name when none is saved.
        dbHelper = DatabaseHelper.getInstance(context, PreferenceUtils
                .getPreferences("nexuc_preferences").getString("XMPP_USERNAME", "vhome"));
        this.context = context;
    }

    // Re-encodes did, sub_did, name and value of every stored row in place
    public int convertRows(boolean encrypt) {

        SQLiteDatabase db = null;
        Cursor cursor = null;
        // Rows are first collected into memory and updated only after the cursor is closed. Each
        // map holds the row id under "_id" plus the four transformed text columns.
        ArrayList listDevice = new ArrayList<Map<String, String>>();

        ContentValues values = null;
        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();

            // Reads every column of every row, but only did, sub_did, name and value are
            // rewritten; wire, device_type and defence are left as they are.
            cursor = db.query(tableName, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                Map<String, String> map = new HashMap<String, String>();

                map.put("_id",
                        cursor.getString(cursor.getColumnIndex("id")));

                // The same encrypt flag is applied to each of the four columns, so one call
                // converts the whole row in one direction.
                map.put("did",
                        CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("did")), encrypt));
                map.put("sub_did",
                        CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("sub_did")), encrypt));
                map.put("name",
                        CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("name")), encrypt));
                map.put("value",
                        CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("value")), encrypt));
                listDevice.add(map);
            }
            cursor.close();

            values = new ContentValues();
            for (Iterator iterator = listDevice.iterator(); iterator
                    .hasNext(); ) {
                // One ContentValues object is reused for all rows, so clear() removes the previous
                // row's data before the next row is filled.
                values.clear();

                Map<String, String> map = (Map) iterator.next();

                values.put("did", map.get("did"));
                values.put("sub_did", map.get("sub_did"));
                values.put("name", map.get("name"));
                values.put("value", map.get("value"));

                // Each update targets exactly one row through its primary key.
                db.update(tableName, values, "id=?",
                        new String[]{map.get("_id")});
            }

            // Marked successful only after every row has been updated, so an exception at any
            // point rolls back all rewrites together.
            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db = null;
            }
        }

        // Returns how many rows were collected, even if the transaction was rolled back. For
        // example, it returns 0 if the query itself threw.
        int len = listDevice.size();
        listDevice.clear();
        return len;
    }

    public long saveDevice(SensorDevice device) {

        // Stays -1 when the device or either of its ids is null, or when an exception occurs
        // before the insert or update returns.
        long id = -1;
        if (device == null
                || device.getDeviceId() == null
                || device.getDeviceName() == null) {
            return id;
        }

        Cursor cursor = null;
        SQLiteDatabase db = null;
        ContentValues values = new ContentValues();
        // did and sub_did are encoded exactly as given. The case variants built below serve only
        // to find an existing row.
        String deviceId = CryptoUtil.encryptIfEnabled(context, device.getDeviceId());
        String deviceName = CryptoUtil.encryptIfEnabled(context, device.getDeviceName());
        values.put("did", deviceId);
        values.put("sub_did", deviceName);
        // Optional fields are added only when they are non-null, so on the update path an existing
        // row keeps its old value for any field missing here.
        if (device.getProductId() != null) {
            values.put("name", CryptoUtil.encryptIfEnabled(context, device.getProductId()));
        }
        if (device.getWiring() != null) {
            // wire, device_type and defence store the getValue() of each object without encoding.
            values.put("wire", device.getWiring().getValue());
        }

        if (device.getSensorType() != null) {
            values.put("device_type", device.getSensorType().getValue());
        }

        if (device.getValue() != null) {
            values.put("value", CryptoUtil.encryptIfEnabled(context, device.getValue()));
        }

        if (device.getStatus() != null) {
            values.put("defence", device.getStatus().getValue());
        }

        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            // Example: a device id of "Ab12" makes the stored did be compared with the encoded
            // forms of "Ab12", "AB12" and "ab12"; sub_did gets the same three forms.
            String upperDeviceId = CryptoUtil.encryptIfEnabled(context, device.getDeviceId().toUpperCase(Locale.getDefault()));
            String lowerDeviceId = CryptoUtil.encryptIfEnabled(context, device.getDeviceId().toLowerCase(Locale.getDefault()));
            String upperSubDeviceId = CryptoUtil.encryptIfEnabled(context, device.getDeviceName().toUpperCase(Locale.getDefault()));
            String lowerSubDeviceId = CryptoUtil.encryptIfEnabled(context, device.getDeviceName().toLowerCase(Locale.getDefault()));

            String[] param = {deviceId, upperDeviceId, lowerDeviceId, deviceName,
                    upperSubDeviceId, lowerSubDeviceId};

            // The query checks whether the row exists before writing, and the update below reuses
            // the same six-value selection and parameters.
            cursor = db.query(tableName, null,
                    "(did=? or did=? or did=?) and (sub_did=? or sub_did=? or sub_did=?)", param, null,
                    null, null);
            // When no row matches, a new row is inserted and id becomes its row id. The "did" hack
            // column never comes into play because did and sub_did are always put.
            if (cursor == null || !cursor.moveToNext()) {
                id = db.insert(tableName, "did", values);
            } else {
                // When a row matches, every matching row is updated and id becomes the count of
                // updated rows, not a row id. For example, a single match gives 1.
                id = db.update(tableName, values,
                        "(did=? or did=? or did=?) and (sub_did=? or sub_did=? or sub_did=?)",
                        param);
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
                db = null;
            }
        }

        return id;
    }

    public long saveDevices(List<SensorDevice> sensorDevices) {
        long result = 0;
        // A null or empty list returns -1 without touching the database.
        if (sensorDevices == null) {
            result = -1;
            return result;
        }

        int len = sensorDevices.size();
        if (len == 0) {
            result = -1;
            return result;
        }

        Iterator<SensorDevice> iterator = sensorDevices.iterator();
        long id;
        // Each device is saved in its own transaction, so earlier saves stay committed even if a
        // later one fails.
        while (iterator != null && iterator.hasNext()) {
            id = this.saveDevice(iterator.next());
            // Results of -1 are skipped and the rest are summed. Those results mix insert row ids
            // with update counts: an insert returning row id 7 plus an update of one row gives 8.
            if (id != -1) {
                result += id;
            }
        }
        return result;
    }

    public SensorDevice findDevice(String deviceId, String subDeviceId) {
        SensorDevice result = null;
        // Null, empty or whitespace-only ids such as "  " return null before any query runs.
        if (deviceId == null || deviceId.trim().length() <= 0
                || subDeviceId == null || subDeviceId.trim().length() <= 0) {
            return result;
        }

        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();

            String upperDeviceId = CryptoUtil.encryptIfEnabled(context, deviceId.toUpperCase(Locale.getDefault()));
            String lowerDeviceId = CryptoUtil.encryptIfEnabled(context, deviceId.toLowerCase(Locale.getDefault()));
            String upperSubDeviceId = CryptoUtil.encryptIfEnabled(context, subDeviceId.toUpperCase(Locale.getDefault()));
            String lowerSubDeviceId = CryptoUtil.encryptIfEnabled(context, subDeviceId.toLowerCase(Locale.getDefault()));

            // Uses the same three-form match as saveDevice: the id as passed, then its upper- and
            // lower-case forms, each encoded.
            cursor = db.query(tableName, null,
                    "(did=? or did=? or did=?) and (sub_did=? or sub_did=? or sub_did=?)",
                    new String[]{CryptoUtil.encryptIfEnabled(context, deviceId), upperDeviceId, lowerDeviceId,
                            CryptoUtil.encryptIfEnabled(context, subDeviceId), upperSubDeviceId, lowerSubDeviceId}, null,
                    null, null);

            // Only the first matching row is read; any further matches are ignored.
            if (cursor.moveToNext()) {
                result = new SensorDevice();

                // Encoded columns are decoded here. The plain wire, device_type and defence values
                // go back through the ByName setters.
                result.setDeviceId(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor
                        .getColumnIndex("did"))));
                result.setDeviceName(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor
                        .getColumnIndex("sub_did"))));
                result.setProductId(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor
                        .getColumnIndex("name"))));
                result.setWiringByName(cursor.getString(cursor
                        .getColumnIndex("wire")));
                result.setValue(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor
                        .getColumnIndex("value"))));
                result.setSensorTypeByName(cursor.getString(cursor
                        .getColumnIndex("device_type")));
                result.setStatusByName(cursor.getString(cursor
                        .getColumnIndex("defence")));
            }

            // The transaction only wraps reads, so committing it changes nothing in the table.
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

        // specialize() is applied to the filled result. The method returns null when no row
        // matched or when an exception occurred before the row was read.
        return result == null ? null : result.specialize();
    }

    public List<SensorDevice> findDevicesByDid(String deviceId) {
        SensorDevice cameraDevice = null;
        List<SensorDevice> result = new ArrayList<SensorDevice>();
        // A null or blank id returns an empty list, never null.
        if (deviceId == null || deviceId.trim().length() <= 0) {
            return result;
        }

        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();

            // Unlike findDevice, the id as passed is not one of the candidates; only its fully
            // upper- and lower-case encoded forms are.
            String upperDeviceId = CryptoUtil.encryptIfEnabled(context, deviceId.toUpperCase(Locale.getDefault()));
            String lowerDeviceId = CryptoUtil.encryptIfEnabled(context, deviceId.toLowerCase(Locale.getDefault()));

            // Rows come back ordered by device_type descending, compared as the stored values.
            cursor = db.query(tableName, null, "did=? or did=?",
                    new String[]{upperDeviceId, lowerDeviceId}, null,
                    null, "device_type desc");

            while (cursor.moveToNext()) {

                // A new SensorDevice is built for each row and specialized before it is added to
                // the list.
                cameraDevice = new SensorDevice();

                cameraDevice.setDeviceId(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor
                        .getColumnIndex("did"))));
                cameraDevice.setDeviceName(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor
                        .getColumnIndex("sub_did"))));
                cameraDevice.setProductId(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor
                        .getColumnIndex("name"))));
                cameraDevice.setWiringByName(cursor.getString(cursor
                        .getColumnIndex("wire")));
                cameraDevice.setValue(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor
                        .getColumnIndex("value"))));
                cameraDevice.setSensorTypeByName(cursor.getString(cursor
                        .getColumnIndex("device_type")));
                cameraDevice.setStatusByName(cursor.getString(cursor
                        .getColumnIndex("defence")));
                result.add(cameraDevice.specialize());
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

        // If an exception interrupts the loop, the list still holds the devices read before it.
        return result;
    }

    public int deleteDevicesByDid(String deviceId) {
        // Returns -1 for a null id or when an exception occurs, otherwise the number of rows
        // deleted, which is 0 when nothing matches.
        int result = -1;
        if (deviceId == null) {
            return result;
        }

        SQLiteDatabase db = null;
        String upperDeviceId = CryptoUtil.encryptIfEnabled(context, deviceId.toUpperCase(Locale.getDefault()));
        String lowerDeviceId = CryptoUtil.encryptIfEnabled(context, deviceId.toLowerCase(Locale.getDefault()));

        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            // Removes every row under this did, whatever its sub_did, matching the stored did
            // against the upper- and lower-case encoded forms.
            result = db.delete(tableName, "did=? or did=?", new String[]{
                    upperDeviceId, lowerDeviceId});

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

    public int deleteDevice(String deviceId, String subDeviceId) {
        int result = -1;
        if (deviceId == null) {
            return result;
        }

        // Both ids are required, but unlike findDevice, blank strings are not rejected here.
        if (subDeviceId == null) {
            return result;
        }

        SQLiteDatabase db = null;
        String upperDeviceId = CryptoUtil.encryptIfEnabled(context, deviceId.toUpperCase(Locale.getDefault()));
        String lowerDeviceId = CryptoUtil.encryptIfEnabled(context, deviceId.toLowerCase(Locale.getDefault()));
        String upperSubDeviceId = CryptoUtil.encryptIfEnabled(context, subDeviceId.toUpperCase(Locale.getDefault()));
        String lowerSubDeviceId = CryptoUtil.encryptIfEnabled(context, subDeviceId.toLowerCase(Locale.getDefault()));

        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            // Example: ("Ab", "S1") deletes only rows whose did matches encoded "AB" or "ab" and
            // whose sub_did matches encoded "S1" or "s1".
            result = db.delete(tableName,
                    "(did=? or did=?) and (sub_did=? or sub_did=?)", new String[]{
                            upperDeviceId, lowerDeviceId, upperSubDeviceId,
                            lowerSubDeviceId});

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

    public long upsertDevice(SensorDevice device) {
        long id = -1;
        if (device == null || device.getDeviceId() == null
                || device.getDeviceName() == null) {
            return id;
        }

        SQLiteDatabase db = null;
        // Column values are built the same way as in saveDevice, and optional fields are included
        // only when they are non-null.
        ContentValues values = new ContentValues();
        String deviceId = CryptoUtil.encryptIfEnabled(context, device.getDeviceId());
        String deviceName = CryptoUtil.encryptIfEnabled(context, device.getDeviceName());
        values.put("did", deviceId);
        values.put("sub_did", deviceName);
        if (device.getProductId() != null) {
            values.put("name", CryptoUtil.encryptIfEnabled(context, device.getProductId()));
        }
        if (device.getWiring() != null) {
            values.put("wire", device.getWiring().getValue());
        }

        if (device.getSensorType() != null) {
            values.put("device_type", device.getSensorType().getValue());
        }

        if (device.getValue() != null) {
            values.put("value", CryptoUtil.encryptIfEnabled(context, device.getValue()));
        }

        if (device.getStatus() != null) {
            values.put("defence", device.getStatus().getValue());
        }

        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            String upperDeviceId = CryptoUtil.encryptIfEnabled(context, device.getDeviceId().toUpperCase(Locale.getDefault()));
            String lowerDeviceId = CryptoUtil.encryptIfEnabled(context, device.getDeviceId().toLowerCase(Locale.getDefault()));
            String upperSubDeviceId = CryptoUtil.encryptIfEnabled(context, device.getDeviceName().toUpperCase(Locale.getDefault()));
            String lowerSubDeviceId = CryptoUtil.encryptIfEnabled(context, device.getDeviceName().toLowerCase(Locale.getDefault()));

            // Only four parameters are used: upper- and lower-case forms of each id, without the
            // as-passed form that saveDevice also tries.
            String[] param = {upperDeviceId, lowerDeviceId, upperSubDeviceId,
                    lowerSubDeviceId};

            // The update runs first, and id temporarily holds the number of rows it changed.
            id = db.update(tableName, values,
                    "(did=? or did=?) and (sub_did=? or sub_did=?)",
                    param);

            // If no row was updated, a new row is inserted and id becomes the new row id, or -1 if
            // the insert fails.
            if (id <= 0) {
                id = db.insert(tableName, null, values);
            }

            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        // The result is an update count on the update path and a row id on the insert path, so
        // callers cannot tell the two apart from the number alone.
        return id;
    }
}
