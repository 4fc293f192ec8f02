/*
 * Holds one strategy as a schema-versioned JSON envelope, {"schema":{"ver":...},"data":{...}}, and
 * converts it both ways. getJsonStr writes the envelope, always with schema version "1".
 * parseJsonStr reads one back and also records the stored schema version and the read-only
 * versions listed under schema "i". Those two schema fields then drive isCanReadData and
 * isCanSubmit, and getVerRecord packs them with the did and the object key into a TagSet. The
 * nested StrategyInfoRecord travels through Gson and sits under "strategyInfoRecord" in the data
 * object.
 */
package com.sn.vhome.model.ne500;

import com.google.gson.Gson;
import com.sn.vhome.model.TagSet;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StrategyDataRecord implements Serializable {
    private String nid;
    private String did;
    private String name;        // 策略名称
    private String strategyId;  // 策略id
    private String changed;     // 策略是否已经过改变
    private String prvAndroid;  // Android 客户端私有数据
    private String prvIOS;      // iOS 客户端私有数据
    private long timestamp;     // 时间戳
    private StrategyInfoRecord strategyInfoRecord;  // 策略数据
    /**
     * Stays null until parseJsonStr finds schema "ver", so a record built locally reports false
     * from both isCanReadData and isCanSubmit.
     */
    private String nowSchemaVer = null;  // 当前支持的schema的版本
    /**
     * Only grows: parseJsonStr adds each "i" entry's "ver" and nothing clears the set, so parsing
     * twice keeps the versions from both documents.
     */
    private Set<String> readOnlyVerSet = new HashSet<String>();  // 当前只读的schema的版本列表

    public StrategyDataRecord() {

    }

    /**
     * Copies nid, did, name, changed and both private-data strings, while strategyId, timestamp
     * and the schema fields keep their defaults. The StrategyInfoRecord is shared by reference,
     * not cloned, and a null argument yields an empty record.
     */
    public StrategyDataRecord(StrategyDataRecord strategyDataRecord){
        if(strategyDataRecord != null){
            this.nid = strategyDataRecord.getNid();
            this.did = strategyDataRecord.getDid();
            this.name = strategyDataRecord.getName();
            this.changed = strategyDataRecord.getChanged();
            this.prvAndroid = strategyDataRecord.getPrvAndroid();
            this.prvIOS = strategyDataRecord.getPrvIOS();
            this.strategyInfoRecord = strategyDataRecord.getStrategyInfoRecord();
        }
    }

    /**
     * Builds the key from a given id without touching any instance: strategyId "123" gives
     * "00-0002-123-", and a null id gives null instead of a key.
     */
    public static String getObjKey(String strategyId) {
        if (strategyId != null) {
            return "00-0002-" + strategyId + "-";
        } else {
            return null;
        }
    }

    public String getChanged() {
        return this.changed;
    }

    public String getDid() {
        return this.did;
    }

    /**
     * Only non-null fields are written, so a fresh record produces
     * {"schema":{"ver":"1"},"data":{}}; the timestamp is never written.
     */
    public String getJsonStr() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        JSONObject schemaObj = new JSONObject();
        schemaObj.put("ver", "1");
        jsonObject.put("schema", schemaObj);

        JSONObject dataObj = new JSONObject();

        if (this.nid != null) {
            dataObj.put("nid", this.nid);
        }

        if (this.did != null) {
            dataObj.put("did", this.did);
        }

        if (this.name != null) {
            dataObj.put("name", this.name);
        }

        if (this.strategyId != null) {
            dataObj.put("id", this.strategyId);
        }

        if (this.changed != null) {
            dataObj.put("changed", this.changed);
        }

        if (this.prvAndroid != null) {
            dataObj.put("prva", this.prvAndroid);
        }

        if (this.prvIOS != null) {
            dataObj.put("prvi", this.prvIOS);
        }

        if (this.strategyInfoRecord != null) {
            // Gson turns the info record into JSON text, which is parsed again so that it nests as
            // an object rather than as a quoted string.
            Gson gson = new Gson();
            String sceneInfoRecordJson = gson.toJson(this.strategyInfoRecord);
            dataObj.put("strategyInfoRecord", new JSONObject(sceneInfoRecordJson));
        }

        jsonObject.put("data", dataObj);

        return jsonObject.toString();
    }

    public String getName() {
        return this.name;
    }

    public String getNid() {
        return this.nid;
    }

    /**
     * Unlike the static overload, this fills a missing id with the current time in milliseconds,
     * so the getter changes state. After it runs, getStrategyId and getJsonStr carry that
     * generated id, and getVerRecord triggers the same assignment.
     */
    public String getObjKey() {
        if (this.strategyId == null) {
            this.strategyId = "" + System.currentTimeMillis();
        }
        return "00-0002-" + this.strategyId + "-";
    }

    public String getPrvAndroid() {
        return this.prvAndroid;
    }

    public String getPrvIOS() {
        return this.prvIOS;
    }

    public String getStrategyId() {
        return this.strategyId;
    }

    public StrategyInfoRecord getStrategyInfoRecord() {
        return this.strategyInfoRecord;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public TagSet getVerRecord() {
        TagSet readOnlyrecord = new TagSet();
        readOnlyrecord.setLabel(this.did);
        readOnlyrecord.setValue(getObjKey());
        readOnlyrecord.setExtra(nowSchemaVer);  // 保存此设备当前 schema 版本
        readOnlyrecord.setTags(readOnlyVerSet);  // 保存此设备当前只读 schema 版本列表
        return readOnlyrecord;
    }

    public boolean isCanReadData() {
        // Readable when a version is known and either it compares at or below "1" or "1" is listed
        // as read-only. The comparison is on strings: "2" with the set {"1"} is readable, "2" with
        // an empty set is not, and "10" also counts as greater than "1".
        return !(nowSchemaVer == null || (nowSchemaVer.compareTo("1") > 0 && !readOnlyVerSet.contains("1")));
    }

    public boolean isCanSubmit() {
        // Submitting needs a known version that compares at or below "1" as a string, so "1" and
        // "0" pass while null and "2" fail.
        return !(nowSchemaVer == null || nowSchemaVer.compareTo("1") > 0);
    }

    /**
     * 功  能: 解析jsonStr, 填充当前记录
     */
    public void parseJsonStr(String jsonStr) throws JSONException {
        // Absent keys leave the current fields untouched, so this overwrites rather than resets
        // the record. Malformed input or a key of the wrong type throws JSONException, possibly
        // after some fields were already set.
        JSONObject jsonObject = new JSONObject(jsonStr);
        if (jsonObject.has("schema")) {  // 存在 schema
            JSONObject schemaObj = jsonObject.getJSONObject("schema");
            if (schemaObj.has("ver")) {
                this.nowSchemaVer = schemaObj.getString("ver");
            }

            if(schemaObj.has("i")){
                JSONArray iArry = schemaObj.getJSONArray("i");
                for(int i=0; i<iArry.length(); i++){
                    JSONObject iObj = iArry.getJSONObject(i);
                    if(iObj.has("ver")){
                        String readOnlyVer = iObj.getString("ver");
                        this.readOnlyVerSet.add(readOnlyVer);
                    }
                }
            }
        }

        if (jsonObject.has("data")) {  // 存在 data
            JSONObject dataObj = jsonObject.getJSONObject("data");
            if (dataObj.has("nid")) {
                this.nid = dataObj.getString("nid");
            }
            if (dataObj.has("did")) {
                this.did = dataObj.getString("did");
            }
            if (dataObj.has("id")) {
                this.strategyId = dataObj.getString("id");
            }
            if (dataObj.has("changed")) {
                this.changed = dataObj.getString("changed");
            }
            if (dataObj.has("name")) {
                this.name = dataObj.getString("name");
            }
            if (dataObj.has("prva")) {  // Android 客户端私有数据
                this.prvAndroid = dataObj.getString("prva");
            }
            if (dataObj.has("prvi")) {  // IOS 客户端私有数据
                this.prvIOS = dataObj.getString("prvi");
            }

            if (dataObj.has("strategyInfoRecord")) {
                String strategyInfoRecordJson = dataObj.getJSONObject("strategyInfoRecord").toString();
                Gson gson = new Gson();
                this.strategyInfoRecord = gson.fromJson(strategyInfoRecordJson, StrategyInfoRecord.class);
            }
        }
    }

    public void setChanged(String changed) {
        this.changed = changed;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setPrvAndroid(String prvAndroid) {
        this.prvAndroid = prvAndroid;
    }

    public void setPrvIOS(String prvIOS) {
        this.prvIOS = prvIOS;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public void setStrategyInfoRecord(StrategyInfoRecord strategyInfoRecord) {
        this.strategyInfoRecord = strategyInfoRecord;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
