/*
 * Runnable that finishes the activity referenced by the given DefenceHandler when run.
 */
package com.sn.vhome.ui.ipc;

class DefenceFinishRunnable implements Runnable {

    final DefenceHandler handler;

    DefenceFinishRunnable(DefenceHandler defenceHandler) {
        handler = defenceHandler;
    }

    @Override
    public void run() {
        handler.activity.finish();
    }
}
