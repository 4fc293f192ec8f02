/*
 * On click, submits the password through GWWebKey only when its checkClickInterval returns true.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;

class GWWebKeyClickListener implements View.OnClickListener {
    final GWWebKey key;

    GWWebKeyClickListener(GWWebKey key) {
        this.key = key;
    }

    @Override
    public void onClick(View v) {
        if (key.checkClickInterval()){
            key.submitPassword();
        }
    }
}
