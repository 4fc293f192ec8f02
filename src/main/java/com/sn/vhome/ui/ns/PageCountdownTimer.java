/*
 * Drives a countdown for NSHomePage. Each tick stores the remaining milliseconds in the page's
 * nextTask and shows the value read back from it. When the countdown ends it calls onConnected.
 * Then, only if the service, nextTask and its description are all present, it sends command "0"
 * for the page's did and jid.
 */
package com.sn.vhome.ui.ns;

import android.os.CountDownTimer;

class PageCountdownTimer extends CountDownTimer {
    final NSHomePage page;

    PageCountdownTimer(NSHomePage page, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.page = page;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.page.nextTask.setLastSyncTime(millisUntilFinished);
        this.page.updateRemainingTime(this.page.nextTask.getLastSyncTime());
    }

    @Override
    public void onFinish() {
        this.page.onConnected();
        if (this.page.nexusService != null) {
            if (!(this.page.nextTask == null || this.page.nextTask.getDescription() == null)) {
                this.page.nexusService.sendDeviceCommand(this.page.did, this.page.jid, "0");
            }
        }
    }
}
