/*
 * Click handler for the channel editor's action button. In view mode it switches to edit mode, and
 * in edit or add mode it saves the channel.
 */
package com.sn.vhome.ui.main_out;

import android.view.View;

class ChanEditClickListener implements View.OnClickListener {

    final ChanEdit chanEdit;

    ChanEditClickListener(ChanEdit chanEdit) {
        this.chanEdit = chanEdit;
    }

    @Override
    public void onClick(View v) {
        // A click that checkClickInterval rejects is dropped, so a quick double tap cannot trigger
        // two saves.
        if (!chanEdit.checkClickInterval()) {
            return;
        }
        switch (chanEdit.mode) {
        case view:
            chanEdit.setMode(EditMode.edit);
            break;
        case edit:
            chanEdit.saveChannel();
            break;
        case add:
            chanEdit.saveChannel();
            break;
        default:
            break;
        }
    }
}
