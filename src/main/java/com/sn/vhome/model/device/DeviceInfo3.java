/*
 * Holds one device entry's identifiers, name, praise and step flags and counts, play count,
 * secrecy, location and category, and can be built from a JSON reply with fromJson. fromJson
 * creates an empty instance and fills in only the keys present. Numeric and flag fields go through
 * the String setter overloads, which parse the text and keep the previous value on bad input. The
 * class is Serializable, so an instance can be passed on whole, and toString renders a
 * query-string-like summary of the main fields.
 */
package com.sn.vhome.model.device;

import com.sn.vhome.protocol.ni.LocationKind;
import com.sn.vhome.protocol.ni.PhotoCategory;
import com.sn.vhome.utils.PreferenceUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo3 implements Serializable{
	private String uniqueId;
	private String nid;
	private String deviceId;
	private String subDid;
	private String name;
	private String title;
	private boolean praised; // 是否已赞
	private boolean stepped; // 是否已踩
	private int praiseCount = 0; // 赞的个数
	private int stepCount = 0; // 踩的个数	
	private int playCount = 0; // 点播的分享人数
	private String remark = null;
	/**
	 * Tri-state: null until set, then true or false; setSecret(String) assigns only when its text
	 * parses as an integer.
	 */
	private Boolean secret  = null;
	private Boolean starred = null;
	private String location = null;
	private String label = null;
	private String description;
	
	private PhotoCategory category = null;
	private LocationKind detail =  null  ;
	private String tag;

	
	public DeviceInfo3(){}
	public DeviceInfo3(String nid, String deviceId, String subDid){
		this.deviceId = deviceId;
		this.subDid = subDid;
		this.nid = nid;
	}	
	public DeviceInfo3(String nid, String deviceId, String subDid, String name, String remark, String description, Boolean secret, String location, PhotoCategory category,LocationKind detail){
		this.deviceId = deviceId;
		this.subDid = subDid;
		this.name = name;
		this.nid = nid;
		this.description = description;
		this.remark = remark;
		this.secret = secret;
		this.location = location;
		this.category = category;
		this.detail = detail;

	}
	/**
	 * Returns null for null input, for text that is not valid JSON, or when a getString call
	 * throws; the half-filled instance is then dropped. Keys missing from the object leave the
	 * defaults, e.g. counts stay 0 and secret stays null.
	 */
	public static DeviceInfo3 fromJson(String result) {
		if(result != null){
			try {
				JSONObject obj = new JSONObject(result);
				DeviceInfo3 device3 = new DeviceInfo3();
				if(obj.has("sn")){
					device3.setDeviceId(obj.getString("sn"));
				}
				if(obj.has("nid")){
					// The bare nid is qualified with the XMPP service name kept in preferences,
					// e.g. nid abc and service name s gives abc@s; if the preference is absent the
					// suffix is the text null.
					String xmppServiceName = PreferenceUtils.getPreferences("nexuc_preferences").getString("XMPP_SERVICE_NAME", null);
					device3.setNid(obj.getString("nid")+"@"+xmppServiceName);
				}
				if(obj.has("subDid")){
					device3.setSubDid(obj.getString("subDid"));
				}
		
				if(obj.has("name")){
					device3.setName(obj.getString("name"));
				}		
				if(obj.has("play")){
					// Counts and the secret flag are read as text and parsed by the String
					// overloads.
					device3.setPlayCount(obj.getString("play"));
				}	
				if(obj.has("step")){
					device3.setStepCount(obj.getString("step"));
				}	
				if(obj.has("praise")){
					device3.setPraiseCount(obj.getString("praise"));
				}	
				if(obj.has("issecret")){
					device3.setSecret(obj.getString("issecret"));
				}						
				return device3;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}	
	public void setPhotoCategorty(String photoCatetory) {
		// no-op
	}
	public PhotoCategory getCategory() {
		return category;
	}
	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setPraised(boolean praised) {
		this.praised = praised;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getLabel() {
		return label;
	}
	public void setStepCount(int stepCount) {
		this.stepCount = stepCount;
	}
	/**
	 * Maps 1 to true and 0 or any other integer to false; null is ignored, and non-numeric text is
	 * caught, so the previous value, possibly null, remains.
	 */
	public void setStarred(String starred) {
		if(starred != null){
			try {
				switch(Integer.valueOf(starred)){
				case 0:
					this.starred = false;
					break;
				case 1:
					this.starred = true;
					break;
				default:
					this.starred = false;
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}	
	public void setStepped(boolean stepped) {
		this.stepped = stepped;
	}

	public String getRemark() {
		return remark;
	}
	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}


	public Boolean getSecret() {
		return secret;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getLocation() {
		return location;
	}
	/**
	 * Same mapping as setStarred: for example issecret "1" gives true, "2" gives false, and "yes"
	 * leaves secret unchanged.
	 */
	public void setSecret(String secret) {
		if(secret != null){
			try {
				switch(Integer.valueOf(secret)){
				case 0:
					this.secret = false;
					break;
				case 1:
					this.secret = true;
					break;
				default:
					this.secret = false;
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}	

	public void setLocation(String location) {
		this.location = location;
	}


	public boolean isPraised() {
		return praised;
	}

	/**
	 * Null or blank text is ignored; otherwise the untrimmed text is parsed, so "7" sets 7 while "
	 * 7" or "x" fails inside the try and the previous count is kept.
	 */
	public void setPraiseCount(String praiseCount) {
		if(praiseCount != null && !praiseCount.trim().equals("")){
			try {
				this.praiseCount = Integer.valueOf(praiseCount);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isStepped() {
		return stepped;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	/**
	 * Parses like setPraiseCount(String): null, blank or non-integer text keeps the current step
	 * count.
	 */
	public void setStepCount(String stepCount) {
		if(stepCount != null && !stepCount.trim().equals("")){
			try {
				this.stepCount = Integer.valueOf(stepCount);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public int getStepCount() {
		return stepCount;
	}

	/**
	 * Same parsing rule as the other count setters, applied to the play count.
	 */
	public void setPlayCount(String playCount) {
		if(playCount != null && !playCount.trim().equals("")){
			try {
				this.playCount = Integer.valueOf(playCount);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public int getPlayCount() {
		return playCount;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the nid
	 */
	public String getNid() {
		return nid;
	}

	/**
	 * @param nid the nid to set
	 */
	public void setNid(String nid) {
		this.nid = nid;
	}

	/**
	 * @return the subDid
	 */
	public String getSubDid() {
		return subDid;
	}

	/**
	 * @param subDid the subDid to set
	 */
	public void setSubDid(String subDid) {
		this.subDid = subDid;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param category the category to set
	 */
	public void setCategory(String category) {
		// Chooses the PhotoCategory whose getValue text equals the argument exactly; null or text
		// matching none of the six listed constants leaves category as it was.
		if(category != null){
			if(PhotoCategory.Other.getValue().equals(category)){
				this.category = PhotoCategory.Other;
			}
			else if(PhotoCategory.Natural.getValue().equals(category)){
				this.category = PhotoCategory.Natural;
			}
			else if(PhotoCategory.Child.getValue().equals(category)){
				this.category = PhotoCategory.Child;
			}
			else if(PhotoCategory.Food.getValue().equals(category)){
				this.category = PhotoCategory.Food;
			}
			else if(PhotoCategory.Shop.getValue().equals(category)){
				this.category = PhotoCategory.Shop;
			}
			else if(PhotoCategory.Street.getValue().equals(category)){
				this.category = PhotoCategory.Street;
			}
			
		}
	}
	/**
	 * subtype uses the same codes as basetype ("0" to "5"); unknown text or null keeps the
	 * previous value.
	 */
	public void setExtra(String extra) {
		// For a PhotoCategory whose value equals the text, detail is set to the LocationKind
		// constant with the same enum name, so the two enums are tied by constant names rather
		// than by values.
		if(extra != null){
			for (PhotoCategory kind : PhotoCategory.values()) {
				if (kind.getValue().equals(extra)) {
					this.detail = LocationKind.valueOf(kind.name());
				}
			}
		}
	}
	@Override
	public String toString(){
		// Builds &-joined key=value pairs, printing null for unset fields and the Boolean secret
		// as null, true or false.
		StringBuffer sb = new StringBuffer();
		sb.append("id=").append(uniqueId).append("&nid=").append(nid).append("&did=").append(deviceId).append("&subDid")
		.append(subDid).append("&name=").append(name).append("&isPraise=").append(praised).append("&isStep=").append(stepped)
		.append("&praise=").append(praiseCount).append("&step=").append(stepCount)
		.append("&play=").append(playCount).append("&isSecret=").append(secret);
		return sb.toString();
	}
}
