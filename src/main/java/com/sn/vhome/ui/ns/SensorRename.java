/*
 * Rename screen for one sensor. handleIntent reads the jid, did, mac, nickname and type from
 * string extras, and the title bar setup puts the nickname into the input and adds a confirm
 * button wired to SensorRenameSaveClickListener. After loadData registers with CallbackDispatcher,
 * status and warning callbacks that match both did and mac, ignoring case, post messages 255 and
 * 254 to SensorRenameHandler. release unregisters the screen and clears the message queue.
 */
package com.sn.vhome.ui.ns;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.sn.vhome.R;
import com.sn.vhome.constants.SensorType;
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.service.callback.DeviceEventCallback;
import com.sn.vhome.ui.base.TitleBarActivity;

import java.util.List;

public class SensorRename extends TitleBarActivity implements DeviceEventCallback {

	private CallbackDispatcher deviceManager = CallbackDispatcher.getInstance();
	private Handler handler = new SensorRenameHandler(this);
	
	EditText nameInput;
	String jid, did, mac;
	private String nick;
	SensorType sensorType;
		
	@Override
	public int getLayoutId() {
		return R.layout.activity_sensor_rename;
	}

	@Override
	public void handleIntent(Intent intent) {
		jid = getIntent().getStringExtra("vhome.data.device.jid");
		did = getIntent().getStringExtra("vhome.data.device.did");
		mac = getIntent().getStringExtra("vhome.data.device.mac");
		nick = getIntent().getStringExtra("vhome.data.device.nick");
		try {
			// valueOf throws for a null extra or for a name with no matching constant; in either
			// case the type falls back to SensorType.unknow.
			sensorType = SensorType.valueOf(getIntent().getStringExtra("vhome.data.device.type"));
		} catch (Exception e) {
			e.printStackTrace();
			sensorType = SensorType.unknow;
		}
	}
	
	@Override
	public void onDeviceItemEvent(String jid, String did, String mac, SensorDevice sensor) {
	}

	@Override
	public void onDeviceItemStatus(String jid, String did, String mac, String status, SensorType sensorType) {
		// Both did and mac must match the ones from the intent, and a null in either argument
		// skips the message.
		if (did != null && did.equalsIgnoreCase(this.did) && mac != null && mac.equalsIgnoreCase(this.mac)) {
			this.handler.sendEmptyMessage(255);
		}
	}

	@Override
	public void onDeviceItemsAdded(String jid, String did, List<SensorDevice> added) {

	}

	@Override
	public void onDeviceItemsRemoved(String jid, String did, List<SensorDevice> removed) {

	}

	@Override
	public void onDeviceItemError(String jid, String did, String mac, String errorCode) {
	}

	@Override
	public void onDeviceItemFailure(String jid, String did, String mac, String errorCode) {
	}

	@Override
	public void onDeviceItemWarning(String jid, String did, String mac, String errorCode) {
		if (did != null && did.equalsIgnoreCase(this.did) && mac != null && mac.equalsIgnoreCase(this.mac)) {
			// The error code travels to the handler as the message's obj.
			Message msg = this.handler.obtainMessage(254);
			msg.obj = errorCode;
			msg.sendToTarget();
		}
	}

	@Override
	public void onDeviceItemNotice(String jid, String did, String mac) {
	}

	@Override
	public void onDeviceItemOther(String jid, String did, String mac) {
	}

	
	@Override
	protected void exitOnDoubleBack() {
		getTitleBar().setTitleRes(R.string.rename, true);
		getTitleBar().addRightButton(R.drawable.titlebar_ic_confirm, new SensorRenameSaveClickListener(this));
		nameInput = (EditText) findViewById(R.id.rename_input);
		// Shows the nickname from the intent, or an empty field if that extra was absent.
		nameInput.setText(nick);
	}

	@Override
	public void initListeners() {
		
	}

	@Override
	public void release() {
		this.deviceManager.unregister(this);
		this.handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void loadData() {
		this.deviceManager.register(this);
	}

}
