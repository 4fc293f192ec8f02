/*
 * Advances TimerTaskAdapter.currentTime by 1000 ms on each message 0 and redraws the list so the
 * countdown text updates; other codes are ignored.
 */
package com.sn.vhome.ui.ns;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
    final TimerTaskAdapter adapter;

    CountdownHandler(TimerTaskAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                adapter.currentTime += 1000;
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
