/*
 * A timer tick that posts a ScrollRunnable to the prompt's handler, so dot updates run on the
 * handler's thread rather than the timer thread.
 */
package com.sn.vhome.ui.gateway;

import java.util.TimerTask;

class ScrollTimerTask extends TimerTask {
    final UpgradePrompt prompt;

    ScrollTimerTask(UpgradePrompt prompt) {
        this.prompt = prompt;
    }

    public void run() {
        this.prompt.handler.post(new ScrollRunnable(this));
    }
}
