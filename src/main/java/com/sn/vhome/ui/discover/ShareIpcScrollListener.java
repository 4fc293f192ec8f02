/*
 * Connects the comment list's pull gestures to the player. Load-more fetches the next page.
 * Refresh reloads the comments and also asks the service for camera state, unless pendingFlag, set
 * by handler case 22, is on.
 */
package com.sn.vhome.ui.discover;

import com.sn.vhome.widgets.scrollview.PullDownListener;

class ShareIpcScrollListener implements PullDownListener {

    final ShareIpcPlayer player;

    ShareIpcScrollListener(ShareIpcPlayer player) {
        this.player = player;
    }

    @Override
    public void onLoadMore() {
        player.loadMoreComments(false);
    }

    @Override
    public void onRefresh() {
        player.refreshComments(false);
        if (!player.pendingFlag) {
            if (player.nexusService != null) {
                player.nexusService.requestIpcState(player.shareId, player.networkId, player.deviceId);
            }
        }
    }
}
