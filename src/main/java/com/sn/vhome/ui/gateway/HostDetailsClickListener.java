/*
 * Opens DialogHostMenu for the host on click, passing hostNid, hostNick and the host record. It
 * starts the menu for a result with request code 0xff, which is 255.
 */
package com.sn.vhome.ui.gateway;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;

class HostDetailsClickListener implements View.OnClickListener {
    final HostDetails details;

    HostDetailsClickListener(HostDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(details, DialogHostMenu.class);
        intent.putExtra("vhome.data.device.jid", details.hostNid);
        intent.putExtra("vhome.data.device.nick", details.hostNick);
        intent.putExtra(IntentKey.classRecord.getKey(), details.host);
        details.startActivityForResult(intent, 0xff);
    }
}
