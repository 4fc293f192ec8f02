/*
 * Dispatches NSTimerTask's result messages by their what code, updating the screen and in most
 * cases closing the progress dialog. Code 0 loads a fetched Schedule and its time into the
 * adapter, code 6 reports a started run, and codes 1, 3, 5 and 7 show an error string carried in
 * msg.obj. Codes 2 and 4 report an add or a save. When no save was requested they take a task id
 * from msg.obj, store it in task.taskId and pass it to nexusService.setSlotTask. Code 8 resyncs
 * the adapter's clock from a TimedItem whose id matches task.taskId.
 */
package com.sn.vhome.ui.ns;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.Schedule;
import com.sn.vhome.model.TimedItem;
import com.sn.vhome.utils.DeviceCapabilityUtils;

class NSTimerTaskHandler extends Handler {
    final NSTimerTask task;

    NSTimerTaskHandler(NSTimerTask task) {
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:

                task.dismissProgressDialog();
                if (msg.obj != null) {
                    // The elapsed time travels in the message Bundle under "ns_time", while the
                    // Schedule is msg.obj. The adapter takes that time as the starting currentTime
                    // for its countdown.
                    long time = msg.getData().getLong("ns_time");
                    task.taskGroup = (Schedule) msg.obj;
                    task.taskAdapter.setTaskGroupAndTime(task.taskGroup, time);
                    task.scrollView.smoothScrollTo(0, 0);
                } else {
                    task.showToast(R.string.ns_get_task_failure);
                }
                break;
            case 1:

                task.dismissProgressDialog();
                String error = (String) msg.obj;
                task.showToastText(error);
                // A load error ends the page instead of leaving it empty.
                task.finish();
                break;
            case 2:
                //是添加slot task
                if(task.saveRequested){
                    task.dismissProgressDialog();
                    task.showToast(R.string.ns_task_add_success);
                    task.finish();
                }else {
                    String id = (String) msg.obj;
                    // With no id there is nothing to pass to setSlotTask, so the page closes with
                    // a failure toast.
                    if (id == null) {
                        task.dismissProgressDialog();
                        task.showToast(R.string.ns_set_slot_task_failure);
                        task.finish();

                        return;
                    }

                    task.taskId = id;

                    // The page finishes after setSlotTask whatever its result. The progress dialog
                    // is dismissed here only for an offline result code, and showTaskFailure
                    // receives every result.
                    if (task.nexusService != null) {
                        int result = task.nexusService.setSlotTask(task.deviceJid, task.deviceId, task.deviceSid, id);
                        if (DeviceCapabilityUtils.isOfflineCode(result)) {
                            task.dismissProgressDialog();
                        }

                        task.showTaskFailure(result);
                        task.finish();
                    } else {
                        task.dismissProgressDialog();
                        task.showToast(R.string.ns_set_slot_task_failure);
                        task.finish();
                    }
                }
                break;
            // Codes 3 and 5 keep the page open and show the buttons again with
            // setButtonLayoutVisibility(0); code 7 does the same but then finishes.
            case 3:
                task.dismissProgressDialog();
                task.setButtonLayoutVisibility(0);
                String error1 = (String) msg.obj;
                task.showToastText(error1);
                break;
            case 4:
                if(task.saveRequested){
                    task.dismissProgressDialog();
                    task.showToast(R.string.ns_task_save_success);
                    task.finish();
                }else {
                    //保存patio脉点
                    String id = (String) msg.obj;
                    if (id == null) {
                        task.dismissProgressDialog();
                        task.showToast(R.string.ns_set_slot_task_failure);
                        task.finish();

                        return;
                    }

                    task.taskId = id;

                    // Unlike code 2, the setSlotTask result is not checked here, and both the
                    // progress dialog and the page stay open.
                    if (task.nexusService != null) {
                        task.nexusService.setSlotTask(task.deviceJid, task.deviceId, task.deviceSid, id);
                    } else {
                        task.dismissProgressDialog();
                        task.showToast(R.string.ns_set_slot_task_failure);
                        task.finish();
                    }
                }
                break;
            case 5:
                task.dismissProgressDialog();
                task.setButtonLayoutVisibility(0);
                String error2 = (String) msg.obj;
                task.showToastText(error2);
                break;
            case 6:

                //runstatus改变成功
                task.dismissProgressDialog();
                task.showToast(R.string.ns_task_start_success);
                task.finish();
                break;
            case 7:

                task.dismissProgressDialog();
                task.setButtonLayoutVisibility(0);
                String error4 = (String) msg.obj;
                task.showToastText(error4);
                task.finish();
                break;
            case 8:
                if(msg.obj == null){
                    return;
                }
                TimedItem item = (TimedItem)msg.obj;
                // Only updates for the task shown here are applied, with ids compared ignoring
                // case. setCurrentTime restarts the countdown from the item's updatedAt value.
                if(task.taskId != null && task.taskId.equalsIgnoreCase(item.getId())){
                    task.taskAdapter.setCurrentTime(item.getUpdatedAt());
                }
                break;
        }
    }
}
