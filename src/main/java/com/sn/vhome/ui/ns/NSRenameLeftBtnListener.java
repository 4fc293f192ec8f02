/*
 * Title-bar left button handler that finishes the rename screen with RESULT_CANCELED, so a caller
 * waiting on a result gets the cancelled code.
 */
package com.sn.vhome.ui.ns;

import android.app.Activity;
import android.view.View;

import com.sn.vhome.widgets.OnLeftButtonClickListener;

class NSRenameLeftBtnListener implements OnLeftButtonClickListener {
    final NSRename activity;
    NSRenameLeftBtnListener(NSRename activity) {
        this.activity = activity;
    }
    @Override
    public void onLeftBtnClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
