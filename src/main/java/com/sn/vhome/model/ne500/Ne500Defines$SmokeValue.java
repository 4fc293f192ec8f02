package com.sn.vhome.model.ne500;

import com.sn.vhome.R;

public enum Ne500Defines$SmokeValue {
	normal(0, "0", R.string.subdev_smoke_value_0), trigger(1, "1",
			R.string.subdev_smoke_value_1);

	private final int idx;
	private final String value;
	private final int nameRes;

	private Ne500Defines$SmokeValue(int idx, String value, int nameRes) {
		this.idx = idx;
		this.value = value;
		this.nameRes = nameRes;
	}

	/**
	 * Only "0" or "1" are recognised; anything else gives null.
	 */
	public static Ne500Defines$SmokeValue getSmokeValue(String value) {
		if (normal.getValue().equals(value)) {
			return normal;
		} else if (trigger.getValue().equals(value)) {
			return trigger;
		}
		return null;
	}
	
	public int getIdx() {
		return idx;
	}

	public int getNameRes() {
		return nameRes;
	}

	public String getValue() {
		return value;
	}
}
