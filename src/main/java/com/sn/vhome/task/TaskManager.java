/*
 * Runs background work in two ways. Queued tasks go through addTask into taskList, where a waiting
 * task with the same tag decides whether the newcomer is added. runNextTask then moves the oldest
 * waiting task into a five-thread pool while currentRunTaskCnt is below maxRunTaskCnt, and
 * onTaskEnd frees a slot and starts the next one. The channel and live tasks each start on a new
 * Thread instead and bypass the queue and the counter. Tasks call back through getService,
 * getContext and getErrorMessage, which turns an HttpException into a localized message, and one
 * instance is shared through getInstance.
 */
package com.sn.vhome.task;

import android.content.Context;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.gateway.GetAcapConfigTask;
import com.sn.vhome.gateway.SetAcapConfigTask;
import com.sn.vhome.gateway.SetHostAtHomeTask;
import com.sn.vhome.remotecontrol.AddSubDevSimpleTask;
import com.sn.vhome.remotecontrol.AddSubDevTask;
import com.sn.vhome.remotecontrol.AirConditionerFlag;
import com.sn.vhome.remotecontrol.DelRemoteControlTask;
import com.sn.vhome.remotecontrol.ExeControlKeyTask;
import com.sn.vhome.remotecontrol.GetRemoteControlListTask;
import com.sn.vhome.remotecontrol.SetRemoteControlTask;
import com.sn.vhome.remotecontrol.StudyControlKeyTask;
import com.sn.vhome.scene.task.AddStrategyTask;
import com.sn.vhome.scene.task.ClickStrategyTask;
import com.sn.vhome.scene.task.DelStrategyTask;
import com.sn.vhome.scene.task.GetLocalStrategyInfoTask;
import com.sn.vhome.scene.task.GetLocalStrategyListTask;
import com.sn.vhome.scene.task.GetSubDevListTask;
import com.sn.vhome.scene.task.OptSubDevTask;
import com.sn.vhome.scene.task.OptSubDevTask2;
import com.sn.vhome.scene.task.SetStrategyBgImgTask;
import com.sn.vhome.scene.task.SetStrategyEnableTask;
import com.sn.vhome.scene.task.SetStrategyTask;
import com.sn.vhome.scene.task.SetSubDevInfoTask;
import com.sn.vhome.scene.task.SetSubKeyTask;
import com.sn.vhome.model.ModifyAction;
import com.sn.vhome.model.device.ChannelInfo;
import com.sn.vhome.model.device.ChannelType;
import com.sn.vhome.model.device.LiveStream;
import com.sn.vhome.model.ne500.Ne500Defines.SubDev;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.model.remotekey.RemoteDevice;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.task2.ChanBindTask;
import com.sn.vhome.task2.ChanCreateTask;
import com.sn.vhome.task2.ChanDeleteTask;
import com.sn.vhome.task2.ChanEditBindTask;
import com.sn.vhome.task2.ChanEditCoverTask;
import com.sn.vhome.task2.ChanEditTask;
import com.sn.vhome.task2.ChanListTask;
import com.sn.vhome.task2.ChanUnbindTask;
import com.sn.vhome.task2.LiveListTask;
import com.sn.vhome.task2.LivePublishTask;
import com.sn.vhome.task2.LiveResourceTask;
import com.sn.vhome.task2.LiveTermTask;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 任务管理器，单实例，可以创建多线程的任务。
 * 
 * 
 */
public class TaskManager {
	private static final String TAG = TaskManager.class.getCanonicalName();

	/**
	 * Taken from the context when that is a NexucService, otherwise from VhomeApplication;
	 * getErrorMessage reads its strings through it and tasks reach it with getService.
	 */
	private NexucService service = null;

	private Context context = null;

	private ExecutorService executor;

	/**
	 * Called only by getInstance; the executor is assigned only here.
	 */
	private TaskManager(Context context) {
		this.context = context;
		// 最多5个线程同时运行
		executor = Executors.newFixedThreadPool(5);
		// When the caller is the service itself, it is used directly instead of being fetched from
		// the application.
		if (context instanceof NexucService) {
			service = (NexucService) context;
		} else {
			service = VhomeApplication.getInstance().getNexucService();
		}
		
	}

	private static TaskManager instance = null;// 实例

	/**
	 * Only the first call's context is used; later calls return the same instance and ignore their
	 * argument, so getContext reports that first context.
	 */
	public static TaskManager getInstance(Context context) {
		if (instance == null) {
			instance = new TaskManager(context);
		}
		return instance;
	}

	public NexucService getService() {
		return this.service;
	}

	/**
	 * 提交任务
	 */
	private Future<?> submitTask(Runnable task) {
		// Returns null rather than submitting when the executor is shut down or terminated, or
		// when task is null.
		if (!executor.isTerminated() && !executor.isShutdown()
				&& task != null) {
			return executor.submit(task);
		}
		return null;
	}

	/**
	 * Matches the pool size of 5 set in the constructor, so each slot this limit grants has a
	 * thread free to run it.
	 */
	private int maxRunTaskCnt = 5;// 最多同时运行的任务数量

	/**
	 * Counts tasks handed to the executor that have not yet reported onTaskEnd; it is changed
	 * only while holding the taskList lock.
	 */
	private int currentRunTaskCnt = 0;

	/**
	 * Holds only tasks still waiting, oldest first; runNextTask takes a task out before submitting
	 * it, so running tasks are not in this list. Its monitor also guards currentRunTaskCnt.
	 */
	private ArrayList<BaseTask> taskList = new ArrayList<BaseTask>();

	/**
	 * Queues a task and, if fewer than maxRunTaskCnt are running, starts the oldest waiting one,
	 * which need not be this task when others are already waiting.
	 */
	private void addTask(BaseTask task) {
		if (task == null) {
			Logger.debug(TAG, "#http Task# try to add an empty task");
		}
		synchronized (this.taskList) {
			// removeDuplicateTask returns true when a waiting task has the same tag, having
			// already removed that task if its queued flag was set.
			if (!removeDuplicateTask(task)) {
				// 队列中没有相同的task，该task是新任务
				Logger.debug(TAG, "#http Task# addTask: "
						+ task.getClass().getCanonicalName());
				this.taskList.add(task);
				// Example: with 3 running and a limit of 5, the head of the list is submitted now;
				// with 5 running, it waits until an onTaskEnd call frees a slot.
				if (currentRunTaskCnt < this.maxRunTaskCnt) {
					runNextTask();
				}
			} else {
				// 队列中已经有相同的task，要判断当前task是否已经在运行了
				if (task.isQueued()) {
					this.taskList.add(task);
					if (currentRunTaskCnt < this.maxRunTaskCnt) {
						runNextTask();
					}
					Logger.debug(TAG, "#http Task# taskList size : "
							+ taskList.size());
					Logger.debug(TAG, "#http Task# end addTask");
				} else {
					Logger.debug(TAG,
							"#http Task# the task is exist, end addTask : "
									+ task.getTag());
				}
			}
		}
	}

	/**
	 * Stops at the first tag match, so at most one entry is removed per call, and returns false
	 * for a null task. It iterates and removes on taskList, so callers hold that list's lock, as
	 * addTask does.
	 */
	private boolean removeDuplicateTask(BaseTask task) {
		boolean isDup = false;
		if (task != null) {
			for (Iterator<BaseTask> iterator = taskList.iterator(); iterator
					.hasNext();) {
				BaseTask t = iterator.next();
				if (task.getTag().equals(t.getTag())) {
					// 设置flag，说明队列中有相同的task
					isDup = true;
					// 找到队列中的相同task后，如果它还未运行，将其从队列中删除。这样就只剩本次的task
					if (t.isQueued()) {
						Logger.debug(
								TAG,
								"#http Task# remove repetitive task: "
										+ t.getClass().getCanonicalName());
						// Removing through the iterator keeps the loop free of
						// ConcurrentModificationException.
						iterator.remove();
					}
					break;
				}
			}
		}
		return isDup;
	}

	/**
	 * Starts at most one task per call and counts it as running; it runs after each add and each
	 * finish, so free slots are refilled one task at a time.
	 */
	private void runNextTask() {
		Logger.debug(TAG, "#http Task# runTask, currentRunTaskCnt = "
				+ currentRunTaskCnt);
		// The limit is tested here as well because onTaskEnd calls this without testing it first.
		if (currentRunTaskCnt < this.maxRunTaskCnt) {
			// 有空余线程
			synchronized (this.taskList) {
				if (taskList.size() > 0) {
					// Index 0 is the oldest entry, so tasks start in arrival order.
					BaseTask task = this.taskList.get(0);
					this.taskList.remove(task); // 将第一个移除
					Future<?> future = submitTask(task);
					currentRunTaskCnt++;
					Logger.debug(TAG, "#http Task# runTask task : "
							+ task.getClass().getCanonicalName()
							+ ", currentRunTaskCnt = " + currentRunTaskCnt);
					// A null future means submitTask declined the task; it has already left the
					// list and is only logged.
					if (future == null) {
						Logger.warn(TAG, "#http Task# empty runTask");
					}
				}
			}
		}
	}

	/**
	 * Each task started by runNextTask must report here exactly once; the tag is only logged. A
	 * missed call keeps its slot taken, and after 5 missed calls nothing queued would start again.
	 */
	public void onTaskEnd(String tag) {
		Logger.debug(TAG, "#http Task# runNextTask, end Task : " + tag);
		synchronized (this.taskList) {
			// Decrement and refill run under one lock, so an addTask on another thread cannot act
			// on the freed slot in between.
			currentRunTaskCnt--;
			runNextTask();
		}
	}

	/**
	 * Fallback for codes without their own text. Example: code 502 with message "Http Error" gives
	 * http_link_error_code formatted with "502"; code 30000 with any other message gives the
	 * request_failure text followed by "(30000)".
	 */
	private String buildErrorMessage(HttpException e) {
		String error = e.getMessage();
		if (error!= null && error.equals("Http Error")) {
			return String.format(service.getString(R.string.http_link_error_code), "" + e.getCode());
		}
		return service.getString(R.string.request_failure) + "("+e.getCode()+")";
	}
	
	/**
	 * Maps known server codes to localized strings and sends the rest to buildErrorMessage, where
	 * the exception's message only selects the format. Code 20001 also calls onTicketInvalid on
	 * the session manager, so building the message has a side effect.
	 */
	public String getErrorMessage(HttpException e) {
		String error = e.getMessage();
		switch (e.getCode()) {
		case -1:
			error = service.getString(R.string.http_link_error);
			break;
		case 20001:
			error = service.getString(R.string.ticket_invalid);
			if (service != null) {
				service.getSessionManager().onTicketInvalid();
			}
			break;
		case 20002:
			error = service.getString(R.string.auth_miss);
			break;
		case 20003:
			error = service.getString(R.string.level_low);
			break;
		case 20004:
			error = service.getString(R.string.bind_repeat);
			break;
		case 20005:
			error = service.getString(R.string.device_busy);
			break;
		case 20006:
			error = service.getString(R.string.chan_not_find);
			break;
		default:
			error = buildErrorMessage(e);
			break;
		}
		return error;
	}

	/**
	 * The start methods from here to startChanQuery run their task on a new Thread each, outside
	 * the executor, taskList and currentRunTaskCnt, so they are neither limited to 5 at once nor
	 * checked for duplicates.
	 */
	public void startFetchTask(String unid) {
		Thread thread = new Thread(new ChanListTask(unid, this));
		thread.start();
	}

	public void startChanCreate(ChannelInfo channelInfo) {
		Thread thread = new Thread(new ChanCreateTask(channelInfo, this));
		thread.start();
	}

	/**
	 * 频道编辑
	 * 
	 * @param chanId
	 * @param chanInfo
	 */
	public void startDeviceTask(String chanId, ChannelInfo chanInfo) {
		Thread thread = new Thread(new ChanEditTask(chanId, chanInfo, this));
		thread.start();
	}

	/**
	 * 频道删除
	 * 
	 * @param chanId
	 */
	public void startChanDelete(String chanId) {
		Thread thread = new Thread(new ChanDeleteTask(chanId, this));
		thread.start();
	}

	/**
	 * 频道封面
	 * 
	 * @param chanid
	 * @param type
	 * @param anyType
	 */
	public void startEditCover(String chanid, ChannelType type, String anyType) {
		// The third argument becomes the task's coverData, which ChanEditCoverTask passes to
		// FileUtils.readBytes and hands back unchanged in its callbacks.
		Thread thread = new Thread(new ChanEditCoverTask(chanid, type,
				anyType, this));
		thread.start();
	}

	public void startUploadTask(String rstype, String rsid, String deviceid,
			String chanId) {
		Thread thread = new Thread(new LiveResourceTask(rstype, rsid, deviceid,
				chanId, this));
		thread.start();
	}

	public void startLiveTask(String rstype, String rsid, String unid,
			LiveStream owner) {
		Thread thread = new Thread(new LivePublishTask(rstype, rsid, unid,
				owner, this));
		thread.start();
	}

	/**
	 * 绑定频道
	 * 
	 * @param dnid
	 * @param chanName
	 * @param deviceName
	 * @param chanId
	 * @param rsid
	 * @param rstype
	 * @param owner
	 */
	public void startThreadedEdit(String dnid, String chanName, String deviceName,
			String chanId, String rsid, String rstype, LiveStream owner) {
		// Argument order differs from this method's: the constructor takes rsid and rstype before
		// chanId.
		final Thread threadedEdit = new Thread(new ChanBindTask(dnid, chanName,
				deviceName, rsid, rstype, chanId, owner, this));
		threadedEdit.start();
	}
	
	/**
	 * 绑定频道
	 * 
	 * @param chanId
	 * @param dnid
	 * @param devName
	 * @param rsName
	 * @param rsId
	 * @param rsType
	 * @param owner
	 */
	public void startThreadedDelete(String chanId, String dnid, String devName,
			String rsName, String rsId, String rsType, LiveStream owner) {
		// Starts the unbind-then-bind sequence of ChanEditBindTask, with dnid used as its device
		// id.
		final Thread threaded = new Thread(new ChanEditBindTask(chanId, dnid, devName,
				rsName, rsId, rsType, owner, this));
		threaded.start();
	}

	public void startLiveCoverTask(String rstype, String rsid, String unid,
			String ticket, String rsname, ChannelType type) {
		Thread thread = new Thread(new LiveTermTask(rstype, rsid, unid, ticket,
				rsname, type, this));
		thread.start();
	}

	public void startLiveList(String unid) {
		Thread thread = new Thread(new LiveListTask(unid, this));
		thread.start();
	}

	public void startChanQuery(String id) {
		Thread thread = new Thread(new ChanUnbindTask(id, this));
		thread.start();
	}
	
	/**
	 * The start methods from here on build a task and hand it to addTask, so they share the queue,
	 * the limit of 5 running tasks and duplicate handling by tag; each such task counts as running
	 * until onTaskEnd is called for it.
	 */
	public void startDeviceEdit(String gateNetId, String gateDnid, String aid,
			String patternId, String chanId, String subDevId) {
		AddSubDevSimpleTask task = new AddSubDevSimpleTask(this, gateNetId, gateDnid, aid, patternId, chanId, subDevId);
		addTask(task);
	}
	
	public void startRefreshTask(String rsid, String unid, String pwd, String tocken) {
		SetAcapConfigTask task = new SetAcapConfigTask(this, rsid, unid, pwd, tocken);
		addTask(task);
	}
	
	public void startNamedTask(String id, String gate_dnid, String tocken) {
		GetAcapConfigTask task = new GetAcapConfigTask(this, id, gate_dnid, tocken);
		addTask(task);
	}
	
	public void startSubDevTaskExt(String id, String gate_dnid, String sub_did, String sub_dnid, String patternId, int code, String name,
			String token) {
		ExeControlKeyTask task = new ExeControlKeyTask(this, id, gate_dnid, sub_did, sub_dnid, patternId, code, name, token);
		addTask(task);
	}

	public void startToggleTask(String gateDevId, String gateDnid, String subDevId, String aid, boolean checked, String tocken) {
		GetSubDevListTask task = new GetSubDevListTask(this, gateDevId, gateDnid, subDevId, aid, checked, tocken);
		addTask(task);
	}
	
	public void startSwitchTask(String gateNetId, String gateDnid, String aid,
			boolean paramType, String dnid) {
		GetLocalStrategyInfoTask task = new GetLocalStrategyInfoTask(this, gateNetId, gateDnid, aid, paramType, dnid);
		addTask(task);
	}

	public void startSubKeyTask(String gateNetId, String gateDnid, String aid,
			String dnid, List<SubKeyRecord> subKeys, String tocken) {
		SetSubKeyTask task = new SetSubKeyTask(this, gateNetId, gateDnid, aid,
				dnid, subKeys, tocken);
		addTask(task);
	}

	public void startSceneRelayTask(String gateNetId, String gateDnid, String aid,
			String dnid, String keyLeft, String patternId, String paramKeyOrKeyLeft) {
		OptSubDevTask2 task = new OptSubDevTask2(this, gateNetId, gateDnid, aid, dnid, keyLeft, patternId, paramKeyOrKeyLeft);
		addTask(task);
	}

	public void startSceneTask(String gateNetId, String gateDnid, String aid,
			String dnid, String keyLeft, String patternId,
			String paramKeyOrKeyLeft) {
		SetSubDevInfoTask task = new SetSubDevInfoTask(this,
				gateNetId, gateDnid, aid, dnid, keyLeft,
				patternId, paramKeyOrKeyLeft);
		addTask(task);
	}

	public void startCheckTask(String gateNetId, String gateDnid, String aid,
			String type, String dnid) {
		OptSubDevTask task = new OptSubDevTask(this, gateNetId, gateDnid, aid, type, dnid);
		addTask(task);
	}

	public void startSceneQueryTask(String gateNetId, String gateDnid, String aid,
			String dnid) {
		ClickStrategyTask task = new ClickStrategyTask(this, gateNetId, gateDnid, aid, dnid);
		addTask(task);
	}

	public void startStatusTask(String gateDevId, String gateDnid, String aid,
			String code, String token) {
		GetRemoteControlListTask task = new GetRemoteControlListTask(this, gateDevId, gateDnid, aid, code, token);
		addTask(task);
	}

	public void startAlarmTask(String id, String gate_dnid, String alarmdev_did, String keyId,
			String tocken) {
		DelRemoteControlTask task = new DelRemoteControlTask(this, id, gate_dnid, alarmdev_did, keyId, tocken);
		addTask(task);
	}

	public void startGroupTask(String id, String gate_dnid, String sub_did,
			int sub_dnid, AirConditionerFlag destcode, String group) {
		StudyControlKeyTask task = new StudyControlKeyTask(this, id, gate_dnid, sub_did, sub_dnid, destcode, group);
		addTask(task);
	}
	
	public void startRemoteControlTask(String gateDevId, String gateDnid, String aid,
			RemoteDevice device, String tocken, ModifyAction action) {
		SetRemoteControlTask task = new SetRemoteControlTask(this, gateDevId, gateDnid, aid, device, tocken, action);
		addTask(task);
	}
	
	public void startListTask(String gate_dnid, String id, List<String> did_array, String tocken) {
		SetHostAtHomeTask task = new SetHostAtHomeTask(this, gate_dnid, id, did_array, tocken);
		addTask(task);
	}
	
	public void startSimpleTask(String id, String host) {
		com.sn.vhome.scene.task.AddSubDevTask task = new com.sn.vhome.scene.task.AddSubDevTask(this, id, host);
		addTask(task);
	}
	
	public void startSubDevBind(SubDev subDevice, String id, String dnid, String roomId, String tocken) {
		AddSubDevTask task = new AddSubDevTask(this, subDevice, id, dnid, roomId, tocken);
		addTask(task);
	}
	
	public void startStrategyUpdate(String gate_dnid, String id, String detail, StrategyInfoRecord name,
			String tocken) {
		SetStrategyTask task = new SetStrategyTask(this, gate_dnid, id, detail, name, tocken);
		addTask(task);
	}
	
	public void startStrategyTask(String id, String gate_dnid, StrategyInfoRecord record,
			String tocken) {
		AddStrategyTask task = new AddStrategyTask(this, id, gate_dnid, record, tocken);
		addTask(task);
	}
	
	public void startFlagTask(String gateNetId, String gateDnid, String aid, boolean entity, String dnid) {
		GetLocalStrategyListTask task = new GetLocalStrategyListTask(this, gateNetId, gateDnid, aid, entity, dnid);
		addTask(task);
	}
	
	public void startBindTask(String gateNetId, String gateDnid, String aid, String detail) {
		DelStrategyTask task = new DelStrategyTask(this, gateNetId, gateDnid, aid, detail);
		addTask(task);
	}
	
	public void startRelayTask(String gateNetId, String gateDnid, String aid, String restApi,
			String tocken) {
		SetStrategyBgImgTask task = new SetStrategyBgImgTask(this, gateNetId, gateDnid, aid, restApi, tocken);
		addTask(task);
	}
	
	public void startPermissionTaskWithCode(String gateNetId, String gateDnid, String aid,
			boolean permission, Map<String, Boolean> params, String tocken, int execStatus) {
		SetStrategyEnableTask task = new SetStrategyEnableTask(this, gateNetId, gateDnid, aid, permission, params, tocken, execStatus);
		addTask(task);
	}
	
	public void startPermissionTask(String gateNetId, String gateDnid, String aid,
			boolean permission, Map<String, Boolean> params, String tocken) {
		// Same as startPermissionTaskWithCode, with execStatus fixed at -1.
		SetStrategyEnableTask task = new SetStrategyEnableTask(this, gateNetId, gateDnid, aid, permission, params, tocken, -1);
		addTask(task);
	}

	/**
	 * Returns the context from the first getInstance call, which may be the service or another
	 * context.
	 */
	public Context getContext() {
		return context;
	}

}
