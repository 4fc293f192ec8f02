/*
 * Lists the trip kinds, each with the code string that TripLog's string setters match, a title
 * string resource and an icon drawable. Home, Work and Unknow share the back icon, and the two out
 * kinds share the off icon.
 */
package com.sn.vhome.model;

import com.sn.vhome.R;

public enum TripType {

	Home("1", R.string.trip_title_home, R.drawable.travel_log_back),

	HomeOut("2", R.string.trip_title_home_out, R.drawable.travel_log_off),

	Work("3", R.string.trip_title_work, R.drawable.travel_log_back),

	WorkOut("4", R.string.trip_title_work_out, R.drawable.travel_log_off),

	Unknow("5", R.string.unknown, R.drawable.travel_log_back);

	private final String code;

	private final int titleRes;

	private final int iconRes;

	private TripType(String code, int titleRes, int iconRes) {
		this.code = code;
		this.titleRes = titleRes;
		this.iconRes = iconRes;
	}

	/**
	 * @return the iconRes
	 */
	public int getIconRes() {
		return iconRes;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @return the titleRes
	 */
	public int getTitleRes() {
		return titleRes;
	}

}
