/*
 * Serializable model of a remote-controlled device and its keys, with conversions to and from
 * several JSON forms. The full form, from toJson and fromJson, carries did, subdid, name, type,
 * gcode, pid and the key list, with each key encoded by buildKeysArray and decoded by parseKey.
 * The short form, from toShortJson and fromShortJson, carries name, type, code, addr and gcode.
 * toSearchJson builds a separate request from the key values or gcode, plus addr. JSONExceptions
 * are printed rather than thrown.
 */
package com.sn.vhome.model.remotekey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteDevice implements Serializable {

    private String mac;
    private String did;
    private String subDid;
    private String name;
    private String type;
    private String ext;
    private String pid;
    private String ip;
    private String gcode;
    private String code;
    private String addr;

    /**
     * Null until set or filled by fromJson.
     */
    private List<RemoteKey> keys;
    /**
     * Cached toJson output; fromJson also stores its input here, and nothing in this class clears
     * it, so later setter changes never reach toJson.
     */
    private String json;
    /**
     * Last string built by toShortJson, returned again if a later build throws.
     */
    private String shortJson;

    /**
     * Fields absent from the object keep their defaults: 0 for kid, gid and ord, and null for name
     * and val. A null object gives null, which fromJson skips.
     */
    private RemoteKey parseKey(JSONObject object) throws JSONException {
        if (object == null) return null;

        RemoteKey key = new RemoteKey();
        if (object.has("kid"))
            key.setId(object.getInt("kid"));

        if (object.has("gid"))
            key.setGid(object.getInt("gid"));

        if (object.has("name"))
            key.setName(object.getString("name"));

        if (object.has("val"))
            key.setValue(object.getString("val"));

        if (object.has("ord"))
            key.setOrder(object.getInt("ord"));

        return key;
    }

    /**
     * Returns null when there are no keys, so toJson then omits the keys field. Otherwise each key
     * becomes an object with kid, gid and ord always present, and name and val only when non-null,
     * matching what parseKey reads.
     */
    private JSONArray buildKeysArray() throws JSONException {

        JSONArray keysArray = null;

        if (keys != null && keys.size() > 0) {

            keysArray = new JSONArray();

            for (RemoteKey key : keys) {

                JSONObject object = new JSONObject();
                object.put("kid", key.getId());
                object.put("gid", key.getGid());
                object.put("ord", key.getOrder());

                if (key.getName() != null) {
                    object.put("name", key.getName());
                }

                if (key.getValue() != null) {
                    object.put("val", key.getValue());
                }

                keysArray.put(object);
            }
        }

        return keysArray;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setKeys(List<RemoteKey> keys) {
        this.keys = keys;
    }

    public String getGcode() {
        return gcode;
    }

    public void setGcode(String gcode) {
        this.gcode = gcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<RemoteKey> getKeys() {
        return keys;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getSubDid() {
        return subDid;
    }

    public void setSubDid(String subDid) {
        this.subDid = subDid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * Builds the search request. With a gcode, the ids field is the fixed text mk; otherwise it is
     * the distinct non-null key values joined by commas in HashSet order, so values A, B, A give
     * A,B or B,A. No keys means no ids field, and addr is added whenever set.
     */
    public String toSearchJson() {

        JSONObject object = new JSONObject();

        if (gcode != null) {
            try {
                object.put("ids", "mk");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {

            StringBuffer buffer = new StringBuffer();
            if (keys != null && keys.size() > 0) {

                Set<String> temp = new HashSet<String>();
                for (RemoteKey key : keys) {
                    if (key.getValue() != null)
                        temp.add(key.getValue());
                }

                for (String s : temp) {
                    buffer.append(s);
                    buffer.append(",");
                }

                // The trailing comma from the loop is removed; an empty buffer stays empty.
                String _s = buffer.toString();
                if (_s.endsWith(",")) {
                    _s = _s.substring(0, _s.length() - 1);
                }

                try {
                    object.put("ids", _s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            if (addr != null) {
                object.put("addr", addr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    /**
     * 摘要（即 toShortJson 的串）
     */
    public void setAbstract(String abs) {
        fromShortJson(abs);
    }

    /**
     * Reads only name, type, code, addr and gcode, the fields toShortJson writes; absent ones keep
     * their current values, and bad JSON is printed and ignored, possibly after some fields were
     * already set.
     */
    public void fromShortJson(String shortJson) {

        if (shortJson != null) {
            try {
                JSONObject json = new JSONObject(shortJson);

                if (json.has("name")) {
                    setName(json.getString("name"));
                }

                if (json.has("type")) {
                    setType(json.getString("type"));
                }

                if (json.has("code")) {
                    setCode(json.getString("code"));
                }

                if (json.has("addr")) {
                    setAddr(json.getString("addr"));
                }

                if (json.has("gcode")) {
                    setGcode(json.getString("gcode"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Built once and cached in json. Only did, name, type, subdid, gcode, pid and keys are
     * written, and org.json drops a null pid rather than storing it. If building throws, json
     * stays null and null is returned.
     */
    public String toJson() {

        if (json == null) {

            JSONObject object = new JSONObject();

            try {
                if (did != null) {
                    object.put("did", did);
                }

                if (name != null) {
                    object.put("name", name);
                }

                if (type != null) {
                    object.put("type", type);
                }

                if (subDid != null) {
                    object.put("subdid", subDid);
                }

                if (gcode != null) {
                    object.put("gcode", gcode);
                }

                object.put("pid", pid);

                //keys object
                JSONArray keysArray = buildKeysArray();
                if (keysArray != null) {
                    object.put("keys", keysArray);
                }

                json = object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Stores the given string as the toJson result before parsing it, so toJson returns it
     * verbatim even if it fails to parse. Only keys and gcode are read; keys is emptied and
     * refilled only when the keys field is present. A key entry that is not an object ends the
     * parse with the keys read so far.
     */
    public void fromJson(String json) {

        if (json != null) {
            this.json = json;
            try {
                JSONObject object = new JSONObject(json);

                if (object.has("keys")) {

                    if (keys == null) {
                        keys = new ArrayList<RemoteKey>();
                    } else {
                        keys.clear();
                    }

                    JSONArray array = object.getJSONArray("keys");
                    for (int i = 0; i < array.length(); i++) {
                        RemoteKey remoteKey = parseKey(array.getJSONObject(i));
                        if (remoteKey != null) {
                            keys.add(remoteKey);
                        }
                    }
                }

                if (object.has("gcode")) {
                    setGcode(object.getString("gcode"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Rebuilt on every call from the current fields, unlike toJson.
     */
    public String toShortJson() {

        try {

            JSONObject object = new JSONObject();

            if (name != null) {
                object.put("name", name);
            }

            if (type != null) {
                object.put("type", type);
            }

            if (code != null) {
                object.put("code", code);
            }

            if (addr != null) {
                object.put("addr", addr);
            }

            if (gcode != null) {
                object.put("gcode", gcode);
            }

            shortJson = object.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return shortJson;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getExt() {
        return ext;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getAddr() {
        return addr;
    }
}
