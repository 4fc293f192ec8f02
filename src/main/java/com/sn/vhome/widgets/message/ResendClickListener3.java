/*
 * Handles taps on an outgoing location row's resend icon by showing a confirmation dialog built on
 * Chatting.instance, with the default dialog style and the resend title and message strings taken
 * from the stored context. A ResendDialogCallback holding this listener handles the answer and
 * reaches the location item through the item field.
 */
package com.sn.vhome.widgets.message;

import android.content.Context;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.ui.conversation.Chatting;
import com.sn.vhome.widgets.PromptDialog;

class ResendClickListener3 implements View.OnClickListener {
    final LocationMessageItem item;
    private Context context;
    private MessageItem message;

    public ResendClickListener3(LocationMessageItem locationItem, Context viewContext, MessageItem messageItem) {
        item = locationItem;
        context = viewContext;
        message = messageItem;
    }

    @Override
    public void onClick(View view) {
        PromptDialog dialog = new PromptDialog(Chatting.instance, R.style.DefaultDialogStyle);
        dialog.setListener(new ResendDialogCallback(this));

        dialog.setTitleText(context.getString(R.string.title_resend));
        dialog.setMessage(context.getString(R.string.message_resend));

        if (dialog != null)
        {
            dialog.show();
        }
    }
}
