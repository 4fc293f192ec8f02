/*
 * Lets the user edit a sub-device's name. Intent extras supply the device identifiers and the
 * current name. exitOnDoubleBack builds the title bar with a confirm button and finds the input
 * box, and initListeners then fills that box with the old name. Between loadData and release the
 * screen is registered with EventDispatcher3. Callbacks for other devices are dropped, and
 * matching ones are passed on to the handler as messages.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.service.callback.DeviceEventCallback2;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.SubKeyCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.KeyboardUtils;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.widgets.TitleBarImageHolder;

import java.util.List;

public class Ne500SensorRename extends TitleBarActivity implements DeviceEventCallback2, SubKeyCallback {
	
	String productCode, deviceId, networkId, subDeviceId;
	private String originalName;
	private TitleBarImageHolder confirmButton;
	EditText renameInput;
	String subKey;
	NeSubDeviceRecord subDeviceRecord;
	private Handler handler = new SensorRenameHandler(this);

	@Override
	public int getLayoutId() {
		return R.layout.activity_ipc_rename;
	}

	@Override
	public void handleIntent(Intent intent) {
		// Extras are read from getIntent() rather than the intent parameter; deviceId and
		// subDeviceId are the two values every callback below filters on.
		productCode = getIntent().getStringExtra(
				IntentKey.code.getKey());
		deviceId = getIntent().getStringExtra(IntentKey.did.getKey());
		networkId = getIntent().getStringExtra(IntentKey.nid.getKey());
		subDeviceId = getIntent().getStringExtra(IntentKey.subDid.getKey());
		
		originalName = getIntent().getStringExtra(IntentKey.name.getKey());
		
		// 获得设备功能键值
		subKey = getIntent().getStringExtra(IntentKey.subKey.getKey());
		// subDeviceRecord is read only when a subKey extra is present, so it stays null otherwise.
		if (subKey != null) {
			// 获得设备数据
			subDeviceRecord = (NeSubDeviceRecord) getIntent().getSerializableExtra(IntentKey.classRecord.getKey());
		}
	}

	@Override
	public void onDeviceEventMissed(String nid, String did, String subDid,
			String datetime) {
		// An event is accepted only when both did and subDid match case-insensitively; nid is
		// never compared.
		if (!StringUtils.equalsIgnoreCaseNullSafe(did, deviceId) ||
				!StringUtils.equalsIgnoreCaseNullSafe(subDid, subDeviceId)) {
			return;
		}
		// what 0 carries a String timestamp here, while onSubKeysLoaded also posts what 0 with a
		// List payload, so the handler receives both payload types under one code.
		Message msg = handler.obtainMessage(0);
		msg.obj = datetime;
		msg.sendToTarget();
	}

	@Override
	public void onDeviceEventFired(String nid, String did, String subDid,
			String deviceCode, String datetime) {
		if (!StringUtils.equalsIgnoreCaseNullSafe(did, deviceId) ||
				!StringUtils.equalsIgnoreCaseNullSafe(subDid, subDeviceId)) {
			return;
		}
		Message msg = handler.obtainMessage(1);
		msg.obj = datetime;
		msg.sendToTarget();
		
	}

	@Override
	public void initListeners() {
		// renameInput is assigned only in exitOnDoubleBack, so this must run after it; the cursor
		// is then put after the last character, e.g. "Door" gives selection 4.
		renameInput.setText(originalName);
		renameInput.setSelection(renameInput.getText().length());	// 光标定位到文字尾
		renameInput.requestFocus();
	}

	@Override
	public void release() {
		EventDispatcher3.getInstance().removeListener(this);
		// Passing null removes every pending message and callback, so nothing already queued
		// reaches the handler after the listener is removed.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void loadData() {
		// This registration is paired with removeListener in release.
		EventDispatcher3.getInstance().addListener(this);
	}

	@Override
	protected void exitOnDoubleBack() {
		getTitleBar().setTitle(R.string.rename, true);
		
		confirmButton = getTitleBar().addImageButton(R.drawable.titlebar_ic_confirm, new SensorRenameSaveListener(this));
		renameInput = (EditText) findViewById(R.id.rename_input);
	}

	@Override
	public void finish() {
		// Hides the soft keyboard from the input box before the activity closes.
		KeyboardUtils.hideKeyboard(renameInput, this);
		super.finish();
	}

	// 接收上下文会回调的接口
	@Override
	public void onSubKeysLoaded(String nid, String did, String subDid, List<SubKeyRecord> data) {
		// 接收设备下的子设备下的键值回调
		if (!StringUtils.equalsIgnoreCaseNullSafe(did, deviceId) ||
				!StringUtils.equalsIgnoreCaseNullSafe(subDid, subDeviceId)) {
			return;
		}
		Message msg = handler.obtainMessage(0);
		msg.obj = data;
		msg.sendToTarget();
	}

	// 修改名称
	@Override
	public void onSubKeysNamed(String nid, String did, String subDid, List<SubKeyRecord> data, String newName) {
		if (!StringUtils.equalsIgnoreCaseNullSafe(did, deviceId) ||
				!StringUtils.equalsIgnoreCaseNullSafe(subDid, subDeviceId)) {
			return;
		}
		// what 1 carries the new name here; onDeviceEventFired also posts what 1, with a timestamp
		// String.
		Message msg = handler.obtainMessage(1);
		msg.obj = newName;
		msg.sendToTarget();
	}

}
