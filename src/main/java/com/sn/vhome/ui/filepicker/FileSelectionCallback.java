/*
 * Forwards selection events to the explorer. Reaching the limit shows a toast that includes the
 * maximum count, and any change passes the new list to updateSelection.
 */
package com.sn.vhome.ui.filepicker;

import com.sn.vhome.R;

import java.util.List;

class FileSelectionCallback implements SelectionListener {
    final FileFTPExplor explorer;

    FileSelectionCallback(FileFTPExplor explor) {

        super();
        explorer = explor;
    }

    @Override
    public void onSelectionLimitReached(int maxCount) {
        explorer.showToast(explorer.getString(R.string.file_select_upper_limit, maxCount));
    }

    @Override
    public void onSelectionChanged(List<b.a.a.n> files) {
        explorer.updateSelection(files);
    }
}
