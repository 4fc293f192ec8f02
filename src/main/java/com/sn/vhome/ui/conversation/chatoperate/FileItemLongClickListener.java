/*
 * Long-pressing a file row opens the adapter's share dialog for that file; directories are
 * ignored.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.view.View;

import java.io.File;

class FileItemLongClickListener implements View.OnLongClickListener {

    final FileListAdapter owner;
    private int position;
    private FileItemViewHolder holder;

    public FileItemLongClickListener(FileListAdapter owner, int position, FileItemViewHolder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {

        File file = owner.files.get(position);
        if (!file.isDirectory()) {
            owner.showShareDialog(file);
        }
        // Returning false leaves the long press unconsumed for the view.
        return false;
    }
}
