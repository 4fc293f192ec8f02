/*
 * Runnable that, when run, finishes the menu owned by the DialogHostListMenuHandler passed in.
 */
package com.sn.vhome.ui.gateway;

class FinishRunnable implements Runnable {
    final DialogHostListMenuHandler handler;

    FinishRunnable(DialogHostListMenuHandler handler) {
        this.handler = handler;
    }

    public void run() {
        this.handler.menu.finish();
    }
}
