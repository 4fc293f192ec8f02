/*
 * On the left button, returns the FileExplor's selected paths under "select_file_list" with result
 * code 101 and closes the screen.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sn.vhome.widgets.OnLeftButtonClickListener;

class FileSelectConfirmListener implements OnLeftButtonClickListener {

    final FileExplor owner;

    FileSelectConfirmListener(FileExplor owner) {
        this.owner = owner;
    }

    @Override
    public void onLeftBtnClick(View v) {
        // The caller reads the list from the extras bundle of the result intent.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("select_file_list", owner.selectedFiles);
        intent.putExtras(bundle);
        owner.setResult(101, intent);
        owner.finish();
    }
}
