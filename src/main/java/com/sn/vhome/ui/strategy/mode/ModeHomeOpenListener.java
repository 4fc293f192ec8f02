/*
 * Opens ModeHomeHost for the same node and device, passing the home screen's nodeId and deviceId
 * as the nid and did extras, and leaves the home screen open.
 */
package com.sn.vhome.ui.strategy.mode;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;

class ModeHomeOpenListener implements View.OnClickListener {
    final ModeHome home;

    ModeHomeOpenListener(ModeHome m) {
        home = m;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(home, ModeHomeHost.class);
        intent.putExtra(IntentKey.nid.getKeyName(), home.nodeId);
        intent.putExtra(IntentKey.did.getKeyName(), home.deviceId);
        home.startActivity(intent);
    }
}
