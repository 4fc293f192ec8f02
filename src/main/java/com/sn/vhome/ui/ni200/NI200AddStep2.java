/*
 * Second wizard step, where the user enters the network name and password to send to the device.
 * After loadData registers it with EventDispatcher2, initListeners asks the service for the
 * current Wi-Fi info. onWifiConnected passes the stripped SSID through WifiSsidHandler into the
 * SSID field. The search button opens SystemWifiSearch (code 255), whose chosen SSID also fills
 * the field. set_btn validates the input and opens the third step (code 254). When that step
 * succeeds, this step returns RESULT_OK and closes.
 */
package com.sn.vhome.ui.ni200;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.WifiScanCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.KeyboardUtils;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.PromptDialog;

import java.util.List;

public class NI200AddStep2 extends TitleBarActivity implements View.OnClickListener, WifiScanCallback {

	EditText ssidEdit;
	EditText passwordEdit;
	private ImageView passwordToggle;
			
	private PromptDialog passwordDialog;
	/**
	 * The Handler is bound to the looper of the thread that creates the activity. Messages posted
	 * from the callback are therefore applied to ssidEdit on that thread.
	 */
	private Handler handler = new WifiSsidHandler(this);
		

	@Override
	public int getLayoutId() {
		
		return R.layout.activity_ni200_add_step2;
	}

	@Override
	public void handleIntent(Intent intent) {
		

	}
	
	/**
	 * Skips null info and a null stripped SSID. Otherwise it posts the name with what 255 rather
	 * than touching the view directly.
	 */
	@Override
	public void onWifiConnected(WifiInfo info) {
		
		if (info != null){			
			String ssid = TextHelper.stripQuotes(info.getSSID());						
			if (ssid != null){				
				Message msg = handler.obtainMessage(255);		
				msg.obj = ssid;
				msg.sendToTarget();				
			}
		}
	}

	@Override
	public void onScanResults(List<ScanResult> results) {
	}

	@Override
	public void onScanUpdated(List<ScanResult> results) {
	}	
	

	@Override
	public void initListeners() {
		if (nexusService != null){
    		nexusService.requestWifiInfo();
    	}
	}

	/**
	 * Removing pending messages keeps WifiSsidHandler from writing to ssidEdit after this point.
	 * The dialog reference is also dropped, so showPasswordDialog and hidePasswordDialog become
	 * no-ops.
	 */
	@Override
	public void release() {
		EventDispatcher2.getInstance().unregister(this);
		KeyboardUtils.hideKeyboard(passwordEdit, this);
		hidePasswordDialog();
		passwordDialog = null;
		handler.removeCallbacksAndMessages(null);
		

	}

	@Override
	public void loadData() {
		
		EventDispatcher2.getInstance().register(this);
	}

	@Override
	protected void exitOnDoubleBack() {
		
		ssidEdit = (EditText) findViewById(R.id.wifi_ssid);
		passwordEdit = (EditText) findViewById(R.id.wifi_ssid_pwd);
		passwordToggle = (ImageView) findViewById(R.id.wifi_ssid_pwd_check);
		
		
		passwordToggle.setOnClickListener(this);
		
		
		View set_btn = findViewById(R.id.set_btn);
		set_btn.setOnClickListener(this);
		
		View wifi_search = findViewById(R.id.wifi_search);
		wifi_search.setOnClickListener(this);		
		
		createPasswordDialog();		
		
	}	
	
	/**
	 * Hands the SSID and password to the third step as intent extras under the IntentKey keys.
	 */
	void startStep3(String currentSsid, String currentSsidPassword) {    	
    	Intent intent = new Intent(this, NI200AddStep3.class);
    	intent.putExtra(IntentKey.ssid.getKey(), currentSsid);
    	intent.putExtra(IntentKey.password.getKey(), currentSsidPassword);
        startActivityForResult(intent, 254);
    }
	
	
	/**
	 * Code 254 passes the third step's success up to the first step. Code 255 fills the SSID field
	 * only when the search screen returned RESULT_OK with data; cancelling leaves the field
	 * unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 254:
			if (resultCode == Activity.RESULT_OK){
				setResult(Activity.RESULT_OK);
				finish();
			}
			break;

		case 255:
			if (resultCode == Activity.RESULT_OK && data != null){
				String ssid = data.getStringExtra(IntentKey.ssid.getKey());
				ssidEdit.setText(ssid);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * The checks run in order and the first failure shows its toast. Examples: SSID "   " gives
	 * wifi_ssid_null. Password "abc" is non-blank and shorter than 8, so it gives
	 * input_passwd_short. An empty password passes the printable check (if TextHelper allows it)
	 * and opens the confirmation dialog instead of starting step 3.
	 */
	private void onConnected() {
    	
    	String currentSsid = ssidEdit.getText().toString();
    	String currentSsidPassword = passwordEdit.getText().toString();
    	
    	if (currentSsid.trim().equals("")){
    		showToast(R.string.wifi_ssid_null);
    	}else if (!TextHelper.isPrintableText(currentSsid)){
    		showToast(R.string.error_ssid);
    	}else if (!currentSsidPassword.trim().equals("") && currentSsidPassword.length() < 8){
    		showToast(R.string.input_passwd_short);
    	}else if (!TextHelper.isPrintableText(currentSsidPassword)){
    		showToast(R.string.error_ssid_password);
    	}else if (currentSsidPassword.trim().equals("")){
    		showPasswordDialog();
    	}else{
        	KeyboardUtils.hideKeyboard(passwordEdit, this);
        	startStep3(currentSsid, currentSsidPassword);
    	}
    }
	
	private void createPasswordDialog(){
		
		passwordDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
		if (passwordDialog != null){
			passwordDialog.setListener(new SsidPasswordDialogListener(this));
			passwordDialog.setMessage(R.string.prompt_msg_ssid_pwd_null);
			passwordDialog.setLeftButtonText(R.string.cancel);
			passwordDialog.setRightButtonText(R.string.next);
			passwordDialog.setBackMode(PromptDialog.BACK_BLOCKED);
		}
	}    
	
	
	private void showPasswordDialog(){
		if (passwordDialog != null){
			passwordDialog.show();
		}
	}
	
	private void hidePasswordDialog(){
		if (passwordDialog != null){
			passwordDialog.dismiss();
		}
	}	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		

		// The selected state of the toggle tracks visibility. Selected means the password is
		// shown, and a click switches to the masked input type, or the reverse.
		case R.id.wifi_ssid_pwd_check:
			if (passwordToggle.isSelected()) {
				passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	        	passwordToggle.setSelected(false);
			} else {
				passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
	        	passwordToggle.setSelected(true);
			}
			// Moves the cursor after the last character once the input type has changed.
			passwordEdit.setSelection(passwordEdit.getText().length());
			break;
		case R.id.set_btn:
			onConnected();
			break;
		
		case R.id.wifi_search:
			Intent intent = new Intent(this, SystemWifiSearch.class);
	        startActivityForResult(intent, 255);
			break;
		
		default:
			break;
		}
	}

}
