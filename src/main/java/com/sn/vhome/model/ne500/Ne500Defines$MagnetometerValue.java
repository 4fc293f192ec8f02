package com.sn.vhome.model.ne500;

import com.sn.vhome.R;

public enum Ne500Defines$MagnetometerValue {
	close(0, "0", R.string.subdev_magnetometer_value_0), open(1, "1",
			R.string.subdev_magnetometer_value_1);

	private final int idx;
	private final String value;
	private final int nameRes;

	private Ne500Defines$MagnetometerValue(int idx, String value, int nameRes) {
		this.idx = idx;
		this.value = value;
		this.nameRes = nameRes;
	}

	/**
	 * Only "0" or "1" give a value; any other input, including null, gives null.
	 */
	public static Ne500Defines$MagnetometerValue getMagnetometerValue(String value) {
		if (close.getValue().equals(value)) {
			return close;
		} else if (open.getValue().equals(value)) {
			return open;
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
