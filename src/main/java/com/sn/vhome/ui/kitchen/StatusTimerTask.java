/*
 * On each timer run, sends empty message 249 to HomeFragment's handler so the work happens on that
 * handler's thread.
 */
package com.sn.vhome.ui.kitchen;

import java.util.TimerTask;

class StatusTimerTask extends TimerTask {

    final HomeFragment owner;

    StatusTimerTask(HomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public void run() {
        owner.handler.sendEmptyMessage(249);
    }
}
