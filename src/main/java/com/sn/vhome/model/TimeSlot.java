package com.sn.vhome.model;

/**
 * Keeps time and label in step: the full-day range appears as the ALL_DAY or FORBID label
 * depending on the mode.
 */
public class TimeSlot {

	// 0：禁止使用 1：允许使用
	private int mode = 1;

	private int index;

	private String label;

	private String time;

	public TimeSlot() {
		super();
	}

	/**
	 * 
	 * @param mode
	 *            0：禁止使用 1：允许使用
	 * @param time
	 *            {@link String} such as "00:00-23:59"
	 */
	public TimeSlot(int index, String time, int mode) {
		super();
		this.index = index;
		this.mode = mode;
		setTime(time);
	}

	/**
	 * @return the mode
	 * @default 1: allowed
	 */
	public int getMode() {
		return mode;
	}

	/**
	 * @param time
	 *            the time to set
	 */
	public void setTime(String time) {
		this.time = time;
		// The label depends on the mode at the time of the call, so calling setMode afterwards
		// does not update it. Set the mode before the time.
		if ("00:00-23:59".equals(time) && mode == 1) {
			this.label = TimePlan.ALL_DAY;
		} else if ("00:00-23:59".equals(time) && mode == 0) {
			this.label = TimePlan.FORBID;
		} else {
			this.label = time;
		}
	}

	/**
	 * @param mode
	 *            the mode to set
	 */
	public void setMode(int mode) {
		// Does not refresh the label.
		this.mode = mode;
	}

	/**
	 * @return the index of the time slot
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * @param label
	 *            the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
		// Reverses setTime: either special label maps back to the full-day range, and any other
		// label is taken as the time text itself.
		if (TimePlan.ALL_DAY.equals(label) || TimePlan.FORBID.equals(label)) {
			this.time = "00:00-23:59";
		} else {
			this.time = label;
		}
	}

	/**
	 * @param index
	 *            the index to set
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * @return the time
	 */
	public String getTime() {
		return time;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}
}
