/*
 * Serializable device record with text identity fields (uuid, id, name, type, note, owner tag)
 * plus three enum fields: a RoomType zone, a PanelStyle kind and a SwitchState status. The
 * seven-argument constructor takes zone, status and kind as text and turns them into enums through
 * setZoneFromName, setStatusFromName and setKindFromName. Each of those matches the text against
 * the enum's getValue() strings and falls back to a default rather than failing. Two static
 * helpers test room names against the same RoomType values to give a display label or a drawable
 * resource id for a room name.
 */
package com.sn.vhome.model;

import com.sn.vhome.R;
import com.sn.vhome.panel.PanelStyle;
import com.sn.vhome.panel.RoomType;
import com.sn.vhome.panel.SwitchState;

import java.io.Serializable;

public class DeviceItem implements Serializable {
	private String uuid;
	private String id;
	private String name;
	private String type;
	private String note;
	private String ownerTag;

	private RoomType zone;
	private PanelStyle kind;
	/**
	 * The off default holds only for the no-argument constructor. The seven-argument constructor
	 * always calls setStatusFromName, which can replace it with null.
	 */
	private SwitchState status = SwitchState.off;

	public DeviceItem() {
	}
	
	/**
	 * Passing zone, status and kind through the text setters means unknown or blank text never
	 * throws; it only selects a default. The uuid and ownerTag fields are left null here.
	 */
	public DeviceItem(String id, String name, String type, String note, String zone, String status, String kind) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.note = note;
		
		this.setZoneFromName(zone);
		this.setStatusFromName(status);
		this.setKindFromName(kind);
	}
	
	/**
	 * Null, blank or unknown names fall back to "房间". Living maps to "客厅" and bed to "卧室".
	 */
	public static String getRoomTypeLabel(String name) {
		// The trim is used only for the blank test. The comparisons below use the untrimmed name,
		// so a name with surrounding spaces matches no value and falls through to "房间".
		if(name == null || "".equals(name.trim())) {
			return "房间";
		}
		if(RoomType.room.getValue().equals(name)) {
			return "房间";
		} else if(RoomType.entry.getValue().equals(name)) {
			return "入门处";
		} else if(RoomType.living.getValue().equals(name)) {
			return "客厅";
		} else if(RoomType.dining.getValue().equals(name)) {
			return "餐厅";
		} else if(RoomType.kitchen.getValue().equals(name)) {
			return "厨房";
		} else if(RoomType.front.getValue().equals(name)) {
			return "前门";
		} else if(RoomType.study.getValue().equals(name)) {
			return "书室";
		} else if(RoomType.bed.getValue().equals(name)) {
			return "卧室";
		} else if(RoomType.pass.getValue().equals(name)) {
			return "过道";
		} else if(RoomType.garden.getValue().equals(name)) {
			return "花园";
		} else if(RoomType.ktv.getValue().equals(name)) {
			return "K歌房";
		} else if(RoomType.gym.getValue().equals(name)) {
			return "健身房";
		} else if(RoomType.relay.getValue().equals(name)) {
			return "继电器";
		} else if(RoomType.balcony.getValue().equals(name)) {
			return "阳台";
		} else if(RoomType.other.getValue().equals(name)) {
			return "其他";
		}
		// Any text that matches no RoomType value lands here and gets the same label as room.
		return "房间";
	}
	
	/**
	 * Returns a drawable id for a room name, tested in the same order as getRoomTypeLabel. Null or
	 * blank gives the room icon, but unknown text gives the other icon, whereas getRoomTypeLabel
	 * gives the room label in that case.
	 */
	public static int getRoomIconRes(String name) {
		if(name == null || "".equals(name.trim())) {
			return R.drawable.panel_ico_room;
		}
		if(RoomType.room.getValue().equals(name)) {
			return R.drawable.panel_ico_room;
		} else if(RoomType.entry.getValue().equals(name)) {
			return R.drawable.panel_ico_door;
		} else if(RoomType.living.getValue().equals(name)) {
			return R.drawable.panel_ico_living;
		} else if(RoomType.dining.getValue().equals(name)) {
			return R.drawable.panel_ico_dining;
		} else if(RoomType.kitchen.getValue().equals(name)) {
			return R.drawable.panel_ico_kitchen;
		} else if(RoomType.front.getValue().equals(name)) {
			return R.drawable.panel_ico_front;
		} else if(RoomType.study.getValue().equals(name)) {
			return R.drawable.panel_ico_study;
		} else if(RoomType.bed.getValue().equals(name)) {
			return R.drawable.panel_ico_bed;
		} else if(RoomType.pass.getValue().equals(name)) {
			return R.drawable.panel_ico_aisle;
		} else if(RoomType.garden.getValue().equals(name)) {
			return R.drawable.panel_ico_garden;
		} else if(RoomType.ktv.getValue().equals(name)) {
			return R.drawable.panel_ico_ktv;
		} else if(RoomType.gym.getValue().equals(name)) {
			return R.drawable.panel_ico_gym;
		} else if(RoomType.relay.getValue().equals(name)) {
			return R.drawable.panel_ico_relay;
		} else if(RoomType.balcony.getValue().equals(name)) {
			return R.drawable.panel_ico_balcony;
		}
		// The other value and any unmatched name both end with panel_ico_other.
		if(RoomType.other.getValue().equals(name)) {
			return R.drawable.panel_ico_other;
		}
		return R.drawable.panel_ico_other;
	}

	public String getUuid() {
		return uuid;
	}
	
	public void setUuid(String k) {
		this.uuid = k;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	
	/**
	 * Sets zone from its text value. Null, blank or unmatched text all give RoomType.room, so zone
	 * is never null after this call.
	 */
	public void setZoneFromName(String name) {
		if(name == null || "".equals(name.trim())) {
			this.zone = RoomType.room;
			return;
		}
		if(RoomType.room.getValue().equals(name)) {
			this.zone = RoomType.room;
		} else if(RoomType.entry.getValue().equals(name)) {
			this.zone = RoomType.entry;
		} else if(RoomType.living.getValue().equals(name)) {
			this.zone = RoomType.living;
		} else if(RoomType.dining.getValue().equals(name)) {
			this.zone = RoomType.dining;
		} else if(RoomType.kitchen.getValue().equals(name)) {
			this.zone = RoomType.kitchen;
		} else if(RoomType.front.getValue().equals(name)) {
			this.zone = RoomType.front;
		} else if(RoomType.study.getValue().equals(name)) {
			this.zone = RoomType.study;
		} else if(RoomType.bed.getValue().equals(name)) {
			this.zone = RoomType.bed;
		} else if(RoomType.pass.getValue().equals(name)) {
			this.zone = RoomType.pass;
		} else if(RoomType.garden.getValue().equals(name)) {
			this.zone = RoomType.garden;
		} else if(RoomType.ktv.getValue().equals(name)) {
			this.zone = RoomType.ktv;
		} else if(RoomType.gym.getValue().equals(name)) {
			this.zone = RoomType.gym;
		} else if(RoomType.relay.getValue().equals(name)) {
			this.zone = RoomType.relay;
		} else if(RoomType.balcony.getValue().equals(name)) {
			this.zone = RoomType.balcony;
		} else if(RoomType.other.getValue().equals(name)) {
			this.zone = RoomType.other;
		} else {
			this.zone = RoomType.room;
		}
	}
	
	/**
	 * Only the def and userDef values are recognised. Null, blank or any other text gives
	 * PanelStyle.def.
	 */
	public void setKindFromName(String name) {
		if(name == null || "".equals(name.trim())) {
			this.kind = PanelStyle.def;
			return;			
		}
		if(PanelStyle.def.getValue().equals(name)) {
			this.kind = PanelStyle.def;
		} else if(PanelStyle.userDef.getValue().equals(name)) {
			this.kind = PanelStyle.userDef;
		} else {
			this.kind = PanelStyle.def;
		}
	}
	
	/**
	 * Unlike the other two text setters, this one can leave the field null: null or blank gives
	 * null, while unmatched non-blank text gives off.
	 */
	public void setStatusFromName(String name) {
		if(name == null || "".equals(name.trim())) {
			// Because of this branch, callers of getStatus must handle null even though the field
			// starts as off.
			this.status = null;
			return;
		}
		if(SwitchState.on.getValue().equals(name)) {
			this.status = SwitchState.on;
		} else if(SwitchState.off.getValue().equals(name)) {
			this.status = SwitchState.off;
		} else {
			this.status = SwitchState.off;
		}
	}
	
	/**
	 * Returns the type text, which is null if it was never set.
	 */
	@Override
	public String toString() {
		return this.type;
	}

	public PanelStyle getKind() {
		return kind;
	}

	public RoomType getZone() {
		return zone;
	}

	public SwitchState getStatus() {
		return status;
	}

	public void setStatus(SwitchState status) {
		this.status = status;
	}

	public void setZone(RoomType zone) {
		this.zone = zone;
	}

	
	public String getOwnerTag() {
		return ownerTag;
	}

	public void setOwnerTag(String ownerTag) {
		this.ownerTag = ownerTag;
	}
}
