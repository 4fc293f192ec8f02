/*
 * Holds one automation rule: its trigger conditions (defence entries), its actions (reactor
 * entries), an optional alarm and a delay, and turns these to and from JSON. parseRuleRecord hands
 * each JSON section to parseDefenceJson, parseReactorJson and parseAlarmJson. Those methods fill
 * the lists, take display names from the local sub-device table, and flag entries that are missing
 * locally. getRuleJson writes the record back, and while doing so expands scene actions into extra
 * hidden reactor entries. Parsing and serializing both append to subDevStrList, and parsing
 * appends to hostList; nothing here clears them, so repeated calls on one instance pile up
 * entries. The description getters return null until updateDes has run.
 */
package com.sn.vhome.model.ne500;

import android.content.Context;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.database.NeSubDeviceDao;
import com.sn.vhome.database.StrategyDao;
import com.sn.vhome.model.ne500.Ne500Defines.EventSource;
import com.sn.vhome.model.ne500.Ne500Defines.InternalModeId;
import com.sn.vhome.model.ne500.Ne500Defines.InternalStrategyId;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declared Serializable, so Java serialization also walks the record lists and the alarm, and
 * their element types have to be serializable as well.
 */
public class RuleRecord implements Serializable {

    /**
     * Kept as text. updateTimeDes parses it as an int, and getRuleJson writes it unchanged under
     * "delay".
     */
    private String delay;
    private String id;
    /**
     * Trigger conditions. Both constructors start this empty; setDefenceList may replace it with
     * null, which getRuleJson and updateTriggeredDes check for.
     */
    private List<DefenceRecord> defenceList;
    /**
     * Actions. Hidden entries are never stored here: parseReactorJson skips them, and
     * getReactorsJsonArray only adds them to a temporary list.
     */
    private List<ReactorRecord> reactorList;
    /**
     * Optional. When null, getRuleJson writes no "alarm" key and the linkage text comes from the
     * reactors alone.
     */
    private AlarmRecord alarmRecord;

    /**
     * Set only by the constructors, copy and setIsMissed; the parse methods return their missing
     * flag instead of setting this.
     */
    private boolean isMissed;
    /**
     * 是否被删除
     */
    private boolean isDeleted;
    /**
     * Filled only by updateTimeDes, so it stays null until updateDes has been called.
     */
    private String timeDes;
    /**
     * 触发项描述
     */
    private String triggeredDes;

    /**
     * 触发后的事件描述
     */
    private String linkageDes;

    private String subDevicesStr;


    //记录策略中使用的所有公共子设备指令日志id
    private List<StrategyRecord.SubDeviceEntry> subDevStrList;

    //记录策略中的host设备id
    private List<String> hostList;

    /**
     * All four lists start empty so the parse and serialize methods can append without null
     * checks; id, delay and alarm stay null.
     */
    public RuleRecord() {
        isMissed = false;
        subDevStrList = new ArrayList<>();
        hostList = new ArrayList<>();
        defenceList = new ArrayList<DefenceRecord>();
        reactorList = new ArrayList<ReactorRecord>();
    }

    /**
     * 拷贝构造
     *
     * @param originRecord 被拷贝对象
     */
    public RuleRecord(RuleRecord originRecord) {
        // The defence and reactor entries are copied through their copy constructors, but the
        // alarm object is shared with the source. subDevStrList and hostList start empty instead
        // of being copied, and the description fields and isDeleted are not carried over.
        subDevStrList = new ArrayList<>();
        hostList = new ArrayList<>();
        this.id = originRecord.getId();
        this.delay = originRecord.getDelay();
        this.isMissed = originRecord.isMissed();
        defenceList = new ArrayList<DefenceRecord>();
        reactorList = new ArrayList<ReactorRecord>();
        alarmRecord = originRecord.getAlarmRecord();
        // The source's lists may have been set to null through the setters.
        if (originRecord.getDefenceList() != null) {
            for (DefenceRecord defenceRecord : originRecord.getDefenceList()) {
                defenceList.add(new DefenceRecord(defenceRecord));
            }
        }
        if (originRecord.getReactorList() != null) {
            for (ReactorRecord reactorRecord : originRecord.getReactorList()) {
                reactorList.add(new ReactorRecord(reactorRecord));
            }
        }
    }

    /**
     * Adds one entry per sub key, pairing didStr with that key's kid; with a null list it adds a
     * single entry holding only didStr. For example, keys "1" and "2" under sub-device "A" give
     * (A,1) and (A,2). A non-null empty list adds nothing.
     */
    private void collectSubDevs(List<SubKeyRecord> subKeyList, String didStr) {
        if (subKeyList != null) {
            for (int i = 0; i < subKeyList.size(); i++) {
                StrategyRecord.SubDeviceEntry sd = new StrategyRecord.SubDeviceEntry();
                sd.setSubDid(didStr);
                sd.setKid(subKeyList.get(i).getKid());
                subDevStrList.add(sd);
            }
        } else {
            StrategyRecord.SubDeviceEntry sd = new StrategyRecord.SubDeviceEntry();
            sd.setSubDid(didStr);
            subDevStrList.add(sd);
        }
    }

    /**
     * Builds one JSON object per defence entry in list order and records the sub-devices they use
     * as a side effect. A JSONException drops only the entry that failed.
     */
    private JSONArray getDefencesJsonArray() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < defenceList.size(); i++) {
            DefenceRecord defenceRecord = defenceList.get(i);
            List<SubKeyRecord> subKeyList = defenceRecord.getSubKeyList();
            String code = defenceRecord.getCode();
            // A defence whose subDid equals its code is not a real sub-device, so it is left out
            // of subDevStrList. getSubDid() is dereferenced here, so any defence that has a code
            // must also have a subDid.
            if (code != null && !defenceRecord.getSubDid().equals(code)) {
                collectSubDevs(subKeyList, defenceRecord.getSubDid());
            }

            JSONObject jsonObject = new JSONObject();
            try {
                if (defenceRecord.getDid() != null) {
                    jsonObject.put("did", defenceRecord.getDid());
                }
                if (defenceRecord.getNid() != null) {
                    jsonObject.put("dnid", defenceRecord.getNid());
                }
                jsonObject.put("subdid", defenceRecord.getSubDid());
                jsonObject.put("code", code);
                if (defenceRecord.getOperator() != null) {
                    // The key must match the one parseDefenceJson reads, or the operator is lost
                    // on a round trip.
                    jsonObject.put("oprerator", defenceRecord.getOperator());
                }
                if (defenceRecord.getValue() != null) {
                    jsonObject.put("val", defenceRecord.getValue());
                }
                // The helper returns null for a null or empty list, so "subkeyval" appears only
                // when there are keys.
                JSONArray subKeyJsonArray = subKeyListToJsonArray(defenceRecord.getSubKeyList());
                if (subKeyJsonArray != null) {
                    jsonObject.put("subkeyval", subKeyJsonArray);
                }
                if (defenceRecord.getName() != null) {
                    jsonObject.put("name", defenceRecord.getName());
                }
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonArray;
    }

    /**
     * Serializes the actions in two passes. The first pass builds temp, adding each reactor and,
     * for scene actions, hidden companion entries. The second pass turns temp into JSON and
     * records the sub-devices used. Hidden entries carry "hidden" = "1", and parseReactorJson
     * skips those, so a parse-then-serialize round trip does not multiply them.
     */
    private JSONArray getReactorsJsonArray() {
        // A separate list keeps the generated companions out of reactorList. The original records
        // are added by reference, so changes made in the second pass, such as setNid, land on the
        // stored reactors.
        List<ReactorRecord> temp = new ArrayList<>();
        for (ReactorRecord record : reactorList) {
            temp.add(record);
            if (EventSource.onStrategy.getCode().equals(record.getCode())) { //情景模式
                if (InternalModeId.haveBody.getId().equals(record.getValue())) {  //有人情景 有人<--无人
                    // Example: an onStrategy action with the haveBody mode id adds three hidden
                    // copies. The first keeps the onStrategy code with the haveBody strategy id.
                    // The second and third use the offStrategy code, one with the noneBody mode id
                    // and one with the noneBody strategy id. The noneBody branch below mirrors
                    // this with the two sides swapped.
                    ReactorRecord rrc = new ReactorRecord(record);
                    rrc.setHint(true);
                    rrc.setValue(InternalStrategyId.haveBody.getId());
                    temp.add(rrc);
                    rrc = new ReactorRecord(record);
                    rrc.setHint(true);
                    // The name comes from the offStrategy string resource. The subDid is set to
                    // the code, so the second pass treats this copy as a non-device entry and does
                    // not collect it.
                    rrc.setName(VhomeApplication.getContext().getString(EventSource.offStrategy.getNameRes()));
                    rrc.setValue(InternalModeId.noneBody.getId());
                    rrc.setCode(EventSource.offStrategy.getCode());
                    rrc.setSubDid(EventSource.offStrategy.getCode());
                    temp.add(rrc);
                    rrc = new ReactorRecord(record);
                    rrc.setHint(true);
                    rrc.setName(VhomeApplication.getContext().getString(EventSource.offStrategy.getNameRes()));
                    rrc.setValue(InternalStrategyId.noneBody.getId());
                    rrc.setCode(EventSource.offStrategy.getCode());
                    rrc.setSubDid(EventSource.offStrategy.getCode());
                    temp.add(rrc);
                } else if (InternalModeId.noneBody.getId().equals(record.getValue())) {  //无人情景 无人<--有人
                    ReactorRecord rrc = new ReactorRecord(record);
                    rrc.setHint(true);
                    rrc.setValue(InternalStrategyId.noneBody.getId());
                    temp.add(rrc);
                    rrc = new ReactorRecord(record);
                    rrc.setHint(true);
                    rrc.setName(VhomeApplication.getContext().getString(EventSource.offStrategy.getNameRes()));
                    rrc.setValue(InternalModeId.haveBody.getId());
                    rrc.setCode(EventSource.offStrategy.getCode());
                    rrc.setSubDid(EventSource.offStrategy.getCode());
                    temp.add(rrc);
                    rrc = new ReactorRecord(record);
                    rrc.setHint(true);
                    rrc.setName(VhomeApplication.getContext().getString(EventSource.offStrategy.getNameRes()));
                    rrc.setValue(InternalStrategyId.haveBody.getId());
                    rrc.setCode(EventSource.offStrategy.getCode());
                    rrc.setSubDid(EventSource.offStrategy.getCode());
                    temp.add(rrc);
                }
            } else if (EventSource.offStrategy.getCode().equals(record.getCode())) {
                // For an offStrategy action, only one hidden copy is added: the same entry
                // carrying the matching strategy id.
                if (InternalModeId.haveBody.getId().equals(record.getValue())) {  //有人情景 有人<--无人
                    ReactorRecord rrc = new ReactorRecord(record);
                    rrc.setHint(true);
                    rrc.setValue(InternalStrategyId.haveBody.getId());
                    temp.add(rrc);
                } else if (InternalModeId.noneBody.getId().equals(record.getValue())) {  //无人情景 无人<--有人
                    ReactorRecord rrc = new ReactorRecord(record);
                    rrc.setHint(true);
                    rrc.setValue(InternalStrategyId.noneBody.getId());
                    temp.add(rrc);
                }
            }
        }
        // Each entry in temp, hidden copies included, becomes one JSON object.
        final JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < temp.size(); i++) {

            ReactorRecord reactorRecord = temp.get(i);
            List<SubKeyRecord> subKeyList = reactorRecord.getSubKeyList();
            String code = reactorRecord.getCode();

            //收集策略中公共子设备的信息
            if (code != null && !reactorRecord.getSubDid().equals(code)) {
                collectSubDevs(subKeyList, reactorRecord.getSubDid());
            }

            JSONObject jsonObject = new JSONObject();
            try {
                if (reactorRecord.getDid() != null) {
                    jsonObject.put("did", reactorRecord.getDid());
                }
                // Always written, as the decimal text of the reactor's int delay.
                jsonObject.put("delay", String.valueOf(reactorRecord.getDelay()));
                if (reactorRecord.getSubDid() != null) {
                    jsonObject.put("subdid", reactorRecord.getSubDid());
                }
                if (reactorRecord.getName() != null) {
                    jsonObject.put("name", reactorRecord.getName());
                }
                if (reactorRecord.getNid() != null) {
                    jsonObject.put("dnid", reactorRecord.getNid());
                } else {
                    // When no nid is known, the device address is looked up by did. It is stored
                    // back on the record, so for stored reactors the lookup persists after this
                    // call.
                    String nid = DeviceDataManager.getInstance(VhomeApplication.getInstance().getApplicationContext()).getDeviceAddress(reactorRecord.getDid());
                    reactorRecord.setNid(nid);
                    jsonObject.put("dnid", nid);
                }
                if (reactorRecord.getCode() != null) {
                    jsonObject.put("code", code);
                }
                if (reactorRecord.getValue() != null) {
                    jsonObject.put("val", reactorRecord.getValue());
                }
                // Written as "1" or "0"; parseReactorJson skips entries that carry "1".
                jsonObject.put("hidden", reactorRecord.isHint() ? "1" : "0");
                JSONObject privMap = reactorRecord.getPrivMapJson();
                if (privMap != null) {
                    jsonObject.put("priv", privMap);
                }
                JSONArray subKeyJsonArray = subKeyListToJsonArray(reactorRecord.getSubKeyList());
                if (subKeyJsonArray != null) {
                    jsonObject.put("subkeyval", subKeyJsonArray);
                }
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    /**
     * Returns null rather than an empty array for a null or empty list; each key becomes an object
     * with "id", "val" and "kname".
     */
    private JSONArray subKeyListToJsonArray(List<SubKeyRecord> subKeyList) {
        JSONArray jsonArray = null;
        if (subKeyList != null && subKeyList.size() != 0) {
            jsonArray = new JSONArray();
            for (int i = 0; i < subKeyList.size(); i++) {
                SubKeyRecord subKeyRecord = subKeyList.get(i);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("id", subKeyRecord.getKid());
                    jsonObject.put("val", subKeyRecord.getVal());
                    jsonObject.put("kname", subKeyRecord.getName());
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonArray;
    }

    /**
     * Joins the reactor descriptions with ", ". When there is an alarm, its description follows
     * after ", " and the cm_and text. Example: reactors A and B with alarm C give "A, B, " +
     * and-text + "C". With no reactors, only the alarm text is used, without a separator; with
     * nothing at all the result is empty.
     */
    private void updateLinkageDes(Context context) {
        StringBuilder sb = new StringBuilder();
        if (reactorList == null || reactorList.size() == 0) {
            if (alarmRecord != null) {
                sb.append(alarmRecord.getDes(context));
            }
        } else {
            sb.append(reactorList.get(0).getDes(context));
            for (int i = 1; i < reactorList.size(); i++) {
                sb.append(", ");
                sb.append(reactorList.get(i).getDes(context));
            }
            if (alarmRecord != null) {
                sb.append(", ");
                sb.append(context.getString(R.string.cm_and));

                sb.append(alarmRecord.getDes(context));
            }
        }
        linkageDes = sb.toString();
    }

    /**
     * Example: "30" is formatted into cm_time_des with 30. A value of "0" gives the rulo_zero
     * text. A null or non-numeric delay throws NumberFormatException in Integer.valueOf and also
     * falls back to rulo_zero.
     */
    private void updateTimeDes(Context context) {
        try {
            int delay = Integer.valueOf(this.delay);
            if (delay == 0) {
                timeDes = context.getString(R.string.rulo_zero);
            } else {
                timeDes = String.format(context.getString(R.string.cm_time_des), delay);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            timeDes = context.getString(R.string.rulo_zero);
        }
    }

    /**
     * Every description after the first is preceded by ", " and the cm_and text. An empty or null
     * list gives "" rather than null.
     */
    private void updateTriggeredDes(Context context) {
        if (defenceList == null || defenceList.size() == 0) {
            triggeredDes = "";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(defenceList.get(0).getDes(context));
            for (int i = 1; i < defenceList.size(); i++) {
                sb.append(", ");
                sb.append(context.getString(R.string.cm_and));
                sb.append(defenceList.get(i).getDes(context));
            }
            triggeredDes = sb.toString();
        }
    }

    /**
     * Copies shallowly: the defence and reactor lists and the alarm become shared with rr, so
     * later edits through either record show in both. subDevStrList, hostList and the description
     * fields are left as they were.
     */
    public void copy(RuleRecord rr) {
        this.id = rr.getId();
        this.delay = rr.getDelay();
        this.defenceList = rr.getDefenceList();
        this.reactorList = rr.getReactorList();
        this.alarmRecord = rr.getAlarmRecord();
        this.isMissed = rr.isMissed();
    }

    public AlarmRecord getAlarmRecord() {
        return alarmRecord;
    }

    public List<DefenceRecord> getDefenceList() {
        return defenceList;
    }

    public String getDelay() {
        return delay;
    }

    /**
     * Returns the live list that the parse methods append to.
     */
    public List<String> getHostList() {
        return hostList;
    }

    public String getId() {
        return id;
    }

    public String getLinkageDes() {
        return linkageDes;
    }

    public List<ReactorRecord> getReactorList() {
        return reactorList;
    }

    /**
     * Writes "id" and "delay" only when set, then "defence", "reactor" and "alarm" when present.
     * Each call re-runs the sub-device collection, so calling it twice on one instance appends the
     * same entries to subDevStrList twice. A JSONException stops the remaining keys but still
     * returns the object built so far.
     */
    public JSONObject getRuleJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (getId() != null) {
                jsonObject.put("id", getId());
            }
            if (getDelay() != null) {
                jsonObject.put("delay", getDelay());
            }
            AlarmRecord alarmRecord = getAlarmRecord();
            if (defenceList != null) {
                JSONArray defencesJsonArray = getDefencesJsonArray();
                if (defencesJsonArray != null) {
                    jsonObject.put("defence", defencesJsonArray);
                }
            }
            if (reactorList != null) {
                JSONArray reactorsJsonArray = getReactorsJsonArray();
                if (reactorsJsonArray != null) {
                    jsonObject.put("reactor", reactorsJsonArray);
                }
            }
            if (alarmRecord != null) {
                JSONObject alarmJsonObject = new JSONObject();
                alarmJsonObject.put("msg", alarmRecord.getMessage());
                alarmJsonObject.put("ring", alarmRecord.getRing());
                // The "ipc" object is written only when the alarm has a did; subdid and act inside
                // it are optional. act is written as its key, which parseAlarmJson reads back as a
                // string.
                if (alarmRecord.getDid() != null) {
                    JSONObject ipcJsonObject = new JSONObject();
                    if (alarmRecord.getDid() != null) {
                        ipcJsonObject.put("did", alarmRecord.getDid());
                    }
                    if (alarmRecord.getSubDid() != null) {
                        ipcJsonObject.put("subdid", alarmRecord.getSubDid());
                    }
                    if (alarmRecord.getAct() != null) {
                        ipcJsonObject.put("act", alarmRecord.getAct().getKey());
                    }
                    alarmJsonObject.put("ipc", ipcJsonObject);
                }
                jsonObject.put("alarm", alarmJsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Returns the live list; it holds every entry collected by the parse and serialize calls made
     * on this instance so far.
     */
    public List<StrategyRecord.SubDeviceEntry> getSubDevStrList() {
        return subDevStrList;
    }

    public String getTimeDes() {
        return timeDes;
    }

    public String getTriggeredDes() {
        return triggeredDes;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public boolean isMissed() {
        return isMissed;
    }

    /**
     * Returns a new AlarmRecord without storing it; parseRuleRecord assigns it. Missing keys leave
     * the record's defaults, and a JSONException returns whatever was filled before it.
     */
    public AlarmRecord parseAlarmJson(JSONObject alarmJsonObject) {
        AlarmRecord alarmRecord = new AlarmRecord();
        try {
            if (alarmJsonObject.has("msg")) {
                alarmRecord.setMessage(alarmJsonObject.getString("msg"));
            }
            if (alarmJsonObject.has("ipc")) {
                JSONObject ipcjsonObject = alarmJsonObject.getJSONObject("ipc");
                if (ipcjsonObject.has("did")) {
                    alarmRecord.setDid(ipcjsonObject.getString("did"));
                }
                if (ipcjsonObject.has("subdid")) {
                    alarmRecord.setSubDid(ipcjsonObject.getString("subdid"));
                }
                if (ipcjsonObject.has("act")) {
                    alarmRecord.setAct(ipcjsonObject.getString("act"));
                }
            }
            if (alarmJsonObject.has("ring")) {
                alarmRecord.setRing(alarmJsonObject.getInt("ring"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alarmRecord;
    }

    /**
     * No misses list is passed, so no entry is flagged and the result is always false.
     */
    public boolean parseDefenceJson(JSONArray jsonArray) {
        return parseDefenceJson(jsonArray, null);
    }

    /**
     * Appends parsed entries to defenceList without clearing it first. It returns true when any
     * entry's subDid appears in misses. An element that throws JSONException is skipped as a
     * whole.
     */
    public boolean parseDefenceJson(JSONArray jsonArray, List<String> misses) {
        boolean isMisses = false;
        for (int i = 0; i < jsonArray.length(); i++) {
            DefenceRecord defenceRecord = new DefenceRecord();
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.has("subdid")) {
                    defenceRecord.setSubDid(jsonObject.getString("subdid"));
                }
                if (jsonObject.has("name")) {
                    defenceRecord.setName(jsonObject.getString("name"));
                }
                if (jsonObject.has("did")) {
                    String did = jsonObject.getString("did");
                    if (did != null) {
                        defenceRecord.setDid(did);
                    }
                }
                if (jsonObject.has("dnid")) {
                    defenceRecord.setNid(jsonObject.getString("dnid"));
                    // Unlike parseReactorJson, this does not check for duplicates, so the same nid
                    // can be added more than once.
                    hostList.add(defenceRecord.getNid());
                }
                if (jsonObject.has("code")) {
                    defenceRecord.setCode(jsonObject.getString("code"));
                }
                if (jsonObject.has("oprerator")) {
                    defenceRecord.setOperator(jsonObject.getString("oprerator"));
                }
                if (jsonObject.has("val")) {
                    defenceRecord.setValue(jsonObject.getString("val"));
                }
                NeSubDeviceRecord neSubDeviceRecord = null;
                if (defenceRecord.getDid() != null && defenceRecord.getSubDid() != null) {
                    // The lookup needs both did and subDid. When the local table has a name, it
                    // replaces the name read from JSON.
                    neSubDeviceRecord = new NeSubDeviceDao(VhomeApplication.getContext()).findRecord(defenceRecord.getDid(), defenceRecord.getSubDid());
                    if (neSubDeviceRecord != null && neSubDeviceRecord.getName() != null) {
                        defenceRecord.setName(neSubDeviceRecord.getName());
                    }
                }
                if (jsonObject.has("subkeyval")) {
                    // parseSubKeyList records the sub-device and its keys in subDevStrList.
                    List<SubKeyRecord> subKeyRecords = parseSubKeyList(jsonObject.getJSONArray("subkeyval"), defenceRecord.getSubDid(), neSubDeviceRecord);
                    defenceRecord.setSubKeyList(subKeyRecords);
                } else {
                    //没有子键值时只记录子设备本身
                    StrategyRecord.SubDeviceEntry sd = new StrategyRecord.SubDeviceEntry();
                    sd.setSubDid(defenceRecord.getSubDid());
                    subDevStrList.add(sd);
                    if (subDevStrList != null) ;
                }
                // Missing devices are matched by subDid only.
                if (misses != null && defenceRecord.getSubDid() != null && misses.contains(defenceRecord.getSubDid())) {
                    defenceRecord.setIsMisses(true);
                    isMisses = true;
                }
                defenceList.add(defenceRecord);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return isMisses;
    }

    public boolean parseReactorJson(JSONArray jsonArray) {
        return parseReactorJson(jsonArray, null);
    }

    /**
     * Appends to reactorList without clearing it. Hidden entries, which getReactorsJsonArray
     * generates, are skipped before anything is recorded, including hostList and subDevStrList. It
     * returns true when any entry is marked missing, either by the scene lookup or by the misses
     * list.
     */
    public boolean parseReactorJson(JSONArray jsonArray, List<String> misses) {
        boolean isMisses = false;
        for (int i = 0; i < jsonArray.length(); i++) {
            ReactorRecord reactorRecord = new ReactorRecord();
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.has("hidden")) {
                    String hidden = jsonObject.getString("hidden");
                    // Surrounding spaces are trimmed, so " 1" also counts as hidden.
                    if (hidden != null && "1".equals(hidden.trim())) {
                        continue;
                    }
                }
                if (jsonObject.has("did")) {
                    reactorRecord.setDid(jsonObject.getString("did"));
                }
                if (jsonObject.has("name")) {
                    reactorRecord.setName(jsonObject.getString("name"));
                }
                if (jsonObject.has("subdid")) {
                    reactorRecord.setSubDid(jsonObject.getString("subdid"));
                }
                if (jsonObject.has("dnid")) {
                    String nid = jsonObject.getString("dnid");
                    reactorRecord.setNid(nid);
                }
                // hostList is only appended to here when it does not already hold this nid.
                if (reactorRecord.getNid() != null && !hostList.contains(reactorRecord.getNid())) {
                    hostList.add(reactorRecord.getNid());
                }
                if (jsonObject.has("code")) {
                    String code = jsonObject.getString("code");
                    reactorRecord.setCode(code);
                }
                if (jsonObject.has("val")) {
                    String val = jsonObject.getString("val");
                    reactorRecord.setValue(val);
                    //情景类执行项在本地找不到对应情景时标记为缺失
                    if (val != null && reactorRecord.getCode() != null && reactorRecord.getCode().equals(reactorRecord.getSubDid())) {
                        // The local strategy table is queried once for each scene-type entry.
                        if (!new StrategyDao(VhomeApplication.getContext()).hasStrategy(val)) {
                            reactorRecord.setIsMisses(true);
                            isMisses = true;
                        }
                    }
                }
                NeSubDeviceRecord neSubDeviceRecord = null;
                // As with defences, a name from the local sub-device table takes priority over the
                // JSON name.
                if (reactorRecord.getDid() != null && reactorRecord.getSubDid() != null) {
                    neSubDeviceRecord = new NeSubDeviceDao(VhomeApplication.getContext()).findRecord(reactorRecord.getDid(), reactorRecord.getSubDid());
                    if (neSubDeviceRecord != null && neSubDeviceRecord.getName() != null) {
                        reactorRecord.setName(neSubDeviceRecord.getName());
                    }
                }
                // Sub-devices are recorded only when "subkeyval" exists; a reactor without it adds
                // nothing to subDevStrList.
                if (jsonObject.has("subkeyval")) {
                    List<SubKeyRecord> subKeyValues = parseSubKeyList(jsonObject.getJSONArray("subkeyval"), reactorRecord.getSubDid(), neSubDeviceRecord);
                    reactorRecord.setSubKeyList(subKeyValues);
                }
                if (jsonObject.has("priv")) {
                    reactorRecord.setPrivJson(jsonObject.getJSONObject("priv"));
                }
                if (jsonObject.has("delay")) {
                    try {
                        // A non-numeric delay is caught right here, so the entry keeps its default
                        // delay and is still added.
                        int delay = Integer.valueOf(jsonObject.getString("delay"));
                        reactorRecord.setDelay(delay);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                if (misses != null && reactorRecord.getSubDid() != null && misses.contains(reactorRecord.getSubDid())) {
                    reactorRecord.setIsMisses(true);
                    isMisses = true;
                }
                reactorList.add(reactorRecord);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return isMisses;
    }

    /**
     * Does not read "id" or "delay"; those have to be set through the setters. A JSONException
     * from one section skips every section after it. No misses list is passed, so entries are
     * flagged missing only by the scene lookup.
     */
    public void parseRuleRecord(JSONObject jsonObject) {
        try {
            if (jsonObject.has("defence")) {
                JSONArray jsonArray = jsonObject.getJSONArray("defence");
                parseDefenceJson(jsonArray);
            }
            if (jsonObject.has("reactor")) {
                JSONArray jsonArray = jsonObject.getJSONArray("reactor");
                parseReactorJson(jsonArray);
            }
            if (jsonObject.has("alarm")) {
                JSONObject jsonObject1 = jsonObject.getJSONObject("alarm");
                AlarmRecord alarmRecord = parseAlarmJson(jsonObject1);
                setAlarmRecord(alarmRecord);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each element must have "id" and "val". A JSONException stops the loop and returns the keys
     * parsed so far. If that happens on the first element, the zero-key fallback is also skipped,
     * because the check is inside the try block. Example: three keys give three (subdid, kid)
     * entries; an empty array gives one entry with only subdid.
     */
    public List<SubKeyRecord> parseSubKeyList(JSONArray jsonArray, String subdid, NeSubDeviceRecord neSubDeviceRecord) {
        List<SubKeyRecord> subKeyRecords = new ArrayList<>();
        int iSubDeviceFlag = 0;
        try {
            int i = 0;
            for (; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                SubKeyRecord subKeyRecord = new SubKeyRecord();
                subKeyRecord.setKid(jsonObject.getString("id"));
                subKeyRecord.setVal(jsonObject.getString("val"));
                if (jsonObject.has("kname")) {
                    subKeyRecord.setName(jsonObject.getString("kname"));
                }
                if (neSubDeviceRecord != null && neSubDeviceRecord.getSubKeyList() != null && neSubDeviceRecord.getSubKeyList().size() > 0) {
                    Iterator<SubKeyRecord> iterator = neSubDeviceRecord.getSubKeyList().iterator();
                    while (iterator.hasNext()) {
                        SubKeyRecord subkey = iterator.next();
                        // The first local key with an equal kid wins, and its name replaces
                        // "kname", even when that name is null.
                        if (subkey != null && StringUtils.equalsNullSafe(subkey.getKid(), subKeyRecord.getKid())) {
                            subKeyRecord.setName(subkey.getName());
                            break;
                        }
                    }
                }
                subKeyRecords.add(subKeyRecord);

                //记录子设备（公共）信息到当前策略中
                iSubDeviceFlag++;
                StrategyRecord.SubDeviceEntry sd = new StrategyRecord.SubDeviceEntry();
                sd.setSubDid(subdid);
                sd.setKid(subKeyRecord.getKid());
                subDevStrList.add(sd);
            }

            //没有子键值时只记录子设备本身
            if (iSubDeviceFlag == 0) {
                StrategyRecord.SubDeviceEntry sd = new StrategyRecord.SubDeviceEntry();
                sd.setSubDid(subdid);
                subDevStrList.add(sd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return subKeyRecords;
    }

    public void setAlarmRecord(AlarmRecord alarmRecord) {
        this.alarmRecord = alarmRecord;
    }

    /**
     * Parsing and getDefencesJsonArray append to or loop over this list directly, so it must be
     * non-null before either runs.
     */
    public void setDefenceList(List<DefenceRecord> defenceList) {
        this.defenceList = defenceList;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public void setHostList(List<String> hostList) {
        this.hostList = hostList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setIsMissed(boolean isMissed) {
        this.isMissed = isMissed;
    }

    public void setReactorList(List<ReactorRecord> reactorList) {
        this.reactorList = reactorList;
    }

    /**
     * Replaces the list that parse and serialize calls append to; later entries go into the new
     * list.
     */
    public void setSubDevStrList(List<StrategyRecord.SubDeviceEntry> subDevStrList) {
        this.subDevStrList = subDevStrList;
    }

    /**
     * Lists only the sizes of the defence and reactor lists, not their contents.
     */
    @Override
    public String toString() {
        StringBuffer bf = new StringBuffer();
        bf.append("delay=").append(delay).append(",id=").append(id).append(",isMissed=").append(isMissed).append(",armRecord=")
                .append(alarmRecord == null ? "null" : alarmRecord.toString()).append(",defenceList=")
                .append(defenceList == null ? "null" : defenceList.size()).append(",reactorList=")
                .append(reactorList == null ? "null" : reactorList.size());
        return bf.toString();
    }

    /**
     * The texts are stored rather than computed when read, so this has to be called again after
     * the lists, the alarm or the delay change.
     */
    public void updateDes(Context context) {
        updateTimeDes(context);
        updateTriggeredDes(context);
        updateLinkageDes(context);
    }
}
