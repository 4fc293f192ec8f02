/*
 * First screen of the NI200 add wizard: once listeners are set up, it starts the service's Wi-Fi
 * configuration with no network details and the value 1000. set_btn1 restarts that configuration
 * and opens the second step with request code 255. set_btn2 opens the help screen with code 254.
 * RESULT_OK from help restarts the configuration. RESULT_OK from the second step arrives only
 * after the third step reported success; it stops the configuration and closes this screen.
 * release stops the configuration whenever the service is present.
 */
package com.sn.vhome.ui.ni200;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.ui.base.TitleBarActivity;

public class NI200AddStep1 extends TitleBarActivity implements View.OnClickListener {

	@Override
	public int getLayoutId() {
		
		return R.layout.activity_ni200_add_step1;
	}

	@Override
	public void handleIntent(Intent intent) {
		

	}

	@Override
	public void initListeners() {
		onConnected();
	}

	@Override
	public void release() {
		stopWizard();

	}

	@Override
	public void loadData() {
		
	}

	@Override
	protected void exitOnDoubleBack() {
		
		View set_btn1 = findViewById(R.id.set_btn1);
		View set_btn2 = findViewById(R.id.set_btn2);
		set_btn1.setOnClickListener(this);
		set_btn2.setOnClickListener(this);
		
	}
	
	/**
	 * Does nothing when nexusService is null, so the configuration is then not started.
	 */
	public void onConnected() {
        if (nexusService != null){
        	nexusService.startWifiConfig(null, null, null, 1000);
        }
    }
	
	private void stopWizard(){
		if (nexusService != null){
			nexusService.stopWifiConfig();
		}		
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		
		case 254:
			if (resultCode == Activity.RESULT_OK) {
				onConnected();
			}
			break;
			
		case 255:
			if (resultCode == Activity.RESULT_OK) {
				stopWizard();
				finish();
			}
			break;	
			
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
						
		case R.id.set_btn1:
			onConnected();
			Intent intent = new Intent(this, NI200AddStep2.class);
			startActivityForResult(intent, 255);
			break;
			
				
		case R.id.set_btn2:
	        Intent intent1 = new Intent(this, NI200AddHelp.class);
			startActivityForResult(intent1, 254);
			break;

		default:
			break;
		}
	}

}
