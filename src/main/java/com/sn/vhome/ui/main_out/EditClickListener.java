/*
 * Refresh-button handler: if the owner's click-interval check passes, it re-requests the device
 * list with the loading spinner shown.
 */
package com.sn.vhome.ui.main_out;

import android.view.View;

class EditClickListener implements View.OnClickListener {
    final MyselfFragment owner;

    EditClickListener(MyselfFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!owner.checkClickInterval()) {
            return;
        }
        owner.setLoading(true);
    }
}
