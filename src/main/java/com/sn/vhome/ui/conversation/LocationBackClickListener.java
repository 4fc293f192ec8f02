/*
 * Title-bar back button for the location screen: until the wait thread has started, it sets a
 * cancelled result (unless one was already sent) and finishes at once. After that it calls
 * onConnected and leaves closing the screen to the wait thread.
 */
package com.sn.vhome.ui.conversation;

import android.app.Activity;
import android.view.View;

import com.sn.vhome.widgets.OnLeftButtonClickListener;

class LocationBackClickListener implements OnLeftButtonClickListener {
    final LocationSwitchView switchView;

    LocationBackClickListener(LocationSwitchView view) {
        switchView = view;
    }

    @Override
    public void onLeftBtnClick(View v) {
        if (!switchView.initialized) {
            if (!switchView.resultSent) {
                switchView.setResult(Activity.RESULT_CANCELED);
            }
            switchView.finish();
        } else {
            switchView.onConnected();
        }
    }
}
