/*
 * Table of 10 keys for a simple remote. Each key pairs a code from 0x1 to 0xa with a label and a
 * view id. Lookup by code or id is a linear scan that returns null on no match.
 */
package com.sn.vhome.ui.sn;

import com.sn.vhome.R;

public enum RemoteBasicKey {
	/**
	 * These share view ids with the larger key tables but use different codes, for example
	 * VolumeAdd is 0x3 here and 0x11 in RemoteAvKey.
	 */
	Switch(0x1, R.string.rc_switch, R.id.rc_switch),
	Menu(0x2, R.string.rc_menu, R.id.rc_menu),
	VolumeAdd(0x3, R.string.rc_volume_add, R.id.rc_volume_add),
	VolumeSub(0x4, R.string.rc_volume_sub, R.id.rc_volume_sub),
	Back(0x5, R.string.rc_back, R.id.rc_back),
	Up(0x6, R.string.rc_up, R.id.rc_up),
	Down(0x7, R.string.rc_down, R.id.rc_down),
	Left(0x8, R.string.rc_left, R.id.rc_left),
	Right(0x9, R.string.rc_right, R.id.rc_right),
	Confirm(0xa, R.string.rc_confirm, R.id.rc_confirm);
	private int code;
	private int stringRes;
	private int idRes;

	/**
	 * Returns 10 for the constants declared here.
	 */
	public static int count() {
		return values().length;
	}

	private RemoteBasicKey(int code, int stringRes, int idRes) {
		this.code = code;
		this.stringRes = stringRes;
		this.idRes = idRes;
	}

	/**
	 * For example, fromCode(0x3) returns VolumeAdd, and fromCode(0xb) returns null because the
	 * codes end at 0xa.
	 */
	public static RemoteBasicKey fromCode(int code) {
		for(RemoteBasicKey key : values()) {
			if(key.getCode() == code) {
				return key;
			}
		}
		
		return null;
	}
	
	public static RemoteBasicKey fromIdRes(int idRes) {
		for(RemoteBasicKey key : values()) {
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
