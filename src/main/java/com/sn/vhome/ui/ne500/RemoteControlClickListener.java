/*
 * Listener for the confirm button: it runs the dialog's onConfirm only when checkClickInterval
 * returns true, and drops any click it rejects.
 */
package com.sn.vhome.ui.ne500;

import android.view.View;

class RemoteControlClickListener implements View.OnClickListener {
    final DialogRemoteControlSet dialog;
    RemoteControlClickListener(DialogRemoteControlSet dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        if(dialog.checkClickInterval()){
            dialog.onConfirm();
        }
    }
}
