/*
 * Title-bar left-button handler for the third wizard step: it stops the Wi-Fi configuration,
 * returns result code 255 and closes that step, the same outcome as its fail button.
 */
package com.sn.vhome.ui.ni200;

import android.view.View;

import com.sn.vhome.widgets.OnLeftButtonClickListener;

class CancelClickListener implements OnLeftButtonClickListener	{
	
	final NI200AddStep3 step;	

	CancelClickListener(NI200AddStep3 step) {
		this.step = step;
	}

	@Override
	public void onLeftBtnClick(View v) {
		step.finishStep();
		step.setResult(255);
		step.finish();
		
	}
}
