/*
 * Handles the two buttons of the new folder dialog. The right button passes the edited text to
 * fileManager.disconnectChannel when a manager exists. Both buttons dismiss the dialog and clear
 * dialogShown.
 */
package com.sn.vhome.ui.filepicker;

import android.app.Dialog;
import android.view.View;

import com.sn.vhome.widgets.DialogClickListener;

class FolderNameDialogListener implements DialogClickListener {
    final FileFTPExplor explorer;

    FolderNameDialogListener(FileFTPExplor explor) {

        super();
        explorer = explor;
    }

    @Override
    public void onRightClick(Dialog dialog, View view, Object tag) {
        // Without a manager the entered text is dropped, but the dialog still closes.
        if (explorer.fileManager != null) {
            String newFolder = explorer.newFolderEditText.getText().toString();
            explorer.fileManager.disconnectChannel(newFolder);
        }
        dialog.dismiss();
        explorer.dialogShown = false;
    }

    @Override
    public void onLeftClick(Dialog dialog, View view, Object tag) {
        dialog.dismiss();
        explorer.dialogShown = false;
    }
}
