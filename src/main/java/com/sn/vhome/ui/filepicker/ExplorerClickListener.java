/*
 * Click listener that opens the explorer's new folder dialog through showNewFolderDialog each time
 * its view is clicked.
 */
package com.sn.vhome.ui.filepicker;

import android.view.View;

class ExplorerClickListener implements View.OnClickListener {
    final FileFTPExplor explorer;

    ExplorerClickListener(FileFTPExplor explor) {

        super();
        explorer = explor;
    }

    @Override
    public void onClick(View view) {
        explorer.showNewFolderDialog();
    }
}
