package com.sn.vhome.model.ne500;

import android.content.Context;

import com.sn.vhome.R;
import com.sn.vhome.utils.StringUtils;

public enum Ne500Defines$RemoteControlRckey {
	key1("1", R.string.sensor_rc_btn_1), key2("2", R.string.sensor_rc_btn_2), key3(
			"3", R.string.sensor_rc_btn_3);

	private final String key;
	private final int resName;

	private Ne500Defines$RemoteControlRckey(String key, int resName) {
		this.key = key;
		this.resName = resName;
	}

	/**
	 * Uses the user-set name when it is not blank. Otherwise it uses the built-in name for kid 1
	 * to 3, and otherwise the raw kid. Returns null only when item is null.
	 */
	public static String getKeyName(Context context, SubKeyRecord item) {
		String name = null;
		if (item != null) {
			if (!StringUtils.isBlankOrNull(item.getName())) {
				name = item.getName();
			} else {
				Ne500Defines$RemoteControlRckey rckey = Ne500Defines$RemoteControlRckey.getValue(item
						.getKid());
				if (rckey != null) {
					name = context.getString(rckey.getResName());
				} else {
					name = item.getKid();
				}
			}
		}
		return name;
	}

	/**
	 * The compare is null-safe, so a null key returns null instead of throwing.
	 */
	public static Ne500Defines$RemoteControlRckey getValue(String key) {
		Ne500Defines$RemoteControlRckey[] vals = values();
		for (Ne500Defines$RemoteControlRckey val : vals) {
			if (StringUtils.equalsNullSafe(val.getKey(), key)) {
				return val;
			}
		}
		return null;
	}

	public String getKey() {
		return key;
	}

	public int getResName() {
		return resName;
	}
}
