package com.sn.vhome.model.ne500;

import com.sn.vhome.R;

/**
 * Key "0" means the timing runs once. Keys "1" to "7" stand for Monday through Sunday.
 */
public enum Ne500Defines$RuleTimingRepeat {
	Once("0", R.string.once),
	Mon("1", R.string.week_mon),
	Tue("2", R.string.week_tue),
	Wed("3", R.string.week_wed),
	Thu("4", R.string.week_thu),
	Fri("5", R.string.week_fri),
	Sat("6", R.string.week_sat),
	Sun("7", R.string.week_sun);
	
	private String key;
	private int resName;
	
	private Ne500Defines$RuleTimingRepeat(String key, int resName) {
		this.key = key;
		this.resName = resName;
	}
	
	/**
	 * Returns null when the key is outside "0" to "7".
	 */
	public static Ne500Defines$RuleTimingRepeat getRuleTimingRepeat(String key) {
		if (Once.getKey().equals(key)) {
			return Once;
		} else if (Mon.getKey().equals(key)) {
			return Mon;
		} else if (Tue.getKey().equals(key)) {
			return Tue;
		} else if (Wed.getKey().equals(key)) {
			return Wed;
		} else if (Thu.getKey().equals(key)) {
			return Thu;
		} else if (Fri.getKey().equals(key)) {
			return Fri;
		} else if (Sat.getKey().equals(key)) {
			return Sat;
		} else if (Sun.getKey().equals(key)) {
			return Sun;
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
