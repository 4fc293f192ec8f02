/*
 * Runnable that finishes the dialog held by a sensor defence handler when it runs.
 */
package com.sn.vhome.ui.ns;

/**
 * 结束对话框
 */
class FinishRunnable implements Runnable {
    final SensorDefenceHandler host;

    FinishRunnable(SensorDefenceHandler host) {
        this.host = host;
    }

    @Override
    public void run() {
        this.host.dialog.finish();
    }
}
