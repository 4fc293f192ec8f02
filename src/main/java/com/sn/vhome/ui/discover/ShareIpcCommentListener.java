/*
 * Adapts comment row clicks to the player by opening its comment menu for the tapped entry; the
 * position argument is not used.
 */
package com.sn.vhome.ui.discover;

import com.sn.vhome.model.device.DeviceInfo;

class ShareIpcCommentListener implements OnCommentClickListener {

    final ShareIpcPlayer player;

    ShareIpcCommentListener(ShareIpcPlayer player) {
        this.player = player;
    }

    @Override
    public void onCommentClick(int position, DeviceInfo comment) {
        player.showCommentMenu(comment);
    }
}
