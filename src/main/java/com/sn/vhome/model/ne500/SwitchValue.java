package com.sn.vhome.model.ne500;

import android.content.Context;

import com.sn.vhome.R;

/**
 * idx equals the numeric form of value for each entry.
 */
public enum SwitchValue {

	close	(0,"0", R.string.subdev_switch_value_0),
	open	(1,"1", R.string.subdev_switch_value_1),
	reverse	(2,"2", R.string.subdev_switch_value_2),
	;
	private final int idx;
	private final String value;
	private final int nameRes;
	private SwitchValue(int idx, String value, int nameRes) {
		this.idx = idx;
		this.value = value;
		this.nameRes = nameRes;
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
	/**
	 * Returns null for any other value, including null.
	 */
	public static SwitchValue getSwitchValue(String value){
		if(close.getValue().equals(value))
			return close;
		else if(open.getValue().equals(value))
			return open;
		else if(reverse.getValue().equals(value))
			return reverse;
		return null;
	}
	/**
	 * Falls back to the raw value when it is not "0", "1" or "2", so the result can be null if
	 * value is null.
	 */
	public static String getSwitchDesc(Context context, String value){
		SwitchValue switchValue = getSwitchValue(value);
		if(switchValue != null)
			return context.getString(switchValue.getNameRes());
		return value;
	}
	/**
	 * "2" (reverse) does not count as open.
	 */
	public static boolean isOpen(String value){
		return open.getValue().equals(value);
	}

}
