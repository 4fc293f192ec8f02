/*
 * Third wizard step: starts the service's Wi-Fi configuration with the SSID and password received
 * from the second step and the value 400, then shows an 80-second countdown.
 * ProgressCountDownTimer updates the bar and text each second. When it ends, ConfigTimeoutHandler
 * hides the progress views and shows the fail button. The success button clears the service's
 * config-pending flag, stops the configuration and returns RESULT_OK. The fail and title-bar
 * buttons stop it and return 255.
 */
package com.sn.vhome.ui.ni200;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.widgets.loading.CircularProgressBar;

public class NI200AddStep3 extends TitleBarActivity implements View.OnClickListener {

	CircularProgressBar progressBar;
	TextView progressText;
	private Button successButton;
	private Button failButton;
	private CountDownTimer timer;
	private String ssid;
	private String password;
	Handler timeoutHandler = new ConfigTimeoutHandler(this);
	
	void showProgress(boolean isProgress) {
		if (isProgress) {
			progressText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			failButton.setVisibility(View.GONE);
		} else {
			progressText.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			failButton.setVisibility(View.VISIBLE);
		}		
	}
	
	/**
	 * cancelTimer clears the field, so each call discards any running countdown and starts a fresh
	 * 80-second one.
	 */
	void onConnected() {		
		cancelTimer();
		if (timer == null) {
			// 80 s timeout, ticking every second
			timer = new ProgressCountDownTimer(this, 80000L, 1000L);	
			timer.start();
		}		
	}
	
	final void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	final void finishStep() {
		if (nexusService != null){
			nexusService.stopWifiConfig();
		}
	}
	

	@Override
	public int getLayoutId() {
		
		return R.layout.activity_ni200_add_step3;
	}

	@Override
	public void handleIntent(Intent intent) {
		

		ssid = intent.getStringExtra(IntentKey.ssid.getKey());
		password = intent.getStringExtra(IntentKey.password.getKey());
	}

	/**
	 * Uses the ssid and password that handleIntent stored. Progress views are shown even when the
	 * service is missing, and the countdown still runs.
	 */
	@Override
	public void initListeners() {
		if (nexusService != null){
			nexusService.startWifiConfig(ssid, password, null, 400);	
    	}
		showProgress(true);
		onConnected();

	}

	@Override
	public void release() {
		// Cancelling here stops further tick and finish callbacks from reaching the views.
		cancelTimer();

	}

	@Override
	public void loadData() {
		
	}

	@Override
	protected void exitOnDoubleBack() {
		progressBar = (CircularProgressBar) findViewById(R.id.circularprogress);
		// A maximum of 80 matches the countdown's length in seconds, since each tick sets the bar
		// to elapsed seconds.
		progressBar.setMaxProgress(80);
		progressText = (TextView) findViewById(R.id.progress_text);
		
		successButton = (Button) findViewById(R.id.set_btn_success);
		failButton = (Button) findViewById(R.id.set_btn_fail);
		successButton.setOnClickListener(this);
		failButton.setOnClickListener(this);

		this.getTitleBar().setOnTitleBtnOnClickListener(new CancelClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_btn_success:
			if(nexusService != null){
				nexusService.getSettings().setConfigPending(false);
			}
			finishStep();
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.set_btn_fail:	
			finishStep();
			setResult(255);
			finish();
			break;

		default:
			break;
		}

	}

}
