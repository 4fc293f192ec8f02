/*
 * Fixed table of 25 remote keys. Each key ties a numeric code to a label string resource and a
 * view id. Codes run from 0x1 to 0x19 without gaps, and Num0 uses 0xa rather than 0. The lookups
 * scan values() in declaration order and return the first match, or null when nothing matches, so
 * callers must handle null.
 */
package com.sn.vhome.ui.sn;

import com.sn.vhome.R;

public enum RemoteAvKey {
	Num1(0x1, R.string.rc_num1, R.id.rc_num1),
	Num2(0x2, R.string.rc_num2, R.id.rc_num2),
	Num3(0x3, R.string.rc_num3, R.id.rc_num3),
	Num4(0x4, R.string.rc_num4, R.id.rc_num4),
	Num5(0x5, R.string.rc_num5, R.id.rc_num5),
	Num6(0x6, R.string.rc_num6, R.id.rc_num6),
	Num7(0x7, R.string.rc_num7, R.id.rc_num7),
	Num8(0x8, R.string.rc_num8, R.id.rc_num8),
	Num9(0x9, R.string.rc_num9, R.id.rc_num9),
	Num0(0xa, R.string.rc_num0, R.id.rc_num0),
	NumMark(0xb, R.string.rc_num_mark, R.id.rc_num_mark),
	/**
	 * Code 0xc is Switch here but Tv in RemoteFullKey, so codes only have meaning together with
	 * their enum.
	 */
	Switch(0xc, R.string.rc_switch, R.id.rc_switch),
	InputSource(0xd, R.string.rc_input_source, R.id.rc_input_source),
	Mute(0xe, R.string.rc_mute, R.id.rc_mute),
	ChannelAdd(0xf, R.string.rc_channel_add, R.id.rc_channel_add),
	ChannelSub(0x10, R.string.rc_channel_sub, R.id.rc_channel_sub),
	VolumeAdd(0x11, R.string.rc_volume_add, R.id.rc_volume_add),
	VolumeSub(0x12, R.string.rc_volume_sub, R.id.rc_volume_sub),
	Up(0x13, R.string.rc_up, R.id.rc_up),
	Down(0x14, R.string.rc_down, R.id.rc_down),
	Left(0x15, R.string.rc_left, R.id.rc_left),
	Right(0x16, R.string.rc_right, R.id.rc_right),
	Confirm(0x17, R.string.rc_confirm, R.id.rc_confirm),
	Menu(0x18, R.string.rc_menu, R.id.rc_menu),
	Back(0x19, R.string.rc_back, R.id.rc_back);
	/**
	 * Unique within this enum but not across enums: Mute is 0xe here and 0xd in RemoteFullKey.
	 */
	private int code;
	private int stringRes;
	private int idRes;

	/**
	 * Returns 25 for the constants declared here; the count changes with any added constant.
	 */
	public static int count() {
		return RemoteAvKey.values().length;
	}

	private RemoteAvKey(int code, int stringRes, int idRes) {
		this.code = code;
		this.stringRes = stringRes;
		this.idRes = idRes;
	}

	/**
	 * For example, fromCode(0xa) returns Num0, and fromCode(0) returns null because no key uses
	 * code 0.
	 */
	public static RemoteAvKey fromCode(int code) {
		for(RemoteAvKey key : values()) {
			if(key.getCode() == code) {
				return key;
			}
		}
		
		return null;
	}

	/**
	 * Maps a tapped view's id back to its key; a view not in this table gives null.
	 */
	public static RemoteAvKey fromIdRes(int idRes) {
		for(RemoteAvKey key : values()) {
			if(key.getIdRes() == idRes) {
				return key;
			}
		}
		
		return null;
	}
	
	public int getCode() {
		return this.code;
	}

	public int getStringRes() {
		return this.stringRes;
	}
	public int getIdRes() {
		return this.idRes;
	}
}
