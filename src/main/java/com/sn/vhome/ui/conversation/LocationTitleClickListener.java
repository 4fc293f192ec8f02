/*
 * Click handler for the title-bar progress button; its onClick is empty, so a tap has no effect.
 */
package com.sn.vhome.ui.conversation;

import android.view.View;

class LocationTitleClickListener implements View.OnClickListener {
    final LocationSwitchView switchView;

    LocationTitleClickListener(LocationSwitchView view) {
        switchView = view;
    }

    @Override
    public void onClick(View v) {
    }
}
