/*
 * Runnable that scrolls the day task's scroll view to its bottom, reaching the task through the
 * listener that posted it.
 */
package com.sn.vhome.ui.ns;

import android.view.View;

class ScrollDownRunnable implements Runnable {
    final AddTaskDialogListener2 listener;

    ScrollDownRunnable(AddTaskDialogListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.task.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
