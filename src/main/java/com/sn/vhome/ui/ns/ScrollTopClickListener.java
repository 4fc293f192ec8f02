/*
 * On click, switches NSTimerTask and its adapter to mode 4080, which the adapter draws with edit
 * controls and click listeners, then scrolls back to the top.
 */
package com.sn.vhome.ui.ns;

import android.view.View;

class ScrollTopClickListener implements View.OnClickListener {
    final NSTimerTask task;

    ScrollTopClickListener(NSTimerTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        task.taskMode = 4080;
        task.setEditMode(task.taskMode);
        task.taskAdapter.setMode(task.taskMode);
        task.scrollView.smoothScrollTo(0, 0);
    }
}
