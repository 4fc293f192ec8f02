/*
 * Renames a device. The intent supplies jid, did and current name, the field is prefilled with the
 * cursor at the end, and RenameClickListener on the title-bar confirm button handles submission.
 * Outcomes arrive as dispatcher callbacks matched on did: onPasswordChanged posts 0 and
 * onPasswordReset posts 1 with the message.
 */
package com.sn.vhome.ui.gateway;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.sn.vhome.R;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.PasswordListener;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.Logger;

/**
 * 
 * 
 * 设备重命名界面
 * 
 */
@SuppressLint("HandlerLeak")
public class GWRename extends TitleBarActivity implements PasswordListener {

	private static final String logTag = GWRename.class.getCanonicalName();

	EditText nameInput;

	String jid = null;

	String did = null;
	
	private String name = null;

	/**
	 * Takes message 0 for success and 1 with the failure message.
	 */
	private Handler handler = new RenameHandler(this);
	
	private EventDispatcher5 deviceService = EventDispatcher5.getInstance(); 

	@Override
	public int getKey5() {
		return R.layout.activity_gw_rename;
	}

	@Override
	public void handleIntent(Intent intent) {
		jid = getIntent().getStringExtra("vhome.data.device.jid");
		did = getIntent().getStringExtra("vhome.data.device.did");
		name = getIntent().getStringExtra("vhome.data.device.name");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initListeners() {
		// Needs nameInput already found by exitOnDoubleBack.
		nameInput.setText(name);
		// Puts the cursor after the last character of the prefilled name.
		nameInput.setSelection(nameInput.getText().length());
	}

	@Override
	public void release() {
		deviceService.removeListener(this);
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void loadData() {
		deviceService.addListener(this);
	}

	@Override
	protected void exitOnDoubleBack() {
		getTitleBar().addRightButton(R.drawable.titlebar_ic_confirm,new RenameClickListener(this));
		nameInput = (EditText) findViewById(R.id.gw_rename_input);
        getTitleBar().setTitle(R.string.rename, true);
	}

	@Override
	public void onPasswordChanged(String did ,String ok) {
		// Matches case-insensitively and ignores the second argument.
		if (did != null && did.equalsIgnoreCase(this.did)) {
			handler.sendEmptyMessage(0);
		}
	}
	
	@Override
	public void onPasswordReset(String did ,String message) {
		if (did != null && did.equalsIgnoreCase(this.did)) {
			// Logs the failure for the did and forwards the service's message in message 1.
			Logger.debug(logTag, "Rename failure for the uid is " + did);
            Message toast = handler.obtainMessage(1);
            toast.obj = message;
            toast.sendToTarget();
		}
	}
}
