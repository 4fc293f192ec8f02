package com.sn.vhome.model.ne500;

import com.sn.vhome.utils.StringUtils;

public enum Ne500Defines$ResType {
	zigbee("0"), ne433("1"), ipc("2"), rc("3"), strategy("4");

	private final String key;

	private Ne500Defines$ResType(String key) {
		this.key = key;
	}

	/**
	 * An unknown key or a null key falls back to zigbee, never null.
	 */
	public static Ne500Defines$ResType getValue(String key) {
		Ne500Defines$ResType[] arr = values();
		for (Ne500Defines$ResType item : arr) {
			if (StringUtils.equalsNullSafe(key, item.getKey())) {
				return item;
			}
		}
		return zigbee;
	}

	public String getKey() {
		return key;
	}
}
