/*
 * Help screen opened from the first wizard step with request code 254. Its only action is set_btn,
 * which returns RESULT_OK so that the first step restarts the Wi-Fi configuration.
 */
package com.sn.vhome.ui.ni200;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.ui.base.TitleBarActivity;

public class NI200AddHelp extends TitleBarActivity implements View.OnClickListener {

	@Override
	public int getLayoutId() {
		
		return R.layout.activity_ni200_add_help;
	}

	@Override
	public void handleIntent(Intent intent) {
		

	}

	@Override
	public void initListeners() {
		
	}

	@Override
	public void release() {
		

	}

	@Override
	public void loadData() {
		
	}

	/**
	 * Looks up set_btn and registers this activity as its click listener.
	 */
	@Override
	protected void exitOnDoubleBack() {
		
		
		View set_btn = findViewById(R.id.set_btn);
		set_btn.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		
		case R.id.set_btn:
			setResult(Activity.RESULT_OK);
			finish();
			break;

		default:
			break;
		}

	}

}
