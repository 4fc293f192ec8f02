/*
 * Connects FileSelectCallback events to FileExplor: reaching the limit shows a toast with the
 * count formatted into file_select_upper_limit, and each selection change forwards the paths to
 * updateSelection.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import com.sn.vhome.R;

import java.util.List;

class FileSelectListener implements FileSelectCallback {

    final FileExplor owner;

    FileSelectListener(FileExplor owner) {
        this.owner = owner;
    }

    @Override
    public void onLimitReached(int limitCount) {
        owner.showToastText(owner.getString(R.string.file_select_upper_limit, String.valueOf(limitCount)));
    }

    @Override
    public void onSelectionChanged(List<String> selectedPaths) {
        owner.updateSelection(selectedPaths);

    }
}
