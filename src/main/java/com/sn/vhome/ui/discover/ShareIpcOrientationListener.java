/*
 * Maps raw sensor angles to one of four requested screen orientations while the player allows
 * auto-rotate, using narrow bands around 0, 90, 180 and 270 degrees. The last orientation applied
 * is kept in player.volumeStream. changeOrientation is called only when the new band differs from
 * it, so holding the device still causes no repeated calls.
 */
package com.sn.vhome.ui.discover;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

class ShareIpcOrientationListener extends OrientationEventListener {

    final ShareIpcPlayer player;

    ShareIpcOrientationListener(ShareIpcPlayer player, Context context, int rate) {
        super(context, rate);
        this.player = player;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // -1 is OrientationEventListener.ORIENTATION_UNKNOWN, reported when the device lies flat,
        // so it is ignored.
        if (player.isAutoRotateEnabled() && (orientation != -1)) {
            // Angles from 10 to 350 go to the band checks, and anything else counts as upright
            // portrait. Angles inside that range but outside the bands, such as 45, change
            // nothing.
            if (((orientation >= 10) && (orientation <= 350))) {
                // 横屏倒置
                if ((orientation < 100) && (orientation > 80)) {
                    if (player.volumeStream != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                        player.changeOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        player.volumeStream = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    }
                } else if ((orientation < 190) && (orientation > 170)) {
                    if (player.volumeStream != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                        player.changeOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                        player.volumeStream = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    }
                } else if ((orientation < 280) && (orientation > 260)
                        && player.volumeStream != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    player.changeOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    player.volumeStream = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
            } else if (player.volumeStream != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                player.changeOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                player.volumeStream = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        }
    }
}
