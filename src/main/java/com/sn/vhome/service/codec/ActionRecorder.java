/*
 * Keeps a per-day record of which sub-devices were acted on, a gateway JSON object and per-key
 * play counts, all backed by a text file read as lines of hex that decode to JSON objects. One
 * shared instance is built from the first Context given. The first call to recordAction,
 * recordPlay, removePlay, isRepeatAction or getGwObject that finds its collection null runs
 * loadFromFile, which rebuilds all three collections from the file. Every mutator changes memory
 * first and then starts a StateWriter thread through saveAsync. Day changes are found by comparing
 * lastTime and the current date formatted as yyyy-MM-dd.
 */
package com.sn.vhome.service.codec;

import android.content.Context;
import android.os.Environment;

import com.sn.vhome.utils.HexUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.PreferenceUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionRecorder {
    
    
    private static String TAG = ActionRecorder.class.getName();
    /**
     * Single shared instance; reset() clears it so the next getInstance builds a fresh one with
     * whatever Context it is given.
     */
    private static ActionRecorder instance = null;
    
    /**
     * Has no time fields, so two timestamps on the same local date format equal; it is read once
     * in the constructor, so changing it later does not affect dateFormatter.
     */
    public String dateFormat = "yyyy-MM-dd";
    /**
     * JSON keys that mark which kind of record a decoded line holds; loadFromFile checks them in
     * this order and uses only the first one present.
     */
    String timeKey = "time";
    String praiseKey = "praise";
    String objectKey = "";
    String playKey = "play";
    /**
     * Set while loadFromFile runs; a call made while it is true returns without reading.
     */
    boolean loading = false;
    
    /**
     * Name of the data file inside the per-user directory; getDataFile uses whatever value this
     * static holds at call time.
     */
    public static String fileName = "";
    
    Context context = null;
    /**
     * Epoch millis of the last recorded activity; -1 means no time has been loaded or recorded,
     * which isRepeatAction treats as nothing to compare.
     */
    long lastTime = -1L;
    
    /**
     * These three stay null until loadFromFile runs; the public methods test one of them for null
     * to decide whether to load first.
     */
    List<String> praisedSubDids = null;
    JSONObject gwObject = null;
    Map<String, Integer> playCounts = null;
    private SimpleDateFormat dateFormatter = null;
    
    StringBuilder builder = new StringBuilder();
    
    /**
     * Keeps the Context for getDataFile's cache-dir fallback and builds dateFormatter once from
     * dateFormat.
     */
    private ActionRecorder(Context context) {
        super();
        this.context = context;
        dateFormatter = new SimpleDateFormat(dateFormat);
    }
    
    /**
     * The context passed on the first call is kept; contexts passed later are ignored until
     * reset().
     */
    public static ActionRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new ActionRecorder(context);
        }
        return instance;
    }
    
    public static void reset() {
        ActionRecorder.instance = null;
    }
    
    /**
     * Picks a vhome folder on mounted external storage, else the app cache dir, and creates
     * missing directories and the file so a first read finds an empty file instead of failing.
     */
    final File getDataFile() throws IOException {
        
        String xmppUsername = PreferenceUtils.getPreferences(
                "nexuc_preferences").getString("XMPP_USERNAME",
                "");
        
        File dir = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            dir = new File(Environment.getExternalStorageDirectory(), "vhome");
        } else {
            dir = this.context.getCacheDir();
        }
        // Blank or whitespace-only usernames skip the per-user subfolder.
        if (xmppUsername.trim().length() != 0) {
            dir = new File(dir, xmppUsername);
        }

        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        if (!file.exists()) {
            file.createNewFile();
        }
        
        return file;
    }
    
    /**
     * Replaces all three collections with empty ones before reading, so in-memory changes not yet
     * written are dropped. Each line is hex-decoded, parsed and dispatched on its key: a later
     * time line overrides an earlier one, praise lines append, an object line replaces gwObject
     * and play lines merge into the map. An exception stops reading but keeps what was loaded so
     * far.
     */
    final void loadFromFile() {
        
        if (!loading) {
            loading = true;
            this.praisedSubDids = new ArrayList<String>();
            this.gwObject = new JSONObject();
            this.playCounts = new HashMap<String, Integer>();
            try {
                BufferedReader reader = this.openReader(this.getDataFile());
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // Blank lines, such as a trailing newline, are skipped so they never reach the
                    // JSON parser.
                    if(line.trim().length() == 0){
                        continue;
                    }
                    
                    byte[] curBytes = HexUtils.fromHexString(line);
                    String curStr = new String(curBytes);
                    
                    JSONObject object = new JSONObject(curStr);
                    if (object.has(this.timeKey)) {
                        this.lastTime = object.getLong(this.timeKey);
                    } else if (object.has(this.praiseKey)) {
                        String praisedSubDidString = object
                                .getString(this.praiseKey);
                        // Entries are pipe-separated, e.g. "a|b||c" adds a, b and c; the empty
                        // segment is dropped.
                        for (String praisedSubDid : praisedSubDidString
                                .split("\\|")) {
                            if (praisedSubDid.trim().length() > 0) {
                                this.praisedSubDids.add(praisedSubDid);
                            }
                        }
                    } else if (object.has(this.objectKey)) {
                        try {
                            this.gwObject = new JSONObject(object
                                    .getString(this.objectKey));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else if(object.has(this.playKey)){
                    	// A JSON array of {subDid, play} items; a malformed array is logged and
                    	// skipped without stopping the remaining lines.
                    	try{
	                    	JSONArray array = new JSONArray(object.getString(this.playKey));
	                    	for(int i=0; i<array.length(); i++){
	                    		JSONObject item = array.getJSONObject(i);
	                    		// Loaded keys are stored exactly as read; recordPlay and
	                    		// removePlay build theirs as gwDid-subDid.
	                    		playCounts.put(item.getString("subDid"), item.getInt("play"));
	                    	}
                    	}catch(JSONException e){
                    		e.printStackTrace();
                    	}
                    }
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even after an error, since the catch above swallows it, so a later call can
            // retry the load.
            loading = false;
        }
    }
    
    /**
     * Each mutation starts its own thread running a StateWriter for this recorder, so several
     * quick changes start several threads.
     */
    private void saveAsync() {
        new Thread(new StateWriter(this)).start();
    }
    
    public BufferedReader openReader(File file) throws FileNotFoundException {
        return new BufferedReader(new InputStreamReader(new BufferedInputStream(
                new FileInputStream(file))));
    }
    
    /**
     * If lastTime is on another day than date, gwObject becomes an empty object and lastTime moves
     * to date; e.g. lastTime at 23:50 yesterday and date now gives an empty object. With lastTime
     * -1 the formatted dates differ, so that also resets. The reset is not saved here.
     */
    public JSONObject getGwObject(Date date) {
        if (this.gwObject == null) {
            Logger.verbose(TAG, "Read File Now...; GW OBJ ");
            this.loadFromFile();
        }
        
        try {
            if (this.dateFormatter.format(date).equals(
                    dateFormatter.format(new Date(this.lastTime)))) {
                // OK;
            } else {
                Logger.verbose(TAG, "Time not equal...; GW OBJ ");
                this.gwObject = new JSONObject();
                this.lastTime = date.getTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gwObject;
    }
    
    /**
     * Duplicates are not filtered; isRepeatAction only tests membership.
     */
    public void recordAction(String subDid, long time) {
        if (this.praisedSubDids == null) {
            this.loadFromFile();
        }
        
        Logger.verbose(TAG, "Update Action; subDid = " + subDid + "; time = "
                + time);
        
        this.lastTime = time;
        this.praisedSubDids.add(subDid);
        this.saveAsync();
    }
    
    /**
     * Keys are gwDid + "-" + subDid, e.g. gw1 and cam2 give gw1-cam2; the first play stores 1 and
     * each later one adds 1.
     */
    public void recordPlay(String gwDid, String subDid) {
        if (this.playCounts == null) {
            this.loadFromFile();
        }
        Logger.verbose(TAG, "IPC Play Local: subDid = " + subDid);
        String key= gwDid + "-" + subDid;
        if (this.playCounts.containsKey(key)) {
            this.playCounts.put(key, this.playCounts.get(key) + 1);
        } else {
            this.playCounts.put(key, 1);
        }
        
        this.saveAsync();
    }
    
    /**
     * Sets the value without loading the file; if praisedSubDids or playCounts is still null, a
     * later load replaces this gwObject with what the file holds at that moment.
     */
    public void updateGwObject(JSONObject gwObject, long time) {
        Logger.verbose(TAG, "Update Action; Obj = " + gwObject.toString()
                + "; time = " + time);
        
        this.lastTime = time;
        this.gwObject = gwObject;
        
        this.saveAsync();
    }
    
    /**
     * True only when lastTime is today and subDid is already listed; with no stored time it is
     * false. On a new day it clears the list and gwObject, moves lastTime to now and returns false
     * without saving, e.g. lastTime yesterday with subDid listed still gives false.
     */
    public boolean isRepeatAction(String subDid) {
        
        boolean isRepeatAction = false;
        
        Date date = new Date();
        if (this.praisedSubDids == null) {
            Logger.verbose(TAG, "Read File Now...; subDid = " + subDid);
            this.loadFromFile();
        }
        if (this.lastTime == -1L) {
            Logger.verbose(TAG, "Time is Empty...; subDid = " + subDid);
        } else {
            try {
                if (!this.dateFormatter.format(date).equals(
                        dateFormatter.format(new Date(this.lastTime)))) {
                    Logger.verbose(TAG, "Time out of yesterday...; subDid = "
                            + subDid);
                    this.praisedSubDids.clear();
                    this.gwObject = new JSONObject();
                    this.lastTime = date.getTime();
                    return isRepeatAction;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (this.praisedSubDids.contains(subDid)) {
                Logger.verbose(TAG, "Repeat Action; subDid = " + subDid);
                isRepeatAction = true;
            } else {
                Logger.verbose(TAG, "Is new Action...; subDid = "
                        + subDid);
            }
        }
        return isRepeatAction;
    }
    
    /**
     * Opens with append false, so each write replaces the whole file.
     */
    public BufferedWriter openWriter(File file) throws FileNotFoundException {
        return new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(file, false)));
    }
    
    /**
     * Runs a LazyInitTask for this recorder on a new thread and returns at once.
     */
    public void flush() {
        new Thread(new LazyInitTask(this)).start();
    }
    
    /**
     * Uses the same gwDid-subDid key as recordPlay; a missing key changes nothing, but a save
     * still starts.
     */
    public void removePlay(String gwDid, String subDid) {
        if (this.playCounts == null) {
            this.loadFromFile();
        }
        Logger.debug(TAG, "IPC Remove: subDid = ");
        String key= gwDid + "-" + subDid;
        if (this.playCounts.containsKey(key)) {
            this.playCounts.remove(key);
        }
        
        this.saveAsync();
    }
    
}
