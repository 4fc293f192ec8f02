/*
 * Handles the two buttons of a time picker that adds a control point to a day task. The left
 * button only closes the picker. The right button builds a schedule entry from the chosen hour and
 * minute, with its on/off flag taken from the last row in the task's adapter and its time stored
 * in milliseconds since midnight. An entry whose time matches an existing one is refused with a
 * toast. Otherwise it is added to the task model, the entries are sorted and given back to the
 * adapter, and a scroll to the bottom is queued on the task's handler.
 */
package com.sn.vhome.ui.ns;

import android.app.Dialog;

import com.sn.vhome.R;
import com.sn.vhome.constants.BinaryFlag;
import com.sn.vhome.constants.DeviceControlType;
import com.sn.vhome.model.ScheduleEntry;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.widgets.TimePickerListener;

import java.util.Collections;
import java.util.Objects;

class AddTaskDialogListener2 implements TimePickerListener {
    /**
     * Owning screen; its model, adapter, handler and scroll view are read and changed directly.
     */
    final NSDayTask task;

    AddTaskDialogListener2(NSDayTask task) {
        this.task = task;
    }

    @Override
    public void onLeftClick(Dialog dialog, String value1, String value2) {
        dialog.dismiss();
    }

    @Override
    public void onRightClick(Dialog dialog, String hour, String mins) {
        dialog.dismiss();
        // requireNonNull throws NullPointerException at once if the task model has not been loaded
        // yet.
        ScheduleEntry pointPojo = new ScheduleEntry(Objects.requireNonNull(this.task.taskModel));
        // 新控制点的开关状态与最后一个控制点相反
        if (this.task.taskAdapter.getCount() > 0) {
            String lastItemOpt = ((ScheduleEntry) this.task.taskAdapter.getItem(this.task.taskAdapter.getCount() - 1)).params.get(DeviceControlType.slo.getValue());
            // A last flag equal to TRUE gives FALSE; FALSE, null or any other value gives TRUE, as
            // does an empty list.
            if (lastItemOpt == null || !lastItemOpt.equals(BinaryFlag.TRUE.getValue())) {
                if (lastItemOpt == null || !lastItemOpt.equals(BinaryFlag.FALSE.getValue())) {
                    pointPojo.params.put(DeviceControlType.slo.getValue(), BinaryFlag.TRUE.getValue());
                } else {
                    pointPojo.params.put(DeviceControlType.slo.getValue(), BinaryFlag.TRUE.getValue());
                }
            } else {
                pointPojo.params.put(DeviceControlType.slo.getValue(), BinaryFlag.FALSE.getValue());
            }
        } else {
            pointPojo.params.put(DeviceControlType.slo.getValue(), BinaryFlag.TRUE.getValue());
        }
        try {
            // Milliseconds since midnight, e.g. "07" and "30" give (7*60+30)*60*1000 = 27,000,000;
            // a non-numeric value is only logged, and the entry keeps whatever time its
            // constructor gave it.
            pointPojo.time = ((Integer.valueOf(hour) * 60) + Integer.valueOf(mins)) * 60 * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Times are compared exactly, so a second point in the same minute is refused and the
        // model is left unchanged.
        for (ScheduleEntry slotEntry : this.task.taskModel.getEntries()) {
            if (slotEntry.time == pointPojo.time) {
                this.task.showToast(R.string.ns_add_control_point_toast_time_repeat);
                return;
            }
        }
        this.task.taskModel.getEntries().add(pointPojo);
        // Sorted by the entries' natural order before the adapter is refreshed, so the list shows
        // them in that order.
        Collections.sort(this.task.taskModel.getEntries());
        this.task.taskAdapter.setTaskGroup(this.task.taskModel);
        this.task.onCountChanged(this.task.taskAdapter.getCount());
        // Queued on the handler so the scroll runs after this call returns.
        this.task.handler.post(new ScrollDownRunnable(this));
        Logger.debug(NSDayTask.TAG, "add task point size:" + this.task.taskAdapter.getCount());
    }
}
