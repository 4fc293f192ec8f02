/*
 * Switches the host activity to the chat frame when the title bar's left button is pressed. The
 * cast requires the fragment to be hosted by KitchenMain.
 */
package com.sn.vhome.ui.kitchen;

import android.view.View;

import com.sn.vhome.widgets.OnLeftButtonClickListener;

class LeftButtonClickListener implements OnLeftButtonClickListener {
    final KitchenFragment owner;

    LeftButtonClickListener(KitchenFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onLeftBtnClick(View v) {
        ((KitchenMain) owner.getActivity()).switchToFrame(KitchenTab.chatFrame);
    }
}
