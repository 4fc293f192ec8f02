/*
 * Singleton queue that runs BaseTask instances one at a time on a single-thread executor. addTask
 * drops or replaces duplicates by tag, refuses non-vip tasks while XmppManager is disconnected,
 * and calls runNextTask when idle. runNextTask prunes expired intelligent tasks, picks a task in
 * the group order vip, mutual, common, intelligent, removes it and submits it. running is set when
 * a task is handed over and is cleared only when runNextTask finds nothing to run.
 */
package com.sn.vhome.connection;

import android.content.Context;

import com.sn.vhome.model.chat.ActionCallback;
import com.sn.vhome.service.callback.MessageDispatcher;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class TaskManager implements ActionCallback {
	static final String TAG = TaskManager.class.getCanonicalName();
	private static TaskManager instance = null;
	private Context context;
	private ExecutorService executor;
	private ArrayList<BaseTask> tasks = null;
	private TaskHistory history;
	
	private boolean running = false;
	
	private TaskManager(Context context) {
		this.context = context;

		// Registering with MessageDispatcher lets onComplete clear the queue and shut the executor
		// down.
		MessageDispatcher.getInstance().register(this);

		executor = Executors.newSingleThreadExecutor();
		tasks = new ArrayList<BaseTask>();
		history = new TaskHistory(this);
	}
	
	/**
	 * Returns null for a null context; the context given on the first successful call is kept for
	 * every later call.
	 */
	public static TaskManager getInstance(Context context) {
		if(context == null) {
			return null;
		}
		if(instance == null) {
			instance = new TaskManager(context);
		}
		return instance;
	}

	/**
	 * Returns null rather than submitting once the executor is shut down or terminated, or when
	 * the task is null.
	 */
	private Future<?> submitTask(Runnable task) {
		if(executor.isTerminated() || executor.isShutdown() || task == null) {
			return null;
		} else {
			return executor.submit(task);
		}
	}

	/**
	 * Returns true when any queued task has the same tag. Only the first match is examined, and it
	 * is removed only if that queued task is itself replaceable.
	 */
	private boolean removeDuplicate(BaseTask task) {
		boolean dup = false;
        if(task != null) {
            Iterator<BaseTask> it = tasks.iterator();
            while (it.hasNext()) {
                BaseTask temp = it.next();
                if (task.getTag().equals(temp.getTag())) {
                    dup = true;
                    if (temp.isReplaceable()) {
                        LogUtils.debug(TAG, "#Task# remove repetitive task: " + temp.getClass().getCanonicalName());
                        it.remove();
                        dup = true;
                    }
                    break;
                }
            }
        }
		
		return dup;
	}

	/**
	 * The first vip task is returned at once; otherwise the first task of each other group is
	 * remembered and the best group wins, so order within a group is first in, first out. For
	 * example, [common A, mutual B, intelligent C] picks B.
	 */
	private BaseTask pickNextTask() {
		BaseTask task  = null;
		BaseTask mTask = null;
		BaseTask cTask = null;
		BaseTask iTask = null;

		Iterator<BaseTask> it = tasks.iterator();
		while (it.hasNext()) {
			BaseTask temp = it.next();
			if (temp.getPriority().equals(TaskGroup.vip)) {
				task = temp;
				break;
			} else if(mTask == null && temp.getPriority().equals(TaskGroup.mutual)) {
                mTask = temp;
			} else if(cTask == null && temp.getPriority().equals(TaskGroup.common)) {
				cTask = temp;
			} else if(iTask == null && temp.getPriority().equals(TaskGroup.intelligent)) {
				iTask = temp;
			}
		}		
		if (task == null) {
            if (mTask != null) {
                task = mTask;
			} else if(cTask != null) {
                task = cTask;
			} else {
				task = iTask;
			}
		}	
		return task;
	}
	
	/**
	 * Skips pruning when exactly one task is queued. Expired intelligent tasks are cancelled and
	 * removed. If that empties the list, the first expired task is put back, so something is still
	 * left to pick.
	 */
	private void removeExpiredTasks() {
		if (tasks.size() == 1) {
			return;
		}
        BaseTask keep = null;
		long now = System.currentTimeMillis();
		Iterator<BaseTask> it = tasks.iterator();
		while (it.hasNext()) {
			BaseTask temp = it.next();
			if (temp.getPriority().equals(TaskGroup.intelligent)) {
				if (temp.getExpireTime() < now) {
                    if(keep == null) {
                        keep = temp;
                    }
                    temp.cancel();
					SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss");
					LogUtils.debug(TAG, "#Task# remove expired task : " + temp.getClass().getCanonicalName()
                            + "  exp time: " + format.format(new Date(temp.getExpireTime())));
					it.remove();
				}
			}
		}
		
		if(tasks != null && tasks.isEmpty() && keep != null) {
			tasks.add(keep);
		}
	}

	/**
	 * Returns 3 for a null task or list, 1 when a task with the same tag was already queued, 2
	 * when a non-vip task is refused because the connection is down, and 0 when the task is newly
	 * queued.
	 */
	public int addTask(BaseTask task) {
        int r = 0;
		if (task == null) {
			LogUtils.debug(TAG, "#Task# try to add an empty task");
			return 3;
		}
		if (tasks == null) {
			LogUtils.debug(TAG, "#Task# taskList empty return");
			return 3;
		}

		LogUtils.debug(TAG, "#Task# priority = " + task.getPriority() + "  tag: " + task.getTag());
		LogUtils.debug(TAG, "#Task# class :" + task.getClass().getCanonicalName());

		synchronized (this.tasks) {
			
			if (removeDuplicate(task)) {
				// A replaceable newcomer is queued in addition. A non-replaceable one is dropped,
				// but the queue is still started if idle.
				if(task.isReplaceable()) {
					this.tasks.add(task);
					if (!running) {
						runNextTask();
					}
                    r = 1;
                    LogUtils.debug(TAG, "#Task# taskList size : " + tasks.size());
                    LogUtils.debug(TAG, "#Task# end addTask");
				} else {
					LogUtils.debug(TAG, "#Task# the task is exist, end addTask.");
					LogUtils.debug(TAG, "#Task# exist task size: " + tasks.size());
                    for (BaseTask item : tasks) {
                        LogUtils.debug(TAG, "#Task# exist task : " + item.getClass().getCanonicalName());
                    }
					LogUtils.debug(TAG, "#Task# isRunning : " + running);
					if (!running) {
						runNextTask();
                        LogUtils.error(TAG, "#Task# running : " + running);
					}
                    r = 1;
				}
				return r;
			}
			
			XmppManager connection = XmppManager.getInstance(this.context);
			// A null XmppManager lets the task through, and vip tasks are queued whatever the
			// connection state.
			if(!TaskGroup.vip.equals(task.getPriority()) && connection != null && !connection.isConnected()) {
				r = 2;
				LogUtils.debug(TAG, "#Task# the task is connection break");
				return r;
			}
			
			LogUtils.debug(TAG, "#Task# begin addTask: " + task.getClass().getCanonicalName());
			this.tasks.add(task);

			if (!running) {
				runNextTask();
			}
		}

		LogUtils.debug(TAG, "#Task# taskList size : " + tasks.size());
		LogUtils.debug(TAG, "#Task# end addTask");
		return r;
	}
	
	public void shutdown() {
		if (executor != null) {
			executor.shutdown();
		}
	}
	
	public boolean submitPromptly(Runnable task) {
		Future<?> future = this.submitTask(task);
		if (future != null) {
			return true;
		} else {
			LogUtils.warn(TAG, "#Task# promptlySubmitTask empty runTask");
			return false;
		}
	}
	
	public void runNextTask() {			
		LogUtils.debug(TAG, "#Task# begin runTask");

		// Pruning, picking, removal and submission all run under the list lock, so addTask cannot
		// interleave with them.
		synchronized (tasks) {
			if (tasks == null || tasks.isEmpty()) {
				running = false;
				LogUtils.debug(TAG, "#Task# runTask task list empty");
				return;
			}
			
			removeExpiredTasks();

			BaseTask task = pickNextTask();
			
			if(task == null) {
				running = false;
				return;
			}
			// Removed before submission so the same task cannot be picked twice.
			tasks.remove(task);
							
			LogUtils.debug(TAG, "#Task# runTask task : " + task.getClass().getCanonicalName());
			
			running = true;

            Future<?> future = this.submitTask(task);
            if (future == null) {
                LogUtils.warn(TAG, "#Task# empty runTask");
            }
		}
		
		LogUtils.debug(TAG, "#Task# end runTask, taskList size : " + tasks.size());
	}
	
	/**
	 * Clears the history first, then cancels and removes clearable tasks; non-clearable ones, such
	 * as a forced DisconnectTask, stay queued.
	 */
	public void clearTasks() {
		if(tasks != null) {
			history.clear();
			synchronized (this.tasks) {
				Iterator<BaseTask> it = tasks.iterator();
				while (it.hasNext()) {
					BaseTask temp = it.next();
					if (temp != null) {
						if (temp.isClearable()) {
                            LogUtils.debug(TAG, "#Task# clear task: " + temp.getClass().getCanonicalName());
							temp.cancel();
							it.remove();
						} else {
                            LogUtils.debug(TAG, "#Task# hold task: " + temp.getClass().getCanonicalName());
						}
					}
				}
			}
		}
	}
	
	public TaskHistory getHistory() {
		if(history == null) {
			history = new TaskHistory(this);
		}
		
		return this.history;
	}

	@Override
	public void onComplete() {
		if(this.history != null) {
			synchronized (this.history) {
				history.clear();
			}
		}
		
		if(tasks != null) {
			synchronized (tasks) {
				tasks.clear();
			}
		}

		if (executor != null) {
			executor.shutdown();
		}
	}

	// maps a device type code to its classification code
	public static int classifyNetworkState(int deviceTypeCode) {
		// The checks run in order and the first match wins: code 7 gives 8 only if the Nx and Ne
		// checks reject it, and anything unmatched gives 11.
		int networkState;

		if(DeviceCapabilityUtils.isNxTypeCode(deviceTypeCode)) {
			networkState = 7;
		} else if(DeviceCapabilityUtils.isNeTypeCode(deviceTypeCode)) {
			networkState = 9;
		} else if(deviceTypeCode == 7) {
			networkState = 8;
		} else if(DeviceCapabilityUtils.isRemoteTypeCode(deviceTypeCode)) {
			networkState = 10;
		} else if(DeviceCapabilityUtils.isDirectlyManagedCode(deviceTypeCode)) {
			networkState = 5;
		} else {
			networkState = 11;
		}
		
		return networkState;
	}
}
