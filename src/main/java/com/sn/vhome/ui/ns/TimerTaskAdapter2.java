/*
 * Renders a schedule's entries as a vertical list of time points. Each entry is drawn on the right
 * when on and on the left when off or unknown, with a shaft image that joins it to the previous
 * entry's state. The row click listeners, the delete dialog and the time picker callbacks edit the
 * entries list in place and call back into this adapter to redraw. In read-only mode with
 * scheduleType 1, a Timer posts a tick every minute to the handler, which advances currentTime so
 * the row holding the current time shows a marker.
 */
package com.sn.vhome.ui.ns;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.constants.BinaryFlag;
import com.sn.vhome.constants.DeviceControlType;
import com.sn.vhome.model.Schedule;
import com.sn.vhome.model.ScheduleEntry;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.widgets.TimePickerDialog;
import com.sn.vhome.widgets.TimePickerListener;
import com.sn.vhome.widgets.timeselection.NumberWheelAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时点列表适配器。mode 为 4081 时只读，为 4080、4082 时可编辑（修改时间、切换开关、删除）
 */
public class TimerTaskAdapter2 extends BaseAdapter implements TimePickerListener {

	// 模式：4081 只读，4080、4082 可编辑
	private int mode = 4081;

	// 定时类型，为 1 且只读时每分钟推进当前时间
	private int scheduleType = 0;
	/**
	 * Entries taken from the schedule; getCount, getItem and the click listeners all read this
	 * list.
	 */
	List<ScheduleEntry> tasks;
	/**
	 * Each entry's time in list order, used only to find the next entry; rebuilt by
	 * refreshTaskTimes whenever tasks is replaced.
	 */
	private List<Long> taskTimes;
	Context context;

	private LayoutInflater inflater;

	/**
	 * Current moment in milliseconds; it stays -1 until resetTaskGroup supplies one, and while it
	 * is negative the minute timer is not started.
	 */
	long currentTime = -1;

	private Schedule taskGroup;

	private Timer refreshTimer;
	private TimerTask refreshTask;

	/**
	 * A single picker shared by all rows.
	 */
	TimePickerDialog timePicker;

	/**
	 * Row whose time the picker is editing, or -1 when none.
	 */
	int editIndex = -1;

	/**
	 * Optional; while it is null, count changes are not reported.
	 */
	CountChangeListener changeListener;

	/**
	 * Because currentTime is still -1 here, startRefreshTimer schedules nothing, so the minute
	 * timer can start only after resetTaskGroup. The handler field is already set, since field
	 * initialisers run before the constructor body.
	 */
	public TimerTaskAdapter2(Context context, Schedule taskGroup, int mode,
			int scheduleType) {

		this.mode = mode;
		this.scheduleType = scheduleType;

		this.context = context;
		inflater = LayoutInflater.from(context);
		this.taskGroup = taskGroup;
		this.tasks = this.taskGroup.getEntries();
		taskTimes = new ArrayList<Long>();

		refreshTaskTimes();

		startRefreshTimer();

		setupTimePicker();
	}

	/**
	 * True only for an explicit TRUE value; null entries and missing or other values count as off.
	 */
	private boolean isTaskOn(ScheduleEntry task) {

		if (task == null) {
			return false;
		}
		String type = DeviceControlType.slo.getValue();
		String sloValue = task.params.get(type);
		if (sloValue == null) {
			return false;
		}
		return sloValue.equals(BinaryFlag.TRUE.getValue());
	}

	private void setupTimePicker() {

		timePicker = new TimePickerDialog(context, R.style.DefaultDialogStyle);
		// The wheels cover hours 0 to 23 and minutes 0 to 59, with minutes shown as two digits.
		timePicker.setLeftAdapter(new NumberWheelAdapter(0, 23));
		timePicker.setRightAdapter(new NumberWheelAdapter(0, 59, "%02d"));
		timePicker.setLeftCurrentItem(0);
		timePicker.setRightCurrentItem(0);
		timePicker.setLeftLabel(context.getString(R.string.wheel_hour));
		timePicker.setRightLabel(context.getString(R.string.wheel_min));
		timePicker.setWheelTextSize(42);
		timePicker.setTitle(R.string.ns_add_day_task_time_prompt_title);
		timePicker.setListener(this);

	}

	/**
	 * Keeps the same order as tasks, so indexes from findNextTaskIndex match list positions.
	 */
	private void refreshTaskTimes() {

		taskTimes.clear();

		for (int i = 0; i < tasks.size(); i++) {
			long time = tasks.get(i).time;
			taskTimes.add(time);
		}
	}

	/**
	 * Returns the first index, in list order, whose time is later than currentTime's time of day,
	 * or -1 if there is none; e.g. entries at 08:00, 12:00 and 18:00 checked at 10:30 give 1.
	 */
	private int findNextTaskIndex() {

		// 每天的时间点，例如：10:30
		long timeOfDay = DateTimeUtil.getTimeOfDayMillis(currentTime);
		for (int i = 0; i < taskTimes.size(); i++) {
			if (taskTimes.get(i) > timeOfDay) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 每分钟刷新一次列表
	 */
	private void startRefreshTimer() {

		// 删除计时器
		stopRefreshTimer();

		// Runs only in read-only mode (0x0FF1 is 4081) with a known currentTime and scheduleType
		// 1; the first tick fires after 60 s and then every 60 s. Stopping first keeps a reset
		// from leaving two timers running.
		if (this.mode == 0x0FF1 && currentTime >= 0) {
			// 每分钟更新时间
			if (this.scheduleType == 1) {
				if (this.refreshTimer == null) {
					this.refreshTimer = new Timer();
				}

				if (this.refreshTask == null) {
					this.refreshTask = new MinuteTask(this);
				}

				if (this.refreshTimer != null && this.refreshTask != null) {
					this.refreshTimer.schedule(this.refreshTask, 60 * 1000, 60 * 1000);
				}
			}
		}
	}

	/**
	 * Cancelling drops any pending ticks; refreshTask is cleared only when a timer existed.
	 */
	public void stopRefreshTimer() {

		if (this.refreshTimer != null) {
			this.refreshTimer.cancel();
			this.refreshTimer = null;
			// 已排过的任务不能再次排入新的计时器
			this.refreshTask = null;
		}
	}

	/**
	 * Only redraws; the minute timer is neither started nor stopped here.
	 */
	public void setMode(int value) {

		this.mode = value;
		notifyDataSetChanged();
	}

	@Override
	public void onLeftClick(Dialog dialog, String left, String right) {

		// The left button closes the picker and clears editIndex, leaving the entry unchanged.
		dialog.dismiss();
		int index = this.editIndex;
		this.editIndex = -1;

	}

	public void setTaskGroup(Schedule taskGroup) {

		// Replaces the entries without touching currentTime or the timer.
		this.taskGroup = taskGroup;
		this.tasks = this.taskGroup.getEntries();
		refreshTaskTimes();
		notifyDataSetChanged();

	}

	public void resetTaskGroup(Schedule taskGroup, long time) {

		// Stops any timer, installs the new entries and clock, then lets startRefreshTimer decide
		// whether to run again; a negative time leaves it stopped.
		stopRefreshTimer();

		this.taskGroup = taskGroup;
		this.tasks = this.taskGroup.getEntries();
		this.currentTime = time;
		refreshTaskTimes();

		startRefreshTimer();

		notifyDataSetChanged();
	}

	public void setChangeListener(CountChangeListener listener) {

		this.changeListener = listener;
	}

	@Override
	public void onRightClick(Dialog dialog, String left, String right) {

		dialog.dismiss();
		int index = this.editIndex;
		this.editIndex = -1;
		// Depends on editIndex having been set by a time tap; it is cleared to -1 before use.
		ScheduleEntry point = (ScheduleEntry) getItem(index);
		try {
			// Hours and minutes become milliseconds; e.g. "10" and "30" give (10*60+30)*60*1000 =
			// 37,800,000, and the largest, 23:59, stays within int range at 86,340,000.
			// Unparseable text is caught and leaves the time unchanged.
			point.time = (Integer.valueOf(left).intValue() * 60 + Integer.valueOf(right).intValue()) * 60 * 1000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return tasks.size();
	}

	@Override
	public Object getItem(int position) {

		return tasks.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The row position doubles as the id, so ids shift after a deletion.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ItemViewHolder viewHolder;
		// Child views are looked up once per new row; recycled rows take them from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_ns_timer_task_list, null);
			viewHolder = new ItemViewHolder();
			viewHolder.rightLayout = (FrameLayout) convertView
					.findViewById(R.id.timer_task_right_layout);
			viewHolder.rightTime = (TextView) convertView
					.findViewById(R.id.timer_task_right_time);
			viewHolder.rightSwitch = (ImageView) convertView
					.findViewById(R.id.timer_task_right_switch);
			viewHolder.rightDelete = (ImageView) convertView
					.findViewById(R.id.timer_task_right_delete);
			viewHolder.leftLayout = (FrameLayout) convertView
					.findViewById(R.id.timer_task_left_layout);
			viewHolder.leftTime = (TextView) convertView
					.findViewById(R.id.timer_task_left_time);
			viewHolder.leftSwitch = (ImageView) convertView
					.findViewById(R.id.timer_task_left_switch);
			viewHolder.leftDelete = (ImageView) convertView
					.findViewById(R.id.timer_task_left_delete);
			viewHolder.shaft = (TextView) convertView.findViewById(R.id.timer_task_shaft);
			viewHolder.countdownLayout = (LinearLayout) convertView
					.findViewById(R.id.timer_task_countdown_layout);
			viewHolder.countdownText = (TextView) convertView
					.findViewById(R.id.timer_task_countdown_text);
			viewHolder.countdownImg = (ImageView) convertView
					.findViewById(R.id.timer_task_countdown_img);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ItemViewHolder) convertView.getTag();
		}

		// A recycled row may still show a marker from an earlier position, so the marker is hidden
		// first and shown again below only where it applies.
		viewHolder.countdownLayout.setVisibility(View.GONE);
		// 0x0FF0 and 0x0FF2 are 4080 and 4082.
		if (mode == 0x0FF0 || mode == 0x0FF2) {
			viewHolder.rightDelete.setVisibility(View.VISIBLE);
			viewHolder.leftDelete.setVisibility(View.VISIBLE);
		} else {
			viewHolder.rightDelete.setVisibility(View.GONE);
			viewHolder.leftDelete.setVisibility(View.GONE);
		}

		ScheduleEntry point = (ScheduleEntry) getItem(position);
		String type = DeviceControlType.slo.getValue();
		String sloValue = point.params.get(type);
		// TRUE uses the right-hand layout, FALSE uses the left with an off switch, and any other
		// value also uses the left, drawn off when editable and unknown when read-only.
		if (sloValue != null && sloValue.equals(BinaryFlag.TRUE.getValue())) {
			viewHolder.rightLayout.setVisibility(View.VISIBLE);
			viewHolder.leftLayout.setVisibility(View.GONE);
			viewHolder.rightTime.setText(DateTimeUtil.formatElapsed(point.time));
			viewHolder.rightSwitch.setImageResource(R.drawable.task_switch_on);
		} else if (sloValue != null && sloValue.equals(BinaryFlag.FALSE.getValue())) {
			viewHolder.rightLayout.setVisibility(View.GONE);
			viewHolder.leftLayout.setVisibility(View.VISIBLE);
			viewHolder.leftTime.setText(DateTimeUtil.formatElapsed(point.time));
			viewHolder.leftSwitch.setImageResource(R.drawable.task_switch_off);
		} else {
			viewHolder.rightLayout.setVisibility(View.GONE);
			viewHolder.leftLayout.setVisibility(View.VISIBLE);
			viewHolder.leftTime.setText(DateTimeUtil.formatElapsed(point.time));

			if (mode == 0x0FF0 || mode == 0x0FF2) {
				viewHolder.leftSwitch.setImageResource(R.drawable.task_switch_off);
			} else {
				viewHolder.leftSwitch.setImageResource(R.drawable.task_switch_unknown);
			}
		}

		if (mode == 0x0FF1) {

			// Read-only rows get a transparent time background.
			viewHolder.leftTime.setBackgroundColor(0x00);
			viewHolder.rightTime.setBackgroundColor(0x00);

			if (scheduleType == 1) {
				// 找到现在离的最近的下一次定时
				int nextTaskIndex = this.findNextTaskIndex();
				// 当前时间落在下一次定时的前一项上
				int currentTaskIndex = nextTaskIndex - 1;
				// With entries at 08:00, 12:00 and 18:00 and the time 10:30, the next index is 1,
				// so row 0 gets the marker; before 08:00 this gives -1 and after 18:00 it gives
				// -2, so no row matches.
				if (currentTaskIndex == position) {
					viewHolder.countdownLayout.setVisibility(View.VISIBLE);
					viewHolder.countdownText.setText(DateTimeUtil.formatDate(currentTime,
							"HH:mm"));
					viewHolder.countdownImg
							.setImageResource(R.drawable.task_day_location_icon);
				}
			}
		} else if (mode == 0x0FF0 || mode == 0x0FF2) {

			viewHolder.leftTime.setBackgroundResource(R.drawable.task_time_input_select);
			viewHolder.rightTime.setBackgroundResource(R.drawable.task_time_input_select);
			viewHolder.rightTime.setPadding(10, 0, 10, 0);
			viewHolder.leftTime.setPadding(10, 0, 10, 0);
			// Each tappable view gets its own listener holding this row's position and entry.
			viewHolder.rightTime.setOnClickListener(new ItemClickListener2(this,
					position, getItem(position)));
			viewHolder.rightDelete.setOnClickListener(new ItemClickListener2(this,
					position, getItem(position)));
			viewHolder.rightSwitch.setOnClickListener(new ItemClickListener2(this,
					position, getItem(position)));
			viewHolder.leftTime.setOnClickListener(new ItemClickListener2(this, position,
					getItem(position)));
			viewHolder.leftDelete.setOnClickListener(new ItemClickListener2(this,
					position, getItem(position)));
			viewHolder.leftSwitch.setOnClickListener(new ItemClickListener2(this,
					position, getItem(position)));

		}

		// A lone row uses the single images when read-only and the first images otherwise; row 0
		// uses first; the last row uses last images when read-only or when there are six or more
		// rows, else middle images; other rows use middle. Two-state names pair the previous entry
		// with this one, e.g. previous off and this on gives off_on.
		if (getCount() == 1 && position == 0) {

			boolean on = isTaskOn(point);
			if (mode == 0x0FF1) {
				if (on) {
					viewHolder.shaft.setBackgroundResource(R.drawable.task_single_on);
				} else {
					viewHolder.shaft.setBackgroundResource(R.drawable.task_single_off);
				}
			} else {
				if (on) {
					viewHolder.shaft.setBackgroundResource(R.drawable.task_first_on);
				} else {
					viewHolder.shaft.setBackgroundResource(R.drawable.task_first_off);
				}
			}
		} else if (position == 0) {
			// 第一个
			if (isTaskOn(point)) {
				viewHolder.shaft.setBackgroundResource(R.drawable.task_first_on);
			} else {
				viewHolder.shaft.setBackgroundResource(R.drawable.task_first_off);
			}
		} else if (position == getCount() - 1) {
			// 最后一个
			ScheduleEntry prePoint = (ScheduleEntry) getItem(position - 1);
			boolean cur = isTaskOn(point);
			boolean pre = isTaskOn(prePoint);

			if (mode == 0x0FF1) {
				if (cur && pre) {
					viewHolder.shaft.setBackgroundResource(R.drawable.task_last_on_on);
				} else if (cur && !pre) {
					viewHolder.shaft.setBackgroundResource(R.drawable.task_last_off_on);
				} else if (!cur && pre) {
					viewHolder.shaft.setBackgroundResource(R.drawable.task_last_on_off);
				} else {
					viewHolder.shaft
							.setBackgroundResource(R.drawable.task_last_off_off);
				}
			} else {
				if (getCount() < 6) {
					if (cur && pre) {
						viewHolder.shaft
								.setBackgroundResource(R.drawable.task_middle_on_on);
					} else if (cur && !pre) {
						viewHolder.shaft
								.setBackgroundResource(R.drawable.task_middle_off_on);
					} else if (!cur && pre) {
						viewHolder.shaft
								.setBackgroundResource(R.drawable.task_middle_on_off);
					} else {
						viewHolder.shaft
								.setBackgroundResource(R.drawable.task_middle_off_off);
					}
				} else {
					if (cur && pre) {
						viewHolder.shaft.setBackgroundResource(R.drawable.task_last_on_on);
					} else if (cur && !pre) {
						viewHolder.shaft.setBackgroundResource(R.drawable.task_last_off_on);
					} else if (!cur && pre) {
						viewHolder.shaft.setBackgroundResource(R.drawable.task_last_on_off);
					} else {
						viewHolder.shaft
								.setBackgroundResource(R.drawable.task_last_off_off);
					}
				}
			}
		} else {
			// 中间的都一样
			ScheduleEntry prePoint = (ScheduleEntry) getItem(position - 1);
			boolean cur = isTaskOn(point);
			boolean pre = isTaskOn(prePoint);
			if (cur && pre) {
				viewHolder.shaft.setBackgroundResource(R.drawable.task_middle_on_on);
			} else if (cur && !pre) {
				viewHolder.shaft.setBackgroundResource(R.drawable.task_middle_off_on);
			} else if (!cur && pre) {
				viewHolder.shaft.setBackgroundResource(R.drawable.task_middle_on_off);
			} else {
				viewHolder.shaft.setBackgroundResource(R.drawable.task_middle_off_off);
			}
		}

		return convertView;
	}

	/**
	 * Created on the Looper of the thread that builds the adapter, so MinuteTask's messages from
	 * the Timer thread are handled there rather than on the Timer thread.
	 */
	Handler handler = new MinuteTickHandler(this);

}
