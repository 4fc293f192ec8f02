/*
 * Handles the buttons of the prompt dialog for a link held by the RichTextBuilder owner. The right
 * button opens owner.lastUrl in a viewing activity, while the left button and cancel only dismiss
 * the dialog.
 */
package com.sn.vhome.utils;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.sn.vhome.widgets.PromptListener;

class DialogListener implements PromptListener {

    final RichTextBuilder owner;

    DialogListener(RichTextBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void onRightClick(Dialog dialog, Object data) {
        dialog.dismiss();
        Uri uri;
        if ((owner.lastUrl).contains("://")) {
            uri = Uri.parse(owner.lastUrl);
        } else {
            uri = Uri.parse("http://" + owner.lastUrl);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets startActivity succeed even when owner.context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.context.startActivity(intent);
    }

    @Override
    public void onCheckedChanged(Dialog dialog, boolean isChecked) {
    }

    @Override
    public void onLeftClick(Dialog dialog, Object data) {
        dialog.dismiss();
    }

    @Override
    public void onCancel(Dialog dialog, Object data) {
        dialog.dismiss();
    }
}
