/*
 * Carries out the edit, start, delete and stop actions chosen on a task row of the task list
 * screen. Edit opens the day-task or timer-task editor by the schedule's type; start sends a timer
 * task straight to the service, but for a day task it sets mode 1 and shows the sync dialog tagged
 * with the item. Each service call returns a result code: the progress dialog appears only for
 * non-offline codes, and showTaskFailure receives every code.
 */
package com.sn.vhome.ui.ns;

import android.content.Intent;

import com.sn.vhome.constants.TimeMode;
import com.sn.vhome.model.Schedule;
import com.sn.vhome.utils.DeviceCapabilityUtils;

class NSTaskActionHandler implements NSTaskActionListener {
	final NSTaskList taskList;
	
	NSTaskActionHandler(NSTaskList taskList) {
		this.taskList = taskList;
	}
	
    @Override
    public void onEdit(int position, Object item) {
    	Schedule device = (Schedule) item;
        // Rows without a type or id cannot be routed to an editor, so edit ignores them; a type
        // matching neither mode also opens nothing.
        if (device == null || device.getType() == null || device.getId() == null){
            return;
        }
        if (device.getType().equals(TimeMode.HHMMObj.getValue())) {
            Intent intent = new Intent(taskList, NSDayTask.class);
            intent.putExtra("vhome.data.device.did", taskList.deviceId);
            intent.putExtra("vhome.data.device.jid", taskList.deviceJid);
            intent.putExtra("vhome.data.device.sid", taskList.deviceSid);
            intent.putExtra("vhome.data.task.name", device.getName());
            intent.putExtra("vhome.data.task.tid", device.getId());
            // Both editors get the device ids, the task name and id, and task_mode 4081;
            // task_state 1 is added only when this id matches the adapter's running task ignoring
            // case, so "ab" against "AB" counts as running.
            intent.putExtra("task_mode", 4081);
            if (taskList.taskAdapter.getTask() != null) {
                String runningId = taskList.taskAdapter.getTask().getId();
                if (device.getId() != null && device.getId().equalsIgnoreCase(runningId)) {
                    intent.putExtra("task_state", 1);
                }
            }
            taskList.startActivity(intent);
        } else if (device.getType().equals(TimeMode.TimeObj.getValue())) {
            Intent intent = new Intent(taskList, NSTimerTask.class);
            intent.putExtra("vhome.data.device.did", taskList.deviceId);
            intent.putExtra("vhome.data.device.jid", taskList.deviceJid);
            intent.putExtra("vhome.data.device.sid", taskList.deviceSid);
            intent.putExtra("vhome.data.task.name", device.getName());
            intent.putExtra("vhome.data.task.tid", device.getId());
            intent.putExtra("task_mode", 4081);
            if (taskList.taskAdapter.getTask() != null) {
                String runningId = taskList.taskAdapter.getTask().getId();
                if (device.getId() != null && device.getId().equalsIgnoreCase(runningId)) {
                    intent.putExtra("task_state", 1);
                }
            }
            taskList.startActivity(intent);
        }
    }
    @Override
    public void onStart(int position, Object item) {
    	// Rejects null and non-Schedule items before the cast.
    	if (item == null || !(item instanceof Schedule)){
    		return;
    	}
    	Schedule device = (Schedule) item;
        String type = device.getType();
        if (type != null && type.equals(TimeMode.HHMMObj.getValue())) {
            // mark a day task start as pending
            taskList.mode = 1;
            // Nothing goes to the service here; the sync dialog is shown with the item as its tag,
            // and with no dialog only the mode changes.
            if (taskList.syncDialog != null) {
                taskList.syncDialog.setTag(item);
                taskList.syncDialog.show();
            }
        } else if (type != null && type.equals(TimeMode.TimeObj.getValue())) {
            // A timer start needs both a service and a task id; otherwise the tap does nothing.
            if (taskList.nexusService != null && device.getId() != null) {
            	int result = taskList.nexusService.startTimerTask(taskList.deviceId, taskList.deviceJid, taskList.deviceSid, device.getId());
                if (!DeviceCapabilityUtils.isOfflineCode(result)) {
                    taskList.showProgressDialog();
                }
                taskList.showTaskFailure(result);
            }
        }
    }
    @Override
    public void onDelete(int position, Object item) {
    	Schedule device =(Schedule) item;
        if (device != null && device.getId() != null && taskList.nexusService != null) {
        	// Delete passes the row's task id with the device id and jid, but no sid.
        	int result = taskList.nexusService.deleteTask(taskList.deviceId, taskList.deviceJid, device.getId());
            if (!DeviceCapabilityUtils.isOfflineCode(result)) {
                taskList.showProgressDialog();
            }
            taskList.showTaskFailure(result);
        }
    }
    @Override
    public void onStop(int position, Object item) {
    	Schedule device =(Schedule) item;
        if (device != null && device.getId() != null && taskList.nexusService != null) {
        	// stopTask gets the device id, jid and sid but not the row's task id; the row only has
        	// to have a non-null id.
        	int result = taskList.nexusService.stopTask(taskList.deviceId, taskList.deviceJid, taskList.deviceSid);
            if (!DeviceCapabilityUtils.isOfflineCode(result)) {
                taskList.showProgressDialog();
            }
            taskList.showTaskFailure(result);
        }
    }
}
