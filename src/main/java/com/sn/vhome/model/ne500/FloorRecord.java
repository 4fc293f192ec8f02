/*
 * Models one floor of a home with its rooms and converts it to and from a JSON envelope of the
 * form {"schema":{"ver":...,"i":[...]},"data":{...}}. parseJsonStr reads the schema first and
 * fills the fields only if isCanReadData accepts that version, while getJsonStr always writes
 * version "1" and omits null fields. nowSchemaVer and readOnlyVerSet are set only by parsing and
 * drive isCanReadData, isCanSubmit and getVerRecord. getObjKey builds the object key from floorId
 * for the version record.
 */
package com.sn.vhome.model.ne500;

import com.sn.vhome.model.TagSet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloorRecord implements Serializable {

	private long timestamp;

	private String nid;

	private String did;

	private String floorId;

	private String name;

	private String prvIOS;

	private String prvAndroid;

	private String changed;

	private List<RoomRecord> roomList;

	private String nowSchemaVer = null;
	/**
	 * Collects every "ver" listed under schema "i"; entries from earlier parseJsonStr calls are
	 * never removed.
	 */
	private Set<String> readOnlyVerSet = new HashSet<String>();

	public FloorRecord() {
	}

	/**
	 * copy
	 *
	 **/
	public FloorRecord(FloorRecord rec){
		// Copies identity, name, changed and client fields and builds new RoomRecord copies,
		// skipping null rooms. timestamp, nowSchemaVer and readOnlyVerSet are not copied, so a
		// copy reports false from isCanSubmit and isCanReadData until it parses JSON.
		if (rec!=null) {
			this.name = rec.getName();
			this.nid = rec.getNid();
			this.did = rec.getDid();
			this.floorId = rec.getFloorId();
			this.changed = rec.getChanged();

			this.prvAndroid = rec.getPrvAndroid();
			this.prvIOS = rec.getPrvIOS();

			if (rec.getRoomList()!=null){
				this.roomList = new ArrayList<RoomRecord>();

				for (RoomRecord it: rec.getRoomList()){
					if (it!=null){
						this.roomList.add(new RoomRecord(it));
					}
				}
			}

		}
	}

	/**
	 * @return the changed
	 */
	public String getChanged() {
		return changed;
	}

	/**
	 * @return the did
	 */
	public String getDid() {
		return did;
	}

	/**
	 * @return the floorId
	 */
	public String getFloorId() {
		return floorId;
	}

	public String getJsonStr() throws JSONException {

		JSONObject result = new JSONObject();

		JSONObject schema = new JSONObject();
		// The written schema version is fixed at "1", the highest version isCanSubmit accepts;
		// timestamp is never serialized.
		schema.put("ver", "1");
		result.put("schema", schema);

		JSONObject data = new JSONObject();

		if (nid != null) {
			data.put("nid", nid);
		}
		if (did != null) {
			data.put("did", did);
		}
		if (name != null) {
			data.put("name", name);
		}
		if (floorId != null) {
			// floorId is written under "id", the same key parseJsonStr reads back.
			data.put("id", floorId);
		}
		if (changed != null) {
			data.put("changed", changed);
		}
		if (prvAndroid != null) {
			data.put("prva", prvAndroid);
		}
		if (prvIOS != null) {
			data.put("prvi", prvIOS);
		}

		if (roomList != null) {
			JSONArray rooms = new JSONArray();

			for (RoomRecord rec : roomList) {
				JSONObject obj = rec.getJsonObj();
				rooms.put(obj);
			}

			data.put("roomlist", rooms);
		}

		result.put("data", data);

		return result.toString();
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the nid
	 */
	public String getNid() {
		return nid;
	}

	public String getObjKey() {
		// For floorId "3" the key is "00-0001-3-"; without a floorId there is no key, and
		// getVerRecord then carries a null value.
		if (floorId == null) {
			return null;
		}
		StringBuffer objKey = new StringBuffer();
		objKey.append("00-0001-").append(floorId).append("-");
		return objKey.toString();
	}

	/**
	 * @return the prvAndroid
	 */
	public String getPrvAndroid() {
		return prvAndroid;
	}

	/**
	 * @return the prvIOS
	 */
	public String getPrvIOS() {
		return prvIOS;
	}

	/**
	 * @return the roomList
	 */
	public List<RoomRecord> getRoomList() {
		return roomList;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public TagSet getVerRecord() {
		TagSet ret = new TagSet();
		ret.setLabel(did);
		ret.setValue(getObjKey());
		ret.setExtra(nowSchemaVer);
		ret.setTags(readOnlyVerSet);
		return ret;
	}

	public boolean isCanReadData() {
		// Compares versions as strings, so "0" and "1" pass while "2" and "10" fail unless a
		// schema "i" entry lists "1". A null version, meaning no schema ver was parsed, always
		// fails.
		if (nowSchemaVer != null
				&& (nowSchemaVer.compareTo("1") <= 0 || readOnlyVerSet
						.contains("1"))) {
			return true;
		}
		return false;
	}

	public boolean isCanSubmit() {
		// Same string test as isCanReadData without the read-only allowance, so data readable only
		// through schema "i" cannot be submitted.
		if (nowSchemaVer != null && (nowSchemaVer.compareTo("1") <= 0)) {
			return true;
		}
		return false;
	}

	public void parseJsonStr(String jsonStr) throws JSONException {
		/*
		 * { "schema": { "ver": "1", "i": [ { "ver": "2" } ] }, "data": {
		 * "nid": "7FBD6FE0", "did": "00010001", "name": "湖北省",
		 * "roomlist": [ { "id": "1", "name": "武汉市", "changed": "2001-01-
		 * 02T20:01:02Z", "prva": "2.0.0", "prvi": "2.0.0" } ] } }
		 */
		JSONObject main = new JSONObject(jsonStr);
		// Schema is read before data because the version decides whether data is accepted; without
		// a schema ver, nowSchemaVer keeps its earlier value, null on a new record, and data is
		// skipped.
		if (main.has("schema")) {
			JSONObject schema = main.getJSONObject("schema");
			if (schema.has("ver")) {
				nowSchemaVer = schema.getString("ver");
			}
			if (schema.has("i")) {
				JSONArray arr = schema.getJSONArray("i");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					if (obj.has("ver")) {
						readOnlyVerSet.add(obj.getString("ver"));
					}
				}
			}
		}

		if (isCanReadData()) {
			if (main.has("data")) {
				JSONObject data = main.getJSONObject("data");
				if (data.has("nid")) {
					this.nid = data.getString("nid");
				}
				if (data.has("did")) {
					this.did = data.getString("did");
				}
				if (data.has("id")) {
					this.floorId = data.getString("id");
				}
				if (data.has("changed")) {
					this.changed = data.getString("changed");
				}
				if (data.has("name")) {
					this.name = data.getString("name");
				}
				if (data.has("prva")) {
					this.prvAndroid = data.getString("prva");
				}
				if (data.has("prvi")) {
					this.prvIOS = data.getString("prvi");
				}

				// A roomlist replaces any previous room list. Rooms inherit nid, did and floorId
				// as they stand once the data fields above are read, so those fields must be
				// parsed first.
				if (data.has("roomlist")) {
					this.roomList = new ArrayList<RoomRecord>();
					JSONArray arr = data.getJSONArray("roomlist");

					for (int i = 0; i < arr.length(); i++) {
						RoomRecord roomRec = new RoomRecord();
						roomRec.setNid(nid);
						roomRec.setDid(did);
						roomRec.setFloorId(floorId);

						JSONObject obj = arr.getJSONObject(i);
						roomRec.parseJsonStr(obj);

						roomList.add(roomRec);
					}
				}
			}
		}

	}

	/**
	 * @param changed
	 *            the changed to set
	 */
	public void setChanged(String changed) {
		this.changed = changed;
	}

	/**
	 * @param did
	 *            the did to set
	 */
	public void setDid(String did) {
		this.did = did;
	}

	/**
	 * @param floorId
	 *            the floorId to set
	 */
	public void setFloorId(String floorId) {
		this.floorId = floorId;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param nid
	 *            the nid to set
	 */
	public void setNid(String nid) {
		this.nid = nid;
	}

	/**
	 * @param prvAndroid
	 *            the prvAndroid to set
	 */
	public void setPrvAndroid(String prvAndroid) {
		this.prvAndroid = prvAndroid;
	}

	/**
	 * @param prvIOS
	 *            the prvIOS to set
	 */
	public void setPrvIOS(String prvIOS) {
		this.prvIOS = prvIOS;
	}

	/**
	 * @param roomList
	 *            the roomList to set
	 */
	public void setRoomList(List<RoomRecord> roomList) {
		this.roomList = roomList;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
