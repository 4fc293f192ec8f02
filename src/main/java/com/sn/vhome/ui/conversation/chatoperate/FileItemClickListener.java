/*
 * Handles taps and checkbox changes for one row of FileListAdapter, bound to a fixed position and
 * its view holder. Directories open in the FileExplor context. For files, a tap flips the
 * checkbox, and the resulting check change adds or removes the path in the adapter's selection.
 * That step enforces maxSelect and reports to the callback.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.view.View;
import android.widget.CompoundButton;

import com.sn.vhome.utils.Logger;

import java.io.File;

class FileItemClickListener implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    final FileListAdapter owner;
    private int position;
    private FileItemViewHolder holder;

    public FileItemClickListener(FileListAdapter owner, int position, FileItemViewHolder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        File file = owner.files.get(position);
        if (file.isDirectory()) {
            ((FileExplor) owner.context).enterDirectory(file, position);
        } else {
            if (isChecked) {
                // The limit applies only when a callback is set and the path is new; with
                // maxSelect 10 and 10 paths chosen, an eleventh is refused and its box unchecked
                // again, which re-enters this method with isChecked false.
                if (owner.selectedPaths.size() >= owner.maxSelect && owner.listener != null
                        && !owner.selectedPaths.contains(file.getPath())) {
                    owner.listener.onLimitReached(owner.maxSelect);
                    holder.checkBox.setChecked(false);
                    return;
                }
                if (!owner.selectedPaths.contains(file.getPath())) {
                    owner.selectedPaths.add(owner.files.get(position).getPath());
                    Logger.debug(FileListAdapter.TAG, "add  " + owner.files.get(position).getPath());
                }
            } else {

                owner.selectedPaths.remove(owner.files.get(position).getPath());
                Logger.debug(FileListAdapter.TAG, "remove  " + owner.files.get(position).getPath());
            }
            if (owner.listener != null) {
                owner.listener.onSelectionChanged(owner.selectedPaths);
            }
        }
    }

    @Override
    public void onClick(View v) {
        File file = owner.files.get(position);
        if (file.isDirectory()) {
            Logger.debug(FileListAdapter.TAG, "onClick file.isDirectory() \uff1a " + file.getPath());
            ((FileExplor) owner.context).enterDirectory(file, position);
        } else {
            boolean checked = holder.checkBox.isChecked();
            // At the limit, an unchecked box is not flipped here, so the toast shows without a
            // check change; otherwise flipping routes through onCheckedChanged.
            if (!checked && owner.selectedPaths.size() >= owner.maxSelect && owner.listener != null) {
                owner.listener.onLimitReached(owner.maxSelect);
            } else {
                holder.checkBox.setChecked(!checked);
            }
        }
    }
}
