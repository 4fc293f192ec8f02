/*
 * Holds one reaction target of an automation rule: a device, or a strategy switch, plus the value
 * to apply, a delay, optional per-key sub-states and a small private map used for
 * infrared-repeater entries. Callers fill it through setters, through setPrivJson or the
 * JSON-string overload of setSubKeyList, or by copying another record. getDes then reads the code
 * field to choose a branch and turns the stored values into a localized, human-readable sentence.
 * The private map and sub-key list are the only collections, and each is held by reference rather
 * than copied.
 */
package com.sn.vhome.model.ne500;

import android.content.Context;

import com.sn.vhome.R;
import com.sn.vhome.database.StrategyDao;
import com.sn.vhome.ui.ne500.SubDevUtil;
import com.sn.vhome.utils.DeviceCapabilityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReactorRecord implements Serializable {
	/**
	 * Keys allowed in the private map; each constant's key text equals its name, and setPrivJson
	 * only imports these four keys.
	 */
	public static enum PrivKeyE {
		pid("pid"), pname("pname"), kname("kname"), kid("kid");
		private final String key;

		PrivKeyE(final String key) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}
	}

	/**
	 * Device, sub-device and display fields are plain strings; code selects the getDes branch and
	 * value's meaning depends on that branch (switch state, IPC action or strategy id).
	 */
	private String nid;
	private String did;
	private String subDid;
	private String name;
	private String value;
	private String dtype;
	private String code;
	private boolean isMissed = false;
	/**
	 * Per-key states for multi-key devices such as sockets, switch panels and air conditioners;
	 * getDes treats the first entry differently from the rest.
	 */
	private List<SubKeyRecord> subKeyList;
	/**
	 * Delay appended to every description by getDes; defaults to 0.
	 */
	private int delay = 0;
	/**
	 * String-to-string data keyed by PrivKeyE keys; may stay null until setPrivJson or setPrivMap
	 * is called.
	 */
	private Map<String, String> privMap;
	private boolean isHint = false;

	public ReactorRecord() {

	}

	/**
	 * Copies every field except privMap, so the new record starts with privMap null; the
	 * subKeyList reference is shared, so edits to its contents show in both records.
	 */
	public ReactorRecord(ReactorRecord curr) {
		this.did = curr.getDid();
		this.subDid = curr.getSubDid();
		this.name = curr.getName();
		this.value = curr.getValue();
		this.dtype = curr.getDtype();
		this.code = curr.getCode();
		this.nid = curr.getNid();
		this.isMissed = curr.isMissed();
		this.subKeyList = curr.getSubKeyList();
		this.delay = curr.getDelay();
		this.isHint = curr.isHint();
	}

	/**
	 * Same field set as the copy constructor; privMap keeps whatever this record already held, and
	 * subKeyList becomes the same list object as the source's.
	 */
	public void copy(ReactorRecord curr) {
		this.did = curr.getDid();
		this.subDid = curr.getSubDid();
		this.name = curr.getName();
		this.value = curr.getValue();
		this.dtype = curr.getDtype();
		this.code = curr.getCode();
		this.nid = curr.getNid();
		this.isMissed = curr.isMissed();
		this.subKeyList = curr.getSubKeyList();
		this.delay = curr.getDelay();
		this.isHint = curr.isHint();
	}

	public String getCode() {
		return code;
	}

	public int getDelay() {
		return delay;
	}

	/**
	 * Branches on code in a fixed order, so the first matching test wins; for example a code
	 * accepted by both the Lights test and isNp86Type takes the Lights path. A code matching no
	 * branch leaves des empty, so the result is just the delay suffix.
	 */
	public String getDes(Context context) {
		String des = "";
		// Any value other than open or reverse, including null, is described with the close
		// wording.
		if (Ne500Defines.SubDev.AudibleAndVisualAlarm.getCode().equals(code)) {
			if (Ne500Defines.AudibleAndVisualAlarmValue.open.getValue().equals((value))) {
				des = String.format(context.getString(R.string.cm_audible_alarm_des),
						name, context.getString(Ne500Defines.AudibleAndVisualAlarmValue.open.getNameRes()));
			} else if (Ne500Defines.AudibleAndVisualAlarmValue.reverse.getValue().equals((value))) {
				des = String.format(context.getString(R.string.cm_audible_alarm_des),
						name, context.getString(Ne500Defines.AudibleAndVisualAlarmValue.reverse.getNameRes()));
			} else {
				des = String.format(context.getString(R.string.cm_audible_alarm_des),
						name, context.getString(Ne500Defines.AudibleAndVisualAlarmValue.close.getNameRes()));
			}
		} else if (Ne500Defines.SubDev.SmartSocket.getCode().equals(code)) {
			// The first socket gets the name header plus "name on/off" text; later sockets use the
			// separate *_des format strings so they read as a continuation.
			List<SubKeyRecord> records = getSubKeyList();
			if (records != null && records.size() > 0) {
				StringBuilder builder = new StringBuilder();
				builder.append(String.format(context.getString(R.string.cm_smartsocket_name), name == null ? "" : name));
				SubKeyRecord record = records.get(0);
				String socketName = Ne500Defines.SocketValue.getSocketName(context, record);
				if (Ne500Defines.SocketValue.open.getValue().equals(record.getVal())) {
					builder.append(socketName + " " + context.getString(R.string.cm_smartsocket_on));
				} else if (Ne500Defines.SocketValue.reverse.getValue().equals(record.getVal())) {
					builder.append(socketName + " " + context.getString(R.string.cm_smartsocket_reverse));
				} else {
					builder.append(socketName + " " + context.getString(R.string.cm_smartsocket_off));
				}
				for (int i = 1; i < records.size(); i++) {
					SubKeyRecord record1 = records.get(i);
					socketName = Ne500Defines.SocketValue.getSocketName(context, record1);
					if (Ne500Defines.SocketValue.open.getValue().equals(record1.getVal())) {
						builder.append(String.format(context.getString(R.string.cm_smartsocket_on_des),
								socketName));
					} else if (Ne500Defines.SocketValue.reverse.getValue().equals(record1.getVal())) {
						builder.append(String.format(context.getString(R.string.cm_smartsocket_reverse_des),
								socketName));
					} else {
						builder.append(String.format(context.getString(R.string.cm_smartsocket_off_des),
								socketName));
					}
				}
				des = builder.toString();
			} else {
				// With no sub-keys only the device name is shown, with an empty state part.
				des = String.format(context.getString(R.string.cm_unknow_des),
						name, "");
			}
		} else if (Ne500Defines.SubDev.Ipc.getCode().equals(code)) {
			String ipcName = "";
			// An unmatched IPC value leaves ipcName empty rather than failing.
			Ne500Defines.IpcValue ipcValue = Ne500Defines.IpcValue.getIpcValue(value);
			if(ipcValue != null){
				ipcName = context.getString(ipcValue.getNameRes());
			}
			des = String.format(context.getString(R.string.cm_ipc_des), name, ipcName);
		} else if (Ne500Defines.SubDev.Lights.getCode().equals(code)
				|| Ne500Defines.SubDev.ColorLights.getCode().equals(code)) {
			// Only the first trimmed field of value decides the light state, so extra fields such
			// as colour data do not change the wording.
			String [] fields = SubDevUtil.splitFields(value);
			String keyValue = SubDevUtil.getTrimmedItem(0, fields);
			if (Ne500Defines.SwitchValue.open.getValue().equals(keyValue)) {
				des = String.format(context.getString(R.string.cm_light_des),
						name, context.getString(Ne500Defines.SwitchValue.open.getNameRes()));
			} else if (Ne500Defines.SwitchValue.reverse.getValue().equals(keyValue)) {
				des = String.format(context.getString(R.string.cm_light_des),
						name, context.getString(Ne500Defines.SwitchValue.reverse.getNameRes()));
			} else {
				des = String.format(context.getString(R.string.cm_light_des),
						name, context.getString(Ne500Defines.SwitchValue.close.getNameRes()));
			}
		} else if (DeviceCapabilityUtils.isNp86Type(code)) {
			// Unlike the Lights branch, the whole value is compared without splitting.
			if (Ne500Defines.SwitchValue.open.getValue().equals(value)) {
				des = String.format(context.getString(R.string.cm_light_des),
						name, context.getString(Ne500Defines.SwitchValue.open.getNameRes()));
			} else if (Ne500Defines.SwitchValue.reverse.getValue().equals(value)) {
				des = String.format(context.getString(R.string.cm_light_des),
						name, context.getString(Ne500Defines.SwitchValue.reverse.getNameRes()));
			} else {
				des = String.format(context.getString(R.string.cm_light_des),
						name, context.getString(Ne500Defines.SwitchValue.close.getNameRes()));
			}
		} else if (Ne500Defines.SubDev.SwitchPanel.getCode().equals(code)
				|| Ne500Defines.SubDev.CurtainSwitch.getCode().equals(code)) {
			// Mirrors the socket branch, but names come from SubDevUtil.getRecordName and the
			// later entries are formatted through getString's format arguments.
			List<SubKeyRecord> records = getSubKeyList();
			if (records != null && records.size() > 0) {
				StringBuilder builder = new StringBuilder();
				builder.append(String.format(context.getString(R.string.cm_switchpannel_name),
						name == null ? "" : name));
				SubKeyRecord record = records.get(0);

				if (Ne500Defines.SwitchValue.open.getValue().equals(record.getVal())) {
					builder.append(SubDevUtil.getRecordName(context, record) + " " + context.getString(R.string.cm_switchpannel_on));
				} else if (Ne500Defines.SwitchValue.reverse.getValue().equals(record.getVal())) {
					builder.append(SubDevUtil.getRecordName(context, record) + " " + context.getString(R.string.cm_switchpannel_reverse));
				} else {
					builder.append(SubDevUtil.getRecordName(context, record) + " " + context.getString(R.string.cm_switchpannel_off));
				}
				for (int i = 1; i < records.size(); i++) {
					SubKeyRecord record1 = records.get(i);
					if (Ne500Defines.SwitchValue.open.getValue().equals(record1.getVal())) {
						builder.append(context.getString(R.string.cm_switchpannel_on_des, SubDevUtil.getRecordName(context, record1)));
					} else if (Ne500Defines.SwitchValue.reverse.getValue().equals(record1.getVal())) {
						builder.append(context.getString(R.string.cm_switchpannel_reverse_des, SubDevUtil.getRecordName(context, record1)));
					} else {
						builder.append(context.getString(R.string.cm_switchpannel_off_des, SubDevUtil.getRecordName(context, record1)));
					}
				}
				des = builder.toString();
			} else {
				// Unlike the socket fallback, this fills the state part with the trigger wording.
				des = String.format(context.getString(R.string.cm_unknow_des),
						name, context.getString(Ne500Defines.TriggerValue.trigger.getNameRes()));
			}
		} else if (Ne500Defines.SubDev.AirConditioner.getCode().equals(code)) {
			List<SubKeyRecord> records = getSubKeyList();
			if (records != null && records.size() > 0) {
				StringBuilder builder = new StringBuilder();
				builder.append(String.format(context.getString(R.string.cm_airconditioner_name),
						name == null ? "" : name));
				SubKeyRecord tmp = records.get(0);
				// Null entries and kid/val pairs that AirConditionerValue cannot resolve are
				// skipped, so the text covers only recognised settings.
				if (tmp != null){
					Ne500Defines.AirConditionerValue cmAirconditionerValueE = Ne500Defines.AirConditionerValue.getValue(tmp.getKid(), tmp.getVal());
					if (cmAirconditionerValueE != null) {
						builder.append(context.getString(cmAirconditionerValueE.getKey().getName()) + " "
								+ context.getString(cmAirconditionerValueE.getName()))
								.append(context.getString(Ne500Defines.TriggerValue.trigger.getNameRes()));
					}
				}
				for (int i = 1; i < records.size(); i++) {
					tmp = records.get(i);
					if (tmp != null){
						Ne500Defines.AirConditionerValue cmAirconditionerValueE = Ne500Defines.AirConditionerValue.getValue(tmp.getKid(), tmp.getVal());
						if (cmAirconditionerValueE != null) {
							// The separator is added only before a later entry that resolves, so
							// skipped entries leave no stray separators.
							builder.append(context.getString(R.string.cm_airconditioner_des));
							builder.append(context.getString(cmAirconditionerValueE.getKey().getName()) + " "
									+ context.getString(cmAirconditionerValueE.getName()))
									.append(context.getString(Ne500Defines.TriggerValue.trigger.getNameRes()));
						}
					}
				}
				des = builder.toString();
			} else {
				des = String.format(context.getString(R.string.cm_unknow_des),
						name, context.getString(Ne500Defines.TriggerValue.trigger.getNameRes()));
			}
		} else if (DeviceCapabilityUtils.isIrRepeaterType(code)) { // 红外转发器
			// Remote name and key name come from privMap via getPrivData, which returns null when
			// the map or a key is absent.
			des = context.getString(R.string.cm_rc_name, getPrivData(PrivKeyE.pname)) +
					getPrivData(PrivKeyE.kname) + context.getString(Ne500Defines.TriggerValue.trigger.getNameRes());
		} else if (Ne500Defines.EventSource.offStrategy.getCode().equals(code)) {
			// Here value holds a strategy id; a new DAO is created on each call and the name is
			// looked up from the database.
			StrategyDao dao = new StrategyDao(context);
			StrategyRecord strategy = dao.getStrategyById(value);
			// Falls back to showing the raw id when no strategy is found or it has no name.
			String strategyName = value;
			if (strategy != null && strategy.getName() != null) {
				strategyName = strategy.getName();
			}
			des = strategyName + context.getString(Ne500Defines.EventSource.offStrategy.getNameRes());
		} else if (Ne500Defines.EventSource.onStrategy.getCode().equals(code)) {
			StrategyDao dao = new StrategyDao(context);
			StrategyRecord strategy = dao.getStrategyById(value);
			String strategyName = value;
			if (strategy != null && strategy.getName() != null) {
				strategyName = strategy.getName();
			}
			des = strategyName + context.getString(Ne500Defines.EventSource.onStrategy.getNameRes());
		}

		// Always appended, even after an empty description: with delay 5 the result ends with ";"
		// followed by cm_delay formatted with "5".
		des += ";" + String.format(context.getString(R.string.cm_delay), getDelay() + "");
		return des;
	}

	public String getDid() {
		return did;
	}

	public String getDtype() {
		return dtype;
	}

	public String getName() {
		return name;
	}

	public String getNid() {
		return nid;
	}

	/**
	 * Returns null when the map is unset, the key is null or the entry is missing, so callers must
	 * handle null.
	 */
	public String getPrivData(PrivKeyE keyE) {
		if (privMap != null && keyE != null && privMap.containsKey(keyE.getKey())) {
			return privMap.get(keyE.getKey());
		}
		return null;
	}

	public Map<String, String> getPrivMap() {
		return privMap;
	}

	/**
	 * Returns null, not an empty object, when privMap was never set. Every entry is written,
	 * including keys outside PrivKeyE that arrived through setPrivMap.
	 */
	public JSONObject getPrivMapJson() throws JSONException {
		JSONObject data = null;
		if (privMap == null) {
			return data;
		}
		data = new JSONObject();
		Iterator<Map.Entry<String, String>> iter = privMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			data.put(entry.getKey(), entry.getValue());
		}
		return data;
	}

	public String getSubDid() {
		return subDid;
	}

	public List<SubKeyRecord> getSubKeyList() {
		return subKeyList;
	}

	public String getValue() {
		return value;
	}

	public boolean isHint() {
		return isHint;
	}

	public boolean isMissed() {
		return isMissed;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public void setDtype(String dtype) {
		this.dtype = dtype;
	}

	public void setHint(boolean isHint) {
		this.isHint = isHint;
	}

	public void setIsMisses(boolean isMisses) {
		this.isMissed = isMisses;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	/**
	 * Reuses and clears an existing map (which may be one passed to setPrivMap) or creates one, so
	 * after this call privMap is never null. A null argument leaves an empty map.
	 */
	public void setPrivJson(JSONObject data) {
		if (privMap == null) {
			privMap = new HashMap<String, String>();
		} else {
			privMap.clear();
		}
		if (data != null) {
			// Only the four PrivKeyE keys are copied; other JSON fields are ignored.
			for (PrivKeyE obj : PrivKeyE.values()) {
				if (data.has(obj.getKey())) {
					try {
						privMap.put(obj.getKey(), data.getString(obj.getKey()));
					} catch (JSONException e) {
						// A value that getString cannot read is logged and skipped, and the
						// remaining keys are still copied.
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Stores the caller's map itself, so later setPrivJson calls clear and refill that same
	 * object.
	 */
	public void setPrivMap(Map<String, String> privMap) {
		this.privMap = privMap;
	}

	public void setSubDid(String subDid) {
		this.subDid = subDid;
	}

	public void setSubKeyList(List<SubKeyRecord> subKeyList) {
		this.subKeyList = subKeyList;
	}

	public void setSubKeyList(String subKeyListString) throws JSONException {
		// The list is rebuilt from the string; a null string leaves the list as it is.
		if (subKeyListString != null) {
			// The old list is replaced before parsing, so invalid JSON leaves an empty list. An
			// element missing "id" or "val" throws part-way, leaving the entries parsed so far.
			subKeyList = new ArrayList<SubKeyRecord>();
			JSONArray subKeyListJson = new JSONArray(subKeyListString);
			for (int i = 0; i < subKeyListJson.length(); i++) {
				JSONObject obj = subKeyListJson.getJSONObject(i);
				SubKeyRecord record = new SubKeyRecord();
				// The JSON field "id" fills kid, which getDes later uses for air-conditioner
				// lookups.
				record.setKid(obj.getString("id"));
				record.setVal(obj.getString("val"));
				subKeyList.add(record);
			}
		}
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Lists the scalar fields only; subKeyList, privMap and isHint are left out.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ReactorRecord{");
		builder.append("nid='").append(nid).append('\'');
		builder.append(", did='").append(did).append('\'');
		builder.append(", subDid='").append(subDid).append('\'');
		builder.append(", name='").append(name).append('\'');
		builder.append(", value='").append(value).append('\'');
		builder.append(", dtype='").append(dtype).append('\'');
		builder.append(", code='").append(code).append('\'');
		builder.append(", isMissed=").append(isMissed).append('\'');
		builder.append(",delay=").append(delay).append('}');
		return builder.toString();
	}
}
