package com.sn.vhome.ui.gateway;

import android.view.View;

import com.sn.vhome.widgets.OnLeftButtonClickListener;

/**
 * Cancel returns RESULT_CANCELED (0) without extras.
 */
class HostRenameCancelListener implements OnLeftButtonClickListener {
    final HostRename activity;

    HostRenameCancelListener(HostRename activity) {
        this.activity = activity;
    }

    public void onLeftBtnClick(View view) {
        this.activity.setResult(0);
        this.activity.finish();
    }
}
