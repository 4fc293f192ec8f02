/*
 * Table of 25 remote keys with codes from 0x1 to 0x19. It matches RemoteAvKey except at codes 0xc
 * to 0xe, which here are Tv, Mute and Stb instead of Switch, InputSource and Mute. Both lookups
 * scan in declaration order and return null on no match, so a code must be decoded with the enum
 * it belongs to.
 */
package com.sn.vhome.ui.sn;

import com.sn.vhome.R;

public enum RemoteFullKey {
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
	 * Tv and Stb have their own view ids, so fromIdRes finds them only in this table and not in
	 * RemoteAvKey.
	 */
	Tv(0xc, R.string.rc_tv, R.id.rc_tv),
	/**
	 * Mute is 0xd here, but 0xd means InputSource in RemoteAvKey.
	 */
	Mute(0xd, R.string.rc_mute, R.id.rc_mute),
	Stb(0xe, R.string.rc_stb, R.id.rc_stb),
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
	private int code;
	private int stringRes;
	private int idRes;

	/**
	 * Returns 25 for the constants declared here.
	 */
	public static int count() {
		return RemoteFullKey.values().length;
	}

	private RemoteFullKey(int code, int stringRes, int idRes) {
		this.code = code;
		this.stringRes = stringRes;
		this.idRes = idRes;
	}

	/**
	 * For example, fromCode(0xe) returns Stb here; the same code gives Mute in RemoteAvKey.
	 */
	public static RemoteFullKey fromCode(int code) {
		for(RemoteFullKey key : values()) {
			if(key.getCode() == code) {
				return key;
			}
		}
		
		return null;
	}
	
	/**
	 * A view id with no entry in this table, such as one used only by RemoteAvKey, gives null.
	 */
	public static RemoteFullKey fromIdRes(int idRes) {
		for(RemoteFullKey key : values()) {
			if(key.getIdRes() == idRes) {
				return key;
			}
		}
		
		return null;
	}
	
	public int getIdRes() {
		return this.idRes;
	}
	
	public int getCode() {
		return this.code;
	}

	public int getStringRes() {
		return stringRes;
	}

}
