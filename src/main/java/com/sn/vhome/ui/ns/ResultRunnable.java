/*
 * Posted by SlotLoadThread to run on the page handler's thread. For an offline result code it also
 * closes the loading dialog, and every result, whatever its value, is passed to showTaskFailure.
 */
package com.sn.vhome.ui.ns;

import com.sn.vhome.utils.DeviceCapabilityUtils;

class ResultRunnable implements Runnable {
    final SlotLoadThread slotLoadThread;
    final int result;

    ResultRunnable(SlotLoadThread slotLoadThread,int result) {
        this.slotLoadThread = slotLoadThread;
        this.result = result;
    }

    @Override
    public void run() {
            if (DeviceCapabilityUtils.isOfflineCode(result)) {
    		slotLoadThread.nsHomePage.loadingDialog.setShowing(false);
            }
    	slotLoadThread.nsHomePage.showTaskFailure(result);
    }
}
