/*
 * Holds a trip log record: an id, a timestamp and two separately stored trip kinds, type and
 * tripType, each of which can be set from a TripType or from its code string. describe builds a
 * localized sentence from tripType and a countdown-formatted timestamp; type plays no part in it.
 */
package com.sn.vhome.model;

import android.content.Context;

import com.sn.vhome.R;
import com.sn.vhome.utils.DateTimeUtil;

public class TripLog {

	/**
	 * Defaults to Unknow, while tripType stays null until one of its setters runs.
	 */
	private TripType type = TripType.Unknow;

	private long timestamp;

	private TripType tripType;

	private long id;

	public long getId() {
		return id;
	}

	/**
	 * Each known tripType picks a string resource whose single placeholder is filled with the time
	 * formatted by DateTimeUtil.formatCountdown. Unknow returns fixed welcome text and ignores the
	 * time.
	 */
	public String describe(Context context) {
		String describe = null;
		String timeStr = DateTimeUtil.formatCountdown(context, timestamp);
		switch (tripType) {
		case Home:
			describe = String.format(context.getString(R.string.trip_home_des), timeStr);
			break;
		case Work:
			describe = String.format(context.getString(R.string.trip_work_des), timeStr);
			break;
		case HomeOut:
			describe = String.format(context.getString(R.string.trip_home_out_des), timeStr);
			break;
		case WorkOut:
			describe = String.format(context.getString(R.string.trip_work_out_des), timeStr);
			break;
		case Unknow:
			describe = "欢迎您使用出行日志";
			break;
		}
		return describe;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(TripType type) {
		this.type = type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		// Codes "1" to "4" map to Home, HomeOut, Work and WorkOut. Null, "5" and any other string
		// become Unknow, so this setter never leaves the field null.
		if (type == null) {
			this.type = TripType.Unknow;
			return;
		}
		if (TripType.Home.getCode().equals(type)) {
			this.type = TripType.Home;
		} else if (TripType.HomeOut.getCode().equals(type)) {
			this.type = TripType.HomeOut;
		} else if (TripType.Work.getCode().equals(type)) {
			this.type = TripType.Work;
		} else if (TripType.WorkOut.getCode().equals(type)) {
			this.type = TripType.WorkOut;
		} else {
			this.type = TripType.Unknow;
		}
	}

	/**
	 * @return the type
	 */
	public TripType getType() {
		return type;
	}

	/**
	 * @param timestamp
	 *            the timestamp to set
	 */
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * @param tripType
	 *            the tripType to set
	 */
	public void setTripType(TripType tripType) {
		this.tripType = tripType;
	}

	/**
	 * @param tripType
	 *            the tripType to set
	 */
	public void setTripType(String tripType) {
		// Uses the same code mapping as setType(String), but sets the field that describe reads.
		if (tripType == null) {
			this.tripType = TripType.Unknow;
			return;
		}
		if (TripType.Home.getCode().equals(tripType)) {
			this.tripType = TripType.Home;
		} else if (TripType.HomeOut.getCode().equals(tripType)) {
			this.tripType = TripType.HomeOut;
		} else if (TripType.Work.getCode().equals(tripType)) {
			this.tripType = TripType.Work;
		} else if (TripType.WorkOut.getCode().equals(tripType)) {
			this.tripType = TripType.WorkOut;
		} else {
			this.tripType = TripType.Unknow;
		}
	}

	/**
	 * @return the tripType
	 */
	public TripType getTripType() {
		return tripType;
	}

	/**
	 * @return the timestamp
	 */
	public long getTimestamp() {
		return timestamp;
	}

}
