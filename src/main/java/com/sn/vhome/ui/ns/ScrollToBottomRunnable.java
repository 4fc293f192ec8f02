/*
 * Scrolls NSTimerTask's scroll view fully down; AddTaskDialogListener posts it after appending an
 * entry so the new row becomes visible.
 */
package com.sn.vhome.ui.ns;

import android.view.View;

class ScrollToBottomRunnable implements Runnable {
    final AddTaskDialogListener listener;

    ScrollToBottomRunnable(AddTaskDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // 每次新增动作点，页面要滚动到底部
        listener.task.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
