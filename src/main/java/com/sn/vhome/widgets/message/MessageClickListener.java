/*
 * Click handler for a file message: it does nothing unless the item's showing flag is set, starts
 * a download and reports a value of 0 for the item's URL if the file is not yet downloaded, and
 * otherwise opens the local file. Any exception from these steps is printed and swallowed, so a
 * tap never raises an error to the caller.
 */
package com.sn.vhome.widgets.message;

import android.content.Context;
import android.view.View;

import com.sn.vhome.model.chat.NetworkManager;
import com.sn.vhome.service.callback.UiEventDispatcher;
import com.sn.vhome.utils.FileUtils;

class MessageClickListener implements View.OnClickListener {
    final FileMessage item;
    private Context context = null;

    public MessageClickListener(FileMessage fileMessage, Context viewContext) {
        item = fileMessage;
        context = viewContext;
    }

    @Override
    public void onClick(View view) {
        if (!item.showing) {
            return;
        }
        try {
            if (!item.downloaded) {
                NetworkManager.getInstance(context).downloadFile(item.path, item.url, item.fileName, false);
                UiEventDispatcher.getInstance().notifyFloatValue(item.url, 0.0F);
                return;
            }

            FileUtils.openFile(context, item.file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
