/*
 * Copies the text of a tapped preset into the dialog's message field, where the user can still
 * edit it before confirming.
 */
package com.sn.vhome.ui.strategy;

import android.view.View;
import android.widget.TextView;

class AlarmMsgPresetListener implements View.OnClickListener {
	
	final DialogRuleAlarmMsg dialog;
	
	AlarmMsgPresetListener(DialogRuleAlarmMsg dialog) {
		this.dialog = dialog;
	}

	@Override
    public void onClick(View v) {
		// The tapped view must be a TextView, or the cast throws ClassCastException.
		String presetMsg = ((TextView)v).getText().toString();
        dialog.msgEditText.setText(presetMsg);
	}
	
	

}
