/*
 * Lets a click on the bound view reload the screen by calling IRRepeaterSelect.onConnected.
 */
package com.sn.vhome.ui.sn;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final IRRepeaterSelect activity;
    ReloadClickListener(IRRepeaterSelect activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onConnected();
    }
}
