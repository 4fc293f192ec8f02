/*
 * Closes the explorer screen when the title bar's left button is tapped, unless the explorer's
 * cancelled flag is set, which the upload and download tasks set while they run.
 */
package com.sn.vhome.ui.filepicker;

import android.view.View;

import com.sn.vhome.widgets.OnLeftButtonClickListener;

class BackButtonListener implements OnLeftButtonClickListener {
    final FileFTPExplor explorer;

    BackButtonListener(FileFTPExplor explor) {

        super();
        explorer = explor;
    }

    @Override
    public void onLeftBtnClick(View view) {
        if (!explorer.cancelled) {
            explorer.finish();
        }
    }
}
