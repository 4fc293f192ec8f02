/*
 * Background thread that looks up the device for the owner's imageKey and loads its gateway bitmap
 * into the device's icon. It then posts a CoverUpdateRunnable to the owner's handler, which
 * updates the header views.
 */
package com.sn.vhome.ui.main_out;


import com.sn.vhome.model.chat.GatewayManager;

class CoverLoadThread extends Thread {

    final LiveFragment owner;

    CoverLoadThread(LiveFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // With no key or no matching device, nothing is posted and the header keeps its current
        // content.
        if (null != owner.imageKey) {
            owner.device = owner.nexusService.getDevice(owner.imageKey);
            if (null != owner.device) {
                owner.device.icon = GatewayManager.createInstance(owner.context).loadGatewayBitmap(owner.device.nid);
                owner.handler.post(new CoverUpdateRunnable(this));
            }
        }
    }
}
