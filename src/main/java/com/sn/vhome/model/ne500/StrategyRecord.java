/*
 * Base model of a strategy (scene): identity fields, enable and illegal flags, client private data
 * and the sub-devices it uses. Sub-devices are kept both as a JSON array string of {"Did","Kid"}
 * objects and as SubDeviceEntry objects. setSubDevices(String) fills both, while getSubDevicesStr
 * builds the string from the list only when no string exists yet. Illegal sub-devices likewise
 * arrive as a JSON string array that is split into the list checkIllegalScence reads. PrivateData
 * packs client display settings into a short-keyed JSON object, and records sort by strategy id
 * through compareTo.
 */
package com.sn.vhome.model.ne500;

import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.timeselection.WheelItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 情景基础信息
 */
public class StrategyRecord implements WheelItem, Serializable, Comparable<StrategyRecord> {
    private String nid;
    private String did;
    private String strategyId;
    private String name;
    private String description;
    private String strategyType;
    private String master;
    private boolean isIllegal = false;          // 是否为非法情景
    private boolean isEnable = false;           // 是否可用
    private PrivateData privateData;
    private String subDevicesStr;               // 子设备的did和kid的json数组string, [{"Did":"did", "Kid":"kid"}, {"Did":"did", "Kid":"kid"}]
    private List<SubDeviceEntry> subDevices;    // 子设备的did和kid的实体集合
    private String illegalSubDevicesStr;        // 非法子设备的json字符串数组
    private List<String> illegalSubDevices;     // 非法子设备的didKID
    private String subStrategyId;               // 子情景id
    private boolean existSubStrategy;           // 是否存在子情景
    private boolean exist;                      // 是否存在

    /**
     * 功  能: 根据非法子设备, 检测当前情景是否非法
     */
    public void checkIllegalScence() {
        // Recomputed from scratch on each call, so a null or empty illegal list clears a flag set
        // earlier by setIsIllegal.
        isIllegal = false;
        if (illegalSubDevices != null && illegalSubDevices.size() > 0) {
            isIllegal = true;
        }
    }

    @Override
    public int compareTo(StrategyRecord another) {
        // Records with a null id sort first. Otherwise ids compare as strings, so "99" sorts after
        // "100", while millisecond ids of equal length sort in time order.
        if (strategyId == null) {
            return -1;
        } else if (another == null || another.getStrategyId() == null) {
            return 1;
        } else {
            return strategyId.compareTo(another.getStrategyId());
        }
    }

    public String getDescription() {
        return description;
    }

    public String getDid() {
        return did;
    }

    public List<String> getIllegalSubDevices() {
        return illegalSubDevices;
    }

    public String getIllegalSubDevicesStr() {
        return illegalSubDevicesStr;
    }

    public String getMaster() {
        return master;
    }

    public String getName() {
        return name;
    }

    public String getNid() {
        return nid;
    }

    public PrivateData getPrivateData() {
        return this.privateData;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public String getStrategyType() {
        return strategyType;
    }

    public List<SubDeviceEntry> getSubDevices() {
        return subDevices;
    }

    public JSONArray getSubDevicesJArray() throws JSONException {
        // Goes through getSubDevicesStr, so a record holding only a list gets its string built and
        // cached here; it returns null when there is neither a string nor a non-empty list.
        String subDevStr = getSubDevicesStr();
        if (subDevStr != null) {
            return new JSONArray(subDevicesStr);
        } else {
            return null;
        }
    }

    public String getSubDevicesStr() throws JSONException {
        // The string is built only once: while it is non-null it is returned as is, and only
        // setSubDevices(String) replaces it. A null did or kid drops that key, e.g. one entry with
        // did "d1" and no kid gives [{"Did":"d1"}].
        if (subDevicesStr == null && subDevices != null && subDevices.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (SubDeviceEntry subDeviceEntry : subDevices) {
                JSONObject jSONObject = new JSONObject();
                if (subDeviceEntry.getSubDid() != null) {
                    jSONObject.put("Did", subDeviceEntry.getSubDid());
                }
                if (subDeviceEntry.getKid() != null) {
                    jSONObject.put("Kid", subDeviceEntry.getKid());
                }
                jsonArray.put(jSONObject);
            }
            subDevicesStr = jsonArray.toString();
        }
        return subDevicesStr;
    }

    public String getSubStrategyId() {
        return subStrategyId;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public boolean isExist() {
        return exist;
    }

    public boolean isExistSubStrategy() {
        return existSubStrategy;
    }

    public boolean isIllegal() {
        return isIllegal;
    }

    @Override
    public String onGetWheelItemText() {
        // Passes the name with a limit of 6 to TextHelper.truncate for the wheel picker text.
        return TextHelper.truncate(name, 6);
    }

    /**
     * 功  能: 去除重复的子设备
     */
    public List<SubDeviceEntry> removeDuplicate(List<SubDeviceEntry> list) {
        // Keeps the first occurrence of each entry in input order, using SubDeviceEntry.equals, so
        // [A, B, A] becomes [A, B]. The contains check makes this quadratic in the list size, and
        // a null list throws NullPointerException.
        List<SubDeviceEntry> returnList = new ArrayList<SubDeviceEntry>();
        for (SubDeviceEntry entry : list) {
            if (!returnList.contains(entry)) {
                returnList.add(entry);
            }
        }

        return returnList;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public void setExistSubStrategy(boolean existSubStrategy) {
        this.existSubStrategy = existSubStrategy;
    }

    public void setIllegalSubDevices(List<String> illegalSubDevices) {
        this.illegalSubDevices = illegalSubDevices;
    }

    public void setIllegalSubDevicesStr(String illegalSubDevicesStr) throws JSONException {
        // Null or empty input is ignored and the previous values stay. The string is stored before
        // parsing, so malformed JSON throws after the string is replaced but before the list
        // changes. Each element is read as a string, e.g. ["a","b"] gives the list [a, b].
        if (illegalSubDevicesStr == null || "".equals(illegalSubDevicesStr)) {
            return;
        }
        this.illegalSubDevicesStr = illegalSubDevicesStr;
        List<String> subDevices = new ArrayList<String>();
        JSONArray subdeviceJArray = new JSONArray(illegalSubDevicesStr);
        for (int i = 0; i < subdeviceJArray.length(); i++) {
            String deviceKId = subdeviceJArray.getString(i);
            subDevices.add(deviceKId);
        }

        this.illegalSubDevices = new ArrayList<String>();
        this.illegalSubDevices.addAll(subDevices);
    }

    public void setIsEnable(String isEnable) {
        // Only the exact text "1" enables; null, "0" or any other value disables.
        this.isEnable = "1".equals(isEnable);
    }

    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public void setIsIllegal(String isIllegal) {
        // The text "0" sets the flag to true, and any other value, null included, sets it to
        // false.
        this.isIllegal = "0".equals(isIllegal);
    }

    public void setIsIllegal(boolean isIllegal) {
        this.isIllegal = isIllegal;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setPrivateData(PrivateData privateData) {
        this.privateData = privateData;
    }

    public void setPrivateDataJObject(JSONObject object) {
        // Always replaces the current PrivateData with a fresh one, so keys absent from the object
        // end up at their defaults rather than keeping old values.
        this.privateData = new PrivateData();
        privateData.parse(object.toString());
    }

    public void setPrivateDataStr(String privateStr) {
        this.privateData = new PrivateData();
        privateData.parse(privateStr);
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public void setStrategyType(String strategyType) {
        this.strategyType = strategyType;
    }

    public void setSubDevices(String json) {
        // The raw string is stored first even when null or empty, but the early return then leaves
        // the parsed list unchanged. Unlike the List overload, entries here are not deduplicated.
        this.subDevicesStr = json;
        if (json == null || "".equals(json)) {
            return;
        }

        List<SubDeviceEntry> subDevices = new ArrayList<SubDeviceEntry>();
        try {
            JSONArray subDeviceJArry = new JSONArray(json);
            for (int i = 0; i < subDeviceJArry.length(); i++) {
                JSONObject subDeviceJObj = subDeviceJArry.getJSONObject(i);
                SubDeviceEntry subDevStrEntry = new SubDeviceEntry();
                if(subDeviceJObj.has("Did")){
                    subDevStrEntry.setSubDid(subDeviceJObj.getString("Did"));
                }

                if(subDeviceJObj.has("Kid")){
                    subDevStrEntry.setKid(subDeviceJObj.getString("Kid"));
                }
                subDevices.add(subDevStrEntry);
            }
        } catch (JSONException e) {
            // A parse error keeps the entries read before it, and the list is still replaced with
            // them.
            e.printStackTrace();
        }

        this.subDevices = new ArrayList<SubDeviceEntry>();
        this.subDevices.addAll(subDevices);
    }

    public void setSubDevices(List<SubDeviceEntry> subDevices) {
        if (subDevices == null) {
            return;
        }
        // Null is ignored; otherwise the list is replaced by a deduplicated copy, and the cached
        // string is left as it was.
        this.subDevices = removeDuplicate(subDevices);
    }

    public void setSubDevices(JSONArray subDevicesJArry) {
        // Same parsing as the String overload, but subDevicesStr is left as it was and entries are
        // not deduplicated.
        if (subDevicesJArry == null) {
            return;
        }

        List<SubDeviceEntry> subDevices = new ArrayList<SubDeviceEntry>();
        try {
            for (int i = 0; i < subDevicesJArry.length(); i++) {
                JSONObject subDeviceJObj = subDevicesJArry.getJSONObject(i);
                SubDeviceEntry subDevStrEntry = new SubDeviceEntry();
                if (subDeviceJObj.has("Did")) {
                    subDevStrEntry.setSubDid(subDeviceJObj.getString("Did"));
                }

                if (subDeviceJObj.has("Kid")) {
                    subDevStrEntry.setKid(subDeviceJObj.getString("Kid"));
                }
                subDevices.add(subDevStrEntry);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.subDevices = new ArrayList<SubDeviceEntry>();
        this.subDevices.addAll(subDevices);
    }

    public void setSubStrategyId(String subStrategyId) {
        this.subStrategyId = subStrategyId;
    }

    /**
     * Client-side display data for a scene, exchanged as JSON with single-letter keys: n for the
     * number, m for the model type, b for the background image type and h for the hint flag as "1"
     * or "0".
     */
    public static class PrivateData implements Serializable {

        private String num;        // 情景编号
        private String modelType;  // 情景模型类型
        private String backImgType;
        private boolean isHint = false;    // 是否需要提示窗口

        private Map<String, String> sceneMap = new HashMap<String, String>();

        /**
         * 功  能: 获得backImgType
         */
        public String getBackImgType() {
            return backImgType;
        }

        /**
         * 功  能: 获得json数据
         */
        public String getJsonData() {
            JSONObject jsonObject = new JSONObject();

            try {
                if (num != null) {
                    jsonObject.put("n", num);
                }

                if (modelType != null) {
                    jsonObject.put("m", modelType);
                }

                if (backImgType != null) {
                    jsonObject.put("b", backImgType);
                }

                // h is always written, so even an empty PrivateData yields {"h":"0"}.
                if(isHint){
                    jsonObject.put("h", "1");
                }else{
                    jsonObject.put("h", "0");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonObject.toString();
        }

        /**
         * 功  能: 获得JSONObject的数据
         */
        public JSONObject getJsonObject() throws JSONException {
            // Round-trips through getJsonData, so the result always contains h.
            return new JSONObject(getJsonData());
        }

        /**
         * 功  能: 获得modelType的数据
         */
        public String getModelType() {
            return modelType;
        }

        /**
         * 功  能: 获得情景编号
         */
        public String getNum() {
            return num;
        }

        /**
         * 功能: 是否提示
         */
        public boolean isHint() {
            return isHint;
        }

        /**
         * 功  能: 解析json数据的情景编号modelType
         */
        public void parse(String json) {
            try {
                // Lowercase keys win, and "N" or "M" is read only when its lowercase key is
                // missing. Missing keys keep current values, and a parse error is printed after
                // any earlier fields were already set.
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("n")) {
                    num = jsonObject.getString("n");
                } else if (jsonObject.has("N")) {
                    // 兼容发现"N"值的情况
                    num = jsonObject.getString("N");
                }

                if (jsonObject.has("m")) {
                    modelType = jsonObject.getString("m");
                } else if (jsonObject.has("M")) {
                    // 兼容发现"M"值的情况
                    modelType = jsonObject.getString("M");
                }

                if (jsonObject.has("b")) {
                    backImgType = jsonObject.getString("b");
                }

                if(jsonObject.has("h")){
                    // Any h value other than "1" turns the hint off.
                    isHint = "1".equals(jsonObject.getString("h"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 功  能: 存储backImgType
         */
        public void setBackImgType(String backImgType) {
            this.backImgType = backImgType;
        }

        /**
         * 功  能: 设置是否提示
         */
        public void setHint(boolean hintIsOn) {
            this.isHint = hintIsOn;
        }

        /**
         * 功  能: 设置模型
         */
        public void setModelType(String modelType) {
            this.modelType = modelType;
        }

        /**
         * 功  能: 设置情景编号
         */
        public void setNum(String num) {
            this.num = num;
        }

    }

    /**
     * One sub-device reference, a did plus a kid, either of which may be null.
     */
    public static class SubDeviceEntry implements Serializable {

        private String subDid;
        private String kid;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            SubDeviceEntry that = (SubDeviceEntry) o;

            // Two entries are equal when both did and kid match, with null matching only null.
            if (subDid != null ? !subDid.equals(that.subDid) : that.subDid != null) {
                return false;
            }
            if (kid != null ? !kid.equals(that.kid) : that.kid != null) {
                return false;
            }

            return true;
        }

        public String getKid() {
            return this.kid;
        }

        public String getSubDid() {
            return this.subDid;
        }

        public void setKid(String kid) {
            this.kid = kid;
        }

        public void setSubDid(String subDid) {
            this.subDid = subDid;
        }

        @Override
        public String toString() {
            return "SubDeviceEntry{" +
                    "subDid='" + subDid + '\'' +
                    ", kid='" + kid + '\'' +
                    '}';
        }

    }
}
