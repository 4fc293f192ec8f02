/*
 * Shows the task list of one device, opens screens for adding day or timer tasks, and offers a
 * prompt to sync the device clock or a single task. handleIntent reads the device ids,
 * exitOnDoubleBack builds the views and the sync dialog, loadData registers this activity with the
 * CallbackDispatcher, and initListeners asks nexusService for the task list and device status.
 * Each service callback that concerns this device becomes a numbered Message for
 * NSTaskListHandler, which does the screen updates. release undoes the registration, stops the
 * refresh timer and drops queued messages, while the mode field decides what the dialog buttons
 * do.
 */
package com.sn.vhome.ui.ns;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.Schedule;
import com.sn.vhome.model.TimedItem;
import com.sn.vhome.service.callback.ActionCallback;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.service.callback.MapCallback;
import com.sn.vhome.service.callback.ModelCallback2;
import com.sn.vhome.service.callback.RecordCallback2;
import com.sn.vhome.service.callback.TimelineCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.PromptListener;
import com.sn.vhome.widgets.TitleBarRefreshHolder;
import com.sn.vhome.widgets.scrollview.ExpendListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class NSTaskList extends TitleBarActivity implements View.OnClickListener, MapCallback,
        ModelCallback2, ActionCallback, TimelineCallback, RecordCallback2, PromptListener {
	
	static final String TAG = NSTaskList.class.getCanonicalName();
	
	private TextView timeText;
    	private ExpendListView taskListView;
	NSTaskListAdapter taskAdapter;
	private View emptyView;
	
	TitleBarRefreshHolder titleBarRefresh;
	ScrollView scrollView;
	
	/**
	 * Created empty in initViews and handed to NSTaskListAdapter, so it is null until
	 * exitOnDoubleBack has run.
	 */
	List<Schedule> taskGroups;
	String deviceId;
	String deviceJid;
    String deviceSid;

	TimedItem task;

	PromptDialog syncDialog;

	private Timer refreshTimer;
	private TimerTask refreshTask;

	TimedItem deviceModel;
	
	private CallbackDispatcher callbackDispatcher = CallbackDispatcher.getInstance();
	
	/**
	 * Stays -1 unless set elsewhere; startTimer only logs it.
	 */
	long currentTime = -1;

	// 0: sync the device time, 1: sync the task tagged on the dialog
	int mode = -1;

	/**
	 * Receives the numbered messages built by the forwarding callbacks below; release empties its
	 * queue.
	 */
	Handler handler = new NSTaskListHandler(this);
	
	/**
	 * Any size of zero or less shows the placeholder, not only an exact zero.
	 */
	final void updateEmptyView(int size) {
		if (size <= 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * Only hours and minutes on a 24-hour clock are shown, so the date part is dropped.
	 */
	final void updateTimeText(long millis) {
		timeText.setText(DateTimeUtil.formatDate(millis, "HH:mm"));
	}
	
	/**
	 * Must run before anything touches scrollView, taskAdapter or emptyView; exitOnDoubleBack
	 * calls it first. The three clickable views all route to onClick.
	 */
	private void initViews() {
		scrollView = (ScrollView)findViewById(R.id.scrollview);
		((TextView) findViewById(R.id.ns_add_task_day)).setOnClickListener(this);
		((TextView) findViewById(R.id.ns_add_task_timer)).setOnClickListener(this);
		timeText = (TextView) findViewById(R.id.ns_time_text);
		timeText.setOnClickListener(this);
		taskListView = (ExpendListView) findViewById(R.id.ns_task_list);

		taskGroups = new ArrayList<>();
		taskAdapter = new NSTaskListAdapter(this, taskGroups);
		taskListView.setAdapter(taskAdapter);
		taskAdapter.setActionListener(new NSTaskActionHandler(this));
		taskAdapter.setTask(task);
		
		emptyView = findViewById(R.id.ns_task_nothing);
	}

	/**
	 * stopTimer runs first, so both fields are null and a new Timer and task are built each time;
	 * a cancelled java.util.Timer cannot schedule again and a TimerTask cannot be scheduled twice.
	 * The task first runs after 60 000 ms (1 * 60 * 1000), then every 60 000 ms.
	 */
	final void startTimer() {
		stopTimer();

		if (refreshTimer == null) {
			refreshTimer = new Timer();

		}

		if (refreshTask == null) {
			refreshTask = new NSTaskRefreshTask(this);
		}

		if (refreshTimer != null && refreshTask != null) {
			Logger.debug(TAG, "ui:start ns timer:" + DateTimeUtil.formatDate(currentTime, "yyyy-MM-dd HH:mm"));
			refreshTimer.schedule(refreshTask, 1 * 60 * 1000, 1 * 60 * 1000);
		}
	}

	/**
	 * Both are cancelled and nulled so the next startTimer builds fresh ones; with nothing running
	 * this does nothing.
	 */
	private void stopTimer() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
	}
	
	@Override
	public int getKey5() {
		return R.layout.activity_ns_task_list;
	}
	
	/**
	 * Right button. In mode 1, obj must be a Schedule: the device clock is set to the current
	 * system time, then that task is synced, and only the syncTask result decides whether the
	 * progress dialog and failure message show. In any other mode only the clock is synced, and no
	 * failure message is shown.
	 */
	@Override
	public void onRightClick(Dialog dialog, Object obj) {
		dialog.dismiss();
		
		if (mode == 1) {
			Schedule t = (Schedule) obj;
			
			// Clearing the tag keeps a later opening of the dialog from reusing this schedule.
			syncDialog.setTag(null);
			if(t != null && t.getId() != null && nexusService!=null) {
				int result = nexusService.syncDeviceTime(deviceId, deviceJid, System.currentTimeMillis());
				result = nexusService.syncTask(deviceId, deviceJid, deviceSid, t.getId());
				if(!DeviceCapabilityUtils.isOfflineCode(result)) {
					showProgressDialog();
				}
				showTaskFailure(result);
			}
			
		} else {
			if (nexusService!=null) {
				int result = nexusService.syncDeviceTime(deviceId, deviceJid, System.currentTimeMillis());
				if(!DeviceCapabilityUtils.isOfflineCode(result)) {
					showProgressDialog();
				}
			}
		}
	}

	@Override
	public void onCheckedChanged(Dialog dialog, boolean isChecked) {

	}

	/**
	 * Extras come from getIntent(), not from the intent argument.
	 */
	@Override
	public void handleIntent(Intent intent) {
		deviceId = getIntent().getStringExtra("vhome.data.device.did");
		deviceJid = getIntent().getStringExtra("vhome.data.device.jid");
        deviceSid = getIntent().getStringExtra("vhome.data.device.sid");
	}

	@Override
	public void onLongValue(String did, long millis) {
		// A null id is ignored and case is ignored, so "AB12" from the service matches a stored
		// "ab12"; every forwarding callback below uses this filter.
		if (did != null && did.equalsIgnoreCase(deviceId)) {
			Message msg = handler.obtainMessage(14);
			msg.obj = millis;
			msg.sendToTarget();
		}
	}

	@Override
	public void onTimelineLoaded(String did, long time, List<Schedule> timelines) {
		if (did != null && did.equalsIgnoreCase(deviceId)) {
			Message msg = handler.obtainMessage(0);
			msg.obj = timelines;
			// The list travels in obj and the device time in the bundle under "ns_time", so the
			// handler reads both from one message.
			Bundle bundle = new Bundle();
			bundle.putLong("ns_time", time);
			msg.setData(bundle);
			msg.sendToTarget();
		}
	}

	@Override
	public void onMapKeySet(String did, String key) { }

	@Override
	public void onRecordResult(String did, String tid, long time, Schedule record) { }

	@Override
	public void onModelLoaded(String did, String sid, TimedItem model) {
		if (did != null && did.equalsIgnoreCase(deviceId)) {
			Message msg = handler.obtainMessage(2);
			msg.obj = model;
			msg.sendToTarget();
		}
	}

	@Override
	public void onModelResult(String did, String sid, String model) {
		if (did != null && did.equalsIgnoreCase(deviceId)) {
			Message msg = handler.obtainMessage(3);
			msg.obj = model;
			msg.sendToTarget();
		}
	}

	@Override
	public void onMapLoaded(String did, Map<String, String> map) {
		
	}

	/**
	 * Left button. Only mode 1 acts, syncing the tagged task without touching the device clock; in
	 * mode 0 this button just closes the dialog.
	 */
	@Override
	public void onLeftClick(Dialog dialog, Object obj) {
		dialog.dismiss();
		
		if (mode == 1) {
			Schedule t = (Schedule) obj;
			syncDialog.setTag(null);
			
			if(t != null && t.getId() != null && nexusService!=null) {
				int result = nexusService.syncTask(deviceId, deviceJid, deviceSid, t.getId());
				if(!DeviceCapabilityUtils.isOfflineCode(result)) {
					showProgressDialog();
				}
				showTaskFailure(result);
			}
		}
	}

	@Override
	public void onMapKeyRemoved(String did, String key) { }

	@Override
	public void onTimelineUpdated(String did, String tid, String serial) {
		if (did != null && did.equalsIgnoreCase(deviceId)) {
			Message msg = handler.obtainMessage(9);
			msg.obj = serial;
			msg.sendToTarget();
		}
	}

	/**
	 * Device status is requested, and the title-bar spinner started, only when loadTaskList did
	 * not return an offline code; showTaskFailure gets the result either way. Without nexusService
	 * nothing loads, but the list still scrolls to the top.
	 */
	@Override
	public void initListeners() {
		if (nexusService!=null) {
			int result = nexusService.loadTaskList(deviceId, deviceJid);
			if(!DeviceCapabilityUtils.isOfflineCode(result)) {
				titleBarRefresh.setRefreshing(true);
				nexusService.loadDeviceStatus(deviceId, deviceJid, deviceSid);
			}
			showTaskFailure(result);
		}
		scrollView.smoothScrollTo(0, 0);
	}

	@Override
	public void onCancel(Dialog dialog, Object obj) { }

	@Override
	public void onMapKeyAdded(String did, String key) { }

	@Override
	public void onTaskFetchFailed(String did, String tid, String serial) { }

	/**
	 * Unregistering before emptying the handler queue stops new callbacks from enqueuing work
	 * after it is cleared.
	 */
	@Override
	public void release() {
		if(taskAdapter!=null) {
			taskAdapter.cancelCountDown();
		}
		stopTimer();

		callbackDispatcher.unregister(this);
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Registration is what makes the callbacks below fire; release undoes it.
	 */
	@Override
	public void loadData() {

		callbackDispatcher.register(this);
	}

	@Override
	public void onMapKeyUpdated(String did, String value) {
		if (did != null && did.equalsIgnoreCase(deviceId)) {
			Message msg = handler.obtainMessage(15);
			msg.obj = value;
			msg.sendToTarget();
		}
	}

	@Override
	public void onTaskSetFailed(String did, String tid, String serial) { }

	@Override
	public void onMapError(String did, String emsg) { }

	/**
	 * The refresh button gets no click listener. The dialog reports its buttons to onLeftClick,
	 * onRightClick and onCancel.
	 */
	@Override
	protected void exitOnDoubleBack() {
		initViews();
		getTitleBar().setTitle(getString(R.string.ns_task), true);
		titleBarRefresh = getTitleBar().addRefreshButton((View.OnClickListener) null);
		titleBarRefresh.setRefreshing(false);

		syncDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
		syncDialog.setTitle(R.string.ns_sync_prompt_title);
		syncDialog.setMessage(R.string.ns_sync_prompt_msg);
		syncDialog.setLeftButtonText(R.string.ns_sync_prompt_left_btn_text);
		syncDialog.setRightButtonText(R.string.ns_sync_prompt_right_btn_text);
		syncDialog.setListener(this);
	}

	@Override
	public void onMapWarning(String did, String tid) { }

	@Override
	public void onActionStarted(String did, String tid, String serial) {
		if (did != null && did.equalsIgnoreCase(deviceId)) {
			Message msg = handler.obtainMessage(4);
			msg.obj = serial;
			msg.sendToTarget();
		}
	}

	@Override
	public void onTaskListFetchFailed(String did, String status) {
		if (did != null && did.equalsIgnoreCase(deviceId)) {
			Message msg = handler.obtainMessage(1);
			msg.obj = status;
			msg.sendToTarget();
		}
	}

	@Override
	public void onActionProgress(String did, String tid, String emsg) {
		if (did != null && did.equalsIgnoreCase(deviceId)) {
			Message msg = handler.obtainMessage(5);
			msg.obj = emsg;
			msg.sendToTarget();
		}
	}

	@Override
	public void onActionDone(String did, String tid) {
		if (did != null && did.equalsIgnoreCase(deviceId)) {
			Message msg = handler.obtainMessage(6);
			msg.sendToTarget();
		}
	}

	@Override
	public void onActionDoneWithResult(String did, String tid, String result) {
		if (did != null && did.equalsIgnoreCase(deviceId)) {
			Message msg = handler.obtainMessage(7);
			msg.obj = result;
			msg.sendToTarget();
		}
	}

	@Override
	public void onTimelineRemoved(String did, String tid) {
		if (did != null && did.equalsIgnoreCase(deviceId)) {
			Message msg = handler.obtainMessage(8);
			msg.sendToTarget();
		}
	}

	@Override
	public void onTaskAdded(String did, String tid) {
		if (did != null && did.equalsIgnoreCase(deviceId)) {
			Message msg = handler.obtainMessage(13);
			msg.obj = tid;
			msg.sendToTarget();
		}
	}

	@Override
	public void onTaskAddFailed(String did, String tid) { }

	@Override
	public void onRecordWarning(String did, String tid) {
		if (did != null && did.equalsIgnoreCase(deviceId)) {
			Message msg = handler.obtainMessage(12);
			msg.obj = tid;
			msg.sendToTarget();
		}
	}

	@Override
	public void onClick(View v) {
		// checkClickInterval drops clicks that come too soon after the previous one.
		if (!checkClickInterval()) {
			return;
		}
		switch (v.getId()) {
		case R.id.ns_add_task_day:
			// Adding is allowed while fewer than 8 tasks are listed; at 8 the warning text is
			// formatted with that limit.
			if (taskAdapter.getCount()<8) {
				Intent intent = new Intent(this, NSDayTask.class);
				intent.putExtra("task_mode", 4082);
				intent.putExtra("vhome.data.device.did", deviceId);
				intent.putExtra("vhome.data.device.jid", deviceJid);
                intent.putExtra("vhome.data.device.sid", deviceSid);
				startActivity(intent);
			} else {
				showToastText(String.format(getString(R.string.ns_task_list_max_error_warn),8));
			}
			break;
		case R.id.ns_add_task_timer:
			if (taskAdapter.getCount()<8) {
				Intent timerIntent = new Intent(this, NSTimerTask.class);
				// Mode 4082 makes NSTimerTask start a new task with one default entry and save it
				// with addTask.
				timerIntent.putExtra("task_mode", 4082);
				timerIntent.putExtra("vhome.data.device.did", deviceId);
				timerIntent.putExtra("vhome.data.device.jid", deviceJid);
                timerIntent.putExtra("vhome.data.device.sid", deviceSid);
				startActivity(timerIntent);
			} else {
				showToastText(String.format(getString(R.string.ns_task_list_max_error_warn),8));
			}
			break;
		case R.id.ns_time_text:
			// Mode 0 is set before the dialog opens, so the right button then syncs only the clock
			// and the left one does nothing.
			mode = 0;
			if (syncDialog != null) {
				syncDialog.show();
			}
			break;
		}
	}
}
