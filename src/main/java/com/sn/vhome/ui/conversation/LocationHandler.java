/*
 * Applies UI changes on the thread this handler was made on for messages from LocationWaitRunnable
 * and the map listener. Message 0 stops the title-bar loading indicator, 1 and 2 start it, and 3
 * shows a map timeout toast.
 */
package com.sn.vhome.ui.conversation;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;

class LocationHandler extends Handler {
    final LocationSwitchView switchView;

    LocationHandler(LocationSwitchView view) {
        super();
        switchView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // Sent by LocationWaitRunnable when a poll finds the map has stopped drawing.
        case 0: {
            switchView.progressButton.setLoadingState(false);
            break;
        }
        case 1: {
            switchView.progressButton.setLoadingState(true);
            break;
        }
        // Sent by onMapStatusChange on each map move.
        case 2: {
            switchView.progressButton.setLoadingState(true);
            break;
        }
        // Sent once by LocationWaitRunnable after 30 s without a map action.
        case 3: {
            switchView.showToast(R.string.map_out_time);
            break;
        }
        default:
            break;
        }
    }
}
