/*
 * Lets the user rename a device and pick its type from a fixed grid of twelve types, showing the
 * chosen type's icon and label. The intent supplies the device's ids, nick and type; the title
 * bar's confirm and left buttons are handled by NSRenameConfirmListener and
 * NSRenameLeftBtnListener. Of the list callbacks, only onListItemResult and onListItemAdded act:
 * for this device they forward their extra to NSRenameHandler as codes 0 and 1.
 */
package com.sn.vhome.ui.ns;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.constants.SmartDeviceType;
import com.sn.vhome.model.DeviceDisplay;
import com.sn.vhome.model.DeviceKind;
import com.sn.vhome.model.DeviceProperties;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.service.callback.ListModelCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.widgets.scrollview.ExpendGridView;

import java.util.ArrayList;
import java.util.List;

public class NSRename extends TitleBarActivity implements AdapterView.OnItemClickListener, ListModelCallback {

	String deviceNick;
	TextView nameInput;
	private ImageView typeImage;
	private TextView typeNameText;
	private DeviceTypeAdapter typeAdapter;
	private ExpendGridView typeGrid;
	private List<String> typeList;
	private DeviceDisplay deviceModel;
	String deviceJid;
	String deviceId;
	String deviceSid;
	String deviceType;
	private CallbackDispatcher eventHub = CallbackDispatcher.getInstance();
	private Handler handler = new NSRenameHandler(this);

	/**
	 * Creates the display model on first use and reuses it afterwards, always with kind NS, then
	 * shows its icon and label resources.
	 */
	private void showDeviceType(String type) {
		if (deviceModel == null)
			deviceModel = new DeviceDisplay(type, DeviceKind.NS);
		else
			deviceModel.setType(type, DeviceKind.NS);

		typeImage.setImageResource(deviceModel.getIconRes());
		typeNameText.setText(deviceModel.getLabelRes());
	}

	private void initTypeGrid() {
		typeGrid = (ExpendGridView) findViewById(R.id.ns_type_grid_default);
		// loadTypeList must have run first, or the adapter would be built with a null list.
		typeAdapter = new DeviceTypeAdapter(this, typeList);
		typeGrid.setAdapter(typeAdapter);
		typeGrid.setOnItemClickListener(this);
	}

	/**
	 * Returns early once built, so repeated calls never add the twelve types twice.
	 */
	private void loadTypeList() {
		if (typeList != null) {
			return;
		}
		typeList = new ArrayList<String>();

		typeList.add(SmartDeviceType.Router.getValue());
		typeList.add(SmartDeviceType.Switch.getValue());
		typeList.add(SmartDeviceType.Lamp.getValue());
		typeList.add(SmartDeviceType.Dispenser.getValue());
		typeList.add(SmartDeviceType.Kettle.getValue());
		typeList.add(SmartDeviceType.Thermostats.getValue());

		typeList.add(SmartDeviceType.Cooker.getValue());
		typeList.add(SmartDeviceType.Soymilk.getValue());
		typeList.add(SmartDeviceType.Fans.getValue());
		typeList.add(SmartDeviceType.Heater.getValue());
		typeList.add(SmartDeviceType.Humidifier.getValue());
		typeList.add(SmartDeviceType.Other.getValue());

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_ns_rename;
	}

	@Override
	public void handleIntent(Intent intent) {
		// No extra is checked here; any of these fields can be null if the intent lacks it.
		this.deviceJid = getIntent().getStringExtra("vhome.data.device.jid");
		this.deviceNick = getIntent().getStringExtra("vhome.data.device.nick");
		this.deviceType = getIntent().getStringExtra("vhome.data.device.type");
		this.deviceId = getIntent().getStringExtra("vhome.data.device.did");
		this.deviceSid = getIntent().getStringExtra("vhome.data.device.sid");
	}

	@Override
	protected void exitOnDoubleBack() {
		getTitleBar().setTitle(getString(R.string.rename), true);
		getTitleBar().setRightButton(R.drawable.titlebar_ic_confirm, new NSRenameConfirmListener(this));
		getTitleBar().setOnTitleBtnOnClickListener(new NSRenameLeftBtnListener(this));
		// The type list is built before the grid that shows it.
		loadTypeList();
		initTypeGrid();
		typeImage = (ImageView) findViewById(R.id.select_type_img);
		typeNameText = (TextView) findViewById(R.id.select_type_name);
		nameInput = (TextView) findViewById(R.id.device_rename_input);
		nameInput.setText(deviceNick);
		// The limit of 20 is used only in the hint text; nothing here enforces it on the input.
		final int deviceMaxNameNum = 20;
		nameInput.setHint(String.format(getString(R.string.input_the_new_name_limit), String.valueOf(deviceMaxNameNum)));

		// Runs after typeImage and typeNameText are found, because showDeviceType writes to both.
		showDeviceType(deviceType);
	}

	@Override
	public void onServiceConnected() {
		// no action
	}

	@Override
	public void releaseResources() {
		this.eventHub.unregister(this);
		// Drops pending messages so the handler does no work after the screen is released.
		this.handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void registerListeners() {
		this.eventHub.register(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Grid items are the type strings from typeList, so the selection replaces deviceType
		// directly.
		this.deviceType = (String) parent.getAdapter().getItem(position);

		showDeviceType(deviceType);

	}

	@Override
	public void onListCleared(String deviceUserId, String deviceMail) {
		// no action
	}

	@Override
	public void onListItemAdded(String deviceUserId, String deviceMail, String extra) {
		// Events for other devices are ignored; ids are compared without regard to case.
		if ((deviceUserId == null) || (!deviceUserId.equalsIgnoreCase(this.deviceId))) {
			return;
		}
		Message m = this.handler.obtainMessage(1);
		m.obj = extra;
		m.sendToTarget();

	}

	@Override
	public void onListItemLoaded(String deviceUserId, String deviceMail, DeviceProperties property) {
		// no action
	}

	@Override
	public void onListItemRemoved(String deviceUserId, String deviceMail, String extra) {
		// no action
	}

	@Override
	public void onListItemResult(String deviceUserId, String deviceMail, String extra, String element) {
		if ((deviceUserId == null) || (!deviceUserId.equalsIgnoreCase(this.deviceId))) {
			return;
		}
		// A result for this device posts code 0 with its extra, while onListItemAdded posts code
		// 1.
		Message m = this.handler.obtainMessage(0);
		m.obj = extra;
		m.sendToTarget();

	}

	@Override
	public void onListItemUpdated(String deviceUserId, String deviceMail, String extra) {
		// no action
	}

	@Override
	public void onListItemError(String deviceUserId, String deviceMail, String extra) {
		// no action
	}

	@Override
	public void onListLoaded(String deviceUserId, List<DeviceProperties> extra) {
		// no action
	}
}
