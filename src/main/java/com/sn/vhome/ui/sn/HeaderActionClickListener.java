/*
 * Click handler for the header action button of the key list screen; what it does depends on the
 * owner's current edit mode.
 */
package com.sn.vhome.ui.sn;

import android.view.View;

import com.sn.vhome.ui.mode.MenuAction;
import com.sn.vhome.utils.IntentRouter;

class HeaderActionClickListener implements View.OnClickListener {
    final BaseKeyListActivity owner;

    HeaderActionClickListener(BaseKeyListActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (this.owner.uiState) {
            case view:
                // In view mode it opens a menu with request code 255 and four actions: add to
                // room, rename, edit and delete.
                IntentRouter.showMenu(this.owner.activity, 255, new MenuAction[]{MenuAction.addToRoom, MenuAction.rename, MenuAction.edit, MenuAction.del});
                return;
            case add:
                // Add and edit modes both save through saveGroup; pick mode does nothing.
                this.owner.saveGroup();
                return;
            case edit:
                this.owner.saveGroup();
                return;
            default:
                return;
        }
    }
}
