/*
 * Reacts to taps on the time, switch and delete views of one schedule row, using the position and
 * entry captured when the row was bound. A time tap loads the entry's time into the adapter's
 * shared picker and records the row in editIndex, so the picker's confirm callback knows which
 * entry to change. A switch tap flips the entry's on/off parameter in place and redraws, and a
 * delete tap asks for confirmation first.
 */
package com.sn.vhome.ui.ns;

import android.app.AlertDialog;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.constants.BinaryFlag;
import com.sn.vhome.constants.DeviceControlType;
import com.sn.vhome.model.ScheduleEntry;

/**
 * 定时点条目的点击处理：修改时间、切换开关、删除
 */
class ItemClickListener2 implements View.OnClickListener {

    final TimerTaskAdapter2 mee;
	public ItemClickListener2( TimerTaskAdapter2 me2 ,int positio,Object itObject) {
		this.item=itObject; 
		this.position=positio;
    	this.mee=me2; 
	}

	int position;
	private Object item;
	 
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.timer_task_left_time:
		case R.id.timer_task_right_time:

			// 修改约定点时间
			mee.editIndex = position;
			// Entry time is in milliseconds; e.g. 37,800,000 / 60000 = 630 minutes, giving hour 10
			// and minute 30.
			int timeValue = (int) (((ScheduleEntry) item).time / 60000L);
			int minute = timeValue % 60;
			int hour = timeValue / 60;

			mee.timePicker.setLeftCurrentItem(hour);
			mee.timePicker.setRightCurrentItem(minute);
			mee.timePicker.show();
			break;
		case R.id.timer_task_left_switch:
		case R.id.timer_task_right_switch:

			ScheduleEntry point2 = (ScheduleEntry) item;
			String type = DeviceControlType.slo.getValue();
			String sloValue = point2.params.get(type);
			// Only an explicit FALSE becomes TRUE; TRUE, a missing value or any other value
			// becomes FALSE.
			if (sloValue != null && sloValue.equals(BinaryFlag.FALSE.getValue())) {
				point2.params.put(type, BinaryFlag.TRUE.getValue());
			} else {
				point2.params.put(type, BinaryFlag.FALSE.getValue());
			}

			mee.notifyDataSetChanged();
			break;
		case R.id.timer_task_right_delete:
		case R.id.timer_task_left_delete:
			// Confirm is wired to the negative button and cancel to the positive one; cancel has
			// no listener, so it only closes the dialog.
			new AlertDialog.Builder(mee.context)
					.setMessage(R.string.ns_task_point_delete_prompt_msg)
					.setTitle(R.string.ns_task_point_delete_prompt_title)
					.setNegativeButton(R.string.confirm,
							new DeleteConfirmListener2(this))
					.setPositiveButton(R.string.cancel, null).create().show();

			break;
		}
	}
}
