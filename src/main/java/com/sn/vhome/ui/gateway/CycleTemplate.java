/*
 * Edits and sends a weekly access schedule for one device, picked by nid, did and mac. Each of the
 * seven day rows has a checkbox, a label and a clickable row. A click opens TimeSelection for that
 * day, and its result rewrites the labels of the days it marks. The set button turns the rows into
 * a TimePlan and sends it through nexusService. Schedule callbacks from EventDispatcher5 and
 * CallbackHub are kept only when both device id and mac match, case-insensitively, and are passed
 * to CycleTemplateHandler. The refresh button and onRefresh call syncSettings to fetch the current
 * schedule.
 */
package com.sn.vhome.ui.gateway;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.gateway.BlacklistMode;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.TimePlan;
import com.sn.vhome.model.TimeSlot;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.ConnectionCallback;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.ItemListener;
import com.sn.vhome.service.callback.RefreshCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.TitleBarRefreshHolder;

/**
 * 周期模板设定/下发
 */
public class CycleTemplate extends TitleBarActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ConnectionCallback, ItemListener, RefreshCallback {

	/**
	 * Index 0 is Monday through index 6 for Sunday, the same in all three day arrays.
	 */
	private LinearLayout[] dayItems;
	/** 星期CheckBox */
	CheckBox[] dayChecks;
	/** 时间段 */
	TextView[] dayTexts;
	private Button setButton;
	private EventDispatcher5 deviceService = EventDispatcher5.getInstance();
	private CallbackHub cycleService = CallbackHub.getInstance();
	String nid = null;
	String did = null;
	String mac = null;
	boolean synced = true;
	TitleBarRefreshHolder titleBarView;
	private int deviceType;

	private Handler handler = new CycleTemplateHandler(this);

	/**
	 * joinTimeRange: 08:00-08:00
	 */
	private String joinTimeRange(String start, String end) {
		return start + "-" + end;
	}

	/**
	 * updateDayTexts: 更新星期设置文字
	 */
	private void updateDayTexts(boolean[] dayChecked, String start, String end) {
		// Equal start and end times mean the whole day, so 08:00 to 08:00 shows the all-day label
		// instead of a range. A day changes only if the result marks it and its checkbox is still
		// ticked; dayChecked is indexed Monday first and must have no more than seven entries.
		if (start.equals(end)) { // 同一时间
			for (int i = 0; i < dayChecked.length; i++) {
				if (dayChecked[i] && dayChecks[i].isChecked()) { // 一个选中,一个设置
					dayTexts[i].setText(getString(R.string.all_day));
				}
			}
		} else {
			for (int i = 0; i < dayChecked.length; i++) {
				if (dayChecked[i] && dayChecks[i].isChecked()) { // 一个选中,一个设置
					dayTexts[i].setText(joinTimeRange(start, end));
				}
			}
		}
	}

	/**
	 * syncSettings: 同步周期模拟设定
	 */
	final void syncSettings(boolean needSync) {
		if (nexusService != null) {
			// When the request is accepted, the refresh spinner runs, and with needSync the day
			// controls are locked until the reply. When it returns an error code, needSync asks
			// the service to retry; without it, nothing else happens.
			int code = nexusService.requestCycleTemplate(nid, did, mac);
			if (!DeviceCapabilityUtils.isErrorCode(code)) {
				titleBarView.setRefreshing(true);

				if (needSync) {
					setDaysEnabled(false);
				}
			} else {
				if (needSync) {
					nexusService.retryCycleTemplate(nid, did, mac);
				}
			}
		}
	}

	/**
	 * setDaysEnabled: 设置天视设定是否可用
	 */
	final void setDaysEnabled(boolean enabled) {
		for (int i = 0; i < dayChecks.length; i++) {
			dayChecks[i].setEnabled(enabled);
		}

		for (int i = 0; i < dayItems.length; i++) {
			dayItems[i].setEnabled(enabled);
		}

		setButton.setEnabled(enabled);
	}

	/**
	 * initDayViews: 初始化星期设定
	 */
	private void initDayViews() {
		dayChecks = new CheckBox[7];
		dayChecks[0] = (CheckBox) findViewById(R.id.template_monday_check);
		dayChecks[1] = (CheckBox) findViewById(R.id.template_tuesday_check);
		dayChecks[2] = (CheckBox) findViewById(R.id.template_wednesday_check);
		dayChecks[3] = (CheckBox) findViewById(R.id.template_thursday_check);
		dayChecks[4] = (CheckBox) findViewById(R.id.template_friday_check);
		dayChecks[5] = (CheckBox) findViewById(R.id.template_saturday_check);
		dayChecks[6] = (CheckBox) findViewById(R.id.template_sunday_check);
		
		dayTexts = new TextView[7];
		dayTexts[0] = (TextView) findViewById(R.id.template_monday_text);
		dayTexts[1] = (TextView) findViewById(R.id.template_tuesday_text);
		dayTexts[2] = (TextView) findViewById(R.id.template_wednesday_text);
		dayTexts[3] = (TextView) findViewById(R.id.template_thursday_text);
		dayTexts[4] = (TextView) findViewById(R.id.template_friday_text);
		dayTexts[5] = (TextView) findViewById(R.id.template_saturday_text);
		dayTexts[6] = (TextView) findViewById(R.id.template_sunday_text);
		
		dayItems = new LinearLayout[7];
		dayItems[0] = (LinearLayout) findViewById(R.id.template_monday_item);
		dayItems[1] = (LinearLayout) findViewById(R.id.template_tuesday_item);
		dayItems[2] = (LinearLayout) findViewById(R.id.template_wednesday_item);
		dayItems[3] = (LinearLayout) findViewById(R.id.template_thursday_item);
		dayItems[4] = (LinearLayout) findViewById(R.id.template_friday_item);
		dayItems[5] = (LinearLayout) findViewById(R.id.template_saturday_item);
		dayItems[6] = (LinearLayout) findViewById(R.id.template_sunday_item);

		setButton = (Button) findViewById(R.id.set_btn);
		setButton.setOnClickListener(this);

		// Every day starts allowed unless the type is the black mode, in which case every day
		// starts forbidden.
		boolean isDefaultChecked = BlacklistMode.black.getValue() != deviceType ? true : false;
		
		// The listener is set before setChecked, so a default of true fires onCheckedChanged for
		// each day. A default of false causes no change and no callback. The label loops below set
		// the text either way.
		for (int i = 0; i < dayChecks.length; i++) {
			dayChecks[i].setOnCheckedChangeListener(this);
			dayItems[i].setOnClickListener(this);
			dayChecks[i].setChecked(isDefaultChecked); // 默认设定
		}
		
		if (isDefaultChecked) {
			for (int i = 0; i < dayTexts.length; i++) {
				dayTexts[i].setText(R.string.all_day);
			}
		} else {
			for (int i = 0; i < dayTexts.length; i++) {
				dayTexts[i].setText(R.string.forbid);
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_cycle_template;
	}

	@Override
	public void handleIntent(Intent intent) {
		// Reads the activity's own intent rather than the parameter. The device type falls back to
		// the normal mode.
		nid = getIntent().getStringExtra(IntentKey.nid.getKey5());
		did = getIntent().getStringExtra(IntentKey.did.getKey5());
		mac = getIntent().getStringExtra(IntentKey.mac.getKey5());
		deviceType = getIntent().getIntExtra(IntentKey.type.getKey5(), BlacklistMode.normal.getValue());
	}

	@Override
	public void onPlanUpdated(String deviceId, String mac, TimePlan result) {
		// Both ids must be non-null and match this screen's device. A match is posted as message 0
		// for an updated plan, 1 for a removed plan, 2 for an updated item and 4 for a failed
		// fetch.
		if (deviceId != null && deviceId.equalsIgnoreCase(did)) {
			if (mac != null && mac.equalsIgnoreCase(this.mac)) {
				// 推送时间
				Message msg = handler.obtainMessage();
				msg.obj = result;
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onTimePlanFetchFailed(String deviceId, String mac, String result) {
		if (deviceId != null && deviceId.equalsIgnoreCase(did)) {
			if (mac != null && mac.equalsIgnoreCase(this.mac)) {
				// 推送时间
				Message msg = handler.obtainMessage(4);
				msg.obj = result;
				
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onConnected() {

	}

	@Override
	public void onConnectSucceeded() {

	}

	@Override
	public void onConnectionError(String id) {

	}

	@Override
	public void onPlanRemoved(String deviceId, String mac, TimePlan result) {
		if (deviceId != null && deviceId.equalsIgnoreCase(did)) {
			if (mac != null && mac.equalsIgnoreCase(this.mac)) {
				Message msg = handler.obtainMessage();
				msg.obj = result;
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onItemUpdated(String deviceId, String mac, String result) {
		if (deviceId != null && deviceId.equalsIgnoreCase(did)) {
			if (mac != null && mac.equalsIgnoreCase(this.mac)) {
				// 推送时间
				Message msg = handler.obtainMessage();
				msg.obj = result;
				msg.what = 2;
				
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onRefresh() {
		syncSettings(true);
	}

	@Override
	public void release() {
		deviceService.unregister(this);
		cycleService.unregister(this);

		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void loadData() {
		deviceService.register(this);
		cycleService.register(this);
	}

	@Override
	protected void initContent() {
		getTitleBar().setTitle(getString(R.string.cycle_template_setting), true);
		titleBarView = getTitleBar().addRefreshButton(new CycleTemplateClickListener(this));
		
		initDayViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Requests 249 to 255 are all handled alike, because the returned boolean array names the
		// days to update.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 249:
			case 250:
			case 251:
			case 252:
			case 253:
			case 254:
			case 255:
				String start = data.getStringExtra("vhome.data.cycle.setting.time.start");
				String end = data.getStringExtra("vhome.data.cycle.setting.time.end");
				boolean[] dayChecked = data.getBooleanArrayExtra("vhome.data.cycle.setting.checked.options");

				updateDayTexts(dayChecked, start, end);
				break;
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		switch (button.getId()) {
		case R.id.template_monday_check:
			// Unticking a day locks its row and marks it forbidden. Ticking it again unlocks the
			// row and resets it to all day, discarding any range chosen earlier.
			dayItems[0].setEnabled(checked);
			if (checked) {
				dayTexts[0].setText(R.string.all_day);
			} else {
				dayTexts[0].setText(R.string.forbid);
			}
			break;
		case R.id.template_tuesday_check:
			dayItems[1].setEnabled(checked);
			if (checked) {
				dayTexts[1].setText(R.string.all_day);
			} else {
				dayTexts[1].setText(R.string.forbid);
			}
			break;
		case R.id.template_wednesday_check:
			dayItems[2].setEnabled(checked);
			if (checked) {
				dayTexts[2].setText(R.string.all_day);
			} else {
				dayTexts[2].setText(R.string.forbid);
			}
			break;
		case R.id.template_thursday_check:
			dayItems[3].setEnabled(checked);
			if (checked) {
				dayTexts[3].setText(R.string.all_day);
			} else {
				dayTexts[3].setText(R.string.forbid);
			}
			break;
		case R.id.template_friday_check:
			dayItems[4].setEnabled(checked);
			if (checked) {
				dayTexts[4].setText(R.string.all_day);
			} else {
				dayTexts[4].setText(R.string.forbid);
			}
			break;
		case R.id.template_saturday_check:
			dayItems[5].setEnabled(checked);
			if (checked) {
				dayTexts[5].setText(R.string.all_day);
			} else {
				dayTexts[5].setText(R.string.forbid);
			}
			break;
		case R.id.template_sunday_check:
			dayItems[6].setEnabled(checked);
			if (checked) {
				dayTexts[6].setText(R.string.all_day);
			} else {
				dayTexts[6].setText(R.string.forbid);
			}
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.template_monday_item:
			// The current label goes along as the starting time range. Monday is day 1 with
			// request code 255, and each later day counts the day up and the request code down, to
			// Sunday as day 7 with 249.
			Intent intent = new Intent(this, TimeSelection.class);
			intent.putExtra("vhome.data.template.title", getString(R.string.cycle_monday));
			intent.putExtra("vhome.data.cycle.setting.time.quantum", dayTexts[0].getText().toString());
			intent.putExtra("vhome.data.cycle.setting.day", 1);

			startActivityForResult(intent, 255);

			break;

		case R.id.template_tuesday_item:
			Intent intent1 = new Intent(this, TimeSelection.class);
			intent1.putExtra("vhome.data.template.title", getString(R.string.cycle_tuesday));
			intent1.putExtra("vhome.data.cycle.setting.time.quantum", dayTexts[1].getText().toString());
			intent1.putExtra("vhome.data.cycle.setting.day", 2);

			startActivityForResult(intent1, 254);

			break;

		case R.id.template_wednesday_item:
			Intent intent2 = new Intent(this, TimeSelection.class);
			intent2.putExtra("vhome.data.template.title", getString(R.string.cycle_wednesday));
			intent2.putExtra("vhome.data.cycle.setting.time.quantum", dayTexts[2].getText().toString());
			intent2.putExtra("vhome.data.cycle.setting.day", 3);

			startActivityForResult(intent2, 253);

			break;

		case R.id.template_thursday_item:
			Intent intent3 = new Intent(this, TimeSelection.class);
			intent3.putExtra("vhome.data.template.title", getString(R.string.cycle_thursday));
			intent3.putExtra("vhome.data.cycle.setting.time.quantum", dayTexts[3].getText().toString());
			intent3.putExtra("vhome.data.cycle.setting.day", 4);

			startActivityForResult(intent3, 252);

			break;

		case R.id.template_friday_item:
			Intent intent4 = new Intent(this, TimeSelection.class);
			intent4.putExtra("vhome.data.template.title", getString(R.string.cycle_friday));
			intent4.putExtra("vhome.data.cycle.setting.time.quantum", dayTexts[4].getText().toString());
			intent4.putExtra("vhome.data.cycle.setting.day", 5);

			startActivityForResult(intent4, 251);

			break;

		case R.id.template_saturday_item:
			Intent intent5 = new Intent(this, TimeSelection.class);
			intent5.putExtra("vhome.data.template.title", getString(R.string.cycle_saturday));
			intent5.putExtra("vhome.data.cycle.setting.time.quantum", dayTexts[5].getText().toString());
			intent5.putExtra("vhome.data.cycle.setting.day", 6);

			startActivityForResult(intent5, 250);

			break;

		case R.id.template_sunday_item:
			Intent intent6 = new Intent(this, TimeSelection.class);
			intent6.putExtra("vhome.data.template.title", getString(R.string.cycle_sunday));
			intent6.putExtra("vhome.data.cycle.setting.time.quantum", dayTexts[6].getText().toString());
			intent6.putExtra("vhome.data.cycle.setting.day", 7);

			startActivityForResult(intent6, 249);

			break;

		case R.id.set_btn:
			TimePlan template = new TimePlan();
			// One slot per day, indexed 1 to 7: mode 1 for a ticked day, 0 for an unticked one,
			// and the shown label as the slot label either way. For example, Monday ticked at
			// 08:00-18:00 gives slot 1 with mode 1 and that label.
			template.setMode(1);

			for (int i = 1; i <= 7; i++) {
				TimeSlot time = new TimeSlot();
				time.setIndex(i);

				if (dayChecks[i-1].isChecked()) {
					time.setMode(1);
					time.setLabel(dayTexts[i-1].getText().toString());
				} else {
					time.setMode(0);
					time.setLabel(dayTexts[i-1].getText().toString());
				}

				template.setSlot(i, time);
			}

			if (nexusService != null) {
				int code = nexusService.setCycleTemplate(nid, did, mac, template);
				// An accepted call shows a progress dialog until a callback comes back; an error
				// code is reported at once. With no service, the click does nothing.
				if (!DeviceCapabilityUtils.isErrorCode(code)) {
					showProgressDialog();
				} else {
					showTaskFailure(code);
				}
			}

			break;
		}
	}

}
