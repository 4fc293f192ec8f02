/*
 * Edits a gateway's wireless settings: SSID, password and, where shown, an open-wireless switch.
 * exitOnDoubleBack wires the views, adds the confirm action and fills the fields from a JSON
 * string passed in the intent. onServiceReady hides the open-wireless row for types matched by
 * isSnTypeCode or isSnOrHybridCode, and submitWlanConfig sends that flag only while the row is
 * visible. Valid input goes out as a JSON string through setWlanConfig. Replies from the three
 * registered dispatchers are posted to handler as message 8193, or as 8194 carrying a string.
 */
package com.sn.vhome.ui.gateway;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.sn.vhome.R;
import com.sn.vhome.gateway.WirelessField;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.ProfileListener;
import com.sn.vhome.service.callback.SwitchCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.TextHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GWWlanCfg extends TitleBarActivity implements CompoundButton.OnCheckedChangeListener, SwitchCallback, ProfileListener{
	
	private String networkId;
	private String deviceId;
	private int deviceType;
	
	private EditText ssidInput;
	private EditText pwdInput;
	
	private CheckBox openWirelessCheck;
	private View openWirelessItem;
	
	private EventDispatcher2 flowService = EventDispatcher2.getInstance();
	private EventDispatcher5 deviceService = EventDispatcher5.getInstance();
	private CallbackHub sceneService = CallbackHub.getInstance();
	
	private Handler handler = new GWWlanCfgHandler(this);
	
	@Override
    protected void exitOnDoubleBack() {
		openWirelessItem = findViewById(R.id.gw_wifi_check_item);
		ssidInput = (EditText) findViewById(R.id.wlan_ssid);
		pwdInput = (EditText) findViewById(R.id.wlan_ssid_pwd);
		openWirelessCheck = (CheckBox)findViewById(R.id.gw_wifi_check);
		((CheckBox)findViewById(R.id.wlan_pwd_show)).setOnCheckedChangeListener(this);
		getTitleBar().setTitleText(getString(R.string.ssid), true);
		getTitleBar().addIconAction(R.drawable.titlebar_ic_confirm, new GWWlanCfgClickListener(this));
		
		// getString and getBoolean throw when a key is missing, so a missing SSID key also leaves
		// the password and checkbox unset; the error is only printed.
		String jsonStr = getIntent().getStringExtra(IntentKey.jsonStr.getKey5());
		try {
			JSONObject json = new JSONObject(jsonStr);
			ssidInput.setText(json.getString(WirelessField.Ssid.getValue()));
			pwdInput.setText(json.getString(WirelessField.SsidPwd.getValue()));
			openWirelessCheck.setChecked(json.getBoolean(WirelessField.OpenWireless.getValue()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Checks run in order, and the first failure shows a toast: blank SSID or password; SSID
	 * rejected by isValidPassword or isPrintableText; SSID over the byte limit; password under 8
	 * characters ("abc1234" has 7); then password rejected by isValidWpaKey or isPrintableText.
	 */
	final void submitWlanConfig(){
		String ssid = ssidInput.getText().toString();
		String pwd1 = pwdInput.getText().toString();
		
		// trim is used only for the blank check; the values that are sent keep their spaces.
		if(ssid.trim().equals("") || pwd1.trim().equals("")) {
			showToast(R.string.conf_ppp_null);
		}else if (!TextHelper.isValidPassword(getApplicationContext(), networkId, deviceId, ssid) || !TextHelper.isPrintableText(ssid)) {
			showToast(R.string.error_ssid);
		} else if (!TextHelper.isWithinByteLimit(ssid)) {
			showToast(R.string.error_ssid_length);
		} else if(pwd1.length() < 8){
			showToast(R.string.input_new_passwd_short);
		} else if (!TextHelper.isValidWpaKey(pwd1) || !TextHelper.isPrintableText(pwd1)) {
			showToast(R.string.error_ssid_password);
		}else{
			try {
				JSONObject json = new JSONObject();
				json.put(WirelessField.Ssid.getValue(), ssid);
				json.put(WirelessField.SsidPwd.getValue(), pwd1);
				// For types whose row was hidden in onServiceReady, the JSON holds only SSID and
				// password.
				if(openWirelessItem.getVisibility() == View.VISIBLE)
				{json.put(WirelessField.OpenWireless.getValue(), openWirelessCheck.isChecked());}
				if(nexusService != null){
					int result = nexusService.setWlanConfig(networkId, deviceId, json.toString());
					// The progress dialog appears only when the result is not an offline code;
					// showTaskFailure gets the code every time.
					if (!DeviceCapabilityUtils.isOfflineCode(result)) {
						showProgressDialog();
					}
					showTaskFailure(result);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_gw_cfg_wlan;
	}

	@Override
	public void parseIntent(Intent intent){
		networkId = intent.getStringExtra(IntentKey.nid.getKey5());
    	deviceId = intent.getStringExtra(IntentKey.did.getKey5());
    	deviceType = intent.getIntExtra(IntentKey.type.getKey5(), 1);
	}

	@Override
	public void onSwitchResult(String sn, String switchType, String roomId,
			boolean result, boolean isDelete) {

	}

	@Override
	public void onSwitchResultBoxed( String sn, String switchType, String roomId, Boolean result, Boolean isDelete) {
		// Only the boxed variant for this device is forwarded, as an empty 8193 message.
		if (sn != null && sn.equals(deviceId)) {
			handler.sendEmptyMessage(8193);
		}
	}

	@Override
	public void onSwitchOn(String sn, String switchType) {

	}

	@Override
	public void onSwitchOff(String sn, String switchType) {
		// switchType becomes the payload of 8194.
		if (sn != null && sn.equals(deviceId)) {
			Message msg = handler.obtainMessage(8194);
			msg.obj = switchType;
			msg.sendToTarget();
		}
	}

	@Override
	public void onServiceReady() {
		if (DeviceCapabilityUtils.isSnTypeCode(deviceType) || DeviceCapabilityUtils.isSnOrHybridCode(deviceType)) {
			openWirelessItem.setVisibility(View.GONE);
		}
	}

	@Override
	public void onProfileChanged(String deviceId, String settingString) {
		// Posted without comparing deviceId, with the setting string as the 8194 payload.
		Message msg = handler.obtainMessage(8194);
		msg.obj = settingString;
		msg.sendToTarget();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId())
		{
		case R.id.wlan_pwd_show:
			// Unchecked restores masked text; checked shows the password as plain text.
			if(!isChecked){
				this.pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);}
			else{
				this.pwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);// 显示密码
			}
			// Moves the cursor to the end of the text after the input type changes.
			this.pwdInput.setSelection(this.pwdInput.getText().length());
		}
	}

	@Override
	public void onProfileData(String userId, JSONObject json) {
		// Any profile data posts 8193; userId and json are not used.
		handler.sendEmptyMessage(8193);
	}

	@Override
	public void unregisterListeners() {
		flowService.unregister(this);
		deviceService.unregister(this);
		sceneService.unregister(this);
		// Queued messages are removed after unregistering so that the handler does not act on
		// replies received earlier.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void registerListeners() {
		flowService.register(this);
		deviceService.register(this);
		// sceneService is registered here and unregistered in unregisterListeners.
		sceneService.register(this);
	}
}
