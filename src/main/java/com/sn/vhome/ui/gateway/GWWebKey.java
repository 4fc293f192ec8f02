/*
 * Deprecated screen for entering and confirming a new web password for the gateway given by the
 * intent's device id. exitOnDoubleBack ends the activity with a params_error toast when that id is
 * missing; otherwise it adds a confirm icon and finds the two inputs. submitPassword validates
 * them and, when the service is bound, shows a progress dialog and calls setWebPassword. Replies
 * come back through ValueCallback and are posted to handler as message 255 or 254.
 */
package com.sn.vhome.ui.gateway;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.ValueCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.TextHelper;

@Deprecated
public class GWWebKey extends TitleBarActivity implements ValueCallback {
	
	private EditText passwordInput;
	private EditText passwordAgainInput;
	
	private String networkId;
	private String deviceId;
	
	private EventDispatcher2 deviceService = EventDispatcher2.getInstance();
	
	private Handler handler = new GWWebKeyHandler(this);
	
	private void onConnected() {
		getTitleBar().setTitleRes(R.string.score_web, true);
		getTitleBar().addIconAction(R.drawable.titlebar_ic_confirm, new GWWebKeyClickListener(this));
	}
	
	/**
	 * Checks run in order, and the first failure shows its toast: empty, then mismatch, then more
	 * than 20 characters, then text that is not printable ASCII. Without a bound service nothing
	 * is sent and nothing is shown.
	 */
	final void submitPassword(){
		String pwd1 = passwordInput.getText().toString();
		String pwd2 = passwordAgainInput.getText().toString();
		if (pwd1.equals("")) {
			showToast(R.string.passwd_not_null_please_input);
		} else if (!pwd1.equals(pwd2)) {
			showToast(R.string.input_two_passwd_unlikeness);
		} else if (pwd1.length() > 20) {
			showToast(R.string.pwd_too_long);
		} else if (!TextHelper.isPrintableText(pwd1) || !TextHelper.isPrintableAscii(pwd1)) {
			showToast(R.string.input_illegal_char);
		}  else {
			if (nexusService != null) {
				showProgressDialog();
				nexusService.setWebPassword(deviceId, pwd1);
			}
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

	@Override
	protected void exitOnDoubleBack() {
		// A null or empty device id ends the screen here.
		if (deviceId != null && !deviceId.equals("")) {
			onConnected();
			passwordInput = (EditText) findViewById(R.id.web_pwd);
			passwordAgainInput = (EditText) findViewById(R.id.web_pwd_again);
		} else {
			showToast(R.string.params_error);
			finish();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_gw_webkey;
	}

	@Override
	public void parseIntent(Intent intent) {
		networkId = getIntent().getStringExtra(IntentKey.nid.getKey5());
    	deviceId = getIntent().getStringExtra(IntentKey.did.getKey5());
	}

	@Override
	public void onValueChanged(String deviceId, String key) {
		// Matched case-insensitively; message 255 carries no payload.
		if(deviceId != null && deviceId.equalsIgnoreCase(this.deviceId)){
			handler.sendEmptyMessage(255);
		}
	}

	@Override
	public void onValueRemoved(String key, String devId){
		// The key argument, not devId, is matched against deviceId, and devId becomes the 254
		// payload.
		if(key != null && key.equalsIgnoreCase(deviceId)){
			Message message = handler.obtainMessage(254);
			message.obj = devId;
			message.sendToTarget();
		}
	}
	
	@Override
	public void onValueSet(String nwkId, String devs) {

	}

	@Override
	public void onValueGet(String deviceId, String result) {

	}

	@Override
	public void onServiceReady() {

	}

	@Override
	public void unregisterListeners() {
		deviceService.unregister(this);
		// Pending messages are dropped so that none reach the handler after unregistering.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void registerListeners() {
		deviceService.register(this);
	}

}
