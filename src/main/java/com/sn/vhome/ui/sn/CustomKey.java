/*
 * Key table for user-defined remotes: two custom keys plus a direction pad and confirm, with codes
 * 1 to 7. Lookups by code or view id return null when nothing matches.
 */
package com.sn.vhome.ui.sn;

import com.sn.vhome.R;

/**
 * 自定义遥控器
 */
public enum CustomKey {

	Custom1(1, R.string.rc_custom1, R.id.rc_custom1),
	/**
	 * RcKeyUtils.isCustomKey treats only codes 1 and 2, these two constants, as custom keys for
	 * the Custom remote type.
	 */
	Custom2(2, R.string.rc_custom2, R.id.rc_custom2),

    Up(3, R.string.rc_up, R.id.rc_up),
    Down(4, R.string.rc_down, R.id.rc_down),
    Left(5, R.string.rc_left, R.id.rc_left),
    Right(6, R.string.rc_right, R.id.rc_right),
    Confirm(7, R.string.rc_confirm, R.id.rc_confirm);

    private int code;
    private int nameRes;
	private int viewId;

	private CustomKey(int value, int nameRes, int viewId) {
		this.code = value;
		this.nameRes = nameRes;
		this.viewId = viewId;
	}
	
	/**
	 * get the count of {@link CustomKey}
	 */
	public static int count() {
		return values().length;
	}

	public static CustomKey fromCode(int code) {
		for (CustomKey item : CustomKey.values()) {
			if (item.getCode() == code)
				return item;
		}
		return null;
	}
	
	public static CustomKey fromViewId(int id) {
		for (CustomKey item : CustomKey.values()) {
			if (item.getViewId() == id)
				return item;
		}
		return null;
	}

	public int getViewId() {
		return viewId;
	}

	public int getCode() {
		return code;
	}

	public int getNameRes() {
		return nameRes;
	}
}
