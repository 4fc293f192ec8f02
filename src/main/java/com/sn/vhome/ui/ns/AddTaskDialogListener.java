/*
 * Handles the two buttons of the dialog that adds an entry on NSTimerTask. Confirm validates the
 * chosen duration and builds a ScheduleEntry whose slo flag is the opposite of the last listed
 * entry's. It appends that entry to task.taskGroup's entries and passes the group back to
 * task.taskAdapter, which recomputes its running sums and redraws. It then reports the new count
 * through onCountChanged and posts ScrollToBottomRunnable so the new row comes into view. Cancel
 * only dismisses the dialog.
 */
package com.sn.vhome.ui.ns;

import android.app.Dialog;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.constants.BinaryFlag;
import com.sn.vhome.constants.DeviceControlType;
import com.sn.vhome.model.ScheduleEntry;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.widgets.DialogClickListener;

import java.util.Objects;

class AddTaskDialogListener implements DialogClickListener {
    final NSTimerTask task;

    AddTaskDialogListener(NSTimerTask task) {
        this.task = task;
    }

    /**
     * A preset radio choice always passes. The custom choice must parse as a whole number of
     * minutes from 1 to 1440 (24 * 60): "90" passes, while "0", "2000" or "abc" show a toast and
     * return false.
     */
    private boolean validateInput() {
        boolean rst = false;
        if (task.timeSelectGroup.getCheckedRadioButtonId() == R.id.task_time_select_rb_custom) {
            String input = task.customTimeEdit.getText().toString();
            if (input == null || input.equals("")) {
                task.showToast(R.string.ns_task_timer_time_input_hint);
            } else {
                try {
                    long time = Long.valueOf(input);
                    if (time <= 0 || time > 24 * 60) {
                        String message = String.format(
                                task.getString(R.string.ns_task_timer_time_set_range_error),
                                24 * 60L);
                        task.showToastText(message);
                    } else {
                        rst = true;
                    }
                } catch (Exception e) {
                    task.showToast(R.string.ns_task_timer_time_set_error);
                }
            }
        } else {
            rst = true;
        }
        return rst;
    }

    @Override
    public void onRightClick(Dialog dialog, View view, Object obj) {

        // Validation runs before the dialog is dismissed, so a bad custom value leaves the dialog
        // open for correction.
        if (!validateInput()) {
            return;
        }
        // 隐藏键盘
        task.hideKeyboard(view);
        dialog.dismiss();
        // requireNonNull throws NullPointerException if no schedule has been loaded into
        // task.taskGroup yet.
        ScheduleEntry taskPoint = new ScheduleEntry(Objects.requireNonNull(task.taskGroup));
        // Alternates the switch flag: if the last entry is TRUE the new one is FALSE, and if it is
        // FALSE the new one is TRUE. With no entries, or a last entry whose flag is missing or any
        // other value, the new entry is TRUE.
        if (task.taskAdapter.getCount() > 0) {
            String preOn = ((ScheduleEntry) task.taskAdapter.getItem(task.taskAdapter
                    .getCount() - 1)).params.get(DeviceControlType.slo.getValue());
            if (preOn != null && preOn.equals(BinaryFlag.TRUE.getValue())) {
                taskPoint.params.put(DeviceControlType.slo.getValue(), BinaryFlag.FALSE.getValue());
            } else if (preOn != null && preOn.equals(BinaryFlag.FALSE.getValue())) {
                taskPoint.params.put(DeviceControlType.slo.getValue(), BinaryFlag.TRUE.getValue());
            } else {
                taskPoint.params.put(DeviceControlType.slo.getValue(), BinaryFlag.TRUE.getValue());
            }
        } else {
            taskPoint.params.put(DeviceControlType.slo.getValue(), BinaryFlag.TRUE.getValue());
        }
        // Durations are stored in milliseconds, while the custom value is in minutes, so 90
        // becomes 90 * 60 * 1000 = 5,400,000 ms. A failure here only shows a toast, because the
        // dialog is already closed, and the entry is not added.
        try {
            switch (task.timeSelectGroup.getCheckedRadioButtonId()) {
                case R.id.task_time_select_rb_1st:
                    // 30S
                    taskPoint.time = 30 * 1000;
                    break;
                case R.id.task_time_select_rb_2nd:
                    // 10MIN
                    taskPoint.time = 10 * 60 * 1000;
                    break;
                case R.id.task_time_select_rb_3rd:
                    // 30MIN
                    taskPoint.time = 30 * 60 * 1000;
                    break;
                case R.id.task_time_select_rb_4th:
                    // 1HOUR
                    taskPoint.time = 60 * 60 * 1000;
                    break;
                case R.id.task_time_select_rb_custom:
                    long time = Long.valueOf(task.customTimeEdit.getText().toString());
                    if (time <= 0 || time > 24 * 60) {
                        String message = String.format(
                                task.getString(R.string.ns_task_timer_time_set_range_error),
                                24 * 60L);
                        task.showToastText(message);
                        return;
                    }
                    taskPoint.time = time * 60 * 1000;
                    break;
                default:
                    task.showToast(R.string.ns_task_timer_time_set_error);
                    return;
            }
        } catch (Exception e) {
            task.showToast(R.string.ns_task_timer_time_set_error);
            return;
        }
        // The entry is appended only after its time is set. The whole group is then handed back so
        // the adapter rebuilds its accumulated times before redrawing.
        task.taskGroup.getEntries().add(taskPoint);
        task.taskAdapter.setTaskGroup(task.taskGroup);
        task.onCountChanged(task.taskAdapter.getCount());
        // Posted rather than run at once, so the scroll happens after the current update has been
        // handled and the new row can be laid out.
        task.scrollView.post(new ScrollToBottomRunnable(this));
        Logger.debug(NSTimerTask.TAG,"add task point size:"+task.taskAdapter.getCount());
    }

    @Override
    public void onLeftClick(Dialog dialog, View view, Object obj) {

        dialog.dismiss();
    }
}
