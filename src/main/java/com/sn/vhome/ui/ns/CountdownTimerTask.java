/*
 * Runs on the java.util.Timer thread and only sends message 0 to the adapter's tickHandler, so the
 * time change and redraw happen on that handler's thread.
 */
package com.sn.vhome.ui.ns;

import java.util.TimerTask;

class CountdownTimerTask extends TimerTask {
    final TimerTaskAdapter adapter;

    CountdownTimerTask(TimerTaskAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.tickHandler.sendEmptyMessage(0);
    }
}
