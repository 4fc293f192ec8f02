/*
 * Base for runnable tasks. It holds a tag computed from the task's runtime class, which
 * TaskManager compares to spot duplicates, and a queued flag that TaskManager consults.
 */
package com.sn.vhome.task;

import com.sn.vhome.utils.TextHelper;

/**
 * 异步任务基类
 * 
 * 
 */
public abstract class BaseTask implements Runnable {
	protected boolean enabled = true;

	protected String tag = TextHelper.sha1Key(getClass());

	private boolean queued = false;
	
	private TaskCallback callback = null;
	
	protected String getTag() {
		return this.tag;
	}

	public void setQueued(boolean queued) {
		this.queued = queued;
	}

	public boolean isQueued() {
		return queued;
	}
}
