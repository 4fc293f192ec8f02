/*
 * Phone binding screen: the user enters a number, requests a verification code, then submits the
 * number and code together. Requesting a code disables the button and starts a 60-second countdown
 * on a Timer. The countdown's BindPhoneTimerTask gets this activity and its counting and
 * countdownSeconds fields. Account and connection callbacks are registered in loadData,
 * unregistered in release, and forwarded to BindPhoneHandler as messages 5 to 8.
 */
package com.sn.vhome.ui.settings;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sn.vhome.R;
import com.sn.vhome.service.callback.AccountCallback;
import com.sn.vhome.service.callback.AccountType;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.DeviceEventHub;
import com.sn.vhome.service.callback.LifecycleListener;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.TextHelper;

import java.util.Timer;
import java.util.TimerTask;

public class BindPhone extends TitleBarActivity implements View.OnClickListener, AccountCallback, LifecycleListener {
	
	private EditText phoneEdit, verifyCodeEdit; 
	
	/**
	 * Number already bound, read from the "person_phone" extra; submitting that same number is
	 * refused.
	 */
	private String boundPhone;
	
	private DeviceEventHub connectionManager = DeviceEventHub.getInstance();
	private CallbackHub accountManager = CallbackHub.getInstance();
	
	/**
	 * Countdown state shared with BindPhoneTimerTask. startCountdown sets 60 seconds, and
	 * stopCountdown clears the flag.
	 */
	boolean counting = false;
	int countdownSeconds;
	
	Button getIdentifyCodeButton;
	
	Handler handler = new BindPhoneHandler(this);
	
	/**
	 * Requests a verification code for the typed number. An empty number, or one with non-digit
	 * characters, stops with a toast before any request.
	 */
	private void onConnected() {
		String number = phoneEdit.getText().toString().trim();
		if (number.length() == 0) {
			showToast(R.string.mobile_num_can_be_empty);
			return;
		}
		
		if (!TextHelper.isDigitsOnly(number)) {
			showToast(R.string.enter_correct_phone);
			return;
		}
		
		if (nexusService != null) {
			int returnCode = nexusService.requestVerifyCode(number);
			// The return code is reported whatever it is. On a non-offline code, message 1 is
			// posted, the button is disabled and the countdown starts.
			showTaskFailure(returnCode);
			if (!DeviceCapabilityUtils.isOfflineCode(returnCode)) {
				handler.sendEmptyMessage(1);
				getIdentifyCodeButton.setEnabled(false);
				startCountdown();
			}
		}
	}
	
	/**
	 * Checks run in this order: empty number, non-digits, empty code, same as the bound number.
	 * The first failure shows its toast and returns.
	 */
	private void submitBind() {
		String number = phoneEdit.getText().toString().trim();
		String verifyCode = verifyCodeEdit.getText().toString().trim();
		if (number.length() == 0) {
			showToast(R.string.mobile_num_can_be_empty);
			return;
		}
		if (!TextHelper.isDigitsOnly(number)) {
			showToast(R.string.enter_correct_phone);
			return;
		}
		
		if (verifyCode.length() == 0) {
			showToast(R.string.verification_code_can_be_empty);
			return;
		}
		
		if (boundPhone != null && boundPhone.equals(number)) {
			showToast(R.string.had_been_bound_mobile);
			return;
		}
		
		if (nexusService != null) {
			int returnCode = nexusService.bindPhone(number, verifyCode);
			// A non-offline code shows progress and waits for a callback; an offline code is
			// reported at once.
			if (!DeviceCapabilityUtils.isOfflineCode(returnCode)) {
				showProgressDialog();
			} else {
				showTaskFailure(returnCode);
			}
		}
	}
	
	private TimerTask countdownTask;
	private Timer countdownTimer;
	private void startCountdown() {
		// A cancelled Timer or TimerTask cannot be scheduled again, so any earlier pair is
		// cancelled and dropped here and a new pair is built below.
		stopCountdown();
		counting = true;
		countdownSeconds = 60;
		
		if (countdownTimer == null) {
			countdownTimer = new Timer();
		}
		
		if (countdownTask == null) {
			countdownTask = new BindPhoneTimerTask(this);
		}
		
		if (countdownTimer != null && countdownTask != null) {
			// The first tick comes after 1000 ms, then one every 1000 ms.
			countdownTimer.schedule(countdownTask, 1000, 1000);
		}
	}
	
	/**
	 * Works even when nothing is running; both fields end null, ready for the next startCountdown.
	 */
	final void stopCountdown() {
		counting = false;
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
	}

	@Override
	public int getKey5() {
		return R.layout.activity_bind_phone;
	}

	@Override
	public void handleIntent(Intent intent) {
		// Reads the activity's own intent rather than the parameter.
		boundPhone = getIntent().getStringExtra("person_phone");
	}

	@Override
	public void onIdUpdated(String message) {
		// Each callback only posts a message: 5 for onIdUpdated, 8 and 6 carrying the message
		// text, and 7 for onAccountDone.
		handler.sendEmptyMessage(5);
	}

	@Override
	public void onAccountState(String message, AccountType accountType) {
		Message msg = handler.obtainMessage(8);
		msg.obj = message;
		msg.sendToTarget();
	}

	@Override
	public void onNameChanged(String message) {
		Message msg = handler.obtainMessage(6);
		msg.obj = message;
		msg.sendToTarget();
	}

	@Override
	public void initListeners() {
	}
	
	@Override
	public void onNameCleared(String message) {}

	@Override
	public void release() {
		// The countdown is cancelled before unregistering, so its timer has no further runs after
		// the screen is released.
		stopCountdown();
		accountManager.unregister(this);
		connectionManager.unregister(this);
		handler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public void loadData() {
		accountManager.register(this);
		connectionManager.register(this);
	}

	@Override
	protected void exitOnDoubleBack() {
		getTitleBar().setTitle(R.string.phone_bind, true);
		phoneEdit = (EditText) findViewById(R.id.mobile_et);
		verifyCodeEdit = (EditText) findViewById(R.id.mobile_verify_num);
		getIdentifyCodeButton = (Button) findViewById(R.id.get_identify_code);
		getIdentifyCodeButton.setOnClickListener(this);
		((Button) findViewById(R.id.bind_btn)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (checkClickInterval()) {
			switch (v.getId()) {
			case R.id.get_identify_code:
				onConnected();
				break;
			case R.id.bind_btn:
				submitBind();
				break;	
			}
		}
	}

	@Override
	public void onIdCleared() {
	}

	@Override
	public void onAccountDone() {
		handler.sendEmptyMessage(7);
	}
}
