package com.sn.vhome.model.ne500;

import android.content.Context;

import com.sn.vhome.R;

public enum TriggerValue {

	normal(0,"0", R.string.subdev_trigger_value_0),
	trigger(1,"1", R.string.subdev_trigger_value_1),
	;
	private final int idx;
	private final String value;
	private final int nameRes;
	private TriggerValue(int idx, String value, int nameRes) {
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
	 * Returns null for values other than "0" and "1".
	 */
	public static TriggerValue getValue(String value){
		if(trigger.getValue().equals(value))
			return trigger;
		else if(normal.getValue().equals(value))
			return normal;
		return null;
	}
	/**
	 * Unknown values are returned as they came in, not as a label.
	 */
	public static String getDesc(Context context, String value){
		TriggerValue t = getValue(value);
		if(t != null)
			return context.getString(t.getNameRes());
		return value;
	}

}
