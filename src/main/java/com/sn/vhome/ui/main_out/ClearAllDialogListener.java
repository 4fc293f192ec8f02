/*
 * Reacts to the buttons of the clear-all prompt. Cancel and the left button only close it. The
 * right button closes it, asks the fragment's service to drop every conversation when a service is
 * bound, and empties the shared SendThrottle cache.
 */
package com.sn.vhome.ui.main_out;

import android.app.Dialog;

import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.widgets.PromptListener;

class ClearAllDialogListener implements PromptListener {
    final ConversationListFragment fragment;

    ClearAllDialogListener(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(Dialog dialog, Object data) {
        dialog.dismiss();
    }

    @Override
    public void onCheckedChanged(Dialog dialog, boolean checked) {
    }

    @Override
    public void onLeftClick(Dialog dialog, Object data) {
        dialog.dismiss();
    }

    @Override
    public void onRightClick(Dialog dialog, Object data) {
        dialog.dismiss();
        if (this.fragment.nexusService != null)
            this.fragment.nexusService.clearAllConversations();
        // The cache is cleared whether or not a service was bound.
        SendThrottle.cache.clear();
    }
}
