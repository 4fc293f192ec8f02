/*
 * Keeps an expiry time per task tag, guarded by the map's own lock. A tag that was never recorded
 * counts as expired, so callers treat "no record" and "past expiry" alike. clear empties only the
 * expiry map, and TaskManager calls it from clearTasks and onComplete.
 */
package com.sn.vhome.connection;

import com.sn.vhome.utils.LogUtils;

import java.util.HashMap;

public class TaskHistory {

	final TaskManager manager;
	private HashMap<String, Long> expiryTimes;
	private HashMap<String, Object> attributes;	
	
	public TaskHistory(TaskManager manager) {
		this.manager = manager;
		expiryTimes  = new HashMap<String, Long>();
		attributes   = new HashMap<String, Object>();
	}
	
	public void clear() {
		synchronized (expiryTimes) {
			if(expiryTimes != null) {
                LogUtils.warn(TaskManager.TAG, "#Task history# clear all history task.");
				expiryTimes.clear();
			}
		}
	}

	/**
	 * 
	 * 记录任务过期时间
	 * @param tag 任务唯一标志，不能为空
	 * @param expTime 过期时间
	 */
	public void recordExpiry(String tag, long expTime) {
		synchronized (expiryTimes) {
			// Null, empty and whitespace-only tags are ignored without notice.
			if(tag != null && tag.trim().length() > 0) {
				expiryTimes.put(tag, expTime);
                LogUtils.warn(TaskManager.TAG, "#Task history# put tag = " + tag + "  expTime = " + expTime);
			}
		}
	}

	/**
	 * 判断任务否过期
	 * @param tag 任务唯一标志，不能为空
	 * @return 任务过期返回true，否则返回false。任务tag不存在时，返回true.
	 */
	public boolean isExpired(String tag) {
		synchronized (expiryTimes) {
			Long expiry = expiryTimes.get(tag);
			// Equal to now counts as expired: an expiry of 1000 is already expired at 1000.
			return expiry == null ? true : (expiry <= System.currentTimeMillis());
		}
	}
}
