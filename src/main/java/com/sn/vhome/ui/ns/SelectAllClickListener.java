/*
 * Click handler that stores mode 4080 in the day task, applies that same mode to the task's edit
 * state and its adapter, and scrolls back to the top.
 */
package com.sn.vhome.ui.ns;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {
    final NSDayTask task;

    SelectAllClickListener(NSDayTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        this.task.taskMode = 4080;
        this.task.setEditMode(this.task.taskMode);
        this.task.taskAdapter.setMode(task.taskMode);
        this.task.scrollView.smoothScrollTo(0, 0);
    }
}
