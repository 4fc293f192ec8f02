/*
 * Shows and controls an air-conditioner sub-device. Five text fields show temperature, mode, wind
 * direction, velocity and sweep, and seven buttons map one-to-one to AirConditionerKey values. A
 * click sends the key's single value through nexusService, or opens MenuAirConditioner to choose
 * among several values, and that choice comes back in onActivityResult. In pick mode the chosen
 * value is returned to the caller instead of being sent. Service callbacks for this sub-device
 * become handler messages, and a repeating timer task is started in onResume and after each
 * command and cancelled in onStop and release.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.Ne500Defines.AirConditionerKey;
import com.sn.vhome.model.ne500.Ne500Defines.AirConditionerValue;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.service.callback.DeviceEventCallback2;
import com.sn.vhome.service.callback.MultiStringCallback;
import com.sn.vhome.service.callback.SubDeviceCallback2;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.widgets.TitleBarRefreshHolder;
import com.sn.vhome.widgets.function.RCImageBtn;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SensorAirConditioner extends SubDeviceActivity implements
		SubDeviceCallback2, MultiStringCallback, DeviceEventCallback2 {

	/**
	 * This array runs parallel to rcControlKeys: entry i is the view bound to key i, so both
	 * arrays must keep the same order and length.
	 */
	private final static int[] rcControlIds = new int[] {
			R.id.rc_switch,
			R.id.rc_mode,
			R.id.rc_wind_direction,
			R.id.rc_wind_velocity,
			R.id.rc_swept,
			R.id.rc_temp_sub,
			R.id.rc_temp_add
	};
	
	private final static Ne500Defines.AirConditionerKey[] rcControlKeys = new Ne500Defines.AirConditionerKey[] {
		Ne500Defines.AirConditionerKey.Switch,
		Ne500Defines.AirConditionerKey.Mode,
		Ne500Defines.AirConditionerKey.Direction,
		Ne500Defines.AirConditionerKey.Velocity,
		Ne500Defines.AirConditionerKey.Swept,
		Ne500Defines.AirConditionerKey.Reduce,
		Ne500Defines.AirConditionerKey.Add,
	};
	
	// ui
	private EditMode uiState = EditMode.view;

	private View[] controlViews;

	private TextView tempText, modeText, velocityText, directionText, sweptText;
	
	private Timer refreshTimer;
	
	private TimerTask refreshTask;
	
	TitleBarRefreshHolder titleMenu;
	private Handler handler = new SensorAirConditionerHandler(this);

	/**
	 * Turn values list to Strings
	 * 	
	 * @param list ArrayList<Ne500Defines.AirConditionerValue>
	 * @return ArrayList<String>
	 */
	public static ArrayList<String> valuesToStrings(
			ArrayList<AirConditionerValue> list) {
		// Keeps the input order; a null list throws NullPointerException in the for-each loop.
		ArrayList<String> rlt = new ArrayList<String>();
		for (AirConditionerValue value : list) {
			rlt.add(value.toString());
		}
		return rlt;
	}
	
	/**
	 * The tag holds the AirConditionerKey set in exitOnDoubleBack; a view without one is logged
	 * and ignored.
	 */
	final void onControlClick(View v) {
		// 空调功能控件点击
		Ne500Defines.AirConditionerKey key = (AirConditionerKey) v.getTag();
		if (key == null) {
			Logger.warn(getClassName(), "click key ==null");
			return;
		}
		Logger.debug(getClassName(), "key=" + key.toString());
		
		// 得到该功能下的键值列表
		ArrayList<AirConditionerValue> valueList = AirConditionerValue.getValues(key.getOid());
		if (valueList != null) {
			// More than one value means the user must choose; the popup gets the values as
			// strings, and its answer returns under request code 254.
			if (valueList.size() > 1) {
				// 多个键值，弹出设置窗口
				Intent popupIntent = new Intent(this, MenuAirConditioner.class);
				popupIntent.putExtra("UIMENU_LIST",
						valuesToStrings(valueList));
				startActivityForResult(popupIntent, 254);
			} else {
				// 只有唯一的键值无需选择哪个键值，直接发指令
				AirConditionerValue value = valueList.get(0);
				// Pick mode hands the value's string back to the caller and closes instead of
				// sending a command.
				if (uiState == EditMode.pick) {
					// 如果是选择模式，则回传键名称
					Intent iData = new Intent();
					iData.putExtra(IntentKey.data.getKey(), value.toString());
					setResult(RESULT_OK, iData);
					finish();
				} else {
					if (nexusService != null) {
						int err = nexusService.sendCommand(networkId, deviceId, subDeviceId,
								deviceCode, value.getKey().getOid(), value.getValue());

						// An offline code posts a delayed error; any other result cancels the
						// timer and starts it again with a new task.
						if (DeviceCapabilityUtils.isOfflineCode(err)) {
							// show error
							postDelayedError(handler, err);
						} else {
							// start refresh
							dismissDialog();
						}
					}
				}
			}
		}
	}

	final void applyTitleTag(String value) {
		deviceName = value;
		getTitleBar().setTitleTag(value);
	}

	/**
	 * Null values, a missing record and a missing list are ignored. Every sub-key whose kid equals
	 * subKey (case-sensitive, unlike the device filters) gets the value; keys outside the five
	 * displayed ones, such as Switch, change only the stored record.
	 */
	final void updateSubKey(String subKey, String value) {
		// 更新单个子键值
		if (value == null) return;
		// 更新本地数据集合
		if (subDeviceRecord == null || subDeviceRecord.getSubKeyList() == null) return;
		for (SubKeyRecord sk : subDeviceRecord.getSubKeyList()) {
			if (sk != null) {
				if (StringUtils.equalsNullSafe(subKey, sk.getKid()) )  {
					sk.setVal(value);
					AirConditionerKey key = AirConditionerKey.getValue(subKey);
					if (key != null) {
						switch (key) {
						case Temp:
							updateTemp(value);
							break;
						case Direction:
							updateDirection(value);
							break;
						case Mode:
							updateMode(value);
							break;
						case Swept:
							updateSwept(value);
							break;
						case Velocity:
							updateVelocity(value);
							break;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Each missing key passes null, which the update methods show as the "——" placeholder; a null
	 * map leaves every text unchanged.
	 */
	final void refreshAllViews(Map<AirConditionerKey, SubKeyRecord> subKeys) {
		if (subKeys != null) {
			SubKeyRecord sk;
			
			sk = subKeys.get(AirConditionerKey.Temp);
			updateTemp(sk == null ? null : sk.getVal());

			sk = subKeys.get(AirConditionerKey.Mode);
			updateMode(sk == null ? null : sk.getVal());

			sk = subKeys.get(AirConditionerKey.Swept);
			updateSwept(sk == null ? null : sk.getVal());

			sk = subKeys.get(AirConditionerKey.Direction);
			updateDirection(sk == null ? null : sk.getVal());

			sk = subKeys.get(AirConditionerKey.Velocity);
			updateVelocity(sk == null ? null : sk.getVal());
		}
	}

	private void updateTemp(String value) {
		// Temperature is shown as the raw value string, with no lookup.
		String strTemp = "——";
		if (value != null) {
			strTemp = value;
		}
		tempText.setText(strTemp);
	}

	private void updateMode(String value) {
		// The raw value is looked up among the Mode values; an unknown value gives null and the
		// placeholder, otherwise the value's string resource is shown. The three methods below
		// work the same way for their own keys.
		AirConditionerValue val = AirConditionerValue.getValue(AirConditionerKey.Mode.getOid(), value);
		String strMode = "——";
		if (val != null) {
			strMode = getString(val.getName());
		}
		modeText.setText(strMode);
	}

	private void updateVelocity(String value) {
		AirConditionerValue val = AirConditionerValue.getValue(AirConditionerKey.Velocity.getOid(), value);
		String strVelocity = "——";
		if (val != null) {
			strVelocity = getString(val.getName());
		}
		velocityText.setText(strVelocity);
	}
	
	private void updateSwept(String value) {
		AirConditionerValue val = AirConditionerValue.getValue(AirConditionerKey.Swept.getOid(), value);
		String strSwept = "——";
		if (val != null) {
			strSwept = getString(val.getName());
		}
		sweptText.setText(strSwept);
	}
	
	private void updateDirection(String value) {
		AirConditionerValue val = AirConditionerValue.getValue(AirConditionerKey.Direction.getOid(), value);
		String strDirection = "——";
		if (val != null) {
			strDirection = getString(val.getName());
		}
		directionText.setText(strDirection);
	}
	
	// restarts the periodic refresh timer
	private void dismissDialog() {
		// Cancelling first is needed because a cancelled java.util.Timer cannot schedule again and
		// a TimerTask cannot be scheduled twice, so fresh instances are made each time.
		createDialog();
		if (refreshTimer == null) {
			refreshTimer = new Timer();
		}
		if (refreshTask == null) {
			refreshTask = new SensorAirConditionerPollTask(this);
		}
		if (refreshTimer != null && refreshTask != null) {
			// First run after 1500 ms, then every 1500 ms until createDialog cancels it.
			refreshTimer.schedule(refreshTask, 1500, 1500);
		}
	}

	// stops the periodic refresh timer
	private void createDialog() {
		// Both are set to null so the next dismissDialog builds new ones.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
	}
	
	final void sendRefreshRequest() {
		// Does nothing while nexusService is null.
		if (nexusService != null) {
			nexusService.requestSubDeviceData(networkId, deviceId, subDeviceId);
		}
	}
	
	// ----
	// overrides
	// ----

	@Override
	public int getLayoutId() {
		return R.layout.activity_sensor_airconditioner;
	}

	@Override
	public void handleIntent(Intent intent) {
		super.handleIntent(intent);
		// get ui state
		if (getIntent().hasExtra("INTENT_UISTATE_KEY")) {
			uiState = EditMode.valueOf(getIntent().getStringExtra(
					"INTENT_UISTATE_KEY"));
		}
	}
	
	@Override
	public void onSubDeviceListReceived(String nid, String did,
			List<NeSubDeviceRecord> data) {
	}
	
	@Override
	public void onSubDeviceUpdated(String nid, String did, String subDid, NeSubDeviceRecord data) {
		if (!StringUtils.equalsIgnoreCaseNullSafe(did, deviceId) ||
				!StringUtils.equalsIgnoreCaseNullSafe(subDid, subDeviceId)) {
			return;
		}
		// Codes 255 to 251 tell the handler which callback fired: 255 carries the updated record,
		// 254 the MAC, 253 a value with its key in a Bundle, 252 only the value of a detailed
		// change, 251 a missed-event timestamp.
		Message msg = handler.obtainMessage(255);
		msg.obj = data;
		msg.sendToTarget();
	}

	@Override
	public void onSubDeviceRemoved(String nid, String did, String subDid) {
	}

	@Override
	public void onSubDeviceAdded(String nid, String did, String subDid,
			String mac) {
		if (!StringUtils.equalsIgnoreCaseNullSafe(did, deviceId) ||
				!StringUtils.equalsIgnoreCaseNullSafe(subDid, subDeviceId)) {
			return;
		}
		Message msg = handler.obtainMessage(254);
		msg.obj = mac;
		msg.sendToTarget();
	}

	@Override
	public void onDataChanged(String nid, String did, String subDid, String key,
			String val) {
		// As in the other callbacks, did and subDid are compared case-insensitively and nid is
		// ignored.
		if (!StringUtils.equalsIgnoreCaseNullSafe(did, deviceId) ||
				!StringUtils.equalsIgnoreCaseNullSafe(subDid, subDeviceId)) {
			return;
		}
		Bundle b = new Bundle();
		// The key goes in the Bundle under the subKey intent key because obj already holds the
		// value.
		b.putString(IntentKey.subKey.getKey(), key);
		Message msg = handler.obtainMessage(253);
		msg.obj = val;
		msg.setData(b);
		msg.sendToTarget();
	}

	@Override
	public void onDataChangedDetailed(String nid, String did, String subDid,
			String key, String detailKey, String val) {
		if (!StringUtils.equalsIgnoreCaseNullSafe(did, deviceId) ||
				!StringUtils.equalsIgnoreCaseNullSafe(subDid, subDeviceId)) {
			return;
		}
		// key and detailKey are not passed on; only val reaches the handler.
		Message msg = handler.obtainMessage(252);
		msg.obj = val;
		msg.sendToTarget();
	}

	@Override
	public void initListeners() {
		// Shows the current name and asks the service once for fresh data.
		applyTitleTag(deviceName);
		sendRefreshRequest();
	}
	
	@Override
	public void release() {
		super.release();
		// Cancels the timer so no task runs after the screen is released.
		createDialog();
	}
	
	@Override
	protected void exitOnDoubleBack() {
		super.exitOnDoubleBack();
		// titlebar
		titleMenu = getTitleBar().addRefreshButton(new SensorAirConditionerRefreshListener(this));
		// The refresh button is created hidden.
		titleMenu.hide();
		getTitleBar().setTitleText(null, true);
		// The more menu is left out in pick mode, where the screen only selects a value.
		if (uiState != EditMode.pick) {
			getTitleBar().addImageButton(R.drawable.titlebar_ic_more,
					new SensorAirConditionerMenuListener(this));
		}
		
		// ui elements
		tempText = (TextView) findViewById(R.id.text_temp);
		directionText = (TextView) findViewById(R.id.text_direction);
		modeText = (TextView) findViewById(R.id.text_mode);
		velocityText = (TextView) findViewById(R.id.text_velocity);
		sweptText = (TextView) findViewById(R.id.text_swept);
		
		// Temperature down and up are plain ImageViews tagged directly; the others are RCImageBtn
		// with an image tag, and each kind gets its own listener class.
		int cLen = rcControlIds.length;
		controlViews = new View[cLen];
		for (int i = 0; i < cLen; i++) {
			controlViews[i] = findViewById(rcControlIds[i]);
			controlViews[i].setSelected(true);
			if (rcControlIds[i] == R.id.rc_temp_sub || rcControlIds[i] == R.id.rc_temp_add) {
				ImageView control = (ImageView) controlViews[i];
				control.setTag(rcControlKeys[i]);
				control.setOnClickListener(new SensorAirConditionerClickListener(this));
			} else {
				RCImageBtn control = (RCImageBtn) controlViews[i];
				control.setImageTag(rcControlKeys[i]);
				control.setOnImageBtnListener(new SensorAirConditionerFunctionListener(this));
			}
		}
	}
	
	@Override
	public void onDeviceEventFired(String nid, String did, String subDid,
			String deviceCode, String datetime) {
	}
	
	@Override
	public void onDeviceEventMissed(String nid, String did, String subDid,
			String datetime) {
		if (!StringUtils.equalsIgnoreCaseNullSafe(did, deviceId) ||
				!StringUtils.equalsIgnoreCaseNullSafe(subDid, subDeviceId)) {
			return;
		}
		Message msg = handler.obtainMessage(251);
		msg.obj = datetime;
		msg.sendToTarget();
	}

	@Override
	protected Handler getMessageHandler() {
		// Returns the same handler the callbacks post to, so any caller of this method uses the
		// same queue.
		return handler;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The timer runs while the screen is resumed and is cancelled in onStop.
		dismissDialog();
	}

	@Override
	protected void onStop() {
		super.onStop();
		createDialog();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 254:
			if (resultCode == RESULT_OK) {
				// The popup's answer comes from the aircommand extra and is parsed with
				// AirConditionerValue.valueOf; it is then returned in pick mode or sent, as with a
				// single-value click.
				AirConditionerValue value = AirConditionerValue
						.valueOf(data
								.getStringExtra(IntentKey.aircommand.getKey()));
				if (uiState == EditMode.pick) {
					// 如果是选择模式，则回传键名称
					Intent iData = new Intent();
					// 加入键名称
					iData.putExtra(IntentKey.data.getKey(), value.toString());
					setResult(RESULT_OK, iData);
					finish();
				} else {
					// 点击菜单触发发指令
					if (nexusService != null) {
						int err = nexusService.sendCommand(networkId, deviceId,
								subDeviceId, deviceCode, value.getKey().getOid(),
								value.getValue());

						if (DeviceCapabilityUtils.isOfflineCode(err)) {
							// show error
							postDelayedError(handler, err);
						} else {
							// start refresh
							dismissDialog();
						}
					}
				}
			} 
			break;
		case 255:
			// Only result code 4095 from the screen started with request code 255 triggers a data
			// refresh; other results are ignored.
			if (resultCode == 4095) {
				sendRefreshRequest();
			}
			break;
		}
	}
}
