/*
 * Handles the clear-all button in the conversation list's title bar by showing a confirmation
 * prompt owned by the fragment. The prompt is built once with a ClearAllDialogListener, stored in
 * the fragment's clearDialog field and reused on later taps. The fragment's release step dismisses
 * it and sets the field back to null.
 */
package com.sn.vhome.ui.main_out;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.widgets.PromptDialog;

class ClearAllClickListener implements View.OnClickListener {
    final ConversationListFragment fragment;

    ClearAllClickListener(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A new dialog is built only on the first tap, or on the first tap after release cleared
        // the field; later taps reuse it and only reset its title and message.
        if (this.fragment.clearDialog == null) {
            this.fragment.clearDialog = new PromptDialog(this.fragment.context, R.style.DefaultDialogStyle);
            this.fragment.clearDialog.setListener(new ClearAllDialogListener(this.fragment));
        }
        this.fragment.clearDialog.setTitle(R.string.clear_all_conversation);
        this.fragment.clearDialog.setMessage(R.string.ask_clear_all_conversation);
        if (this.fragment.clearDialog != null)
            this.fragment.clearDialog.show();
    }
}
