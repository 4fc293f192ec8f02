/*
 * Closes the strategy-adding dialog when the title bar's left button is tapped, by calling finish
 * on the dialog this listener holds.
 */
package com.sn.vhome.ui.room2;

import android.view.View;

import com.sn.vhome.widgets.OnLeftButtonClickListener;

class BackButtonListener implements OnLeftButtonClickListener {
    final DialogRoomStrategyAdd dialog;

    BackButtonListener(DialogRoomStrategyAdd inner) {
        this.dialog = inner;
    }

    @Override // com.sn.vhome.widgets.OnLeftButtonClickListener
    public void onLeftBtnClick(View v) {
        this.dialog.finish();
    }
}
