package com.sn.vhome.model.ne500;

import com.sn.vhome.R;
import com.sn.vhome.utils.StringUtils;

/**
 * Built-in strategy ids, separate from the S9999x mode ids, though they share the same name
 * strings.
 */
public enum Ne500Defines$InternalStrategyId {
	noneBody("S00001", R.string.event_source_noone_at_home),// 外出
	haveBody("S00002", R.string.event_source_someone_at_home), // 在家
	sleep("S00003", R.string.event_source_sleep); // 睡眠

	private String id;
	private int name;
	private Ne500Defines$InternalStrategyId(String id, int name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * Matches the id through a null-safe compare; an unknown id gives null.
	 */
	public static Ne500Defines$InternalStrategyId getValue(String val) {
		Ne500Defines$InternalStrategyId[] items = values();
		for (Ne500Defines$InternalStrategyId item : items) {
			if (StringUtils.equalsNullSafe(val, item.getId())) {
				return item;
			}
		}
		return null;
	}
	
	public static boolean isValue(String val)
	{
		return getValue(val) != null;
	}

	public String getId() {
		return id;
	}

	public int getName() {
		return name;
	}
}
