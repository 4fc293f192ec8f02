/*
 * UI-thread step that enables or disables the player's media button from the capability result the
 * check thread stored in pendingResult.
 */
package com.sn.vhome.ui.ipc;

class EnableButtonRunnable implements Runnable {

    final CapabilityCheckThread thread;

    EnableButtonRunnable(CapabilityCheckThread capabilityCheckThread) {
        thread = capabilityCheckThread;
    }

    @Override
    public void run() {
        thread.player.mediaImg.setEnabled(thread.player.pendingResult);
    }
}
