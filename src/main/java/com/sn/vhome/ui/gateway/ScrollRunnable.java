/*
 * Moves the upgrade prompt's loading dots forward by one step, running on whatever thread posts
 * it.
 */
package com.sn.vhome.ui.gateway;

class ScrollRunnable implements Runnable {
    final ScrollTimerTask scrollTask;

    ScrollRunnable(ScrollTimerTask scrollTask) {
        this.scrollTask = scrollTask;
    }

    public void run() {
        // The index wraps with the modulo, so with 3 dots a dotIndex of 7 selects dot 1.
        // loadingLayout needs at least one child, or the modulo throws ArithmeticException.
        int index = this.scrollTask.prompt.dotIndex % this.scrollTask.prompt.loadingLayout.getChildCount();
        this.scrollTask.prompt.selectDot(index);
        UpgradePrompt prompt = this.scrollTask.prompt;
        prompt.dotIndex = prompt.dotIndex + 1;
    }
}
