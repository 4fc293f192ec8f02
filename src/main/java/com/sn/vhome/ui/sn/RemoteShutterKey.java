/*
 * Single-key table for a shutter remote. Its one key has code 0x1, so the lookups return Shutter
 * or null.
 */
package com.sn.vhome.ui.sn;

import com.sn.vhome.R;

public enum RemoteShutterKey {
	/**
	 * Code 0x1 is Num1 in RemoteAvKey and Switch in RemoteBasicKey, so the code is meaningful only
	 * within this enum.
	 */
	Shutter(0x1,R.string.rc_shutter,R.id.rc_shutter);
	private int code;
	private int stringRes;
	private int idRes;
	
	/**
	 * Returns 1, the single constant declared here.
	 */
	public static int count() {
		return RemoteShutterKey.values().length;
	}
	
	private RemoteShutterKey(int code, int stringRes, int idRes) {
		this.code = code;
		this.stringRes = stringRes;
		this.idRes = idRes;
	}

	/**
	 * Only 0x1 matches; any other code returns null.
	 */
	public static RemoteShutterKey fromCode(int code) {
		for(RemoteShutterKey key : values()) {
			if(key.getCode() == code) {
				return key;
			}
		}
		
		return null;
	}

	public static RemoteShutterKey fromIdRes(int idRes) {
		for(RemoteShutterKey key : values()) {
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
