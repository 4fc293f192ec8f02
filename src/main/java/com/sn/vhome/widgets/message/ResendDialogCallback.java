/*
 * Answers the resend confirmation dialog: every button and cancel dismisses it, and only the right
 * button then asks UiEventDispatcher to resend using the location item's status, reached through
 * the owning ResendClickListener3.
 */
package com.sn.vhome.widgets.message;

import android.app.Dialog;

import com.sn.vhome.service.callback.UiEventDispatcher;
import com.sn.vhome.widgets.PromptListener;

class ResendDialogCallback implements PromptListener {
    final ResendClickListener3 owner;

    ResendDialogCallback(ResendClickListener3 listener) {
        owner = listener;
    }

    @Override
    public void onCheckedChanged(Dialog dialog, boolean p2) {
        dialog.dismiss();
    }

    @Override
    public void onLeftClick(Dialog dialog, Object p2) {
        dialog.dismiss();
    }

    @Override
    public void onRightClick(Dialog dialog, Object p2) {
        dialog.dismiss();
        UiEventDispatcher.getInstance().resendWithStatus(owner.item.getStatus());
    }

    @Override
    public void onCancel(Dialog dialog, Object arg1) {
        dialog.dismiss();
    }
}
