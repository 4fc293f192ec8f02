/*
 * Back button of the explorer. With files still selected, it asks for confirmation as
 * "BACK_CLEAR", which FileExplorDialogListener turns into finish; with none selected, it finishes
 * at once.
 */
package com.sn.vhome.ui.settings;

import android.view.View;

import com.sn.vhome.widgets.OnLeftButtonClickListener;

class FileExplorLeftClickListener implements OnLeftButtonClickListener {
    final VhomeFileExplor explor;

    FileExplorLeftClickListener(VhomeFileExplor explor) {
        super();
        this.explor = explor;
    }

    @Override
    public void onLeftBtnClick(View v) {
        if (explor.selectedFiles != null && explor.selectedFiles.size() > 0) {
            explor.showConfirmDialog("BACK_CLEAR");
        } else {
            explor.finish();
        }
    }
}
