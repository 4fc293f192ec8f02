package com.sn.vhome.model.ne500;

import com.sn.vhome.R;
import com.sn.vhome.utils.StringUtils;

public enum Ne500Defines$InternalModeId {
	noneBody("S99996", R.string.event_source_noone_at_home, R.drawable.strategy_mode_bg_offhome),// 外出
	haveBody("S99997", R.string.event_source_someone_at_home, R.drawable.strategy_mode_bg_athome),// 在家
	sleep("S99998", R.string.event_source_sleep, R.drawable.strategy_mode_bg_sleep);// 睡眠

	private String id;
	private int name;

	private int bg;

	private Ne500Defines$InternalModeId(String id, int name, int bg) {
		this.id = id;
		this.name = name;
		this.bg = bg;
	}

	/**
	 * Looks up a mode by its wire id such as "S99997"; an unknown id gives null rather than a
	 * default, so callers must check.
	 */
	public static Ne500Defines$InternalModeId getValue(String val) {
		Ne500Defines$InternalModeId[] items = values();
		for (Ne500Defines$InternalModeId item : items) {
			if (StringUtils.equalsNullSafe(val, item.getId())) {
				return item;
			}
		}
		return null;
	}
	
	/**
	 * True only when the id matches one of the three built-in mode ids.
	 */
	public static boolean isValue(String val)
	{
		return getValue(val) != null;
	}
	
	public int getBg() {
		return bg;
	}

	public String getId() {
		return id;
	}

	public int getName() {
		return name;
	}
}
