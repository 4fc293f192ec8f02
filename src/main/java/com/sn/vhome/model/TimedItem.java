package com.sn.vhome.model;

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
}
