/*
 * Handles the HomeFragment title bar's left button by casting the fragment's activity to
 * KitchenMain and switching it back to the chat frame.
 */
package com.sn.vhome.ui.kitchen;

import android.view.View;

import com.sn.vhome.widgets.OnLeftButtonClickListener;

class BackClickListener implements OnLeftButtonClickListener {

    final HomeFragment owner;

    BackClickListener(HomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public void onLeftBtnClick(View view) {
        KitchenMain kitchen = (KitchenMain) owner.getActivity();
        kitchen.switchToFrame(KitchenTab.chatFrame);
    }
}
