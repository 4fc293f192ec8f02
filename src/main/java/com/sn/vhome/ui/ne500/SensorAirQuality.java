/*
 * Runs the screen for one air-quality sub-device, showing six readings and the state of its LED
 * switch, and lets the user toggle the LED or open a detail screen for one reading. Service
 * callbacks keep only events whose device id and sub-device id match this screen, ignoring case,
 * and hand their payloads to handler as Messages tagged with the codes below. handler is an
 * AirQualityHandler built around this activity. A Timer started in onResume and torn down in
 * onStop and release runs AirQualityTimeoutTask every 1.5 seconds. initListeners sets the title
 * tag and requests fresh data.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines.AirQualityKey;
import com.sn.vhome.model.ne500.Ne500Defines.SwitchValue;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.service.callback.DeviceEventCallback2;
import com.sn.vhome.service.callback.MultiStringCallback;
import com.sn.vhome.service.callback.SubDeviceCallback2;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.widgets.TitleBarRefreshHolder;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SensorAirQuality extends SubDeviceActivity implements View.OnClickListener, SubDeviceCallback2, MultiStringCallback, DeviceEventCallback2 {
	
	/**
	 * Each callback posts its own what code, so the handler can tell payload types apart: a String
	 * for the data, detailed-data, missed-event and added codes, and an NeSubDeviceRecord for the
	 * updated code.
	 */
	private static final int MESSAGE_DATA_CHANGED = 253;

	private static final int MESSAGE_DATA_CHANGED_DETAILED = 252;

	private static final int MESSAGE_DEVICE_EVENT_MISSED = 251;

	private static final int MESSAGE_SUB_DEVICE_ADDED = 254;

	private static final int MESSAGE_SUB_DEVICE_UPDATED = 255;
	
	TitleBarRefreshHolder titleMenu;
	
	/**
	 * Created together by startPolling and nulled by stopPolling, because a cancelled
	 * java.util.Timer or TimerTask cannot be scheduled again.
	 */
	private Timer timer;
	private TimerTask task;
	
	/**
	 * Wall-clock milliseconds when the last LED toggle was sent; it stays 0 until the first
	 * toggle.
	 */
	long lastControlTime = 0L;
	
	 private TextView tvTemp,tvHumi,tvLight,tvPm,tvCo2,tvCh2o,tvLed;

	@Override
	public int getLayoutId() {
		return R.layout.activity_sensor_airquality;
	}

	@Override
	public void onSubDeviceRemoved(String nid, String did, String subDid) {
		
		
	}

	@Override
	public void onSubDeviceListReceived(String nid, String did, List<NeSubDeviceRecord> data) {
		
	}

	@Override
	public void onSubDeviceAdded(String nid, String did, String subDid, String data) {
		// Matching ignores nid and compares ids null-safely without case, so "AB" and "ab" count
		// as the same device.
		if(StringUtils.equalsIgnoreCaseNullSafe(did,(deviceId)) && StringUtils.equalsIgnoreCaseNullSafe(subDid,(subDeviceId))){
			Message msg = handler.obtainMessage(MESSAGE_SUB_DEVICE_ADDED);
			msg.obj = data;
			msg.sendToTarget();
		}
		
	}

	@Override
	public void onSubDeviceUpdated(String nid, String did, String subDid, NeSubDeviceRecord record) {
		if(StringUtils.equalsIgnoreCaseNullSafe(did,(deviceId)) && StringUtils.equalsIgnoreCaseNullSafe(subDid,(subDeviceId))){
			Message msg = handler.obtainMessage(MESSAGE_SUB_DEVICE_UPDATED);
			msg.obj = record;
			msg.sendToTarget();
		}
		
	}

	/**
	 * Keeps the name in the deviceName field, which onClick later passes on, and also shows it as
	 * the title tag.
	 */
	final void setTitleTag2(String deviceName){
		this.deviceName = deviceName;
		getTitleBar().setTitleTag(deviceName);		
	}

	@Override
	public void onDataChanged(String nid, String did, String subDid, String key,
			String val) {
		if (StringUtils.equalsIgnoreCaseNullSafe(did,(deviceId))
				&& StringUtils.equalsIgnoreCaseNullSafe(subDid,(subDeviceId))) {
			// Only changes to the LED key go on to the handler; changes to every other key are
			// dropped here.
			if (!StringUtils.equalsNullSafe(key, AirQualityKey.led.getKey())) {
				return;
			}
			
			Message msg = handler.obtainMessage(MESSAGE_DATA_CHANGED);
			msg.obj = val;
			msg.sendToTarget();
		}
		
	}
	
	/**
	 * For each of the six readings, a missing record passes null to the formatter. An empty result
	 * becomes the dash placeholder, and the unit is appended either way, so an absent temperature
	 * shows the placeholder followed by the temperature unit. A null map leaves every label
	 * unchanged.
	 */
	final void showAirQuality(Map<AirQualityKey,SubKeyRecord> mapRecords){
		if(mapRecords != null){
			SubKeyRecord record;
			String formatVal;
			
			record = mapRecords.get(AirQualityKey.temperature);
			formatVal = SubDevUtil.formatAirQualityValue(AirQualityKey.temperature, record == null ? null : record.getVal());
			if (formatVal.equals("")){
				formatVal = "——";
			}
			tvTemp.setText(formatVal + AirQualityKey.temperature.getUnit());
			
			record = mapRecords.get(AirQualityKey.humidity);
			formatVal = SubDevUtil.formatAirQualityValue(AirQualityKey.humidity, record == null ? null : record.getVal());
			if (formatVal.equals("")) {
				formatVal = "——";
			}
			tvHumi.setText(formatVal + AirQualityKey.humidity.getUnit());
			
			record = mapRecords.get(AirQualityKey.light);
			formatVal = SubDevUtil.formatAirQualityValue(AirQualityKey.light, record == null ? null : record.getVal());
			if (formatVal.equals("")) {
				formatVal = "——";
			}
			tvLight.setText(formatVal + AirQualityKey.light.getUnit());
			
			record = mapRecords.get(AirQualityKey.ch2o);
			formatVal = SubDevUtil.formatAirQualityValue(AirQualityKey.ch2o, record == null ? null : record.getVal());
			if (formatVal.equals("")) {
				formatVal = "——";
			}
			tvCh2o.setText(formatVal+AirQualityKey.ch2o.getUnit());
			

			record = mapRecords.get(AirQualityKey.co2);
			formatVal = SubDevUtil.formatAirQualityValue(AirQualityKey.co2, record == null ? null : record.getVal());
			if (formatVal.equals("")) {
				formatVal = "——";
			}
			tvCo2.setText(formatVal+AirQualityKey.co2.getUnit());
			

			record = mapRecords.get(AirQualityKey.pm2_5);
			formatVal = SubDevUtil.formatAirQualityValue(AirQualityKey.pm2_5, record == null ? null : record.getVal());
			if (formatVal.equals("")) {
				formatVal = "——";
			}
			tvPm.setText(formatVal+AirQualityKey.pm2_5.getUnit());
			
			
			// When there is no LED record, null goes to showLedState.
			final SubKeyRecord temp = mapRecords.get(AirQualityKey.led);
			final String defaultVal = null;
			String ledState = temp != null ? temp.getVal() : defaultVal;
			showLedState(ledState);
		}	
	}
	
	/**
	 * Writes val into each cached sub-key whose kid equals the LED key and then refreshes the LED
	 * label. A null val, a missing record or a missing key list changes nothing.
	 */
	private void saveLedValue(String val){
		if(val != null){
			if(subDeviceRecord != null && subDeviceRecord.getSubKeyList()!= null){
				for(SubKeyRecord temp : subDeviceRecord.getSubKeyList()){
					if(temp != null){
						if(StringUtils.equalsNullSafe(AirQualityKey.led.getKey(), temp.getKid())){
							temp.setVal(val);
							
							showLedState(val);
						}
					}
				}
			}
		}

	}
	

	/**
	 * The label stays as the dash when the state does not map to a SwitchValue; otherwise it shows
	 * that value's name resource.
	 */
	final void showLedState(String state){
		String name = "——";
		SwitchValue val = SwitchValue.getSwitchValue(state);
		if (val!=null) {
			name = getString(val.getNameRes());
		}
			
		tvLed.setText(name);
	}
	
	/**
	 * Does nothing when nexusService is null. The request's result code goes to
	 * AirQualityCheckRunnable on the UI thread only when showProgressDialog is true.
	 */
	final void refreshData(boolean showProgressDialog){
			if(nexusService != null){
				int res = nexusService.requestSubDeviceData(networkId, deviceId, subDeviceId);
				if(showProgressDialog){
					runOnUiThread(new AirQualityCheckRunnable(this,res));
				}
		}
	}
	
	@Override
	protected void initContent() {
		super.initContent();
		
		// The refresh menu is added but hidden right away.
		titleMenu = getTitleBar().addRefreshMenu(new AirQualityClickListener(this));
		titleMenu.hide();
		
		getTitleBar().setLeftButton(null, true);
		getTitleBar().setRightImageButton(R.drawable.titlebar_ic_more, new AirQualityMenuClickListener(this));
		
		tvTemp = (TextView)findViewById(R.id.text_temp);
		tvHumi = (TextView)findViewById(R.id.text_humi);
		tvCo2 = (TextView)findViewById(R.id.text_co2);
		tvCh2o = (TextView)findViewById(R.id.text_ch2o);
		tvLed = (TextView)findViewById(R.id.text_led);
		tvLight = (TextView)findViewById(R.id.text_light);
		tvPm = (TextView)findViewById(R.id.text_pm);
		
		tvTemp.setOnClickListener(this);
		tvHumi.setOnClickListener(this);
		tvCo2.setOnClickListener(this);
		tvCh2o.setOnClickListener(this);
		tvLed.setOnClickListener(this);
		tvLight.setOnClickListener(this);
		tvPm.setOnClickListener(this);
		
	}

	@Override
	protected Handler getMessageHandler() {
		return handler;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only request code 255 with result 4095 calls onConnected; every other result is handled
		// by super alone.
		case 255:
			if (resultCode == 4095) {
				onConnected();
			}
			break;
		default:
			break;
		}
	}
	

	/**
	 * The six reading labels each pick a key and open SensorAirQualityData. The LED label instead
	 * sends a toggle and leaves checkKey null, so no screen opens.
	 */
	@Override
	public void onClick(View v) {
		final AirQualityKey checkKey;
		Intent intent;
		
		switch (v.getId()) {
		case R.id.text_temp:
			checkKey = AirQualityKey.temperature;
			break;
			
		case R.id.text_humi:
			checkKey = AirQualityKey.humidity;
			break;
			
		case R.id.text_co2:
			checkKey = AirQualityKey.co2;
			break;
			
		case R.id.text_ch2o:
			checkKey = AirQualityKey.ch2o;
			break;
			
		case R.id.text_light:
			checkKey = AirQualityKey.light;
			break;
			
		case R.id.text_pm:
			checkKey = AirQualityKey.pm2_5;
			break;
			
		case R.id.text_led:
			checkKey = null;

			// Toggle the LED switch of the sensor
			Map<AirQualityKey,SubKeyRecord> temp = SubDevUtil.mapAirQualityRecords(subDeviceRecord.getSubKeyList());
			if(temp!=null){
				SubKeyRecord record = temp.get(AirQualityKey.led);
				if(record!=null){
					// The new value is the opposite of the cached one: a cached value that isOpen
					// accepts sends close, and anything else, including an unknown value, sends
					// open.
					SwitchValue swt = SwitchValue.isOpen(record.getVal())?SwitchValue.close:SwitchValue.open;
					int res = nexusService.controlSubDeviceKey(networkId, deviceId, subDeviceId, deviceCode, AirQualityKey.led.getKey(), swt.getValue());
					// For an offline result code, the method shows the failure and returns before
					// recording the time or showing the progress dialog.
					if (DeviceCapabilityUtils.isOfflineCode(res)) {
						showTaskFailure(res);
						return;
					}
						
					lastControlTime = System.currentTimeMillis();
					showProgressDialog();

				}
			}
			break;
			
		default:
			checkKey = null;
			break;
		}
		
	
		
		// The key travels as its enum name through toString, together with the ids, name, code and
		// the cached record.
		if (checkKey != null) {
			intent = new Intent(SensorAirQuality.this, SensorAirQualityData.class);
			intent.putExtra(IntentKey.nid.getKey(), networkId);
			intent.putExtra(IntentKey.did.getKey(), deviceId);
			intent.putExtra(IntentKey.subDid.getKey(), subDeviceId);
			intent.putExtra(IntentKey.name.getKey(), deviceName);
			intent.putExtra(IntentKey.code.getKey(), deviceCode);
			intent.putExtra(IntentKey.classRecord.getKey(), subDeviceRecord);
			intent.putExtra(IntentKey.data.getKey(), checkKey.toString());
			startActivity(intent);
		}
		
	}
	
	/**
	 * Built when the activity is constructed, so it exists before any callback can post to it.
	 */
	private Handler handler = new AirQualityHandler(this);
	
	@Override
	public void onDataChangedDetailed(String networkId, String deviceId,
			String subDeviceId, String key, String data, String eventId) {
		if (StringUtils.equalsIgnoreCaseNullSafe(deviceId,(this.deviceId))
				&& StringUtils.equalsIgnoreCaseNullSafe(subDeviceId, (this.subDeviceId))) {
			if (!StringUtils.equalsNullSafe(key, AirQualityKey.led.getKey())) {
				return;
			}
			Message msg = handler.obtainMessage(MESSAGE_DATA_CHANGED_DETAILED);
			msg.obj = data;
			msg.sendToTarget();
		}
		
		
	}

	@Override
	public void onDeviceEventFired(String networkId, String logType, String deviceId, String msgId, String msg) {
		
	}

	@Override
	public void onDeviceEventMissed(String networkId, String deviceId, String subDid, String msg) {
		// Uses the same id filter as the data callbacks, and the missed-event text becomes the
		// message payload.
		if (StringUtils.equalsIgnoreCaseNullSafe(deviceId,(this.deviceId))
				&& StringUtils.equalsIgnoreCaseNullSafe(subDid,(this.subDeviceId))) {
			Message msgWhat = handler.obtainMessage(MESSAGE_DEVICE_EVENT_MISSED);
			msgWhat.obj = msg;
			msgWhat.sendToTarget();
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Polling restarts on every resume and stops in onStop, so it keeps running while the
		// activity is paused but still visible.
		startPolling();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		stopPolling();
	}
	
	@Override
	public void initListeners() {
		setTitleTag2(deviceName);
		
		refreshData(true);
	}
	
	@Override
	public void release() {
		super.release();
		stopPolling();
	}
	
	// Restarts the periodic task every 1.5 seconds
	private void startPolling(){
		// Stopping first keeps repeated resumes from leaving two timers running. After this call
		// both fields are null, so the checks below always create fresh objects.
		stopPolling();
		if (timer == null) {
			timer = new Timer();
		}
		if (task == null) {
			task = new AirQualityTimeoutTask(this);	
		}
		if (timer != null && task != null) {
			// The first run comes 1500 ms after scheduling, and later runs follow every 1500 ms.
			timer.schedule(task, 1500L, 1500L);
		}

	}
	
	/**
	 * Fields are nulled after cancelling, so a second call, as from both onStop and release, does
	 * nothing.
	 */
	private void stopPolling(){
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

}
