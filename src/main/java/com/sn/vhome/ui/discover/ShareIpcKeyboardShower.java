/*
 * Runnable that, when run, asks the player's InputMethodManager to force the soft keyboard up for
 * the comment edit box.
 */
package com.sn.vhome.ui.discover;

import android.view.inputmethod.InputMethodManager;

class ShareIpcKeyboardShower implements Runnable {

    final ShareIpcPlayer player;

    ShareIpcKeyboardShower(ShareIpcPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.inputMethodManager.showSoftInput(player.commentEdit, InputMethodManager.SHOW_FORCED);
    }
}
