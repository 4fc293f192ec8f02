/*
 * Confirmation screen for clearing all history: the done item asks the service to clear it and
 * then closes, and cancel only closes.
 */
package com.sn.vhome.ui.settings;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.widgets.ClickListener;
import com.sn.vhome.widgets.ItemPickLayout;

public class DialogRemoveAllHistory extends PlainBaseActivity implements ClickListener {

	@Override
	public int getKey5() {
		return R.layout.dialog_remove_all_history;
	}

	@Override
	public void handleIntent(Intent intent) {
	}

	@Override
	public void initView() {
		((ItemPickLayout) findViewById(R.id.remove_all_history_done)).setOnClickListener(this);
		((ItemPickLayout) findViewById(R.id.remove_all_history_cancel)).setOnClickListener(this);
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

	@Override
	public void onClick(View v) {
		// Both items are gated by checkClickInterval, so a rejected tap leaves the screen open.
		if (checkClickInterval()) {
			switch (v.getId()) {
			case R.id.remove_all_history_done:
				// With no service, the screen still closes without clearing.
				if (nexusService != null) {
					nexusService.clearAllHistory();
				}
				finish();
				break;
			case R.id.remove_all_history_cancel:
				finish();
				break;
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that no view consumes closes the screen and is reported as handled.
		finish();
		return true;
	}
}
