/*
 * Handles the data-usage warning prompt. The checkbox sets the player's showDataWarning, and
 * either button stores a false flag through ConditionStore before dismissing; only the right
 * button then starts playback.
 */
package com.sn.vhome.ui.ipc;

import android.app.Dialog;

import com.sn.vhome.database.ConditionStore;
import com.sn.vhome.widgets.PromptListener;

class DataWarningListener implements PromptListener {

    final IpcPlayer player;

    DataWarningListener(IpcPlayer ipcPlayer) {
        player = ipcPlayer;
    }

    @Override
    public void onRightClick(Dialog dialog, Object tag) {
        // Only a false flag is written, so if the box was left unchecked nothing is stored.
        if (!player.showDataWarning) {
            new ConditionStore(player.nexusService).setData3(player.showDataWarning);
        }
        dialog.dismiss();
        player.startPlayback();
    }

    @Override
    public void onCheckedChanged(Dialog dialog, boolean checked) {
        // A checked box stores false, which the click handlers then persist.
        player.showDataWarning = !checked;
    }

    @Override
    public void onLeftClick(Dialog dialog, Object tag) {
        if (!player.showDataWarning) {
            new ConditionStore(player.nexusService).setData3(player.showDataWarning);
        }
        dialog.dismiss();
    }

    /**
     * Cancelling saves no flag and starts no playback.
     */
    @Override
    public void onCancel(Dialog dialog, Object tag) {
    }
}
