/*
 * On click, opens the resource currently selected in the activity, if there is one. It then
 * dismisses the menu dialog, which also happens when nothing was selected.
 */
package com.sn.vhome.ui.room2;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final Room2Activity activity;

    SaveClickListener(Room2Activity inner) {
        this.activity = inner;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.activity.selectedRes != null) {
            this.activity.openRes(this.activity.selectedRes);
        }
        this.activity.dismissMenuDialog();
    }
}
