/*
 * Calls finish on the menu held by the given DialogHostListMenuHandler whenever this runnable is
 * run.
 */
package com.sn.vhome.ui.gateway;

class CloseRunnable implements Runnable {
    final DialogHostListMenuHandler handler;

    CloseRunnable(DialogHostListMenuHandler handler) {
        this.handler = handler;
    }

    public void run() {
        this.handler.menu.finish();
    }
}
