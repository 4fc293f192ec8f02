/*
 * Confirm button on the location screen. For type 241 it returns the marker's coordinates and the
 * edited address as the activity result. For type 242 it starts LocationSaveRunnable to post the
 * place as a chat message. The title bar shows loading first in both cases.
 */
package com.sn.vhome.ui.conversation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;

class LocationConfirmClickListener implements View.OnClickListener {
    final LocationSwitchView switchView;

    LocationConfirmClickListener(LocationSwitchView view) {
        switchView = view;
    }

    @Override
    public void onClick(View v) {
        switchView.progressButton.setLoadingState(true);
        switchView.baiduMap.hideInfoWindow();
        // 241 and 242 are the values locationType takes from the intent, and 242 is the default.
        if (switchView.locationType == 241) {
            // centerMarker exists only once a location has arrived; until then nothing is returned.
            if (switchView.centerMarker == null) {
                switchView.progressButton.setLoadingState(false);
                return;
            }
            Intent i = new Intent();
            i.putExtra(IntentKey.latitude.getKey(), switchView.centerMarker.getPosition().latitude);
            i.putExtra(IntentKey.longtitude.getKey(), switchView.centerMarker.getPosition().longitude);
            i.putExtra(IntentKey.address.getKey(), switchView.addressEdit.getText().toString());
            switchView.setResult(Activity.RESULT_OK, i);
            switchView.resultSent = true;
            // Clears searching so LocationWaitRunnable leaves its loop; resultSent keeps that
            // thread from replacing RESULT_OK with RESULT_CANCELED.
            switchView.onConnected();
        } else if (switchView.locationType == 242) {
            new Thread(new LocationSaveRunnable(this)).start();
        }
    }
}
