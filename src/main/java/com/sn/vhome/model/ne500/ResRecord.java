/*
 * Holds one resource record (a remote, 433 module, camera, Zigbee adapter or strategy) with its
 * floor, room, appliance type, icon size, position and order. The typed constructors fill the
 * shared subDid, type, name and code fields from each source device, so every resource kind ends
 * up in one shape. getJsonObj and parseJsonStr convert to and from a JSON object with short keys,
 * and the two must keep the same key names to round-trip. copy and the copy constructor duplicate
 * one record into another, and RoomRecord uses them to build independent copies.
 */
package com.sn.vhome.model.ne500;

import android.content.Context;

import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.remotekey.RemoteDevice;
import com.sn.vhome.model.sensor.SensorDevice;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ResRecord implements Serializable {
	private int id;
	private String changed;
	private String prvAndroid;
	private String prvIOS;
	/**
	 * Holds the key string of an Ne500Defines.ResType value; the typed constructors set it and
	 * JSON carries it under "type".
	 */
	private String type;	//资源类型: rc	遥控器，ne433	433模块，ipc	网络摄像机，zigbee	Zigbee适配器 ， strategy	策略

	private String nid;
	private String did;
	private String name;
	private String fid;         //楼层id
	private String rid;		//房间id
	/**
	 * Starts as Other, so a new record always serialises an "appl" key unless this is set to null.
	 */
	private Ne500Defines.LoadAppliance electricsType = Ne500Defines.LoadAppliance.Other;
	/**
	 * Starts as Medium; the string setter also falls back to Medium for null or unknown keys.
	 */
	private Ne500Defines.ElectricsIconType electricsIconType = Ne500Defines.ElectricsIconType.Medium;
	private float horizontal;
	private float vertical;
	private int order;
	private String subDid;
	private String code;	//类型编码
	private String subKeyId;
	private boolean missed = false;	//是否丢失(删除)
    /**
     * Neither getJsonObj nor parseJsonStr reads or writes this flag or missed, so both live only
     * in memory.
     */
    private boolean isBind = false; //是否绑定成功


	public ResRecord() {
	}

    /**
     * A null source leaves every field at its default instead of throwing.
     */
    public ResRecord(ResRecord record) {
        if(record != null) {
            copy(record);
        }
    }

    public ResRecord(DeviceInfo2 dev) {
        setSubDid(dev.getSubDid());
        setType(Ne500Defines.ResType.ipc.getKey());
        setName(dev.getDisplayText());
        // The device type is turned into a string by appending an empty string, because code is a
        // String field.
        setCode(dev.getDeviceType()+"");
    }

    public ResRecord(StrategyRecord strategy) {
        setSubDid(strategy.getStrategyId());
        setType(Ne500Defines.ResType.strategy.getKey());
        setName(strategy.getName());
        setCode(strategy.getStrategyType());
    }

    public ResRecord(NeSubDeviceRecord dev) {
        setSubDid(dev.getSubDid());
        setType(Ne500Defines.ResType.zigbee.getKey());
        setName(dev.getName());
        setCode(dev.getCode());
        // The appliance type is looked up from the same code, so a Zigbee record carries both the
        // raw code and its matching LoadAppliance.
        setElectricsType(Ne500Defines.LoadAppliance.getLoadAppliance(dev.getCode()));
    }

    public ResRecord(SensorDevice device) {
        setSubDid(device.getDeviceName());
		setType(Ne500Defines.ResType.ne433.getKey());
        setName(device.getProductId());
        setCode(device.getSensorType().getValue());
    }

    public ResRecord(RemoteDevice device) {
        setSubDid(device.getPid());
        setType(Ne500Defines.ResType.rc.getKey());
        setName(device.getName());
        setCode(device.getType());
    }

	/**
	 * The name first comes from the appliance's string resource; when the binding is not empty,
	 * the bound name replaces it and the record becomes a Zigbee resource carrying the binding's
	 * ids. With an empty binding, type stays null and getJsonObj leaves out the "type" key.
	 */
	public ResRecord(Context context, BindElemRecord bindElemRecord, Ne500Defines.LoadAppliance e) {
        name = context.getString((e.getResName()));
        electricsType = e;
        if(!bindElemRecord.isNone()) {
            nid = bindElemRecord.getNid();
            did = bindElemRecord.getDid();
            subDid = bindElemRecord.getSubDid();
            code = bindElemRecord.getCode();
            subKeyId = bindElemRecord.getKid();
            name = bindElemRecord.getName();
            type = Ne500Defines.ResType.zigbee.getKey();
        }
	}

    /**
     * Reads each value through the other record's getters; fid, rid and isBind are not assigned
     * here. A null argument does nothing.
     */
    public void copy(ResRecord record) {
        if(record != null) {
            nid = record.getNid();
            did = record.getDid();
            name = record.getName();
            electricsType = record.getElectricsType();
            electricsIconType = record.getElectricsIconType();
            horizontal = record.getHorizontal();
            vertical = record.getVertical();
            order = record.getOrder();
            subDid = record.getSubDid();
            subKeyId = record.getSubKeyId();
            missed = record.isMissed();
            code = record.getCode();
            id = record.getId();
            changed = record.getChanged();
            prvAndroid = record.getPrvAndroid();
            prvIOS = record.getPrvIOS();
            type = record.getType();
        }
    }

	public String getChanged() {
		return changed;
	}

	public String getCode() {
		return code;
	}

	public String getDid() {
		return did;
	}

	public Ne500Defines.ElectricsIconType getElectricsIconType() {
		return electricsIconType;
	}

	public Ne500Defines.LoadAppliance getElectricsType() {
		return electricsType;
	}

	public String getFid() {
		return fid;
	}

	public float getHorizontal() {
		return horizontal;
	}

	public int getId() {
		return id;
	}

    /**
     * Each object field is written only when it is non-null, so absent keys mean unset. The int
     * and float fields are always written: a record holding only the name "Lamp" still gives name,
     * appl, icon, id 0, horizontal 0.0, vertical 0.0 and ord 0.
     */
    public JSONObject getJsonObj() throws JSONException{
        JSONObject registerRecord = new JSONObject();
        if (null != nid) {
            registerRecord.put("nid", nid);
        }
        if (null != did) {
            registerRecord.put("did", did);
        }
        if (null != name) {
            registerRecord.put("name", name);
        }
        if (null != fid) {
            registerRecord.put("fid", fid);
        }
        if (null != rid) {
            registerRecord.put("rid", rid);
        }
        if (null != electricsType) {
            // Enums are stored by their key, which the string setters map back when parsing.
            registerRecord.put("appl", electricsType.getKey());
        }
        if (null != electricsIconType) {
            registerRecord.put("icon", electricsIconType.getKey());
        }
        if(null != subDid) {
            registerRecord.put("subdid", subDid);
        }
        if(null != code) {
            registerRecord.put("code", code);
        }
        if(null != subKeyId) {
            registerRecord.put("subkeyid", subKeyId);
        }
        if(null != changed) {
            registerRecord.put("changed", changed);
        }
        if(null != prvAndroid) {
            registerRecord.put("prva", prvAndroid);
        }
        if(null != prvIOS) {
            registerRecord.put("prvi", prvIOS);
        }
        if(null != type) {
            registerRecord.put("type", type);
        }
        registerRecord.put("id", id);
        registerRecord.put("horizontal", horizontal);
        registerRecord.put("vertical", vertical);
        // Order goes out under the short key "ord", which parseJsonStr reads back.
        registerRecord.put("ord", order);

        return registerRecord;
    }

    /**
     * Builds the object and serialises it, so it throws the same JSONException getJsonObj does.
     */
    public String getJsonStr() throws JSONException {
        return getJsonObj().toString();
    }

    public String getName() {
		return name;
	}

	public String getNid() {
		return nid;
	}

	public int getOrder() {
		return order;
	}

	public String getPrvAndroid() {
		return prvAndroid;
	}

	public String getPrvIOS() {
		return prvIOS;
	}

	public String getRid() {
		return rid;
	}

	public String getSubDid() {
		return subDid;
	}

	public String getSubKeyId() {
		return subKeyId;
	}

	public String getType() {
		return type;
	}

	public float getVertical() {
		return vertical;
	}

	public boolean isMissed() {
		return missed;
	}
    /**
     * 从JSON字符串解析
     * @param jsonStr
     * @throws JSONException
     */
    public void parseJsonStr(String jsonStr) throws JSONException {
        // A null string is ignored, leaving the record unchanged.
        if(jsonStr != null) {
            JSONObject jsonObject = new JSONObject(jsonStr);
            parseJsonStr(jsonObject);
        }
    }

    /**
     * 从JSON对象解析
     * @param jsonObject
     * @throws JSONException
     */
    public void parseJsonStr(JSONObject jsonObject) throws JSONException {
        // Only keys that are present overwrite fields; any missing key keeps the current value, so
        // parsing into an existing record merges rather than resets.
        if(jsonObject.has("nid")) {
            nid = jsonObject.getString("nid");
        }

        if(jsonObject.has("did")) {
            did = jsonObject.getString("did");
        }

        if(jsonObject.has("id")) {
            id = jsonObject.getInt("id");
        }

        if(jsonObject.has("name")) {
            name = jsonObject.getString("name");
        }

        if(jsonObject.has("fid")) {
            fid = jsonObject.getString("fid");
        }

        if(jsonObject.has("rid")) {
            rid = jsonObject.getString("rid");
        }

        if(jsonObject.has("appl")) {
            // Goes through the string setter so the key is mapped to a LoadAppliance value.
            setElectricsType(jsonObject.getString("appl"));
        }

        if(jsonObject.has("icon")) {
            // The string setter turns an unknown or null icon key into Medium.
            setElectricsIconType(jsonObject.getString("icon"));
        }

        if(jsonObject.has("horizontal")) {
            // JSON numbers are read as double and narrowed to float.
            horizontal = (float) jsonObject.getDouble("horizontal");
        }

        if(jsonObject.has("vertical")) {
            vertical = (float) jsonObject.getDouble("vertical");
        }

        if(jsonObject.has("ord")) {
            order = jsonObject.getInt("ord");
        }

        if(jsonObject.has("subdid")) {
            subDid = jsonObject.getString("subdid");
        }

        if(jsonObject.has("code")) {
            code = jsonObject.getString("code");
        }

        if(jsonObject.has("subkeyid")) {
            subKeyId = jsonObject.getString("subkeyid");
        }

        if(jsonObject.has("changed")) {
            changed = jsonObject.getString("changed");
        }

        if(jsonObject.has("prva")) {
            prvAndroid = jsonObject.getString("prva");
        }

        if(jsonObject.has("prvi")) {
            prvIOS = jsonObject.getString("prvi");
        }

        if(jsonObject.has("type")) {
            type = jsonObject.getString("type");
        }
    }

	public void setChanged(String changed) {
		this.changed = changed;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public void setElectricsIconType(Ne500Defines.ElectricsIconType electricsIconType) {
		this.electricsIconType = electricsIconType;
	}

    /**
     * Compares the given key against the keys of Large, Medium and Small in turn; null or any
     * other string gives Medium, so "xyz" results in Medium.
     */
    public void setElectricsIconType(String type) {
        if(type == null) {
            electricsIconType = Ne500Defines.ElectricsIconType.Medium;
        } else if(Ne500Defines.ElectricsIconType.Large.getKey().equals(type)) {
            electricsIconType = Ne500Defines.ElectricsIconType.Large;
        } else if(Ne500Defines.ElectricsIconType.Medium.getKey().equals(type)) {
            electricsIconType = Ne500Defines.ElectricsIconType.Medium;
        } else if(Ne500Defines.ElectricsIconType.Small.getKey().equals(type)) {
            electricsIconType = Ne500Defines.ElectricsIconType.Small;
        } else {
            electricsIconType = Ne500Defines.ElectricsIconType.Medium;
        }
    }

	public void setElectricsType(Ne500Defines.LoadAppliance electricsType) {
		this.electricsType = electricsType;
	}

    /**
     * The mapping of the key is left to Ne500Defines.LoadAppliance.getLoadAppliance.
     */
    public void setElectricsType(String loadApplianceKey) {
        electricsType = Ne500Defines.LoadAppliance.getLoadAppliance(loadApplianceKey);
    }

	public void setFloorId(String fid) {
		this.fid = fid;
	}

	public void setHorizontal(float horizontal) {
		this.horizontal = horizontal;
	}

    public void setIsBind(boolean isBind) {
        this.isBind = isBind;
    }

	public void setId(int id) {
		this.id = id;
	}

    /**
     * Only the value 1 marks the record as missed; 0, 2 or -1 all give false.
     */
    public void setMissed(int missed) {
        this.missed = 1 == missed;
    }

	public void setMissed(boolean missed) {
		this.missed = missed;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setPrvAndroid(String prvAndroid) {
		this.prvAndroid = prvAndroid;
	}

	public void setPrvIOS(String prvIOS) {
		this.prvIOS = prvIOS;
	}

	public void setRoomId(String rid) {
		this.rid = rid;
	}

	public void setSubDid(String subDid) {
		this.subDid = subDid;
	}

	public void setSubKeyId(String subKeyId) {
		this.subKeyId = subKeyId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVertical(float vertical) {
		this.vertical = vertical;
	}

	@Override
	public String toString() {
        // Lists only id, name, appliance type, position, order, code, subDid, subKeyId and type,
        // in that order, separated by commas.
        StringBuffer builder = new StringBuffer();
        builder.append("id=").append(id).append(",").append("name=").append(name).append(",").append("electricsType=")
                .append(electricsType).append(",").append("horizontal=").append(horizontal).append(",").append("vertical=")
                .append(vertical).append(",").append("order=").append(order).append(",").append("code=").append(code).append(",")
                .append("subDid=").append(subDid).append(",").append("subKeyId=").append(subKeyId).append(",").append("type=")
                .append(type);
        return builder.toString();
	}

    public boolean isBind() {
        return this.isBind;
    }
}
