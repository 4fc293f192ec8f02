/*
 * Handles the left title button of SensorRemoteControl. A press in edit mode only leaves edit
 * mode, and a press outside edit mode finishes the activity.
 */
package com.sn.vhome.ui.ne500;

import android.view.View;

import com.sn.vhome.widgets.OnLeftButtonClickListener;

class RemoteControlBackListener implements OnLeftButtonClickListener {

    final SensorRemoteControl remoteControl;

    RemoteControlBackListener(SensorRemoteControl control) {
        this.remoteControl = control;
    }

    @Override
    public void onLeftBtnClick(View v) {
        if (remoteControl.editMode) {
            remoteControl.setEditMode(false);
        } else {
            remoteControl.finish();
        }
    }

}
