/*
 * Lists a Schedule's entries as a vertical timeline, one row per ScheduleEntry. Each row sits on
 * the left or right by its slo flag, and its connector image is chosen from its own and the
 * previous entry's flag. accumulatedTimes holds running sums of the entry durations. In mode 4081
 * with timerState 1, a java.util.Timer moves currentTime forward each second through tickHandler,
 * and the row before the first unreached sum shows the time left. In modes 4080 and 4082 rows get
 * click listeners, and a duration dialog's confirm button rewrites the selected entry's time.
 */
package com.sn.vhome.ui.ns;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.constants.BinaryFlag;
import com.sn.vhome.constants.DeviceControlType;
import com.sn.vhome.model.Schedule;
import com.sn.vhome.model.ScheduleEntry;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.widgets.DialogClickListener;
import com.sn.vhome.widgets.TwoButtonDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TimerTaskAdapter extends BaseAdapter implements RadioGroup.OnCheckedChangeListener,
		DialogClickListener {

	private LayoutInflater inflater;

	/**
	 * Duration picker for editing an existing entry, built once in initDialog with this adapter as
	 * both its button listener and its radio listener.
	 */
	TwoButtonDialog timeSelectDialog;

	private EditText customTimeEdit;

	private RadioGroup timeSelectGroup;

	Context context;// 环境

	private Schedule taskGroup;

	/**
	 * Set to taskGroup.getEntries() by the constructor and both set methods; getCount and getItem
	 * read it directly.
	 */
	List<ScheduleEntry> taskPoints;// 任务点

	/**
	 * Running totals of the entries' times in milliseconds, where index i holds the sum of entries
	 * 0 through i. Rebuilt only by the constructor, setTaskGroup and setTaskGroupAndTime.
	 */
	private List<Long> accumulatedTimes;// 累计的时间

	/**
	 * Row whose time the dialog is editing, or -1; onRightClick and onLeftClick reset it to -1.
	 */
	int selectedIndex;// 被选中的索引

	private int mode;// 任务执行模式

	private Timer countdownTimer;

	private TimerTask countdownTask;

	/**
	 * The countdown runs only when this equals 1.
	 */
	private int timerState;

	/**
	 * Elapsed milliseconds compared against accumulatedTimes. The value -1 keeps startCountdown
	 * from scheduling.
	 */
	long currentTime = -1;// 当前时间

	ItemCountListener listener;

    private InputMethodManager inputMethodManager;


	/**
	 * The InputMethodManager is fetched on first use and cached.
	 */
	private void hideKeyboard(View v) {
        if(inputMethodManager == null){
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
		inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * A null entry or a missing flag counts as off, so only the exact TRUE value counts as on.
	 */
	private boolean isSwitchOn(ScheduleEntry taskPoint) {

		if (taskPoint == null) {
			return false;
		}
		String value = taskPoint.params.get(DeviceControlType.slo.getValue());
		if (value == null) {
			return false;
		}
		return value.equals(BinaryFlag.TRUE.getValue());
	}

	/**
	 * taskGroup must not be null because getEntries is called on it. The sums and the edit dialog
	 * are built here, but the countdown starts only through setCurrentTime or the setTaskGroup
	 * methods.
	 */
	public TimerTaskAdapter(Context context, Schedule taskGroup, int defaultMode, int timerState) {
		mode = defaultMode;
		selectedIndex = -1;
		this.timerState = timerState;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.taskGroup = taskGroup;
		taskPoints = taskGroup.getEntries();// 获得任务点
		accumulatedTimes = new ArrayList<>();// 存放累计时间
		rebuildAccumulatedTimes();// 构建时间
		// 构建timerDialog
		initDialog();
	}

	private void initDialog() {

		timeSelectDialog = new TwoButtonDialog(context, R.style.DefaultDialogStyle);
		timeSelectDialog.setTitle(R.string.ns_add_timer_task_time_prompt_title);
		timeSelectDialog.setDialogClickListener(this);
		View view = LayoutInflater.from(context).inflate(R.layout.view_layout_timer_time_select,
				null);
		customTimeEdit = (EditText) view.findViewById(R.id.task_time_select_edt);
		customTimeEdit.setVisibility(View.GONE);
		timeSelectGroup = (RadioGroup) view.findViewById(R.id.task_time_select_rg);
		timeSelectDialog.addContentView(view);
		timeSelectGroup.setOnCheckedChangeListener(this);
	}

	/**
	 * Example: entry times 30000, 600000 and 1800000 give sums 30000, 630000 and 2430000.
	 */
	private void rebuildAccumulatedTimes() {
		accumulatedTimes.clear();
		long accumulated = 0;
		for (int i = 0; i < taskPoints.size(); i++) {// 累计时间
			accumulated += taskPoints.get(i).time;
			accumulatedTimes.add(accumulated);
		}
	}

	/**
	 * Both references are dropped after cancel because a cancelled Timer or TimerTask cannot be
	 * scheduled again, so startCountdown always creates new ones.
	 */
	public void cancelTimer() {

		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
	}

	/**
	 * Only redraws; the countdown is started or stopped by the time and group setters, not by a
	 * mode change.
	 */
	public void setMode(int state) {
		mode = state;
		notifyDataSetChanged();
	}

	/**
	 * Restarts the ticking so later ticks count on from the given value rather than from the old
	 * time.
	 */
	public void setCurrentTime(long currentTime) {
		cancelTimer();
		this.currentTime = currentTime;
		notifyDataSetChanged();
		startCountdown();
	}

	@Override
	public void onRightClick(Dialog dialog, View v, Object data) {
		// Checked before dismissing, so an invalid custom value keeps the dialog open.
		if (!validateCustomTime()) {
			return;
		}
		hideKeyboard(v);
		dialog.dismiss();
		int index = selectedIndex;
		selectedIndex = -1;
		ScheduleEntry tp = (ScheduleEntry) getItem(index);
		try {
			// Writes the chosen duration in milliseconds into the selected entry itself. The
			// custom value is minutes from 1 to 1440, so 45 becomes 2,700,000 ms. Errors are
			// reported through listener.onNameChanged rather than a toast.
			switch (timeSelectGroup.getCheckedRadioButtonId()) {
			case R.id.task_time_select_rb_1st:
				// 30S
				tp.time = 30 * 1000;
				break;
			case R.id.task_time_select_rb_2nd:
				// 10MIN
				tp.time = 10 * 60 * 1000;
				break;
			case R.id.task_time_select_rb_3rd:
				// 30MIN
				tp.time = 30 * 60 * 1000;
				break;
			case R.id.task_time_select_rb_4th:
				// 1HOUR
				tp.time = 60 * 60 * 1000;
				break;
			case R.id.task_time_select_rb_custom:
				long time = Long.valueOf(customTimeEdit.getText().toString());
				if ((time <= 0 || time > 24 * 60) && listener != null) {
					String message = String.format(
							context.getString(R.string.ns_task_timer_time_set_range_error),
							24 * 60L);
					listener.onNameChanged(message);
					return;
				}
				tp.time = time * 60 * 1000;
				break;
			default:
				if (listener != null)
					listener.onNameChanged(context
							.getString(R.string.ns_task_timer_time_set_error));
				return;
			}
		} catch (Exception e) {
			if (listener != null)
				listener.onNameChanged(context.getString(R.string.ns_task_timer_time_set_error));
			return;
		}
		notifyDataSetChanged();
	}

	public void setTaskGroup(Schedule group) {
		cancelTimer();
		taskGroup = group;
		taskPoints = taskGroup.getEntries();
		rebuildAccumulatedTimes();
		startCountdown();
		notifyDataSetChanged();
	}

	/**
	 * Same as setTaskGroup, but also sets currentTime before the countdown starts, so ticking
	 * continues from the fetched time.
	 */
	public void setTaskGroupAndTime(Schedule group, long currentTime) {
		cancelTimer();
		taskGroup = group;
		taskPoints = taskGroup.getEntries();
		this.currentTime = currentTime;
		rebuildAccumulatedTimes();
		startCountdown();
		notifyDataSetChanged();
	}

	public void setListener(ItemCountListener listener) {
		this.listener = listener;
	}

	@Override
	public void onLeftClick(Dialog dialog, View v, Object data) {

		int index = selectedIndex;
		selectedIndex = -1;
		dialog.dismiss();
	}

	@Override
	public int getCount() {
		return taskPoints.size();
	}

	@Override
	public Object getItem(int position) {
		return taskPoints.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		TimerTaskViewHolder holder = null;
		// Row views are recycled: a new view is inflated and its holder stored as the tag only
		// when convertView is null.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_ns_timer_task_list, null);
			holder = new TimerTaskViewHolder();
			// leftDeleteIcon and rightDeleteIcon are the views that receive the switch on, off and
			// unknown images below. leftSwitchIcon and rightSwitchIcon are the ones shown only in
			// modes 4080 and 4082.
			holder.leftLayout = (FrameLayout) convertView.findViewById(R.id.timer_task_right_layout);
			holder.leftTimeText = (TextView) convertView.findViewById(R.id.timer_task_right_time);
			holder.leftDeleteIcon = (ImageView) convertView.findViewById(R.id.timer_task_right_switch);
			holder.leftSwitchIcon = (ImageView) convertView.findViewById(R.id.timer_task_right_delete);

			holder.rightLayout = (FrameLayout) convertView.findViewById(R.id.timer_task_left_layout);
			holder.rightTimeText = (TextView) convertView.findViewById(R.id.timer_task_left_time);
			holder.rightDeleteIcon = (ImageView) convertView.findViewById(R.id.timer_task_left_switch);
			holder.rightSwitchIcon = (ImageView) convertView.findViewById(R.id.timer_task_left_delete);

			holder.descText = (TextView) convertView.findViewById(R.id.timer_task_shaft);

			holder.rootLayout = (LinearLayout) convertView
					.findViewById(R.id.timer_task_countdown_layout);

			holder.nameText = (TextView) convertView.findViewById(R.id.timer_task_countdown_text);

			holder.statusIcon = (ImageView) convertView.findViewById(R.id.timer_task_countdown_img);
			convertView.setTag(holder);
		} else {
			holder = (TimerTaskViewHolder) convertView.getTag();
		}

		// Cleared on every bind because a recycled row may still hold the countdown block or click
		// listeners from another position.
		holder.rootLayout.setVisibility(View.GONE);
		holder.leftTimeText.setOnClickListener(null);
		holder.rightTimeText.setOnClickListener(null);
		holder.leftSwitchIcon.setOnClickListener(null);
		holder.leftDeleteIcon.setOnClickListener(null);
		holder.rightSwitchIcon.setOnClickListener(null);
		holder.rightDeleteIcon.setOnClickListener(null);

		// 编辑模式下，显示这些图标，查看模式下不显示
		if (mode == 4082 || mode == 4080) {
			holder.leftSwitchIcon.setVisibility(View.VISIBLE);
			holder.rightSwitchIcon.setVisibility(View.VISIBLE);
		} else {
			holder.leftSwitchIcon.setVisibility(View.GONE);
			holder.rightSwitchIcon.setVisibility(View.GONE);
		}
		// TRUE rows use the left side with the on image, and FALSE rows the right side with the
		// off image. Any other value also uses the right side, showing the off image in modes 4080
		// and 4082 and the unknown image otherwise.
		ScheduleEntry point = (ScheduleEntry) getItem(position);
		String value = point.params.get(DeviceControlType.slo.getValue());
		// A missing value falls to the unknown branch below.
		if (value != null && value.equals(BinaryFlag.TRUE.getValue())) {
			holder.leftLayout.setVisibility(View.VISIBLE);
			holder.rightLayout.setVisibility(View.GONE);
			// 设置时间
			holder.leftTimeText.setText(DateTimeUtil.formatDurationText(this.context, point.time));
			// 设置开关图标
			holder.leftDeleteIcon.setImageResource(R.drawable.task_switch_on);
		} else if (value != null && value.equals(BinaryFlag.FALSE.getValue())) {
			holder.leftLayout.setVisibility(View.GONE);
			holder.rightLayout.setVisibility(View.VISIBLE);
			// 设置时间
			holder.rightTimeText.setText(DateTimeUtil.formatDurationText(this.context, point.time));
			// 设置开关图标
			holder.rightDeleteIcon.setImageResource(R.drawable.task_switch_off);
		} else {
			// 默认执行未知
			holder.leftLayout.setVisibility(View.GONE);
			holder.rightLayout.setVisibility(View.VISIBLE);
			// 设置时间
			holder.rightTimeText.setText(DateTimeUtil.formatDurationText(this.context, point.time));
			if (mode == 4082 || mode == 4080) {
				// 设置开关图标
				holder.rightDeleteIcon.setImageResource(R.drawable.task_switch_off);
			} else {
				holder.rightDeleteIcon.setImageResource(R.drawable.task_switch_unknown);
			}
		}

		// 第一个的两个时间文本都显示为开始
		// 第一个动作点不管什么模式下都不让改，所以开关的删除按钮也不显示
		if (position == 0) {
			holder.rightTimeText.setText(R.string.start);
			holder.leftTimeText.setText(R.string.start);
			holder.leftSwitchIcon.setVisibility(View.GONE);
			holder.rightSwitchIcon.setVisibility(View.GONE);
		}
		// Mode 4081 only displays rows: no click listeners are attached and the time backgrounds
		// are cleared.
		if (mode == 4081) {
			holder.rightTimeText.setBackgroundColor(Color.TRANSPARENT);
			holder.leftTimeText.setBackgroundColor(Color.TRANSPARENT);

			if (timerState == 1) {

				// The countdown is drawn on the row before the first entry whose sum exceeds
				// currentTime, showing that sum minus currentTime. With sums 30000, 630000 and
				// 2430000 and a currentTime of 100000, the index is 1, so row 0 shows 530000 ms.
				// Once every sum is reached the index is -1, the timer is stopped, and no row
				// matches.
				int nextIndex = findCurrentIndex();
				// 如果当前位置等于下一个索引位置-1，则显示倒计时
				if (nextIndex - 1 == position) {
					holder.rootLayout.setVisibility(View.VISIBLE);
					// 设置定位图标
					holder.statusIcon.setImageResource(R.drawable.task_timer_location_icon);
					// 设置前置倒计时时间
					holder.nameText.setText(DateTimeUtil.formatDuration((accumulatedTimes
							.get(nextIndex) - currentTime), true));
				}
			}

		} else if (mode == 4080 || mode == 4082) {
			// Row 0 keeps a plain time background and gets no time listener, while its icons still
			// get listeners like every other row.
			if (position == 0) {
				holder.rightTimeText.setBackgroundColor(Color.TRANSPARENT);
				holder.leftTimeText.setBackgroundColor(Color.TRANSPARENT);
			} else {
				holder.rightTimeText.setBackgroundResource(R.drawable.task_time_input_select);
				holder.leftTimeText.setBackgroundResource(R.drawable.task_time_input_select);
				holder.leftTimeText.setPadding(10, 0, 10, 0);
				holder.rightTimeText.setPadding(10, 0, 10, 0);
			}

			// 第一个动作点不能编辑修改
			if (position != 0) {
				holder.leftTimeText.setOnClickListener(new TimerTaskClickListener(this, position,
						getItem(position)));
				holder.rightTimeText.setOnClickListener(new TimerTaskClickListener(this, position,
						getItem(position)));
			}
			// 所有删除按钮都可点击,都可替换图标
			holder.leftSwitchIcon.setOnClickListener(new TimerTaskClickListener(this, position,
					getItem(position)));
			holder.leftDeleteIcon.setOnClickListener(new TimerTaskClickListener(this, position,
					getItem(position)));
			holder.rightSwitchIcon.setOnClickListener(new TimerTaskClickListener(this, position,
					getItem(position)));
			holder.rightDeleteIcon.setOnClickListener(new TimerTaskClickListener(this, position,
					getItem(position)));
		}
		// 如果Pattern只有一个脉点，则显示单点效果
		if (getCount() == 1 && position == 0) {

			boolean on = isSwitchOn((ScheduleEntry) getItem(position));
			if (mode == 4081) {
				if (on) {
					holder.descText.setBackgroundResource(R.drawable.task_single_on);
				}else {
					holder.descText.setBackgroundResource(R.drawable.task_single_off);
				}
			} else {
				if (on) {
					holder.descText.setBackgroundResource(R.drawable.task_first_on);
				} else {
					holder.descText.setBackgroundResource(R.drawable.task_first_off);
				}
			}

		} else {
			if (position == 0) {
				if (isSwitchOn((ScheduleEntry) getItem(position)))
					holder.descText.setBackgroundResource(R.drawable.task_first_on);
				else
					holder.descText.setBackgroundResource(R.drawable.task_first_off);
			} else if (position == getCount() - 1) {
				ScheduleEntry pre = (ScheduleEntry) getItem(position - 1);
				boolean on = isSwitchOn((ScheduleEntry) getItem(position));
				boolean preOn = isSwitchOn(pre);
				if (mode == 4081) {
					if (on && preOn) {
						holder.descText.setBackgroundResource(R.drawable.task_last_on_on);
					} else if (on && !preOn) {
						holder.descText.setBackgroundResource(R.drawable.task_last_off_on);
					} else if (!on && preOn) {
						holder.descText.setBackgroundResource(R.drawable.task_last_on_off);
					} else if (!on && !preOn) {
						holder.descText.setBackgroundResource(R.drawable.task_last_off_off);
					}
				} else if (getCount() < 6) {
					if (on && preOn) {
						holder.descText.setBackgroundResource(R.drawable.task_middle_on_on);
					} else if (on && !preOn) {
						holder.descText.setBackgroundResource(R.drawable.task_middle_off_on);
					} else if (!on && preOn) {
						holder.descText.setBackgroundResource(R.drawable.task_middle_on_off);
					} else if (!on && !preOn) {
						holder.descText.setBackgroundResource(R.drawable.task_middle_off_off);
					}
				} else {
					if (on && preOn) {
						holder.descText.setBackgroundResource(R.drawable.task_last_on_on);
					} else if (on && !preOn) {
						holder.descText.setBackgroundResource(R.drawable.task_last_off_on);
					} else if (!on && preOn) {
						holder.descText.setBackgroundResource(R.drawable.task_last_on_off);
					} else if (!on && !preOn) {
						holder.descText.setBackgroundResource(R.drawable.task_last_off_off);
					}
				}
			} else {
				ScheduleEntry pre = (ScheduleEntry) getItem(position - 1);
				boolean on = isSwitchOn((ScheduleEntry) getItem(position));
				boolean preOn = isSwitchOn(pre);
				if (on && preOn) {
					holder.descText.setBackgroundResource(R.drawable.task_middle_on_on);
				} else if (on && !preOn) {
					holder.descText.setBackgroundResource(R.drawable.task_middle_off_on);
				} else if (!on && preOn) {
					holder.descText.setBackgroundResource(R.drawable.task_middle_on_off);
				} else if (!on && !preOn) {
					holder.descText.setBackgroundResource(R.drawable.task_middle_off_off);
				}

			}
		}
		return convertView;

	}

	/**
	 * A sum equal to currentTime counts as already passed. Because getView calls this, a redraw
	 * past the last sum also cancels the timer.
	 */
	private int findCurrentIndex() {
		int index = -1;
		for (int i = 0; i < accumulatedTimes.size(); i++) {
			if (accumulatedTimes.get(i) > currentTime) {
				index = i;
				break;
			}
		}
		if (index == -1) {
			cancelTimer();
		}
		return index;
	}

	/**
	 * Created along with the adapter, so it uses the Looper of the thread that constructs the
	 * adapter. CountdownTimerTask sends its ticks here.
	 */
	Handler tickHandler = new CountdownHandler(this);

	/**
	 * Schedules only when mode is 4081, currentTime is at least 0 and timerState is 1. The first
	 * tick runs at once (delay 0) and then once per second, each adding 1000 ms.
	 */
	private void startCountdown() {
		cancelTimer();
		if (mode == 4081 && currentTime >= 0) {
			if (timerState == 1) {
				if (countdownTimer == null) {
					countdownTimer = new Timer();
				}
				if (countdownTask == null) {
					countdownTask = new CountdownTimerTask(this);
				}
				if (countdownTimer != null && countdownTask != null) {
					countdownTimer.schedule(countdownTask, 0L, 1000);
				}
			}
		}
	}

	/**
	 * 验证是否符合输入规则
	 * 
	 * @return true--通过
	 */
	private boolean validateCustomTime() {
		// Reports problems through listener.onNameChanged instead of a toast, and only the custom
		// choice is checked.
		boolean rst = false;
		if (timeSelectGroup.getCheckedRadioButtonId() == R.id.task_time_select_rb_custom) {
			String input = customTimeEdit.getText().toString();
			if (input == null || input.equals("")) {
				if (listener != null)
					listener.onNameChanged(context.getString(R.string.ns_task_timer_time_input_hint));
			} else {
				try {
					long time = Long.valueOf(input);
					if ((time <= 0 || time > 24 * 60) && listener != null) {
						String message = String.format(context
								.getString(R.string.ns_task_timer_time_set_range_error),
								24 * 60L);
						listener.onNameChanged(message);
					} else {
						rst = true;
					}
				} catch (Exception e) {
					// 解析出错
					if (listener != null)
						listener.onNameChanged(context
								.getString(R.string.ns_task_timer_time_set_error));
				}
			}
		} else {
			// 不是自定义模式,而是直接点击了某个选项,则不用验证
			rst = true;
		}
		return rst;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Preset choices hide the custom field and the keyboard; the custom choice shows the field
		// and focuses it so minutes can be typed.
		switch (checkedId) {
		case R.id.task_time_select_rb_1st:// 30s
		case R.id.task_time_select_rb_2nd:// 10min
		case R.id.task_time_select_rb_3rd:// 30min
		case R.id.task_time_select_rb_4th:// 60min
			customTimeEdit.setVisibility(View.GONE);// 隐藏输入文本框
			// 隐藏键盘
			hideKeyboard(group);
			break;
		case R.id.task_time_select_rb_custom:// 自定义
			customTimeEdit.setVisibility(View.VISIBLE);// 显示输入文本框
			customTimeEdit.requestFocus();
			break;

		default:
			break;
		}

	}
}
