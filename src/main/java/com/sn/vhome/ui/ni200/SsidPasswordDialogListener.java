/*
 * Listener for the second step's empty-password prompt: the right button continues to the third
 * step anyway, and the left button only closes the dialog.
 */
package com.sn.vhome.ui.ni200;

import android.app.Dialog;

import com.sn.vhome.widgets.PromptListener;

class SsidPasswordDialogListener implements PromptListener	{
	
	final NI200AddStep2 step;

	SsidPasswordDialogListener(NI200AddStep2 step) {
		this.step = step;
	}
	
	@Override
	public void onRightClick(Dialog dialog, Object data) {
		
		// The fields are read again here without the checks onConnected applies, so their current
		// text is passed on as it is.
		String currentSsid = step.ssidEdit.getText().toString();
    	String currentSsidPassword = step.passwordEdit.getText().toString();
    	
		step.startStep3(currentSsid, currentSsidPassword);
		dialog.dismiss();
	}
	
	@Override
	public void onLeftClick(Dialog dialog, Object data) {
		dialog.dismiss();
	}
	
	@Override
	public void onCheckedChanged(Dialog dialog, boolean isChecked) {}
	
	@Override
	public void onCancel(Dialog dialog, Object data) {}

}
