package com.sn.vhome.ui.conversation;

/**
 * @Description Sets the flag for one second, then clears it
 */
class FlagResetRunnable implements Runnable {

    final Chatting chatting;

    FlagResetRunnable(Chatting chatting) {
        this.chatting = chatting;
    }

    /**
     * Blocks the thread it runs on for a second, so it must run off the UI thread. The flag is
     * cleared even if the sleep is interrupted.
     */
    public void run() {
        chatting.sendInProgress = true;
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        chatting.sendInProgress = false;
    }
}
