/*
 * Opens GWRename for the gateway on click, passing nid, did and the current name under literal
 * extra keys. Nothing happens until settings.nid is set.
 */
package com.sn.vhome.ui.gateway;

import android.content.Intent;
import android.view.View;

class GWSettingsRenameListener implements View.OnClickListener {
    final GWSettings settings;

    GWSettingsRenameListener(GWSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        if (settings.nid != null) {
            Intent intent = new Intent(settings, GWRename.class);
            intent.putExtra("vhome.data.device.jid", settings.nid);
            intent.putExtra("vhome.data.device.did", settings.did);
            intent.putExtra("vhome.data.device.name", settings.name);
            settings.startActivity(intent);
        }
    }
}
