/*
 * Binder that hands the NexucService it was built with to clients bound in the same process.
 */
package com.sn.vhome.service;

import android.os.Binder;

public class NexucBinder extends Binder {

    final NexucService service;

    public NexucBinder(NexucService service) {
        this.service = service;
    }

    public NexucService getService() {
        return this.service;
    }
}
