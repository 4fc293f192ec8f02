/*
 * Models one room: its gateway ids, floor, name, three bound resources, background settings and
 * the list of resources placed in it. getJsonObj and parseJsonStr move it to and from JSON,
 * storing bound resources only by their ids, while the resource list is nested through ResRecord's
 * own JSON methods. copy builds an independent room whose bound resources and list entries are
 * fresh ResRecord copies. Some getters compute values on demand: the device count falls back to
 * the list size, the local path is looked up from did, and for an auto-custom background the hash
 * is taken from the image file.
 */
package com.sn.vhome.model.ne500;

import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.g.t;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomRecord implements Serializable{

	private String nid;
	private String did;
	private String roomId;
	private String fid;		//楼层id
	/**
	 * Not written by getJsonObj or read by parseJsonStr, and copy does not set it, so it is only
	 * kept in memory.
	 */
	String floorName;		//楼层名
	private String name;
	/**
	 * The three bound resources are written to JSON as ids under rsid1, rsid2 and rsid3, and
	 * parsing restores them as records holding only that id.
	 */
	private ResRecord bindImageRes;
	private ResRecord bindTextRes;
	private ResRecord bindApRes;
    private Ne500Defines.BackgroundType backgroundType = Ne500Defines.BackgroundType.bg1;
    private String backgroundHash;	//背景hash值
	private String backgroundUrl;	//背景图片URL
	private String localPath;
	/**
	 * When it is zero, getDevCnt replaces it with the resource list size.
	 */
	private int devCnt;	//房间内的设备数量
    private String changed;        // 是否变化标识
    private String prvIOS;
    private String prvAndroid;
    private List<ResRecord> resList;

    public RoomRecord() {
	}

    public RoomRecord(RoomRecord roomRecord) {
        if(roomRecord != null) {
            copy(roomRecord);
        }
    }

    /**
     * Skips null entries and returns on the first resource whose subDid matches; a null list gives
     * false.
     */
    public boolean containRes(String subDid) {
        if(resList != null) {
            for(ResRecord resRecord: resList) {
                if(resRecord != null && StringUtils.equalsNullSafe(resRecord.getSubDid(), subDid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The argument must be non-null, since it is read without a check. Values are taken through
     * the source's getters, so getLocalPath, getDevCnt and getBackgroundHash may first compute and
     * store values in the source. After this call resList is never null, because a null source
     * list becomes an empty one.
     */
    public void copy(RoomRecord roomRecord) {
        nid = roomRecord.getNid();
        did = roomRecord.getDid();
        roomId = roomRecord.getRoomId();
        fid = roomRecord.getFloorId();
        name = roomRecord.getName();
        if(roomRecord.getBindImageRes() != null) {
            // A new ResRecord per binding keeps later edits to this room from changing the
            // source's records.
            bindImageRes = new ResRecord(roomRecord.getBindImageRes());
        } else {
            bindImageRes = null;
        }
        if(roomRecord.getBindTextRes() != null) {
            bindTextRes = new ResRecord(roomRecord.getBindTextRes());
        } else {
            bindTextRes= null;
        }
        if(roomRecord.getBindApRes() != null) {
            bindApRes = new ResRecord(roomRecord.getBindApRes());
        } else {
            bindApRes = null;
        }
        devCnt = roomRecord.getDevCnt();
        backgroundType = roomRecord.getBackgroundType();
        backgroundUrl = roomRecord.getBackgroundUrl();
        localPath = roomRecord.getLocalPath();
        backgroundHash = roomRecord.getBackgroundHash();
        changed = roomRecord.getChanged();
        prvIOS = roomRecord.getPrvIOS();
        prvAndroid = roomRecord.getPrvAndroid();
        if(roomRecord.getResList() != null) {
            resList = new ArrayList<ResRecord>();
            for(ResRecord resRecord: roomRecord.getResList()) {
                // Each list entry is copied into a fresh record; the source list itself is not
                // shared.
                ResRecord record = new ResRecord();
                record.copy(resRecord);
                resList.add(record);
            }
        } else {
            resList = new ArrayList<ResRecord>();
        }
    }

	/**
	 * Computes a hash only when none is stored, the type is AutoCustom and the localPath field
	 * names an existing file. The file is read in 4096-byte chunks into SHA-1, and the digest goes
	 * through t.a before being returned. The result is not saved in backgroundHash, so every call
	 * reads the file again.
	 */
	public String getBackgroundHash() {
		if(backgroundHash == null && backgroundType == Ne500Defines.BackgroundType.AutoCustom) {
            if(localPath != null) {
                File file = new File(localPath);
                if(file.exists()) {
                    FileInputStream in = null;
                    try {
                        // The stream is closed on every path.
                        in = new FileInputStream(file);
                        MessageDigest digest = MessageDigest.getInstance("SHA-1");
                        byte[] buffer = new byte[4096];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            digest.update(buffer, 0, len);
                        }
                        return t.a(digest.digest());
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } finally {
                        if(in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
		}
		return backgroundHash;
	}

    /**
     * 背景对象标识
     */
    public String getBackgroundObj() {
        // Needs both ids; with fid "2" and roomId "5" the result is "00-0001-2-5-", ending with a
        // dash.
        if(fid != null && roomId != null) {
            StringBuilder s = new StringBuilder();
            s.append("00").append("-");
            s.append("0001").append("-");
            s.append(fid).append("-");
            s.append(roomId).append("-");
            return s.toString();
        }
        return null;
    }

    public Ne500Defines.BackgroundType getBackgroundType() {
		return backgroundType;
	}

	public String getBackgroundUrl() {
		return backgroundUrl;
	}

    public ResRecord getBindApRes() {
        return bindApRes;
    }

    public ResRecord getBindImageRes() {
        return bindImageRes;
    }

    public ResRecord getBindTextRes() {
        return bindTextRes;
    }

    public String getChanged() {
        return changed;
    }

    public int getDevCnt() {
		// A zero count, including "count": 0 from JSON, is replaced by the list size and stored:
		// with three resources the first call sets and returns 3. A null list leaves it at 0.
		if(devCnt == 0) {
            if(resList != null) {
                devCnt = resList.size();
            }
		}
		return devCnt;
	}

	public String getDid() {
		return did;
	}

	public String getFloorId() {
		return fid;
	}

	public String getFloorName() {
		return floorName;
	}

    public JSONObject getJsonObj() throws JSONException{
        JSONObject jsonObject = new JSONObject();
        if(null != nid) {
            jsonObject.put("nid", nid);
        }
        if(null != did) {
            jsonObject.put("did", did);
        }
        if(null != name) {
            jsonObject.put("name", name);
        }
        if(null != roomId) {
            // The room id goes out under the plain key "id", matching parseJsonStr.
            jsonObject.put("id", roomId);
        }
        if(null != fid) {
            jsonObject.put("fid", fid);
        }
        if(null != bindImageRes) {
            jsonObject.put("rsid1", bindImageRes.getId());
        }
        if(null != bindTextRes) {
            jsonObject.put("rsid2", bindTextRes.getId());
        }
        if(null != bindApRes) {
            jsonObject.put("rsid3", bindApRes.getId());
        }
        if(null != backgroundType) {
            jsonObject.put("bgtype", backgroundType.getKey());
        }
        if(null != backgroundUrl) {
            jsonObject.put("backgroundUrl", backgroundUrl);
        }
        if(null != localPath) {
            jsonObject.put("bgpath", localPath);
        }
        if(null != backgroundHash) {
            jsonObject.put("bghash", backgroundHash);
        }
        if(null != changed) {
            jsonObject.put("changed", changed);
        }
        if(null != prvAndroid) {
            jsonObject.put("prva", prvAndroid);
        }
        if(null != prvIOS) {
            jsonObject.put("prvi", prvIOS);
        }
        // Writes the field directly rather than through getDevCnt, so a count not yet filled from
        // the list is written as 0.
        jsonObject.put("count", devCnt);
        if(resList != null) {
            JSONArray jsonArray = new JSONArray();
            for(ResRecord resRecord: resList) {
                // Each resource is nested through its own getJsonObj, so the key names there are
                // the ones this array carries.
                jsonArray.put(resRecord.getJsonObj());
            }
            jsonObject.put("resList", jsonArray);
        }
        return jsonObject;
    }

    public String getJsonStr() throws JSONException {
        return getJsonObj().toString();
    }

    public String getLocalPath() {
        // When no path is set, one is asked from FileUtils for this room's did through the
        // application instance. If that throws, the path stays null and the lookup runs again on
        // the next call.
        if(localPath == null) {
            try {
                File file = FileUtils.getDeviceFile(VhomeApplication.getInstance().getApplicationContext(), did, false);
                localPath = file.getPath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return localPath;
    }

	public String getName() {
		return name;
	}

	public String getNid() {
		return nid;
	}

	public String getPrvAndroid() {
		return prvAndroid;
	}

	public String getPrvIOS() {
		return prvIOS;
	}

	public List<ResRecord> getResList() {
		return resList;
	}

	public String getRoomId() {
		return roomId;
	}

    /**
     * 从JSON字符串解析
     * @param jsonStr
     * @throws JSONException
     */
    public void parseJsonStr(String jsonStr) throws JSONException {
        // Parses the whole string into a JSONObject first, then fills fields through the object
        // overload.
        JSONObject jsonObject = new JSONObject(jsonStr);
        parseJsonStr(jsonObject);
    }

    /**
     * 从JSON对象解析
     * @param jsonObject
     * @throws JSONException
     */
    public void parseJsonStr(JSONObject jsonObject) throws JSONException {
        // Like ResRecord, only keys that are present overwrite fields; missing keys keep the
        // current values.
        if(jsonObject.has("nid")) {
            nid = jsonObject.getString("nid");
        }

        if(jsonObject.has("did")) {
            did = jsonObject.getString("did");
        }

        if(jsonObject.has("fid")) {
            fid = jsonObject.getString("fid");
        }

        if(jsonObject.has("id")) {
            roomId = jsonObject.getString("id");
        }

        if(jsonObject.has("name")) {
            name = jsonObject.getString("name");
        }

        if(jsonObject.has("rsid1")) {
            // A present rsid key always replaces the bound record with a new one that holds only
            // the id, dropping any other details it had.
            bindImageRes = new ResRecord();
            bindImageRes.setId(jsonObject.getInt("rsid1"));
        }

        if(jsonObject.has("rsid2")) {
            bindTextRes = new ResRecord();
            bindTextRes.setId(jsonObject.getInt("rsid2"));
        }

        if(jsonObject.has("rsid3")) {
            bindApRes = new ResRecord();
            bindApRes.setId(jsonObject.getInt("rsid3"));
        }

        if(jsonObject.has("count")) {
            devCnt = jsonObject.getInt("count");
        }

        if(jsonObject.has("bgtype")) {
            // The key is mapped by Ne500Defines.BackgroundType.getBackgroundType.
            setBackgroundType(jsonObject.getString("bgtype"));
        }

        if(jsonObject.has("backgroundUrl")) {
            backgroundUrl = jsonObject.getString("backgroundUrl");
        }

        if(jsonObject.has("bgpath")) {
            localPath = jsonObject.getString("bgpath");
        }

        if(jsonObject.has("bghash")) {
            backgroundHash = jsonObject.getString("bghash");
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

        if(jsonObject.has("resList")) {
            // When present, the list is rebuilt from scratch, and each entry is parsed into a new
            // ResRecord; when absent, the current list is kept.
            resList = new ArrayList<ResRecord>();
            JSONArray jsonArray = jsonObject.getJSONArray("resList");
            for(int i = 0; i < jsonArray.length(); ++i) {
                ResRecord record = new ResRecord();
                record.parseJsonStr(jsonArray.getJSONObject(i));
                resList.add(record);
            }
        }
    }

	public void setBackgroundHash(String backgroundHash) {
		this.backgroundHash = backgroundHash;
	}

	public void setBackgroundType(Ne500Defines.BackgroundType backgroundType) {
		this.backgroundType = backgroundType;
	}

    public void setBackgroundType(String typeKey) {
        backgroundType = Ne500Defines.BackgroundType.getBackgroundType(typeKey);
    }

	public void setBackgroundUrl(String backgroundUrl) {
		this.backgroundUrl = backgroundUrl;
	}

    public void setBindApRes(ResRecord bindApRes) {
        this.bindApRes = bindApRes;
    }

    public void setBindImageRes(ResRecord bindImageRes) {
        this.bindImageRes = bindImageRes;
    }

    public void setBindTextRes(ResRecord bindTextRes) {
        this.bindTextRes = bindTextRes;
    }

    public void setChanged(String changed) {
        this.changed = changed;
    }

    public void setDevCnt(int devCnt) {
		this.devCnt = devCnt;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public void setFloorId(String fid) {
		this.fid = fid;
	}

	public void setFloorName(String floorName) {
		this.floorName = floorName;
	}

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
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

	public void setResList(List<ResRecord> resList) {
		this.resList = resList;
	}

	/**
	 * Stores the number as its decimal string, so 42 becomes "42".
	 */
	public void setRoomId(long roomId) {
		try {
			this.roomId = String.valueOf(roomId);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}
}
