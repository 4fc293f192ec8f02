/*
 * Lets the user choose a repeat schedule. There are five WeekMode check images, and for Custom a
 * row of seven day toggles tagged "1" to "7". exitOnDoubleBack finds and tags the views.
 * initListeners reads the intent's data string and preselects a mode and days through
 * selectWeekMode and toggleDay, so it needs the arrays built first. getWeekValue turns the current
 * selection back into a string for WeekConfirmListener.
 */
package com.sn.vhome.ui.strategy.mode;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines.WeekMode;
import com.sn.vhome.ui.base.PlainActivity;
import com.sn.vhome.utils.StringUtils;

import java.util.ArrayList;

/**
 * 周期选择弹出框
 */
public class DialogWeekPick extends PlainActivity implements View.OnClickListener {

	private View weekLayout;
	/**
	 * Each entry's tag holds the WeekMode it stands for; selectWeekMode and getWeekValue compare
	 * against these tags.
	 */
	private ImageView[] weekModeViews;
	/**
	 * The selection state of these seven views is the only input to getCustomDays.
	 */
	private TextView[] weekDayViews;

	/**
	 * Behaves like a radio group: only the view tagged with weekMode ends up selected. The day row
	 * is shown only for Custom. Days selected earlier stay selected while the row is hidden.
	 */
	private void selectWeekMode(WeekMode weekMode) {
		for (ImageView weekModeView : weekModeViews) {
			if (weekMode == (WeekMode) weekModeView.getTag()) {
				weekModeView.setSelected(true);
			} else {
				weekModeView.setSelected(false);
			}
		}
		// 周期单独处理
		if (weekMode == WeekMode.Custom) {
			weekLayout.setVisibility(View.VISIBLE);
		} else {
			weekLayout.setVisibility(View.GONE);
		}
	}

	// 选中或取消一天
	void toggleDay(String dayTag) {
		for (TextView weekDayView : weekDayViews) {
			if (StringUtils.equalsNullSafe(dayTag,
					(String) weekDayView.getTag())) {
				weekDayView.setSelected(!weekDayView.isSelected());
			}
		}
	}

	// 返回的周期字符串
	final String getWeekValue() {
		WeekMode weekMode = null;
		for (ImageView weekModeView : weekModeViews) {
			if (weekModeView.isSelected()) {
				weekMode = (WeekMode) weekModeView.getTag();
			}
		}
		String weekModeStr = null;
		if (weekMode != WeekMode.Custom) {
			weekModeStr = weekMode.getValue();
		} else {
			weekModeStr = getCustomDays();
			if (weekModeStr.length() == 0) {
				weekModeStr = WeekMode.DEFAULT_WEEKMODE.getValue();
			}
		}

		return weekModeStr;
	}

	private String getCustomDays() {
		// Days are appended in array order, so the result is always ascending from "1" to "7"
		// whatever order they were toggled in. The comma goes before every day except the first.
		StringBuffer dayofWeek = new StringBuffer();
		for (TextView weekDayView : weekDayViews) {
			if (weekDayView.isSelected()) {
				if (dayofWeek.length() != 0) {
					dayofWeek.append(",");
				}

				dayofWeek.append((String) weekDayView.getTag());
			}
		}
		return dayofWeek.toString();
	}

	@Override
	public int getKey5() {
		return R.layout.dialog_week_pick;
	}

	@Override
	public void handleIntent(Intent intent) {
	}

	@Override
	public void initListeners() {
		getTitleBar().setTitleTag(R.string.ns_task_repeat);

		// Once mode and the fixed modes also select day "1", so switching to Custom later starts
		// with a day already chosen. If the extra exists but holds null, nothing is preselected at
		// all.
		if (getIntent().hasExtra(IntentKey.data.getKey5())) {
			String data = getIntent().getStringExtra(IntentKey.data.getKey5());
			if (data != null) {
				if (ModeSleep.isOnceMode(data)) {
					selectWeekMode(WeekMode.Once);
					toggleDay("1");
				} else {
					ArrayList<String> days = ModeSleep.parseWeekDays(data);
					WeekMode weekMode = WeekMode.getValue(days);
					selectWeekMode(weekMode);
					if (weekMode == WeekMode.Custom) {
						// A day that appears twice in the parsed list is toggled twice and ends up
						// unselected.
						for (String day : days) {
							toggleDay(day);
						}
					} else {
						// 默认选中周一
						toggleDay("1");
					}
				}
			}
		} else {
			selectWeekMode(WeekMode.DEFAULT_WEEKMODE);
			// 默认选中周一
			toggleDay("1");
		}
	}

	@Override
	public void release() {

	}

	@Override
	public void loadData() {

	}

	@Override
	protected void exitOnDoubleBack() {
		findViewById(R.id.content_view).setOnClickListener(this);

		getTitleBar().setLeftButton(R.drawable.titlebar_ic_cancel_dark, true);
		getTitleBar().setTitleTag(
				getIntent().getStringExtra(IntentKey.title.getKey5()));
		getTitleBar().addImageButton(R.drawable.titlebar_ic_confirm_dark, new WeekConfirmListener(this));

		weekLayout = findViewById(R.id.week_layout);
		// Filled at fixed slots 0 to 4 in the order Once, Custom, Everyday, Week, Work.
		weekModeViews = new ImageView[WeekMode.values().length];

		ImageView weekModeView = (ImageView) findViewById(R.id.week_onece_check);
		weekModeView.setTag(WeekMode.Once);
		weekModeViews[0] = weekModeView;

		weekModeView = (ImageView) findViewById(R.id.week_custom_check);
		weekModeView.setTag(WeekMode.Custom);
		weekModeViews[1] = weekModeView;

		weekModeView = (ImageView) findViewById(R.id.week_everyday_check);
		weekModeView.setTag(WeekMode.Everyday);
		weekModeViews[2] = weekModeView;

		weekModeView = (ImageView) findViewById(R.id.week_week_check);
		weekModeView.setTag(WeekMode.Week);
		weekModeViews[3] = weekModeView;

		weekModeView = (ImageView) findViewById(R.id.week_work_check);
		weekModeView.setTag(WeekMode.Work);
		weekModeViews[4] = weekModeView;

		weekDayViews = new TextView[7];

		TextView tv_weekday = (TextView) findViewById(R.id.week1);
		tv_weekday.setTag("1");
		weekDayViews[0] = tv_weekday;

		tv_weekday = (TextView) findViewById(R.id.week2);
		tv_weekday.setTag("2");
		weekDayViews[1] = tv_weekday;

		tv_weekday = (TextView) findViewById(R.id.week3);
		tv_weekday.setTag("3");
		weekDayViews[2] = tv_weekday;

		tv_weekday = (TextView) findViewById(R.id.week4);
		tv_weekday.setTag("4");
		weekDayViews[3] = tv_weekday;

		tv_weekday = (TextView) findViewById(R.id.week5);
		tv_weekday.setTag("5");
		weekDayViews[4] = tv_weekday;

		tv_weekday = (TextView) findViewById(R.id.week6);
		tv_weekday.setTag("6");
		weekDayViews[5] = tv_weekday;

		tv_weekday = (TextView) findViewById(R.id.week7);
		tv_weekday.setTag("7");
		weekDayViews[6] = tv_weekday;

		// Each day view gets its own WeekItemClickListener instance.
		for (TextView dayView : weekDayViews) {
			dayView.setOnClickListener(new WeekItemClickListener(this));
		}

		// The five mode rows route to onClick. content_view also routes there, but the switch
		// ignores its id, so a tap on it does nothing.
		findViewById(R.id.week_onece_item).setOnClickListener(this);
		findViewById(R.id.week_everyday_item).setOnClickListener(this);
		findViewById(R.id.week_custom_item).setOnClickListener(this);
		findViewById(R.id.week_work_item).setOnClickListener(this);
		findViewById(R.id.week_week_item).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Maps each mode row id to its WeekMode. Any other id falls through without a change.
		switch (v.getId()) {
		case R.id.week_onece_item:
			selectWeekMode(WeekMode.Once);
			break;
		case R.id.week_everyday_item:
			selectWeekMode(WeekMode.Everyday);
			break;
		case R.id.week_work_item:
			selectWeekMode(WeekMode.Work);
			break;
		case R.id.week_week_item:
			selectWeekMode(WeekMode.Week);
			break;
		case R.id.week_custom_item:
			selectWeekMode(WeekMode.Custom);
			break;
		}

	}

}
