/*
 * Acts on the confirm button of a recording prompt in RecordPlayerFragment. The Integer code
 * carried in extra either sends a playback mode for the channel or deletes the records of the
 * selected day.
 */
package com.sn.vhome.ui.ipc;

import android.app.Dialog;

import com.sn.vhome.R;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.PromptListener;

class PlaybackModeDialogListener implements PromptListener {
    final RecordPlayerFragment parent;

    PlaybackModeDialogListener(RecordPlayerFragment recordPlayerFragment) {
        parent = recordPlayerFragment;
    }

    @Override
    public void onCheckedChanged(Dialog dialog, boolean isChecked) {
    }

    @Override
    public void onLeftClick(Dialog dialog, Object extra) {
        //关闭对话框
        dialog.dismiss();
    }

    @Override
    public void onRightClick(Dialog dialog, Object extra) {
        // ret stays 0 for codes outside 252 to 255, and that 0 still goes through the offline
        // check and showSubmitFailure.
        int ret = 0;
        dialog.dismiss(); //取消对话框
        if (extra instanceof Integer) {
            int dialogCode = (Integer) extra;
            if (this.parent.nexusService != null) {
                switch (dialogCode) {
                    // Codes 252, 253 and 254 send modes 0x00, 0x07 and 0x03; code 255 deletes the
                    // records of selectedDay.
                    case 252:
                        ret = this.parent.nexusService.setPlaybackMode(this.parent.nid, this.parent.did, this.parent.subDid, 0x00);
                        break;
                    case 253:
                        ret = this.parent.nexusService.setPlaybackMode(this.parent.nid, this.parent.did, this.parent.subDid, 0x07);
                        break;
                    case 254:
                        ret = this.parent.nexusService.setPlaybackMode(this.parent.nid, this.parent.did, this.parent.subDid, 0x03);
                        break;
                    case 255:
                        ret = this.parent.nexusService.deleteRecords(this.parent.nid, this.parent.did, this.parent.subDid, this.parent.selectedDay);
                        break;
                }
                // The progress view appears only when the call did not return an offline code.
                // showSubmitFailure receives every result.
                if (!DeviceCapabilityUtils.isOfflineCode(ret)) {
                    parent.showProgress(R.string.processing);
                }
                this.parent.showSubmitFailure(ret);
            }
        }
    }

    @Override
    public void onCancel(Dialog dialog, Object extra) {
    }
}
