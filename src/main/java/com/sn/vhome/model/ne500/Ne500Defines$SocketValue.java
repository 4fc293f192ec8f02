package com.sn.vhome.model.ne500;

import android.content.Context;

import com.sn.vhome.R;
import com.sn.vhome.utils.StringUtils;

public enum Ne500Defines$SocketValue {
	close(0, "0", R.string.subdev_soket_value_0), open(1, "1",
			R.string.subdev_soket_value_1), reverse(2, "2",
			R.string.subdev_soket_value_2);

	private final int idx;
	private final String value;
	private final int nameRes;

	private Ne500Defines$SocketValue(int idx, String value, int nameRes) {
		this.idx = idx;
		this.value = value;
		this.nameRes = nameRes;
	}

	/**
	 * Falls back from the user-set name to the built-in socket name for kid 10 or 11, then to the
	 * raw kid. Returns null only when item is null.
	 */
	public static String getSocketName(Context context, SubKeyRecord item) {
		String name = null;
		if (item != null) {
			if (!StringUtils.isBlankOrNull(item.getName())) {
				name = item.getName();
			} else {
				Ne500Defines$SocketId reg = Ne500Defines$SocketId.getSocketId(item.getKid());
				if (reg != null) {
					name = context.getString(reg.getNameRes());
				} else {
					name = item.getKid();
				}
			}
		}
		return name;
	}

	/**
	 * An unknown value is returned unchanged instead of a localized label.
	 */
	public static String getSocketValDesc(Context context, String value) {
		Ne500Defines$SocketValue item = getSocketValue(value);
		if (item != null) {
			return context.getString(item.getNameRes());
		} else {
			return value;
		}
	}

	public static Ne500Defines$SocketValue getSocketValue(String value) {
		if (close.getValue().equals(value)) {
			return close;
		} else if (open.getValue().equals(value)) {
			return open;
		} else if (reverse.getValue().equals(value)) {
			return reverse;
		}
		return null;
	}

	/**
	 * True only for exactly "1". Null and "2" (reverse) both give false.
	 */
	public static boolean isOpen(String value) {
		return open.getValue().equals(value);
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
