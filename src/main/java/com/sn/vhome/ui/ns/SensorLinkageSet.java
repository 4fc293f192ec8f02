/*
 * Edits the actions a sensor linkage performs and turns the checked ones into an action string.
 * The choices are an app notice, switching this device's outlet on or off, and an IPC alert chosen
 * from a spinner. handleIntent reads the device id and type, and initViews wires the spinners and
 * checkboxes. initListeners restores state from intent extras, starts a name-loading thread and
 * asks the bound service to refresh. onAlarmList, registered in loadData, filters devices and
 * posts them to handler, which fills the IPC spinner. The IPC and notice checkboxes exclude each
 * other.
 */
package com.sn.vhome.ui.ns;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.constants.ChannelKind;
import com.sn.vhome.constants.ClientKind;
import com.sn.vhome.constants.PushEventType;
import com.sn.vhome.constants.SensorType;
import com.sn.vhome.constants.VisitorAction;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.service.callback.AlarmListListener;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 安防报警联动设置
 * 
 */
public class SensorLinkageSet extends TitleBarActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, AlarmListListener {

	/**
	 * Intent extra keys used to restore existing settings in applyIntentState and populateIpcList.
	 */
	static final String KEY_SWITCH_BUTTON = "KEY_SWITCH_BUTTON";
	static final String KEY_SWITCH_BUTTON_CHECK = "KEY_SWITCH_BUTTON_CHECK";
	static final String KEY_NOTICE_TYPE = "KEY_NOTICE_TYPE";
	static final String KEY_IPC_NOTICE_TYPE = "KEY_IPC_NOTICE_TYPE";
	static final String KEY_NOTICE_IPC_SUBDID = "KEY_NOTICE_IPC_SUBDID";
	private static final String TAG = SensorLinkageSet.class.getCanonicalName();

	private LinearLayout ipcCheckItem;
	private LinearLayout nsCheckLayout;
	private LinearLayout ipcSelectLayout;
	TextView outletName;
	TextView noticeTips;
	CheckBox ipcCheckBox;
	CheckBox nsCheckBox;
	CheckBox noticeCheckBox;
	CheckBox outletSwitch;
	private Spinner ipcSpinner;
	private Spinner redirectionSpinner;
	private ArrayAdapter<String> ipcAdapter;
	/**
	 * Kept in the same order as the spinner names, so getSelectedIpc can index it by spinner
	 * position.
	 */
	private List<DeviceInfo2> ipcList;

	String deviceId;
	private String deviceType;

	private EventDispatcher presenter = EventDispatcher.getInstance();

	/**
	 * Stays -1 unless the intent carries KEY_NOTICE_TYPE. 255 checks the notice box; 254 restores
	 * the IPC choice and redirection.
	 */
	private int noticeType = -1;

	/**
	 * Bound to the creating thread's looper; onAlarmList posts the filtered list here.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 255 carries the filtered camera list built in onAlarmList.
			case 255:
				@SuppressWarnings("unchecked")
				List<DeviceInfo2> list = (List<DeviceInfo2>) msg.obj;
				populateIpcList(list);
				break;
			}
		};
	};

	/**
	 * For example, joinKey("D1", "0") gives "D1-0".
	 */
	private String joinKey(final String key1, final String key2) {
		return key1 + "-" + key2;
	}

	/**
	 * Returns null unless client and propertyType are both set. The device fields are added only
	 * when subsystem is non-null. The key spellings must match what serializeActions reads.
	 */
	private Map<String, String> buildActionMap(final String client, final String propertyType, final String subsystem,
			final String subsystemAddress, final String key, final String value) {
		Map<String, String> inner = null;
		if (client != null && propertyType != null) {
			inner = new HashMap<String, String>();
			inner.put("redirection", client);
			inner.put("actor_type", propertyType);
			if (subsystem != null) {
				inner.put("device_type", subsystem);
				inner.put("uri", subsystemAddress);
				inner.put("commnd_key", key);
				inner.put("commnd_value", value);
			}
		}
		return inner;
	}

	/**
	 * An empty list hides the IPC row. Otherwise ipcList is replaced, null entries get blank
	 * names, and when noticeType is 254 the entry whose subDid matches the saved one is
	 * preselected.
	 */
	void populateIpcList(List<DeviceInfo2> list) {
		if (list.size() <= 0) {
			ipcCheckItem.setVisibility(View.GONE);
		} else {
			ipcList.clear();
			ipcList.addAll(list);

			String currentSubDid = null;

			int selectIpc = -1;
			if (noticeType == 254) {
				ipcCheckBox.setChecked(true);
				currentSubDid = getIntent().getStringExtra(KEY_NOTICE_IPC_SUBDID);
			}

			String[] ipcNames = new String[list.size()];
			for (int i = 0; i < ipcNames.length; i++) {
				DeviceInfo2 data = list.get(i);
				if (data != null) {
					ipcNames[i] = data.getDisplayText();
					if (currentSubDid != null && currentSubDid.equalsIgnoreCase(data.getSubDid())) {
						selectIpc = i;
					}
				} else {
					ipcNames[i] = "";
				}
			}
			ipcAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner, ipcNames);
			ipcAdapter.setDropDownViewResource(R.layout.item_spinner_bg);
			ipcSpinner.setAdapter(ipcAdapter);
			Logger.debug(TAG, "sensor-linkage set intent selectIpc=" + selectIpc);
			// The spinner already starts at position 0, and -1 means no match, so only later
			// positions are set.
			if (selectIpc > 0) {
				ipcSpinner.setSelection(selectIpc);
			}
			ipcCheckItem.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each entry becomes redirection#actor_type, optionally followed by
	 * |device_type$uri:commnd_key=commnd_value. For example, APP-type values A and B with device
	 * C, uri D-0, key value and value 1 give "A#B|C$D-0:value=1". Entries missing redirection or
	 * actor_type are skipped.
	 */
	private String serializeActions(List<Map<String, String>> actionList) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < actionList.size(); i++) {
			final Map<String, String> action = actionList.get(i);
			if (action == null || action.get("redirection") == null || action.get("actor_type") == null) {
				continue;
			}
			sb.append(action.get("redirection")).append("#").append(action.get("actor_type"));
			if (action.get("device_type") != null) {
				sb.append("|").append(action.get("device_type")).append("$").append(action.get("uri")).append(":")
						.append(action.get("commnd_key")).append("=").append(action.get("commnd_value"));
			}
			// The ";" is decided by the entry's index in the full list, not by how many entries
			// were written.
			if (i != actionList.size() - 1) {
				sb.append(";");
			}
		}
		return sb.toString();
	}
	
	private void initViews() {
		getTitleBar().setTitle(R.string.perform_actions, true);
		getTitleBar().addRightAction(R.drawable.titlebar_ic_confirm, new SensorLinkageSetConfirmClickListener(this));
		redirectionSpinner = (Spinner) findViewById(R.id.redirection_spinner);
		String[] types = getResources().getStringArray(R.array.ipcNoticSpingarr);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_spinner, types);
		adapter.setDropDownViewResource(R.layout.item_spinner_bg);
		redirectionSpinner.setAdapter(adapter);

		nsCheckLayout = (LinearLayout) findViewById(R.id.ns_check_layout);

		outletName = (TextView) findViewById(R.id.outlet_name);
		ipcSelectLayout = (LinearLayout) findViewById(R.id.ipc_select_layout);
		ipcCheckItem = (LinearLayout) findViewById(R.id.ipc_check_item);
		ipcCheckItem.setOnClickListener(this);
		ipcSpinner = (Spinner) findViewById(R.id.ipc_spinner);
		ipcList = new ArrayList<DeviceInfo2>();
		ipcCheckBox = (CheckBox) findViewById(R.id.ipc_checkbox);
		ipcCheckBox.setOnCheckedChangeListener(this);
		nsCheckBox = (CheckBox) findViewById(R.id.ns_checkbox);
		findViewById(R.id.ns_checkbox_item).setOnClickListener(this);
		noticeCheckBox = (CheckBox) findViewById(R.id.notice_checkbox);
		noticeCheckBox.setOnCheckedChangeListener(this);
		findViewById(R.id.notice_checkbox_item).setOnClickListener(this);
		outletSwitch = (CheckBox) findViewById(R.id.outlet_switchbutton);
		noticeTips = (TextView) findViewById(R.id.notice_linkage_tips);
	}

	/**
	 * Must run after initViews, since it sets checkboxes and reads the redirection adapter. It
	 * ends by starting the name-loading thread.
	 */
	private void applyIntentState() {
		boolean isSwitchCheck = getIntent().getBooleanExtra(KEY_SWITCH_BUTTON_CHECK, false);
		if (this.getIntent().hasExtra(KEY_NOTICE_TYPE)) {
			noticeType = this.getIntent().getIntExtra(KEY_NOTICE_TYPE, 0xff);
		}
		if (isSwitchCheck) {
			nsCheckBox.setChecked(true);
			boolean isSwitchOpen = this.getIntent().getBooleanExtra(KEY_SWITCH_BUTTON, false);
			Logger.debug(TAG, "sensor-linkage set intent isSwitchCheck=" + isSwitchCheck + " ; isSwitchOpen="
					+ isSwitchOpen);
			if (isSwitchOpen) {
				outletSwitch.setChecked(true);
			}
		}
		Logger.debug(TAG, "sensor-linkage set intent NoticType=" + noticeType);
		switch (noticeType) {
		case 255:
			noticeCheckBox.setChecked(true);
			break;
		case 254:
			int ipcNoticeType = getIntent().getIntExtra(KEY_IPC_NOTICE_TYPE, -1);
			// Position 0 is the default, so only values from 1 up to the last index are applied.
			if (ipcNoticeType > 0 && ipcNoticeType < redirectionSpinner.getAdapter().getCount()) {
				redirectionSpinner.setSelection(ipcNoticeType);
			}
			Logger.debug(TAG, "sensor-linkage set intent ipcNoticeType=" + ipcNoticeType);
			break;
		}

		// Two separate checks: a switch-sensor type hides the outlet section, and so does a stored
		// device whose deviceType is not 6.
		if (deviceType != null && deviceType.equals(SensorType.switchSensor.getValue())) {
			nsCheckLayout.setVisibility(View.GONE);
		}
		if (deviceId == null || DeviceDataManager.getInstance(app).getDeviceByKey(deviceId).deviceType != 6) {
			nsCheckLayout.setVisibility(View.GONE);
		}

		SensorLinkageSetNameLoadThread name = new SensorLinkageSetNameLoadThread(this);
		name.start();
	}

	/**
	 * Uses the spinner position as the list index. An out-of-range index, such as -1 with nothing
	 * selected, is caught and gives null.
	 */
	final DeviceInfo2 getSelectedIpc() {
		DeviceInfo2 data = null;
		try {
			data = ipcList.get(this.ipcSpinner.getSelectedItemPosition());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return data;
	}

	final int getSelectedRedirection() {
		return this.redirectionSpinner.getSelectedItemPosition();
	}

	/**
	 * Returns null when no box is checked. Otherwise entries are built in the order notice,
	 * outlet, IPC. If IPC is the only box checked and no usable camera or redirection is found,
	 * the result is "".
	 */
	final String buildActions() {
		String actions = null;
		if (!ipcCheckBox.isChecked() && !nsCheckBox.isChecked() && !noticeCheckBox.isChecked()) {
			return actions;
		}
		List<Map<String, String>> actionList = new ArrayList<Map<String, String>>();
		if (noticeCheckBox.isChecked()) {
			actionList.add(buildActionMap(ClientKind.APP.getValue(), PushEventType.ALERT.getValue(), null, null, null,
					null));
		}
		if (nsCheckBox.isChecked()) {
			actionList.add(buildActionMap(ClientKind.NS.getValue(), PushEventType.LAUNCH.getValue(),
					ChannelKind.SLOT.getValue(), joinKey(deviceId, "0"), "value",
					this.outletSwitch.isChecked() ? "1" : "0"));
		}
		if (ipcCheckBox.isChecked() && this.ipcList != null && this.ipcList.size() > 0) {
			DeviceInfo2 ipcData = getSelectedIpc();
			if (ipcData != null && ipcData.getDid() != null && ipcData.getSubDid() != null) {
				String visitorAction = null;

				// Position 0 maps to ring and 1 to view. Any other position adds no IPC action.
				switch (getSelectedRedirection()) {
				case 0:
					visitorAction = VisitorAction.ring.getValue();
					break;
				case 1:
					visitorAction = VisitorAction.view.getValue();
					break;
				}
				if (visitorAction != null) {
					actionList.add(buildActionMap(ClientKind.APP.getValue(), PushEventType.ALERT.getValue(),
							ChannelKind.IPC.getValue(), joinKey(ipcData.getDid(), ipcData.getSubDid()),
							visitorAction, "1"));
				}
			}
		}

		actions = serializeActions(actionList);
		return actions;
	}

    @Override
    public int getLayoutId() {
        return R.layout.activity_sensor_linkage_settings;
    }

	@Override
    public void handleIntent(Intent i) {
        // Reads getIntent() with literal keys and ignores the parameter.
        this.deviceId = getIntent().getStringExtra("vhome.data.device.did");
        deviceType = getIntent().getStringExtra("vhome.data.device.type");
	}

	@Override
    public void onAlarmList(List<DeviceInfo2> list) {
        Message msg = handler.obtainMessage(255);
        List<DeviceInfo2> filtered = new ArrayList<DeviceInfo2>();
        for (DeviceInfo2 x : list) {
            if (DeviceCapabilityUtils.isLocalOnlyTypeCode(x.getDeviceType())
                    || DeviceCapabilityUtils.isSmartLockTypeCode(x.getDeviceType())) {
                filtered.add(x);
            }
        }
		msg.obj = filtered;
		msg.sendToTarget();
	}

	@Override
    public void initListeners() {
		// Restores state first. The refresh is skipped when nexusService is not bound.
		applyIntentState();
		if (nexusService != null)
			nexusService.refresh();
	}

	@Override
    public void release() {
        // Unregisters, then drops queued messages so populateIpcList does not run after release.
        presenter.unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void loadData() {
        presenter.register(this);
    }

	@Override
	protected void initContent() {
		initViews();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.ipc_checkbox:
			if (isChecked) {
				ipcSelectLayout.setVisibility(View.VISIBLE);
				noticeCheckBox.setChecked(false);
			} else {
				ipcSelectLayout.setVisibility(View.GONE);
			}

			break;
		case R.id.notice_checkbox:
			if (isChecked) {
				ipcCheckBox.setChecked(false);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ipc_check_item:
			// A click on a row flips its checkbox. The IPC and notice boxes then pass through
			// onCheckedChanged; nsCheckBox has no change listener.
			ipcCheckBox.setChecked(ipcCheckBox.isChecked() == true ? false : true);
			break;
		case R.id.notice_checkbox_item:
			noticeCheckBox.setChecked(noticeCheckBox.isChecked() == true ? false : true);
			break;
		case R.id.ns_checkbox_item:
			nsCheckBox.setChecked(nsCheckBox.isChecked() == true ? false : true);
			break;
		}
	}
}
