/*
 * Checks the alarm message typed in the dialog when confirm is tapped. A blank entry or one that
 * TextHelper rejects as non-printable shows a toast and leaves the dialog open. Otherwise the text
 * goes back to the caller as a RESULT_OK extra and the dialog closes.
 */
package com.sn.vhome.ui.strategy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.utils.TextHelper;

class AlarmMsgConfirmListener implements View.OnClickListener {

	final DialogRuleAlarmMsg dialog;
	
	AlarmMsgConfirmListener(DialogRuleAlarmMsg dialog) {
		this.dialog = dialog;
	}

	@Override
    public void onClick(View v) {
		String alarmMsg = dialog.msgEditText.getText().toString();
        if(StringUtils.isBlank(alarmMsg)){
        	dialog.showToast(R.string.input_alarm_msg);
        }else if(!TextHelper.isPrintableText(alarmMsg)){
        	dialog.showToast(R.string.input_illegal_char);
        }else{
       		Intent retData = new Intent();
           	retData.putExtra(IntentKey.msg.getKey(), alarmMsg);
           	// The result must be set before finish so that the starting activity receives the
           	// message together with RESULT_OK.
           	dialog.setResult(Activity.RESULT_OK,retData );
           	dialog.finish();
        }
	}

}
