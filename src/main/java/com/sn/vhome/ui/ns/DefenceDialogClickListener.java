/*
 * Reacts to the three buttons of the sensor defence dialog. Choosing close or open first marks
 * that choice on the two pick buttons. A defence-state request is sent only when the choice
 * differs from the dialog's current state and a service is bound; otherwise the dialog simply
 * finishes. After a request, the result code goes to showTaskFailure, and the dialog then either
 * shows a progress dialog or, for an offline code, finishes at once.
 */
package com.sn.vhome.ui.ns;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.constants.OnOffState;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.ClickListener;

/**
 * 对话框点击实现类
 */
class DefenceDialogClickListener implements ClickListener {
    final DialogSensorDefence dialog;

    DefenceDialogClickListener(DialogSensorDefence dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int key = v.getId();
        switch (key){
            case R.id.dialog_pick_close:
                this.dialog.closePick.setChecked(true);
                this.dialog.openPick.setChecked(false);
                // The current state is already off, so no request is needed.
                if (OnOffState.OFF.getValue().equals(this.dialog.state)) {
                    this.dialog.finish();
                } else {
                    if (this.dialog.nexusService != null) {
                        int code = this.dialog.nexusService.setDefenceState(this.dialog.jid, this.dialog.did, this.dialog.mac, OnOffState.OFF);
                        // Called for every code; the check below then decides between showing
                        // progress and closing.
                        this.dialog.showTaskFailure(code);
                        if (!DeviceCapabilityUtils.isOfflineCode(code)) {
                            // Not an offline code: the dialog stays open behind a progress dialog.
                            this.dialog.showProgressDialog();
                        } else {
                            this.dialog.finish();
                        }
                    } else {
                        this.dialog.finish();
                    }
                }
                break;
            case R.id.dialog_pick_open:
                this.dialog.closePick.setChecked(false);
                this.dialog.openPick.setChecked(true);
                // Mirror of the close branch, with ON in place of OFF.
                if (OnOffState.ON.getValue().equals(this.dialog.state)) {
                    this.dialog.finish();
                } else {
                    if (this.dialog.nexusService != null) {
                        int code = this.dialog.nexusService.setDefenceState(this.dialog.jid, this.dialog.did, this.dialog.mac, OnOffState.ON);
                        this.dialog.showTaskFailure(code);
                        if (!DeviceCapabilityUtils.isOfflineCode(code)) {
                            this.dialog.showProgressDialog();
                        } else {
                            this.dialog.finish();
                        }
                    } else {
                        this.dialog.finish();
                    }
                }
                break;
            // Cancel closes without touching the state; other view ids are ignored.
            case R.id.dialog_pick_cancel:
                this.dialog.finish();
                break;
        }
    }
}
