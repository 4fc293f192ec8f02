/*
 * Click handler for one TimerTaskAdapter row, covering its left and right time, switch and delete
 * views. Time taps store the row in the adapter's selectedIndex and open the shared time dialog.
 * Switch taps flip the row's parameter and redraw. Delete taps ask for confirmation and leave the
 * removal to DeleteConfirmListener.
 */
package com.sn.vhome.ui.ns;

import android.app.AlertDialog;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.ScheduleEntry;
import com.sn.vhome.constants.BinaryFlag;
import com.sn.vhome.constants.DeviceControlType;

class TimerTaskClickListener implements View.OnClickListener {
    final TimerTaskAdapter adapter;
    /**
     * Row index; DeleteConfirmListener reads it to choose the entry to remove.
     */
    int position;

    private Object item;

    public TimerTaskClickListener(
			TimerTaskAdapter timerTaskAdapter, int position2,
			Object item) {
    	this.adapter = timerTaskAdapter;
    	this.position = position2;
    	this.item = item;
	}

	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.timer_task_left_time:
            case R.id.timer_task_right_time:
            	adapter.selectedIndex = position;
            	adapter.timeSelectDialog.show();
                break;

            case R.id.timer_task_left_switch:
            case R.id.timer_task_right_switch:
            	{
					// item must be a ScheduleEntry for switch taps, or the cast throws
					// ClassCastException.
					ScheduleEntry entry = (ScheduleEntry) item;
					String switchState = entry.params.get(DeviceControlType.slo
							.getValue());
					// Only an exact FALSE value becomes TRUE; a missing or any other value becomes
					// FALSE, so the first tap on an unset entry gives FALSE.
					if (switchState != null
							&& switchState.equals(BinaryFlag.FALSE.getValue())) {
						entry.params.put(DeviceControlType.slo.getValue(),
								BinaryFlag.TRUE.getValue());
					} else {
						entry.params.put(DeviceControlType.slo.getValue(),
								BinaryFlag.FALSE.getValue());
					}
					adapter.notifyDataSetChanged();
				}
                break;

            case R.id.timer_task_left_delete:
            case R.id.timer_task_right_delete:
            	// Confirm is on the negative button and runs DeleteConfirmListener; cancel is on
            	// the positive button and has no action.
            	new AlertDialog.Builder(adapter.context).setMessage(R.string.ns_task_point_delete_prompt_msg)
                .setTitle(R.string.ns_task_point_delete_prompt_title)
                .setNegativeButton(R.string.confirm, new DeleteConfirmListener(this))
                .setPositiveButton(R.string.cancel, null).create().show();
                break;
                
    		default:
    			break;
        }
    }
}
