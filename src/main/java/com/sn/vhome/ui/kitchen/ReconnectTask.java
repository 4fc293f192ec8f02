/*
 * Runs on the Timer's background thread and only posts UI_MSG_RECONNECT to the fragment's handler,
 * so the view changes happen on the handler's thread.
 */
package com.sn.vhome.ui.kitchen;

import java.util.TimerTask;

/**
 * Reconnect time task for {@link KitchenListFragment}.
 */
/* package */ class ReconnectTask extends TimerTask {

    private final KitchenListFragment fragment;

    /* package */ ReconnectTask(KitchenListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.handler.sendEmptyMessage(KitchenListFragment.UI_MSG_RECONNECT);
    }
}
