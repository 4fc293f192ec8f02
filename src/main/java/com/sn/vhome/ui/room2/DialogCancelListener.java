/*
 * Finishes the owning DialogRoomDevAdd activity when the title bar's left cancel button is
 * clicked, closing the picker without confirming.
 */
package com.sn.vhome.ui.room2;

import android.view.View;

import com.sn.vhome.widgets.OnLeftButtonClickListener;

class DialogCancelListener implements OnLeftButtonClickListener {
    final DialogRoomDevAdd dialog;

    DialogCancelListener(final DialogRoomDevAdd dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLeftBtnClick(View v) {
        dialog.finish();
    }
}
