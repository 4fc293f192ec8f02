/*
 * Serializable record of one sub-device under a gateway. The setters that take strings turn the
 * gateway's text forms into typed fields: the connection flag, type key, time, power, private JSON
 * and sub-key JSON. When parsing fails, each falls back to Offline, null or -1 rather than
 * throwing. setSubKey keeps the raw text and its parsed list together. copy and compareTo let
 * callers refresh a record in place and sort lists of records.
 */
package com.sn.vhome.model.ne500;

import com.sn.vhome.model.ne500.Ne500Defines.DevConnStatus;
import com.sn.vhome.model.ne500.Ne500Defines.SubDevType;
import com.sn.vhome.utils.DateTimeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 子设备信息记录（属性键见 Ne500Defines.SubDevT）
 */
public class NeSubDeviceRecord implements Serializable, Comparable<NeSubDeviceRecord> {

	/**
	 * 子设备私有数据（Pri）中的键
	 */
	public static enum PrivateT {
		/**
		 * The key strings match those in the private JSON, so a value is read back as
		 * getPrivateMap().get(PrivateT.swMac.getKey()).
		 */
		swIPAddress("Ip"),
		swMac("Mac"),
		swSSIDName("Ssid"),
		swMode("Mode");

		private final String key;

		private PrivateT(String key) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}
	}

	private String nid;
	private String did;
	private String subDid;
	private String name;
	private String superName;
	private String code;
	private SubDevType dType;
	private String value;
	/** 电量，-1 为未知 */
	private int power = -1;
	/**
	 * Stays Offline until a setter reports the online key.
	 */
	private DevConnStatus connStatus = DevConnStatus.Offline;
	private Long lastTime;
	private String addr;
	/** 子键列表（JSON 数组串） */
	private String subKey;
	/**
	 * setSubKey keeps this list in step with subKey, but setSubKeyList replaces only the list and
	 * leaves the subKey text as it was.
	 */
	private List<SubKeyRecord> subKeyList;
	private List<String> applList;
	private Map<String, String> privateMap;
	private boolean isBind = false;

	/**
	 * 复制另一条记录的全部字段
	 */
	public void copy(NeSubDeviceRecord other) {
		if (other == null) {
			return;
		}
		// A shallow copy: the sub-key list, application list and private map become shared with
		// other, so a later edit to one record's list also shows in the other.
		nid = other.nid;
		did = other.did;
		subDid = other.subDid;
		name = other.name;
		superName = other.superName;
		code = other.code;
		dType = other.dType;
		value = other.value;
		power = other.power;
		connStatus = other.connStatus;
		lastTime = other.lastTime;
		addr = other.addr;
		subKey = other.subKey;
		subKeyList = other.subKeyList;
		applList = other.applList;
		privateMap = other.privateMap;
		isBind = other.isBind;
	}

	/**
	 * 按设备编码、再按子设备 id 排序
	 */
	@Override
	public int compareTo(NeSubDeviceRecord another) {
		// String.valueOf turns a null code into the text "null", so records with null codes sort
		// as that word instead of throwing. For example, codes "A" and "A" are equal, so the
		// subDid values decide the order.
		int result = String.valueOf(code).compareTo(String.valueOf(another.code));
		return result != 0 ? result : String.valueOf(subDid).compareTo(String.valueOf(another.subDid));
	}

	/**
	 * 子键列表转为 JSON 数组串（与 setSubKey 读取的格式相同）
	 */
	public static String parseSubKeyList(List<SubKeyRecord> list) throws JSONException {
		// A null list gives "[]", which setSubKey treats as an empty list.
		JSONArray array = new JSONArray();
		if (list != null) {
			for (SubKeyRecord record : list) {
				array.put(record.getRecrodJson());
			}
		}
		return array.toString();
	}

	public String getAddr() {
		return addr;
	}

	public List<String> getApplList() {
		return applList;
	}

	public String getCode() {
		return code;
	}

	public DevConnStatus getConnStatus() {
		return connStatus;
	}

	public String getDid() {
		return did;
	}

	public SubDevType getdType() {
		return dType;
	}

	public Long getLastTime() {
		return lastTime;
	}

	public String getName() {
		return name;
	}

	public String getNid() {
		return nid;
	}

	public int getPower() {
		return power;
	}

	public Map<String, String> getPrivateMap() {
		return privateMap;
	}

	public String getSubDid() {
		return subDid;
	}

	public String getSubKey() {
		return subKey;
	}

	public List<SubKeyRecord> getSubKeyList() {
		return subKeyList;
	}

	public String getSuperName() {
		return superName;
	}

	public String getValue() {
		return value;
	}

	public boolean isBind() {
		return isBind;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setApplList(List<String> applList) {
		this.applList = applList;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setConnStatus(DevConnStatus connStatus) {
		this.connStatus = connStatus;
	}

	/**
	 * "1" 为在线，其余为离线
	 */
	public void setConnStatus(String connStatus) {
		// Only an exact match with Online's key gives Online, so null, blank or any other text
		// gives Offline.
		this.connStatus = DevConnStatus.Online.getKey().equals(connStatus) ? DevConnStatus.Online
				: DevConnStatus.Offline;
	}

	public void setDid(String did) {
		this.did = did;
	}

	/**
	 * 按键值（"1" "2" "3"）设置类型，未知键为 null
	 */
	public void setdType(String type) {
		// The type is cleared first so that an unknown or null key leaves null. The loop does not
		// stop at the first match, so if two keys were equal, the last one would win.
		this.dType = null;
		for (SubDevType t : SubDevType.values()) {
			if (t.getKey().equals(type)) {
				this.dType = t;
			}
		}
	}

	public void setIsBind(boolean isBind) {
		this.isBind = isBind;
	}

	/**
	 * 时间格式与设备日志相同（yyyy-MM-dd'T'HH:mm:ssZ），无法解析时为 null
	 */
	public void setLastTime(String lastTime) {
		// The date is stored as epoch milliseconds. A null input skips parsing, and a failed parse
		// also leaves null.
		Date date = lastTime == null ? null : DateTimeUtil.parseDate(lastTime, "yyyy-MM-dd'T'HH:mm:ssZ");
		this.lastTime = date == null ? null : date.getTime();
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public void setPower(int power) {
		this.power = power;
	}

	/**
	 * 无法解析时为 -1（未知）
	 */
	public void setPower(String power) {
		try {
			// trim lets " 85 " become 85. A null string throws inside the try and so also ends as
			// -1.
			this.power = Integer.parseInt(power.trim());
		} catch (Exception e) {
			this.power = -1;
		}
	}

	/**
	 * 私有数据为 JSON 对象串，转为键值表；无法解析时为 null
	 */
	public void setPrivateStrtoMap(String data) {
		// The map is cleared before parsing, so malformed JSON leaves null and not a stale map.
		// The partly filled map is dropped when a later key fails.
		this.privateMap = null;
		if (data == null) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(data);
			Map<String, String> map = new HashMap<String, String>();
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// getString converts number and boolean values to their text, so every value ends
				// up as a String.
				map.put(key, obj.getString(key));
			}
			this.privateMap = map;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setSubDid(String subDid) {
		this.subDid = subDid;
	}

	/**
	 * 子键为 JSON 数组串（每项含 Kid、Name、Val、Act），同时解析为子键列表
	 */
	public void setSubKey(String subKey) {
		// The raw text is kept even when parsing fails, so getSubKey can return text whose list is
		// null.
		this.subKey = subKey;
		this.subKeyList = null;
		if (subKey == null || "".equals(subKey.trim())) {
			return;
		}
		try {
			JSONArray array = new JSONArray(subKey);
			List<SubKeyRecord> list = new ArrayList<SubKeyRecord>();
			for (int i = 0; i < array.length(); i++) {
				SubKeyRecord record = new SubKeyRecord();
				// Every element must be a JSON object; one element of another kind throws, and the
				// whole list is then left null.
				record.parseJson(array.getJSONObject(i));
				list.add(record);
			}
			this.subKeyList = list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setSubKeyList(List<SubKeyRecord> subKeyList) {
		this.subKeyList = subKeyList;
	}

	public void setSuperName(String superName) {
		this.superName = superName;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
