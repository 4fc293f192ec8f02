package com.sn.vhome.model;

import com.sn.vhome.R;
import com.sn.vhome.constants.BinaryFlag;
import com.sn.vhome.constants.DeviceControlType;
import com.sn.vhome.constants.TimeMode;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.utils.DateTimeUtil;

/**
 * A Schedule with a description, creation and update times, and a last-sync time.
 */
public class TimedItem extends Schedule {
	private String description;
	private long createdAt;
	private long updatedAt;
	/**
	 * A value of -1 means the item has never been synced.
	 */
	private long lastSyncTime = -1;
	
	private String name2;
	
	/**
	 * @return 上次同步时间
	 */
	public long getLastSyncTime() {
		return lastSyncTime;
	}
	/**
	 * 上次同步时间
	 * @param lastSyncTime
	 */
	public void setLastSyncTime(long lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}
	
	public void setName2(String name2) {
		this.name2 = name2;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param createdAt the createdAt to set
	 */
	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the createdAt
	 */
	public long getCreatedAt() {
		return createdAt;
	}
	/**
	 * @param updatedAt the updatedAt to set
	 */
	public void setUpdatedAt(long updatedAt) {
		this.updatedAt = updatedAt;
	}
	/**
	 * @return the updatedAt
	 */
	public long getUpdatedAt() {
		return updatedAt;
	}

	/**
	 * The task an outlet runs, as the device tells it with its clock (now, s) and the time the task
	 * started there (start, s; below 0 when none runs): created at the start, updated at the time run
	 * since (s, as the timer page counts its entries from the start), and its next action: the time
	 * left until it (ms) and what it does. A timer task's entries follow one another from the start; a
	 * day task's come at their time of day.
	 */
	public static TimedItem running(Schedule task, long now, long start) {
		if (task == null || start < 0) {
			return null;
		}
		TimedItem item = new TimedItem();
		item.copyFrom(task);
		item.setCreatedAt(start);
		item.setUpdatedAt(now - start);
		long run = (now - start) * 1000;
		long day = 24 * 60 * 60 * 1000L;
		long at = 0;
		ScheduleEntry next = null;
		for (ScheduleEntry entry : task.getEntries()) {
			long left;
			if (TimeMode.HHMMObj.getValue().equals(task.getType())) {
				left = entry.time - DateTimeUtil.getTimeOfDayMillis(now * 1000);
				left = left <= 0 ? left + day : left;
			} else {
				at += entry.time;
				left = at - run;
			}
			if (left > 0 && (next == null || left < item.getLastSyncTime())) {
				next = entry;
				item.setLastSyncTime(left);
			}
		}
		if (next != null) {
			item.setDescription(VhomeApplication.getInstance().getString(BinaryFlag.TRUE.getValue().equals(
					next.params.get(DeviceControlType.slo.getValue())) ? R.string.ns_action_turn_on : R.string.ns_action_turn_off));
		}
		return item;
	}
}
