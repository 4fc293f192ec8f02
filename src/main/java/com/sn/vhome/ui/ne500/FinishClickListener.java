/*
 * View click listener that finishes the owning DialogSubAddType, whichever view was clicked.
 */
package com.sn.vhome.ui.ne500;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    
    final DialogSubAddType dialog;
    
    FinishClickListener(final DialogSubAddType dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.finish();
    }
}
