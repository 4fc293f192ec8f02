/*
 * Routes a tap on a remote key according to the owner's edit mode and whether the key is custom. A
 * null data object is ignored.
 */
package com.sn.vhome.ui.sn;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.remotekey.RemoteKey;
import com.sn.vhome.ui.callback.ItemClickListener;
import com.sn.vhome.ui.mode.EditMode;

class ItemClickDispatcher implements ItemClickListener {
    final BaseKeyListActivity owner;

    ItemClickDispatcher(BaseKeyListActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        RemoteKey key = (RemoteKey) data;
        if (key != null) {
            // In view mode, tapping a standard key opens it, and tapping a custom key does
            // nothing.
            if (this.owner.uiState == EditMode.view) {
                if (!key.isCustom()) {
                    this.owner.viewKey(key);
                }
            } else if (this.owner.uiState != EditMode.pick) {
                // In add or edit mode, a custom key adds a new key if the limit allows and
                // otherwise shows a warning. A standard key opens for editing, with false as the
                // second argument.
                if (key.isCustom()) {
                    if (this.owner.canAddMore()) {
                        this.owner.addKey();
                    } else {
                        // The warning text is formatted with the literal "18", not a value read
                        // from the owner.
                        this.owner.showToastText(String.format(this.owner.getString(R.string.rc_more_than_max_custom_warn), new Object[]{"18"}));
                    }
                } else {
                    this.owner.editKey(key, false);
                }
            } else if (!key.isCustom()) {
                this.owner.returnKeyResult(key);
            }
        }
    }
}
