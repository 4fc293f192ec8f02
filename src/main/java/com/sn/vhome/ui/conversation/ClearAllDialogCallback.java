/*
 * Handles the buttons of the clear-all confirmation dialog. The right button clears every
 * conversation through the nexus service when it is bound, and empties the send throttle's
 * timestamps. The left button and cancel only dismiss the dialog.
 */
package com.sn.vhome.ui.conversation;

import android.app.Dialog;

import com.sn.vhome.widgets.PromptListener;

/**
 * 请空会话的callback
 */
class ClearAllDialogCallback implements PromptListener {

    final Conversation conversation;

    ClearAllDialogCallback(Conversation conversation) {
        this.conversation = conversation;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRightClick(Dialog dialog, Object param) {
        dialog.dismiss();
        if(this.conversation.nexusService != null) {
            this.conversation.nexusService.clearAllConversations();
        }
        // Runs even without the service, so every throttle key may send again at once after a
        // clear.
        SendThrottle.cache.clear();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCheckedChanged(Dialog dialog, boolean isChecked) {
        //此处无需处理选择框变化
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLeftClick(Dialog dialog, Object param) {
        dialog.dismiss();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCancel(Dialog dialog, Object param) {
        dialog.dismiss();
    }
}
