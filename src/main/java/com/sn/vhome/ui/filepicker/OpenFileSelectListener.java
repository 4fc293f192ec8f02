/*
 * Starts the FileSelect activity with select_file_type 241 under request code 17, so the selector
 * receives its result in onActivityResult with that code.
 */
package com.sn.vhome.ui.filepicker;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.ui.conversation.chatoperate.FileSelect;

class OpenFileSelectListener implements View.OnClickListener {
    final FileHelperPictureSelector selector;

    OpenFileSelectListener(FileHelperPictureSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(this.selector.getApplicationContext(), FileSelect.class);
        intent.putExtra("select_file_type", 241);
        this.selector.startActivityForResult(intent, 17);
    }
}
