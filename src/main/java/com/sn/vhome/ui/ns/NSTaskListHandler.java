/*
 * Applies task-service results to the task list screen on the handler's thread, switching on the
 * message code. Stop, delete and start results close the progress dialog and toast; a delete
 * success and the change codes 12 and 13 requery the list; a list result (0) replaces taskGroups
 * and resets the clock; a running-task result (2) goes to the adapter. The screen's mode field
 * gates some paths: 1 marks a pending day-task start, and only mode 0 lets codes 14 and 15 close
 * the dialog, after which mode returns to -1.
 */
package com.sn.vhome.ui.ns;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.TimedItem;
import com.sn.vhome.utils.LogTools;

import java.util.List;

class NSTaskListHandler extends Handler {

	final NSTaskList taskList;
	NSTaskListHandler(NSTaskList taskList) {
		this.taskList = taskList;
	}
	
    @SuppressWarnings({"unchecked", "rawtypes"})
	@Override
    public void handleMessage(Message msg) {
    	switch (msg.what) {
    	// Stop succeeded: clearing the adapter's task cancels its countdown and puts start back on
    	// every row.
    	case 6:
    		taskList.dismissProgressDialog();
            taskList.showToast(R.string.ns_task_stop_success);
            taskList.taskAdapter.setTask(null);
            break;
        case 7:
        	taskList.dismissProgressDialog();
        	taskList.showToastText((String)msg.obj);
        	break;
        case 8:
        	taskList.dismissProgressDialog();
            taskList.showToast(R.string.ns_task_delete_success);
            if (taskList.nexusService != null) {
            	taskList.nexusService.queryTaskList(taskList.deviceId, taskList.deviceJid);
            }
            break;
        case 9:
        	taskList.dismissProgressDialog();
        	taskList.showToastText((String)msg.obj);
        	break;
        case 1:
            taskList.titleBarRefresh.setRefreshing(false);
            taskList.showToastText((String) msg.obj);
            break;
        case 0:
        	LogTools.info(NSTaskList.TAG, "ui: get ns task list success:" + (msg.obj == null ? "null" : "no null"));
            taskList.titleBarRefresh.setRefreshing(false);

            // The list result carries the device's current time under "ns_time"; it seeds
            // currentTime, which code 10 then advances one minute per tick.
            taskList.currentTime = msg.getData().getLong("ns_time");
            taskList.updateTimeText(taskList.currentTime);
            taskList.startTimer();
            if (taskList.nexusService != null){

            }

            // A null list keeps the current rows; otherwise taskGroups is cleared, refilled and
            // handed to the adapter, which also clears the selected row, and the scroll view
            // returns to the top.
            List items = (List) msg.obj;
            if (items != null) {
                LogTools.info(NSTaskList.TAG, "ui: get ns task list success:" + items.size());

                this.taskList.updateEmptyView(items.size());
                this.taskList.taskGroups.clear();
                this.taskList.taskGroups.addAll(items);
                this.taskList.taskAdapter.setItems(this.taskList.taskGroups);
                this.taskList.scrollView.smoothScrollTo(0,0);
            }
            break;
        case 2:
        	TimedItem task = (TimedItem)msg.obj;
            if (task != null) {
            	this.taskList.taskAdapter.setTask(task);
            }
            break;
        case 4:
            // 1: a day task start is pending
            if (this.taskList.mode == 1) {
                this.taskList.mode = -1;
            }
        	this.taskList.dismissProgressDialog();
            this.taskList.showToast(R.string.ns_task_start_success);
            // The started id becomes the running task with no time yet, so its row shows the fixed
            // running text; code 16 three seconds later asks the service for the running task's
            // details.
            String taskId = (String)msg.obj;
            
            TimedItem runningTask = new TimedItem();
            runningTask.setId(taskId);
            this.taskList.task = runningTask;
            this.taskList.taskAdapter.setTask(this.taskList.task);
            this.taskList.handler.sendEmptyMessageDelayed(16, 3000);
            break;
        case 5:
        	if (this.taskList.mode == 1) {
                this.taskList.mode = -1;
            }
            this.taskList.dismissProgressDialog();
            this.taskList.showToastText((String) msg.obj);
            break;
        // Delayed follow-up posted by code 4, skipped when no service is held.
        case 16:
        	if (this.taskList.nexusService == null){
                return;
            }
        	this.taskList.nexusService.queryRunningTask(taskList.deviceId, taskList.deviceJid,taskList.deviceSid);
            break;
        case 15:
            // Only in mode 0 does this error close the progress dialog and show its text.
            if (this.taskList.mode == 0) {
            	this.taskList.dismissProgressDialog();
            	this.taskList.showToastText((String)msg.obj);
            	this.taskList.mode = -1;
            }
            break;
        case 14:
        	if (this.taskList.mode == 0) {
            	this.taskList.dismissProgressDialog();
                this.taskList.mode = -1;
            }
            // Code 14 carries a Long time that resets the clock; the running task is requeried
            // only when the adapter holds one with an id.
            if (msg.obj != null) {
            	long taskTime = (Long)msg.obj;
            	this.taskList.currentTime = taskTime;
            	this.taskList.updateTimeText(this.taskList.currentTime);
            	this.taskList.startTimer();
            	if (this.taskList.nexusService == null || this.taskList.taskAdapter.getTask() == null || this.taskList.taskAdapter.getTask().getId() == null){
                    return;
                }
            	this.taskList.nexusService.queryRunningTask(taskList.deviceId, taskList.deviceJid,taskList.deviceSid);
            }
            break;
        case 10:
            // Minute tick from NSTaskRefreshTask: the shown clock advances 60000 ms locally
            // without asking the device.
            taskList.currentTime = taskList.currentTime + 60 * 1000;
            taskList.updateTimeText(taskList.currentTime);
            break;
        case 12:
            if (taskList.nexusService != null) {
                taskList.nexusService.queryTaskList(taskList.deviceId, taskList.deviceJid);
                TimedItem current;
                if (taskList.taskAdapter == null) {
                    current = null;
                } else {
                    current = taskList.taskAdapter.getTask();
                }
                // msg.obj is the deleted task's id; the list is requeried whenever a service is
                // held, and the running task too when it is the deleted one, compared ignoring
                // case.
                String deletedId = (String) msg.obj;
                if (current != null && current.getId() != null && current.getId().equalsIgnoreCase(deletedId)) {
                    taskList.nexusService.queryRunningTask(taskList.deviceId, taskList.deviceJid, taskList.deviceSid);
                }
            }
            break;
        case 13:
            if (taskList.nexusService != null) {
                taskList.nexusService.queryTaskList(taskList.deviceId, taskList.deviceJid);
            }
            break;
    	}
    }
}
