/*
 * Before each draw, copies the bottom layout's measured height into opBottomLayout's layout params
 * once, with the player's pendingFlag marking that the copy was done.
 */
package com.sn.vhome.ui.ipc;

import android.view.ViewTreeObserver;

class LayoutSizeListener implements ViewTreeObserver.OnPreDrawListener {
    final LiveCamPlayer2 player;


    LayoutSizeListener(LiveCamPlayer2 liveCamPlayer) {
        player = liveCamPlayer;
    }

    @Override
    public boolean onPreDraw() {
        if (!player.pendingFlag) {
            int height = player.bottomLayout.getMeasuredHeight();
            player.opBottomLayout.getLayoutParams().height = height;
            player.pendingFlag = true;
        }
        // Returning true lets the current draw go ahead.
        return true;
    }
}
