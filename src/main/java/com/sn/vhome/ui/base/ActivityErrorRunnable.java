/*
 * Shows an activity's failure message for a code when a handler runs it, so the toast can be
 * posted with a delay.
 */
package com.sn.vhome.ui.base;

class ActivityErrorRunnable implements Runnable {

    final BaseActivity activity;

    final int code;

    ActivityErrorRunnable(final BaseActivity activity, final int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void run() {
        activity.showTaskFailure(code);
    }

}
