/*
 * Title-bar edit click: if checkClickInterval passes, it switches SensorLinkageActivity into edit
 * state through the static bridge to setEditState.
 */
package com.sn.vhome.ui.ns;

import android.view.View;

class EditClickListener implements View.OnClickListener {
    final SensorLinkageActivity activity;

    EditClickListener(SensorLinkageActivity timerTaskActivity) {
    	this.activity = timerTaskActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.checkClickInterval()) {
        	SensorLinkageActivity.access$2600(activity, true);
        }
    }
}
