/*
 * Holds one sub-key entry (its id, name, last value, a bind flag and a list of linked Actor
 * actions) and converts it to and from a JSONObject. getRecrodJson writes the actors as the string
 * form of a JSON array under "Act". parseJson passes that string to setActorListStr, which
 * rebuilds each Actor through Actor.parseJson, so the two directions match. Records sort by kid
 * through compareTo. applList and isBind never enter the JSON.
 */
package com.sn.vhome.model.ne500;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubKeyRecord implements Serializable, Comparable<SubKeyRecord> {

	// Act: List<Actor> 联动信息
	private List<String> applList = null;
	private List<Actor> actorList = null;

	private String kid;// Kid 子KeyId
	private String name; // Name 名字
	private String val; // 非必要，最近记录值
	private boolean isBind = false;

	/**
	 * Orders by kid alone using String.compareTo, so two records with the same kid compare as
	 * equal whatever their other fields. A null kid on this record throws NullPointerException.
	 */
	@Override
	public int compareTo(SubKeyRecord right) {

		int result = 0;

		result = kid.compareTo(right.getKid());
		return result;

	}

	public List<Actor> getActorList() {
		return actorList;
	}

	public List<String> getApplList() {
		return applList;
	}

	public String getKid() {
		return kid;
	}

	public String getName() {
		return name;
	}

	/**
	 * Always writes "Kid", even when null; Name, Val and the actors (Act) are left out when null.
	 */
	public JSONObject getRecrodJson() throws JSONException {

		JSONObject value = new JSONObject();
		value.put("Kid", kid);
		if (name != null)
			value.put("Name", name);

		if (val != null)
			value.put("Val", val);
		if (actorList != null) {
			// read back by parseJson under "Act" as the text of an array
			JSONArray actors = new JSONArray();
			for (Actor actor : actorList)
				actors.put(actor.getRecrodJson());
			value.put("Act", actors.toString());
		}
		return value;
	}

	public String getVal() {
		return val;
	}

	public boolean isBind() {
		return isBind;
	}

	/**
	 * Only keys present in obj overwrite fields, and absent keys keep the current values, so
	 * parsing into a reused record can mix old and new data. "Act" is read with getString and then
	 * parsed as array text.
	 */
	public void parseJson(JSONObject obj) throws JSONException {
		if (obj.has("Kid"))
			this.setKid(obj.getString("Kid"));
		if (obj.has("Name"))
			this.setName(obj.getString("Name"));

		if (obj.has("Val"))
			this.setVal(obj.getString("Val"));
		if (obj.has("Act")) {
			this.setActorListStr(obj.getString("Act"));
		}

	}

	public void setActorList(List<Actor> actorList) {
		this.actorList = actorList;
	}

	/**
	 * A null string leaves the current list untouched. Any other string replaces it with a new
	 * list. A parse failure is only printed, so the list keeps the actors added before it: a bad
	 * third element leaves two actors, and an unparsable string leaves an empty list.
	 */
	public void setActorListStr(String actorListStr) {

		if (actorListStr != null) {
			this.actorList = new ArrayList<Actor>();
			JSONArray sbLs;
			try {
				sbLs = new JSONArray(actorListStr);
				for (int i = 0; i < sbLs.length(); i++) {

					JSONObject sb = sbLs.getJSONObject(i);
					Actor actor = new Actor();
					actor.parseJson(sb);
					this.actorList.add(actor);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	public void setApplList(List<String> applList) {
		this.applList = applList;
	}

	public void setIsBind(boolean isBind) {
		this.isBind = isBind;
	}

	public void setKid(String kid) {
		this.kid = kid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setVal(String val) {
		this.val = val;
	}

	/**
	 * One linked action: the target device's did and kid, the value to apply, and a code. Its JSON
	 * holds only the non-null fields, and parseJson ignores a null object.
	 */
	public static class Actor implements Serializable {
		private String did; // 联动设备did
		private String kid; // 联动设备keyid
		private String val; // 动作值
		private String code; // 执行动作的主键，唯一键

		public String getCode() {
			return code;
		}

		public String getDid() {
			return did;
		}

		public String getKid() {
			return kid;
		}

		public JSONObject getRecrodJson() throws JSONException {

			JSONObject val = new JSONObject();
			if (kid != null)
				val.put("Kid", kid);
			if (did != null)
				val.put("Did", did);

			if (this.val != null)
				val.put("Val", this.val);
			if (code != null)
				val.put("Code", code);
			return val;
		}

		public String getVal() {
			return val;
		}

		public void parseJson(JSONObject obj) throws JSONException {

			if (obj != null) {
				if (obj.has("Did"))
					this.setDid(obj.getString("Did"));
				if (obj.has("Kid"))
					this.setKid(obj.getString("Kid"));
				if (obj.has("Val"))
					this.setVal(obj.getString("Val"));
				if (obj.has("Code"))
					this.setCode(obj.getString("Code"));
			}
		}

		public void setCode(String code) {
			this.code = code;
		}

		public void setDid(String did) {
			this.did = did;
		}

		public void setKid(String kid) {
			this.kid = kid;
		}

		public void setVal(String val) {
			this.val = val;
		}

	}

}
