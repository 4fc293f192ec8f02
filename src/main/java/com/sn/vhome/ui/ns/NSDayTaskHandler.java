/*
 * Drives the day task screen from messages, keyed by msg.what. Code 0 loads a Schedule into the
 * task and its adapter. Codes 2 and 4 report a saved task: when saveRequested is set they finish,
 * and otherwise they start the task through the service with the returned id. Codes 1, 6 and 7 end
 * the screen with a toast, while codes 3 and 5 show the error, bring the button layout back and
 * leave the screen open.
 */
package com.sn.vhome.ui.ns;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.Schedule;

class NSDayTaskHandler extends Handler {
    final NSDayTask task;

    NSDayTaskHandler(NSDayTask task) {
        this.task = task;

    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Start confirmed: the task screen closes.
            case 6:
                task.dismissProgressDialog();
                task.showToast(R.string.ns_task_start_success);
                task.finish();
                return;
            case 5:
                task.dismissProgressDialog();
                // The buttons are shown again and the screen stays open.
                task.setButtonLayoutVisibility(View.VISIBLE);
                task.showToastText((String) msg.obj);
                return;
            case 7:
                task.dismissProgressDialog();
                task.setButtonLayoutVisibility(View.VISIBLE);
                task.showToastText((String) msg.obj);
                task.finish();
                return;
            case 3:
                task.dismissProgressDialog();
                task.setButtonLayoutVisibility(View.VISIBLE);
                task.showToastText((String) msg.obj);
                return;
            case 4:
                // When saveRequested is false, the saved task must also be started: msg.obj is
                // taken as its id and stored in taskId.
                if (!task.saveRequested) {
                    String taskid = (String) msg.obj;
                    if (taskid != null) {
                        task.taskId = taskid;
                        if (task.nexusService != null) {
                            // The progress dialog is left showing while the start request is out.
                            task.nexusService.startTask(task.deviceId, task.deviceJid, task.deviceSid, taskid);
                            return;
                        }
                        // No bound service, or no id below: reported as a failure and the screen
                        // closes.
                        task.dismissProgressDialog();
                        task.showToast(R.string.ns_set_slot_task_failure);
                        task.finish();
                        return;
                    }
                    task.dismissProgressDialog();
                    task.showToast(R.string.ns_set_slot_task_failure);
                    task.finish();
                    return;
                }
                // Save only: success toast, then close.
                task.dismissProgressDialog();
                task.showToast(R.string.ns_task_save_success);
                task.finish();
                return;
            case 2:
                // Same flow as code 4; only the success text differs.
                if (!task.saveRequested) {
                    String taskid = (String) msg.obj;
                    if (taskid != null) {
                        task.taskId = taskid;
                        if (task.nexusService != null) {
                            task.nexusService.startTask(task.deviceId, task.deviceJid, task.deviceSid, taskid);
                            return;
                        }
                        task.dismissProgressDialog();
                        task.showToast(R.string.ns_set_slot_task_failure);
                        task.finish();
                        return;
                    }
                    task.dismissProgressDialog();
                    task.showToast(R.string.ns_set_slot_task_failure);
                    task.finish();
                    return;
                }
                task.dismissProgressDialog();
                task.showToast(R.string.ns_task_add_success);
                task.finish();
                return;
            case 0:
                task.dismissProgressDialog();
                if (msg.obj != null) {
                    // Extra time from the message bundle; getLong gives 0 when the key is absent.
                    long time = msg.getData().getLong("ns_time");
                    task.taskModel = (Schedule) msg.obj;
                    task.setWeekDays(task.taskModel.getWeekDays());
                    task.taskAdapter.resetTaskGroup(task.taskModel,time);
                    task.scrollView.smoothScrollTo(0, 0);
                    task.isTaskTimeValidate(this.task.taskModel.getEntries());
                    return;
                } else {
                    // A null schedule only shows a toast; the screen stays open.
                    task.showToast(R.string.ns_get_task_failure);
                    return;
                }

            case 1:
                task.dismissProgressDialog();
                task.showToastText((String) msg.obj);
                task.finish();
                return;
        }
    }
}
