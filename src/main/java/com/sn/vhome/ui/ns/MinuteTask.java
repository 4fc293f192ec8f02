/*
 * Runs on the Timer's own thread and hands each tick to the adapter's handler as message 0.
 */
package com.sn.vhome.ui.ns;

import java.util.TimerTask;

class MinuteTask extends TimerTask {

    MinuteTask(TimerTaskAdapter2 me2) {
        this.me= me2;
    }
final TimerTaskAdapter2 me;
    @Override
    public void run() {
    

        this.me.handler.sendEmptyMessage(0);
    }

}
