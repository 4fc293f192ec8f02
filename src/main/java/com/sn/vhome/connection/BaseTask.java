/*
 * Base type for the work units that TaskManager queues and runs one at a time. Each task carries a
 * tag that marks duplicates, a priority group that sets the pick order, and an expiry time that is
 * checked only for intelligent tasks. Two flags decide whether a newer duplicate may replace it
 * and whether clearTasks may drop it.
 */
package com.sn.vhome.connection;

import com.sn.vhome.utils.TextHelper;

public abstract class BaseTask implements Runnable {
    protected String tag = TextHelper.sha1Key(this.getClass());
    private TaskGroup priority = TaskGroup.common;
    // default 20 seconds
    private long expireTime = System.currentTimeMillis() + 20 * 1000;
    private boolean replaceable = false;
    private boolean clearable = true;
    private TaskCancelCallback cancelCallback = null;
	
	public BaseTask() {}

    /**
     * intelligent tasks are dropped from the queue once this time has passed
     */
    public long getExpireTime() {
        return expireTime;
    }

    /**
     * Counts from now, not from the old expiry: postponeExpiry(5000) called at t=30000 gives
     * 35000.
     */
    public void postponeExpiry(long postponeTime) {
        this.expireTime = System.currentTimeMillis() + postponeTime;
    }

    public TaskGroup getPriority() {
        return priority;
    }

    public void setPriority(TaskGroup priority) {
        this.priority = priority;
    }

    public abstract String getTag();

    public boolean isReplaceable() {
        return replaceable;
    }

    public void setReplaceable(boolean replaceable) {
        this.replaceable = replaceable;
    }

    /**
     * Runs the callback only when one is set and does nothing otherwise; subclasses add their own
     * notifications after this.
     */
    public void cancel() {
        if(cancelCallback != null) {
            cancelCallback.onCancel();
        }
    }

    public boolean isClearable() {
        return clearable;
    }

    public void setClearable(boolean clearable) {
        this.clearable = clearable;
    }
}
